/*
 * Describes how the Facebook provider's settings are checked and read for mediation. Only
 * placementId is mandatory, and its validation requires a non-empty string; an exception thrown
 * while checking it marks the whole configuration invalid. Optional keys pass without checks.
 * Getters read the placement id from the rewarded video, interstitial or banner settings in the
 * inherited mProviderSettings.
 */
package com.ironsource.adapters.facebook;

import com.ironsource.mediationsdk.config.AbstractAdapterConfig;
import com.ironsource.mediationsdk.config.ConfigValidationResult;
import com.ironsource.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class FacebookConfig extends AbstractAdapterConfig {

    private static final String PROVIDER_NAME   = "Facebook";
    /**
     * One key name serves both validation and the three placement getters, so renaming it changes
     * both.
     */
    private final        String PLACEMENT_ID    = "placementId";
    private final        String APP_ID          = "appId";

    // C'tor
    FacebookConfig() {
        super(PROVIDER_NAME);
    }

    @Override
    protected ArrayList<String> initializeMandatoryFields() {
        ArrayList<String> mandatoryKeys = new ArrayList();
        mandatoryKeys.add(PLACEMENT_ID);
        return mandatoryKeys;
    }

    @Override
    protected ArrayList<String> initializeOptionalFields() {
        ArrayList<String> optionalKeys = new ArrayList();
        // appId is accepted but never checked.
        optionalKeys.add("maxAdsPerIteration");
        optionalKeys.add(APP_ID);
        optionalKeys.add("requestUrl");
        return optionalKeys;
    }

    @Override
    protected void adapterPostValidation(JSONObject config, ConfigValidationResult configurationValidation) {
        // no post validation is needed
    }

    @Override
    protected void validateMandatoryField(JSONObject config, String key, ConfigValidationResult configurationValidation) {
        try {
            // org.json's optString returns an empty string for a missing key, so an absent
            // placementId reaches the non-empty check as "" rather than null.
            String value = config.optString(key);

            // pass the value to the matching validation method
            if (PLACEMENT_ID.equals(key)) {
                validatePlacementId(value, configurationValidation);
            }
        } catch (Throwable t) {
            // Any throwable, including one from validatePlacementId, is reported as an invalid
            // value for this key and provider.
            configurationValidation.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, PROVIDER_NAME, null));
        }
    }

    @Override
    protected void validateOptionalField(JSONObject config, String key, ConfigValidationResult configurationValidation) {
        // no more validation is needed for optional params
    }


    private void validatePlacementId(String placementId, ConfigValidationResult configurationValidation) {
        validateNonEmptyString(PLACEMENT_ID, placementId, configurationValidation);
    }

    // fetch the Rewarded Video Configuration
    public String getRVPlacementId(){
        // Returns an empty string when the settings lack placementId.
        return mProviderSettings.getRewardedVideoSettings().optString(PLACEMENT_ID);
    }

    // fetch the Interstitial Configuration
    public String getISPlacementId(){
        return mProviderSettings.getInterstitialSettings().optString(PLACEMENT_ID);
    }

    // fetch the Banners Configuration
    public String getBannerPlacementId(){
        return mProviderSettings.getBannerSettings().optString(PLACEMENT_ID);
    }

    int getMaxRVAdsPerIteration(){
        // Delegates to the base class limit unchanged.
        return super.getMaxRVAdsPerIterationToPresent();
    }

    int getMaxISAdsPerIteration(){
        return super.getMaxISAdsPerIterationToPresent();
    }


}
