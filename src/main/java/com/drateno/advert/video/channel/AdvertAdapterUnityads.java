/*
 * Adapts the Unity Ads SDK to AdvertAdapter. onCreate reads the app id into UnityadsConfig and
 * registers the shared listener. The SDK is initialized in reloadVideoAdvert, on every call, with
 * that same listener. The listener's ready event sets isReaday and notifies the load callback, and
 * its errors also go to the load callback. showVideoAdvert plays if the SDK reports ready,
 * otherwise it reports error code 2, and it then clears the flag.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.platform.unityads.UnityadsConfig;
import com.drateno.advert.video.AdvertAdapter;
import com.drateno.advert.video.AdvertVideoCallback;
import com.drateno.advert.video.AdvertLoadCallback;
import com.drateno.common.util.AdapterValidator;
import com.drateno.common.util.Logger2;

import java.util.Arrays;

public class AdvertAdapterUnityads extends AdvertAdapter {


    private AdvertLoadCallback reloadCallback;
    private AdvertVideoCallback videoCallback;
    /**
     * Set on any ready event and cleared after each show attempt.
     */
    private boolean isReaday = false;

    @Override
    public String getAdvertCode() {
        return "Unityads";
    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        // Passes the two Unity Ads activity class names to AdapterValidator for the given
        // activity.
        AdapterValidator.validate(activity, Arrays.asList(
                "com.unity3d.ads.adunit.AdUnitActivity",
                "com.unity3d.ads.adunit.AdUnitSoftwareActivity"
        ));
    }

    @Override
    public void onCreate(Activity activity) {
        UnityadsConfig.appId = AdvertConfig.getConfigValue(AdvertConfig.ConfigType.Platform_VideoAd, "Unityads", "ad_unityads_app_id");
        // An empty id returns before the listener is registered. reloadVideoAdvert and
        // showVideoAdvert check the same field again and return early.
        if (TextUtils.isEmpty(UnityadsConfig.appId)) {
            Logger2.w("Unityads  APPID  is null");
            return;
        }
        Logger2.i("Advert , Unityads  onCreate  ： " + UnityadsConfig.appId);
        UnityAds.setDebugMode(false);
        UnityAds.setListener(unityAdsListener);
    }


    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void reloadVideoAdvert(final Activity activity, AdvertLoadCallback advertCallback) {
        this.reloadCallback = advertCallback;
        Logger2.w("Advert , Unityads  reloadVideoAdvert");
        if (TextUtils.isEmpty(UnityadsConfig.appId)) {
            Logger2.w("Unityads  APPID  is null");
            return;
        }
        // Loading is signalled with code 0 before initialize. Readiness only arrives later through
        // onUnityAdsReady.
        advertCallback.notifyLoading(0, getAdvertCode());
        // The final false turns off Unity Ads test mode; the field listener is passed again here
        // as well as in onCreate.
        UnityAds.initialize(activity, UnityadsConfig.appId, unityAdsListener, false);

    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {

        // True once any placement has become ready since the last show attempt.
        return isReaday;
    }

    @Override
    public void showVideoAdvert(Activity activity, AdvertVideoCallback videoCallback) {
        this.videoCallback = videoCallback;
        Logger2.w("Advert , Unityads  showVideoAdvert");
        if (TextUtils.isEmpty(UnityadsConfig.appId)) {
            Logger2.w("Unityads  APPID  is null");
            this.videoCallback.notifyError(2, "未成功预加载", getAdvertCode());
            return;
        }
        // Asks the SDK directly rather than using isReaday, so a stale flag cannot trigger show.
        if (UnityAds.isReady()) {
            UnityAds.show(activity);
        } else {
            this.videoCallback.notifyError(2, "未成功预加载", getAdvertCode());
        }
        // Reset after every attempt, including the failure path, so the next show waits for a new
        // ready event.
        isReaday = false;

    }

    public void onNewIntent(Activity activeity, Intent intent) {
    }

    public void onRestart(Activity activeity) {
    }

    /**
     * A field initializer, so it exists from construction and the same instance is given to
     * setListener and initialize.
     */
    private IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(String placementId) {

            // The placement id is ignored, so readiness of any placement marks the adapter loaded.
            isReaday = true;
            if (reloadCallback != null) {
                reloadCallback.notify(1, AdvertAdapterUnityads.this.getAdvertCode());
            }

        } // onUnityAdsReady()

        @Override
        public void onUnityAdsStart(String placementId) {
            Logger2.i("Advert , Unityads  Video Started!");
            if (videoCallback != null) {
                videoCallback.notify(4, AdvertAdapterUnityads.this.getAdvertCode());
            }
        } // onUnityAdsStart()

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

            // COMPLETED sends code 5 before code 0. Any other finish state sends only code 0.
            if (finishState == UnityAds.FinishState.COMPLETED) {
                Logger2.i("Advert , Unityads  Video Completed!");
                if (videoCallback != null) {
                    videoCallback.notify(5, AdvertAdapterUnityads.this.getAdvertCode());
                }
            }
            Logger2.i("Advert , Unityads  Video  onUnityAdsFinish!");
            if (videoCallback != null) {
                videoCallback.notify(0, AdvertAdapterUnityads.this.getAdvertCode());
            }

        } // onUnityAdsFinish()

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String error) {
            Logger2.w("Advert , Unityads UnityAdsError ：" + unityAdsError + "  " + error);
            // Errors go to the load callback with code 2, even when they happen during playback.
            if (reloadCallback != null) {
                reloadCallback.notify(2, AdvertAdapterUnityads.this.getAdvertCode());
            }

        } // onUnityAdsError()
    }; // unityAdsListener
}
