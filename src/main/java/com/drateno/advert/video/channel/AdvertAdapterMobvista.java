/*
 * Adapts the Mobvista reward-video SDK to AdvertAdapter. onCreate copies four keys from
 * AdvertConfig into MobvistaConfig, initializes the SDK and creates one reward handler whose
 * listener forwards SDK events to the two stored callbacks. reloadVideoAdvert stores the load
 * callback and asks the handler to load; the outcome reaches that callback and sets isloded on
 * success. showVideoAdvert stores the video callback, plays only if the handler reports ready, and
 * then clears isloded. Each reload or show call replaces the stored callback, so later SDK events
 * go to the most recent caller.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.RewardVideoListener;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.platform.mobvista.MobvistaConfig;
import com.drateno.advert.video.AdvertAdapter;
import com.drateno.advert.video.AdvertVideoCallback;
import com.drateno.advert.video.AdvertLoadCallback;
import com.drateno.common.util.Logger2;

import java.util.Map;

public class AdvertAdapterMobvista extends AdvertAdapter {

    private MVRewardVideoHandler mMvRewardVideoHandler;
    private String mRewardUnitId = "YOUR_REWARD_UNIT_ID";
    private String mRewardId = "YOUR_REWARD_ID";
    private String appId = "YOUR_APP_ID";
    private String appKey = "YOUR_APP_KEY";

    private AdvertLoadCallback reloadCallback;
    /**
     * Set by showVideoAdvert before any show attempt; every playback event is sent here, and each
     * one is skipped while it is null.
     */
    private AdvertVideoCallback videoCallback;
    /**
     * True only between a successful load event and the next showVideoAdvert call.
     */
    private boolean isloded = false;


    @Override
    public String getAdvertCode() {
        return "Mobvista";
    }


    @Override
    public void onCreate(Activity activity) {
        MobvistaConfig.appId = AdvertConfig.getConfigValue(AdvertConfig.ConfigType.Platform_VideoAd, "Mobvista", "ad_mobvista_appid");
        MobvistaConfig.appKey = AdvertConfig.getConfigValue(AdvertConfig.ConfigType.Platform_VideoAd, "Mobvista", "ad_mobvista_appkey");
        MobvistaConfig.rewardUnitId = AdvertConfig.getConfigValue(AdvertConfig.ConfigType.Platform_VideoAd, "Mobvista", "ad_mobvista_rewardUnitId");
        MobvistaConfig.rewardId = AdvertConfig.getConfigValue(AdvertConfig.ConfigType.Platform_VideoAd, "Mobvista", "ad_mobvista_rewardId");
        // If any one of the four values is empty, the handler is never created. reloadVideoAdvert
        // then does nothing at all, and showVideoAdvert reports an error through its callback.
        if (TextUtils.isEmpty(MobvistaConfig.appId) || TextUtils.isEmpty(MobvistaConfig.appKey) || TextUtils.isEmpty(MobvistaConfig.rewardUnitId) || TextUtils.isEmpty(MobvistaConfig.rewardId)) {
            Logger2.e("Mobvista  key未获取到");
            return;
        }
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        // The SDK is initialized with the application context taken from this activity, while the
        // handler below is bound to the activity itself.
        Map<String, String> msdkMap = sdk.getMVConfigurationMap(MobvistaConfig.appId, MobvistaConfig.appKey);
        sdk.init(msdkMap, activity.getApplication());
        mMvRewardVideoHandler = new MVRewardVideoHandler(activity, MobvistaConfig.rewardUnitId);
        mMvRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {

            @Override
            public void onAdClose(boolean isCompulteView,
                                  String rewardName, float rewardAmout) {
                Logger2.i("Mobvista  reward info :RewardName:  " + rewardName + "  RewardAmout: " + rewardAmout + "  isCompleteView:   " + isCompulteView);
                // A fully watched video sends code 5 and then code 0. A video closed early sends
                // only code 0, so the close code arrives either way.
                if (isCompulteView) {
                    if (videoCallback != null) {
                        videoCallback.notify(5, AdvertAdapterMobvista.this.getAdvertCode());
                    }
                }
                if (videoCallback != null) {
                    videoCallback.notify(0, AdvertAdapterMobvista.this.getAdvertCode());
                }
            }

            @Override
            public void onAdShow() {
                Logger2.i("Mobvista  onAdShow");
                if (videoCallback != null) {
                    videoCallback.notify(4, AdvertAdapterMobvista.this.getAdvertCode());
                }
            }

            @Override
            public void onShowFail(String errorMsg) {
                Logger2.i("Mobvista  onShowFail=" + errorMsg);
                if (videoCallback != null) {
                    videoCallback.notifyError(0, errorMsg, AdvertAdapterMobvista.this.getAdvertCode());
                }
            }

            @Override
            public void onVideoAdClicked(String unitId) {
                Logger2.i("Mobvista  onVideoAdClicked");
                if (videoCallback != null) {
                    videoCallback.notify(2, AdvertAdapterMobvista.this.getAdvertCode());

                }
            }

            @Override
            public void onVideoLoadFail(String errorMsg) {
                Logger2.i("Mobvista  onVideoLoadFail");
                // A load failure goes only to the load callback and leaves isloded unchanged.
                if (reloadCallback != null) {
                    reloadCallback.notify(2, AdvertAdapterMobvista.this.getAdvertCode());

                }
            }

            @Override
            public void onVideoLoadSuccess(String unitId) {
                Logger2.i("Mobvista  onVideoLoadSuccess");
                // Only this event sets the flag, and showVideoAdvert clears it after every
                // attempt, successful or not.
                isloded = true;
                if (reloadCallback != null) {
                    reloadCallback.notify(1, AdvertAdapterMobvista.this.getAdvertCode());
                }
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
    public void reloadVideoAdvert(Activity activity, AdvertLoadCallback advertCallback) {
        // Stored before load() so that the listener's load events reach this caller. Without a
        // handler the callback is stored but never notified.
        this.reloadCallback = advertCallback;
        Logger2.i("Mobvista   reloadVideoAdvert");
        if (mMvRewardVideoHandler != null) {
            mMvRewardVideoHandler.load();
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Reports the adapter's own flag, not the handler's isReady, so it reads false again after
        // any show attempt until the next successful load.
        return isloded;
    }

    @Override
    public void showVideoAdvert(Activity activity, AdvertVideoCallback _videoCallback) {
        this.videoCallback = _videoCallback;
        Logger2.i("Mobvista  showVideoAdvert");
        // Playing needs a handler that reports ready; isloded is not consulted here.
        if (mMvRewardVideoHandler != null && mMvRewardVideoHandler.isReady()) {
            mMvRewardVideoHandler.show(MobvistaConfig.rewardId);
        } else {
            videoCallback.notifyError(0, "未成功预加载", getAdvertCode());
        }
        // Cleared whether or not the ad played, so the caller has to reload before the next show.
        isloded = false;
    }

    public void onNewIntent(Activity activeity, Intent intent) {

    }

    public void onRestart(Activity activeity) {
    }


}
