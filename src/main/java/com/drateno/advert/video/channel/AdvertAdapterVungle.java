/*
 * Adapts the Vungle publisher SDK to AdvertAdapter. onCreate reads the app id and one placement
 * id, records the placement in placementidsList, and initializes VunglePub on the UI thread; only
 * a successful init registers vungleDefaultListener. reloadVideoAdvert asks the SDK to load every
 * recorded placement once it reports initialized. onAdAvailabilityUpdate rebuilds loadedvideoList
 * from each update, and videoAdvertIsLoaded and showVideoAdvert both act on its first entry.
 * Playback events go to the stored video callback, and onAdEnd posts its final codes through the
 * activity saved by onCreate.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.platform.vungle.VungleConfig;
import com.drateno.advert.video.AdvertAdapter;
import com.drateno.advert.video.AdvertVideoCallback;
import com.drateno.advert.video.AdvertLoadCallback;
import com.drateno.common.util.AdapterValidator;
import com.drateno.common.util.Logger2;

import java.util.ArrayList;
import java.util.Arrays;

public class AdvertAdapterVungle extends AdvertAdapter {

    /**
     * Replaced on each showVideoAdvert call; the listener reads whichever instance is current.
     */
    private AdvertVideoCallback videoCallback;
    /**
     * Replaced on each reloadVideoAdvert call, even when that call returns early.
     */
    private AdvertLoadCallback reloadCallback;
    /**
     * Holds each configured placement once, however often onCreate gets past the checks.
     */
    private ArrayList<String> placementidsList;
    /**
     * Null until the first availability update. Each update replaces it with a new list holding at
     * most the one placement named in that update.
     */
    private ArrayList<String> loadedvideoList;
    final VunglePub vunglePub = VunglePub.getInstance();
    /**
     * Saved before the config checks, so it is set even when onCreate returns early. onAdEnd uses
     * it to reach the UI thread.
     */
    private Activity activity = null;

    public AdvertAdapterVungle() {
        placementidsList = new ArrayList<>();
    }

    @Override
    public String getAdvertCode() {
        return "Vungle";
    }

    @Override
    public void onCreate(final Activity activity) {
        this.activity=activity;
        VungleConfig.appId = AdvertConfig.getConfigValue(AdvertConfig.ConfigType.Platform_VideoAd, "Vungle", "ad_vungle_app_id");
        VungleConfig.placementId = AdvertConfig.getConfigValue(AdvertConfig.ConfigType.Platform_VideoAd, "Vungle", "ad_vungle_video_placementid");
        // Either id missing returns before the placement list is updated and before init, so
        // reloadVideoAdvert later finds the list empty.
        if (TextUtils.isEmpty(VungleConfig.placementId)) {
            Logger2.w("Vungle PLACEMENTID  is null");
            return;
        }
        if (TextUtils.isEmpty(VungleConfig.appId)) {
            Logger2.w("Vungle  appid  is null");
            return;
        }
        // Repeated onCreate calls with the same placement therefore leave one entry, and
        // reloadVideoAdvert loads it once.
        if (!placementidsList.contains(VungleConfig.placementId)) {
            placementidsList.add(VungleConfig.placementId);
        }
        final String[] placementIds = placementidsList.toArray(new String[placementidsList.size()]);
        if(placementIds==null||placementIds.length==0){
            Logger2.w("Vungle placementid  is null");
            return;
        }
        Logger2.i("placementid=="+placementIds[0]);
        // Init is posted to the UI thread, so onCreate returns before the SDK is ready. Loads
        // requested before then are skipped by the isInitialized check.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vunglePub.init(activity, VungleConfig.appId, placementIds, new VungleInitListener() {
                    @Override
                    public void onSuccess() {
                        Logger2.i("Vugle init success");
                        // Clears any listeners and sets this one, so a repeated successful init
                        // does not deliver each event twice. No ad events reach the adapter before
                        // this point.
                        vunglePub.clearAndSetEventListeners(vungleDefaultListener);

                    }
                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failed init is only logged; neither callback is told.
                        Logger2.i("Vugle init onFailure");

                    }
                });
            }
        });

    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

        // Resume and pause are forwarded to the SDK only when an app id was configured.
        if(TextUtils.isEmpty(VungleConfig.appId)) {
            Logger2.w("Vungle  appid  is null");
            return;
        }
        vunglePub.onResume();
    }

    @Override
    public void onPause(Activity activity) {

        if(TextUtils.isEmpty(VungleConfig.appId)) {
            Logger2.w("Vungle  appid  is null");
            return;
        }
        vunglePub.onPause();
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {


        if(TextUtils.isEmpty(VungleConfig.appId)) {
            Logger2.w("Vungle  appid  is null");
            return;
        }
        // Stops ad events reaching this adapter; nothing re-registers the listener except another
        // successful init.
        vunglePub.removeEventListeners(vungleDefaultListener);

    }
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void reloadVideoAdvert(final Activity activity, AdvertLoadCallback reloadCallback) {

        this.reloadCallback = reloadCallback;
        if (placementidsList==null||placementidsList.size()==0) {
            Logger2.w("Vungle,  reloadVideoAdvert placementidsList  is null");
            return;
        }

        // When the SDK is not yet initialized, nothing is loaded and the load callback hears
        // nothing from this call.
        if(vunglePub!=null&&vunglePub.isInitialized()){
            for (String placementId:placementidsList) {
                vunglePub.loadAd(placementId);
            }
        }
        Logger2.i("Vungle, reloadVideoAdvert");

    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        if(TextUtils.isEmpty(VungleConfig.appId)) {
            Logger2.w("Vungle  appid  is null");
            return false;
        }
        // A null list means no availability update has arrived yet.
        if (loadedvideoList==null||loadedvideoList.size()==0) {
            Logger2.w("Vungle,  videoAdvertIsLoaded  loadedvideoList is null");
            return false;
        }

        // Checks only the first loaded placement, and asks the SDK whether it can still play.
        return vunglePub.isAdPlayable(loadedvideoList.get(0));
    }

    @Override
    public void showVideoAdvert(final Activity activity, AdvertVideoCallback videoCallback) {

        this.videoCallback = videoCallback;
        Logger2.i("Vungle, showVideoAdvert");
        if(TextUtils.isEmpty(VungleConfig.appId)) {
            Logger2.w("Vungle  appid  is null");
            this.videoCallback.notifyError(2,"Vungle  appid  is null", getAdvertCode());
            return;
        }
        if (placementidsList==null||placementidsList.size()==0) {
            Logger2.w("placementidsList is null");
            this.videoCallback.notifyError(2, "Vungle  placementidsList  is null", getAdvertCode());
            return;
        }
        if (loadedvideoList==null||loadedvideoList.size()==0) {
            Logger2.w("loadedvideoList is null");
            this.videoCallback.notifyError(2, "Vungle  loadedvideoList  is null", getAdvertCode());
            return;
        }

        // The checks above run on the caller's thread, which also takes the placement to play. The
        // SDK state is checked again on the UI thread just before playAd, and failures there are
        // reported from the UI thread.
        final String placementId = loadedvideoList.get(0);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(vunglePub!=null&&vunglePub.isInitialized()){

                    // Checked again here because availability can change between the caller's
                    // checks and this UI-thread run.
                    if (vunglePub.isAdPlayable(placementId)) {
                        vunglePub.playAd(placementId, null);
                    }else{
                        // Both failure paths report code 2 through the callback current when the
                        // runnable runs, which may already have been replaced.
                        AdvertAdapterVungle.this.videoCallback.notifyError(2, "未成功预加载", getAdvertCode());
                    }
                }else {
                    AdvertAdapterVungle.this.videoCallback.notifyError(2, "未成功预加载", getAdvertCode());
                }
            }
        });


    }

    public void onNewIntent(Activity activeity, Intent intent) {

    }

    public void onRestart(Activity activeity) {

    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        AdapterValidator.validate(activity, Arrays.asList(
                "com.vungle.publisher.VideoFullScreenAdActivity",
                "com.vungle.publisher.MraidFullScreenAdActivity",
                "com.vungle.publisher.FlexViewAdActivity"
        ));
    }


    /**
     * Registered only after a successful init, and removed in onDestroy.
     */
    private final VungleAdEventListener vungleDefaultListener= new VungleAdEventListener() {
        @Override
        public void onAdStart(@NonNull String placementReferenceId) {
            Logger2.i("Vungle,  onAdStart ");
            if (videoCallback != null) {
                videoCallback.notify(4, AdvertAdapterVungle.this.getAdvertCode());
            }
        }
        @Override
        public void onAdEnd(@NonNull String placementReferenceId,final boolean videoSuccessshow, boolean wasCallToActionClicked) {
            Logger2.i("Vungle,  onAdEnd  wasSuccessfulView : " + videoSuccessshow +"   wasCallToActionClicked : "+ wasCallToActionClicked);
            // A click sends code 2 directly on the calling thread. The end codes are posted to the
            // UI thread, so the click code is sent first.
            if (wasCallToActionClicked) {
                if (videoCallback != null) {
                    videoCallback.notify(2, AdvertAdapterVungle.this.getAdvertCode());
                }
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A successful view sends code 5 before code 0. An unsuccessful view sends
                    // only code 0.
                    if(videoSuccessshow){
                        Logger2.i("Vungle,  onAdEnd  关闭");
                        if (videoCallback != null) {
                            videoCallback.notify(5, AdvertAdapterVungle.this.getAdvertCode());
                        }
                    }

                    if (videoCallback != null) {
                        videoCallback.notify(0, AdvertAdapterVungle.this.getAdvertCode());
                    }
                }
            });
        }

        @Override
        public void onAdAvailabilityUpdate(@NonNull String placementReferenceId, boolean isAdAvailable) {
            Logger2.i("Vungle,  onAdAvailabilityUpdate: " + placementReferenceId +" isAdAvailable: "+ isAdAvailable );
            // Replaced on every update, so an update for an unconfigured placement, or one that is
            // not available, leaves the list empty and videoAdvertIsLoaded returns false.
            loadedvideoList=new ArrayList<String>();
            if (placementidsList != null || placementidsList.size() != 0) {
                for (String placementId:placementidsList
                     ) {
                    // Only a configured placement notifies the load callback: code 1 when
                    // available, code 2 when not. Because the list holds no duplicates, at most
                    // one notification is sent per update.
                    if(placementReferenceId.equals(placementId)){
                        if(isAdAvailable){
                            Logger2.i("Vungle,  onAdAvailabilityUpdate: " + placementReferenceId);
                            loadedvideoList.add(placementReferenceId);
                            if (reloadCallback!= null) {
                                reloadCallback.notify(1, AdvertAdapterVungle.this.getAdvertCode());
                            }
                        }else if (reloadCallback != null) {
                            reloadCallback.notify(2, AdvertAdapterVungle.this.getAdvertCode());
                        }
                    }

                }

            }

        }
        @Override
        public void onUnableToPlayAd(@NonNull String placementReferenceId, String reason) {
            // Only logged; the video callback is not notified of this failure.
            Logger2.i("Vungle,  onUnableToPlayAd: " + placementReferenceId+" ,reason: " + reason);
        }
    };

}
