/*
 * Bridges the mediation layer's interstitial and rewarded-video calls to the AdColony SDK. Both
 * init methods start a timer, validate the config and call init, which configures AdColony once on
 * the UI thread and then either reports interstitial init success or requests the first rewarded
 * video. Loads go through AdColony.requestInterstitial with lazily built listeners that store the
 * filled ad, cancel the matching timer and report to the manager listener. Readiness and show both
 * require the stored ad to be non-null and not expired, and showing a rewarded video also requests
 * the next one. The manager listeners should be set before init, because the timers and validation
 * receive them at that point.
 */
package com.ironsource.adapters.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.adcolony.sdk.AdColonyZone;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.config.AbstractAdapterConfig;
import com.ironsource.mediationsdk.config.ConfigValidationResult;
import com.ironsource.mediationsdk.logger.IronSourceLogger.IronSourceTag;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialManagerListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoManagerListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;

class AdColonyAdapter
        extends AbstractAdapter {

    private static final String CORE_SDK_VERSION = "3.2.1";
    private static final String VERSION = "3.2.2";

    /**
     * Records whether AdColony.configure has run, so a second init call (for the other ad unit)
     * skips configuration and only does its unit-specific step.
     */
    private Boolean mAlreadyInitiated = false;
    /**
     * True while a loadInterstitial request is pending; onRequestFilled reports ready only when it
     * is set and then clears it, so a fill with no pending load is stored silently.
     */
    private boolean mDidCallLoad = false;
    /**
     * Last filled interstitial; stays null until a fill arrives and is set back to null in
     * onClosed.
     */
    private AdColonyInterstitial mAdColonyInterstitial;
    /**
     * Built once on the first real load and reused for every later interstitial request.
     */
    private AdColonyInterstitialListener mAdColonyInterstitialListener;
    /**
     * Last filled rewarded video; a later no-fill does not clear it, so availability still depends
     * on its expiry.
     */
    private AdColonyInterstitial mAdColonyRewardedVideo;
    private AdColonyInterstitialListener mAdColonyRewardedVideoListener;
    /**
     * Registered with AdColony before each rewarded request in loadRewardedVideo.
     */
    private AdColonyRewardListener mAdColonyRewardListener;
    private InterstitialManagerListener mInterstitialManager;
    private RewardedVideoManagerListener mRewardedVideoManager;
    private AdColonyConfig mAdapterConfig = new AdColonyConfig();

    private AdColonyAdapter(String providerName, String providerVersion) {
        super(providerName, providerVersion);
    }

    /**
     * Type "IS" reports interstitial init success, "RV" starts the first rewarded load, and any
     * other value only configures.
     */
    private synchronized void init(final Activity activity, final String userId, final String type, final String appId,
                       final String isZoneId, final String rvZoneId) {

        // runOnUiThread runs the block immediately when already on the UI thread, otherwise it
        // posts it and init returns before AdColony is configured.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                synchronized (mAlreadyInitiated) {

                    if (!mAlreadyInitiated) {

                        AdColonyAppOptions options = new AdColonyAppOptions();
                        options.setUserID(userId);
                        options.setUserMetadata(new AdColonyUserMetadata());
                        // Both zone ids are passed whichever unit triggered init, so one configure
                        // call serves both ad units.
                        AdColony.configure(activity, options, appId, isZoneId, rvZoneId);
                        mAlreadyInitiated = true;
                    }

                    // The init timer is cancelled before success is reported; interstitial init
                    // counts as done as soon as configure returns.
                    if (type.equals("IS")) {
                        cancelISInitTimer();
                        if (mInterstitialManager != null) {
                            mInterstitialManager.onInterstitialInitSuccess(AdColonyAdapter.this);
                        }
                    } else if (type.equals("RV")) {
                        // Rewarded video has no separate init callback: its availability comes
                        // from the fill or no-fill of this first request.
                        loadRewardedVideo();
                    }
                }
            }
        });
    }

    /**
     * Builds both rewarded listeners only once, then registers the reward listener and requests an
     * ad from the rewarded zone; the fill callbacks update the availability helper and the
     * manager.
     */
    private void loadRewardedVideo() {
        if (mAdColonyRewardListener == null) {
            mAdColonyRewardListener = new AdColonyRewardListener() {
                @Override
                public void onReward(AdColonyReward reward) {
                    IronSourceLoggerManager.getLogger().log(IronSourceTag.INTERNAL, "onReward", 1);
                    boolean success = false;
                    try {
                        // A reward counts only when AdColony reports success and a manager is set;
                        // any exception here is logged and treated as no reward.
                        success = reward.success();
                        success &= mRewardedVideoManager != null;
                    } catch (Throwable e) {
                        IronSourceLoggerManager.getLogger()
                                .logException(IronSourceTag.ADAPTER_CALLBACK, getProviderName() + ":onReward()"
                                        , e);
                        success = false;
                    }
                    if (success) {
                        // The placement is looked up by the name that showRewardedVideo stored in
                        // the helper before showing.
                        Placement placement = mRewardedVideoConfig.getRewardedVideoPlacement(mRewardedVideoHelper.getPlacementName());
                        mRewardedVideoManager.onRewardedVideoAdRewarded(placement, AdColonyAdapter.this);
                    }
                }
            };
        }

        if (mAdColonyRewardedVideoListener == null) {
            mAdColonyRewardedVideoListener = new AdColonyInterstitialListener() {
                @Override
                public void onClosed(AdColonyInterstitial ad) {
                    log(IronSourceTag.ADAPTER_API, getProviderName() + "mAdColonyRewardedVideo:onClosed():", 1);
                    if (mRewardedVideoManager != null) {
                        // Close is reported as ended and then closed; no new request is made here
                        // because showRewardedVideo already issued one.
                        mRewardedVideoManager.onRewardedVideoAdEnded(AdColonyAdapter.this);
                        mRewardedVideoManager.onRewardedVideoAdClosed(AdColonyAdapter.this);
                    }
                }

                @Override
                public void onOpened(AdColonyInterstitial ad) {
                    log(IronSourceTag.ADAPTER_API, getProviderName() + "mAdColonyRewardedVideo:onOpened():", 1);
                    if (mRewardedVideoManager != null) {
                        mRewardedVideoManager.onRewardedVideoAdOpened(AdColonyAdapter.this);
                        mRewardedVideoManager.onRewardedVideoAdStarted(AdColonyAdapter.this);
                    }
                }

                @Override
                public void onRequestFilled(AdColonyInterstitial ad) {
                    log(IronSourceTag.ADAPTER_API, getProviderName() + "mAdColonyRewardedVideo:onRequestFilled():", 1);
                    // The ad is stored before availability changes, so isRewardedVideoAvailable
                    // sees it as soon as the manager is told.
                    mAdColonyRewardedVideo = ad;
                    boolean isChanged = false;
                    cancelRVTimer();
                    if (mRewardedVideoManager != null) {
                        // The helper's return value gates the notification, so the manager hears
                        // only when the helper reports a change; for example two fills in a row
                        // normally give one notification.
                        isChanged = mRewardedVideoHelper.setVideoAvailability(true);
                        if (isChanged && mRewardedVideoManager != null) {
                            mRewardedVideoManager.onRewardedVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), AdColonyAdapter.this);
                        }
                    }
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    log(IronSourceTag.ADAPTER_API, getProviderName() + "mAdColonyRewardedVideo:onRequestNotFilled():" +
                            "zone: " + zone.getZoneID(), 1);
                    boolean isChanged = false;
                    cancelRVTimer();
                    if (mRewardedVideoManager != null) {
                        // Marks the helper unavailable and notifies on change, but leaves any
                        // earlier stored ad in place.
                        isChanged = mRewardedVideoHelper.setVideoAvailability(false);
                        if (isChanged && mRewardedVideoManager != null) {
                            mRewardedVideoManager.onRewardedVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), AdColonyAdapter.this);
                        }
                    }
                }
            };
        }

        AdColony.setRewardListener(mAdColonyRewardListener);
        AdColony.requestInterstitial(mAdapterConfig.getRVZoneId(), mAdColonyRewardedVideoListener);
    }

    /**
     * The constructor is private, so this factory is the only way to create the adapter.
     */
    public static AdColonyAdapter startAdapter(String providerName, String providerVersion) {
        return new AdColonyAdapter(providerName, providerVersion);
    }

    @Override
    public void fetchVideo() {
        loadRewardedVideo();
    }

    @Override
    protected AbstractAdapterConfig getConfig() {
        return mAdapterConfig;
    }

    @Override
    public String getCoreSDKVersion() {
        return CORE_SDK_VERSION;
    }

    /**
     * Any unit other than the three handled returns 0.
     */
    @Override
    public int getMaxAdsPerSession(IronSource.AD_UNIT adUnit) {
        int maxAdsPerSession = 0;

        switch (adUnit) {
            case REWARDED_VIDEO:
                maxAdsPerSession = mAdapterConfig.getMaxRewardedVideosPerSession();
                break;
            case INTERSTITIAL:
                maxAdsPerSession = mAdapterConfig.getMaxInterstitialsPerSession();
                break;
            case BANNER:
                maxAdsPerSession = mAdapterConfig.getMaxBannersPerSession();
                break;
            default:
                break;
        }

        return maxAdsPerSession;
    }

    @Override
    public int getMaxISAdsPerIteration() {
        return mAdapterConfig.getMaxISAdsPerIteration();
    }

    @Override
    public int getMaxRVAdsPerIteration() {
        return mAdapterConfig.getMaxRVAdsPerIteration();
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public void initInterstitial(final Activity activity, String appKey, final String userId) {
        // The timer starts before validation, and the validation helper itself reports init
        // failure for an invalid config; any exception in this path is swallowed.
        try {

            // start init timer
            startISInitTimer(mInterstitialManager);

            // validate configuration and retrieve parameters
            ConfigValidationResult validationResult = validateConfigBeforeInitAndCallInitFailForInvalid(mAdapterConfig, mInterstitialManager);
            if (validationResult.isValid()) {

                // Interstitial init passes the interstitial app id; if rewarded init ran first,
                // configure already happened and this app id is not used.
                String appId = mAdapterConfig.getISAppId();
                String isZoneId = mAdapterConfig.getISZoneId();
                String rvZoneId = mAdapterConfig.getRVZoneId();

                log(IronSourceTag.ADAPTER_API, getProviderName() + ":init(userId: " + userId + ", appID: " + appId +
                        ", isZoneId: " + isZoneId + ", rvZoneId: " + rvZoneId + ")", 1);

                init(activity, userId, "IS", appId, isZoneId, rvZoneId);
            }
        }
        catch(Exception exception) {

        }
    }

    @Override
    public void initRewardedVideo(final Activity activity, String appKey, final String userId) {
        try {

            // The helper is reset before the timer starts, so availability left from an earlier
            // session does not carry over.
            mRewardedVideoHelper.reset();
            // start timer
            startRVTimer(mRewardedVideoManager);

            // validate configuration and retrieve parameters
            ConfigValidationResult validationResult =
                    validateConfigBeforeInitAndCallAvailabilityChangedForInvalid(mAdapterConfig, mRewardedVideoManager);
            if (validationResult.isValid()) {

                // Rewarded init passes the rewarded app id; only the app id of whichever init runs
                // first reaches configure.
                String appId = mAdapterConfig.getRVAppId();
                String isZoneId = mAdapterConfig.getISZoneId();
                String rvZoneId = mAdapterConfig.getRVZoneId();

                log(IronSourceTag.ADAPTER_API, getProviderName() + ":init(userId: " + userId + ", appID: " + appId +
                        ", isZoneId: " + isZoneId + ", rvZoneId: " + rvZoneId + ")", 1);

                init(activity, userId, "RV", appId, isZoneId, rvZoneId);
            }
        }
        catch(Exception exception) {

        }
    }

    @Override
    public boolean isInterstitialReady() {
        boolean isReady = false;
        try {

            // Only checks the stored ad and its expiry; it never triggers a request.
            isReady = mAdColonyInterstitial != null && !mAdColonyInterstitial.isExpired();
            log(IronSourceTag.ADAPTER_API, getProviderName() + ":isInterstitialReady():" + isReady, 1);
        }
        catch(Exception exception) {
            isReady = false;
        }

        return isReady;
    }

    @Override
    public synchronized boolean isRewardedVideoAvailable() {
        boolean isVideoAvailable = false;
        try {

            // The helper is synced to the real ad state first, and the helper's value is what gets
            // returned and logged.
            isVideoAvailable = mAdColonyRewardedVideo != null && !mAdColonyRewardedVideo.isExpired();
            mRewardedVideoHelper.setVideoAvailability(isVideoAvailable);

            isVideoAvailable = mRewardedVideoHelper.isVideoAvailable();

            log(IronSourceTag.ADAPTER_API, getProviderName() + ":isRewardedVideoAvailable():" + isVideoAvailable, 1);
        }
        catch(Exception exception) {
            isVideoAvailable = false;
        }

        return isVideoAvailable;
    }

    @Override
    public void loadInterstitial() {
        try {

            // When a non-expired ad is already stored, ready is reported at once with no new
            // request and no load timer.
            boolean isReady = mAdColonyInterstitial != null && !mAdColonyInterstitial.isExpired();
            if (isReady) {
                if (mInterstitialManager != null) {
                    mInterstitialManager.onInterstitialAdReady(this);
                }
            } else {

                // Set before the request so the fill callback can tell that this load is waiting
                // for it.
                mDidCallLoad = true;

                // start load timer
                startISLoadTimer(mInterstitialManager);

                if (mAdColonyInterstitialListener == null) {
                    mAdColonyInterstitialListener = new AdColonyInterstitialListener() {
                        @Override
                        public void onClosed(AdColonyInterstitial adColonyInterstitial) {
                            log(IronSourceTag.ADAPTER_API, getProviderName() + "mAdColonyInterstitial:onClosed():", 1);
                            if (mInterstitialManager != null) {
                                mInterstitialManager.onInterstitialAdClosed(AdColonyAdapter.this);
                                // Clearing the ad makes readiness false until the next load fills;
                                // this happens only when a manager is set.
                                mAdColonyInterstitial = null;
                            }
                        }

                        @Override
                        public void onOpened(AdColonyInterstitial adColonyInterstitial) {
                            log(IronSourceTag.ADAPTER_API, getProviderName() + "mAdColonyInterstitial:onOpened():", 1);
                            if (mInterstitialManager != null) {
                                mInterstitialManager.onInterstitialAdOpened(AdColonyAdapter.this);
                                // Opening is reported both as opened and as a successful show.
                                mInterstitialManager.onInterstitialAdShowSucceeded(AdColonyAdapter.this);
                            }
                        }

                        @Override
                        public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                            log(IronSourceTag.ADAPTER_API, getProviderName() + "mAdColonyInterstitial:onRequestFilled():", 1);
                            mAdColonyInterstitial = adColonyInterstitial;
                            cancelISLoadTimer();
                            // Ready is reported only for a pending load call, and the flag is
                            // cleared so that later fills do not report twice.
                            if (mInterstitialManager != null && mDidCallLoad) {
                                mDidCallLoad = false;
                                mInterstitialManager.onInterstitialAdReady(AdColonyAdapter.this);
                            }
                        }

                        @Override
                        public void onRequestNotFilled(AdColonyZone zone) {
                            log(IronSourceTag.ADAPTER_API, getProviderName() + "mAdColonyInterstitial:onRequestNotFilled():" +
                                    "zone: " + zone.getZoneID(), 1);
                            // On no-fill, the timer is cancelled and the pending flag cleared
                            // before the failure is reported with a no-fill error.
                            cancelISLoadTimer();
                            mDidCallLoad = false;
                            if (mInterstitialManager != null) {
                                mInterstitialManager.onInterstitialAdLoadFailed(
                                        ErrorBuilder.buildLoadFailedError(
                                                getProviderName() + ", Interstitial, Request Not Filled"),
                                        AdColonyAdapter.this);
                            }
                        }
                    };
                }
                // Reuses the single listener across requests, so callbacks from every interstitial
                // request land in the same handlers.
                AdColony.requestInterstitial(mAdapterConfig.getISZoneId(), mAdColonyInterstitialListener);
            }
        }
        catch(Exception exception) {

        }
    }

    @Override
    public void onPause(Activity activity) {
        log(IronSourceTag.ADAPTER_API, getProviderName() + ":onPause()", 1);
    }

    @Override
    public void onResume(Activity activity) {
        log(IronSourceTag.ADAPTER_API, getProviderName() + ":onResume()", 1);
    }

    @Override
    public void setAge(int age) {
        try {

            // Writes the age into the metadata held by AdColony's current app options; any
            // exception is swallowed.
            AdColony.getAppOptions().getUserMetadata().setUserAge(age);
        }
        catch(Exception exception) {

        }
    }

    @Override
    public void setGender(String gender) {
        try {

            // Same path as setAge, for gender.
            AdColony.getAppOptions().getUserMetadata().setUserGender(gender);
        }
        catch(Exception exception) {

        }
    }

    @Override
    public void setInterstitialListener(InterstitialManagerListener interstitialListener) {
        mInterstitialManager = interstitialListener;
    }

    @Override
    public void setMediationSegment(String segment) {

    }

    @Override
    public void setRewardedVideoListener(RewardedVideoManagerListener rewardedVideoListener) {
        mRewardedVideoManager = rewardedVideoListener;
    }

    /**
     * Does nothing; only the placement-name overload shows an interstitial.
     */
    @Override
    public void showInterstitial() {

    }

    @Override
    public void showInterstitial(String placementName) {
        try {

            log(IronSourceTag.ADAPTER_API, getProviderName() + ":showInterstitial(placementName:" + placementName + ")", 1);

            // Uses the same non-null, not-expired test as isInterstitialReady; otherwise a no-ads
            // show failure is reported.
            boolean isReady = mAdColonyInterstitial != null && !mAdColonyInterstitial.isExpired();
            if (isReady) {

                mAdColonyInterstitial.show();
            }
            else {

                mInterstitialManager.onInterstitialAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Interstitial"), this);
            }
        }
        catch(Exception exception) {

        }
    }

    /**
     * Does nothing; only the placement-name overload shows a rewarded video.
     */
    @Override
    public void showRewardedVideo() {

    }

    @Override
    public void showRewardedVideo(String placementName) {
        try {

            // The placement name is stored before show so onReward can find the placement for the
            // reward.
            mRewardedVideoHelper.setPlacementName(placementName);

            // extract parameters
            String zoneId = mAdapterConfig.getRVZoneId();

            log(IronSourceTag.ADAPTER_API, getProviderName() + ":showRewardedVideo(placementName:" + placementName +
                    " ,zoneId:" + zoneId + ")", 1);

            // validate rewarded adunit is available
            boolean isRewardedVideoAvailable = mAdColonyRewardedVideo != null && !mAdColonyRewardedVideo.isExpired();
            if (isRewardedVideoAvailable) {

                mAdColonyRewardedVideo.show();
            }
            else {

                // The show failure is reported first, then availability is set false and a change
                // is announced only if the helper reports one.
                boolean isChanged = mRewardedVideoHelper.setVideoAvailability(false);
                mRewardedVideoManager.onRewardedVideoAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Rewarded Video"), this);
                if (isChanged && mRewardedVideoManager != null) {
                    mRewardedVideoManager.onRewardedVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
                }
            }

            // request the next rewarded video
            AdColony.requestInterstitial(mAdapterConfig.getRVZoneId(), mAdColonyRewardedVideoListener);
        }
        catch (Exception exception) {

        }
    }
}
