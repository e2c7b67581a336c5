/*
 * Validates and exposes AppLovin adapter settings stored as JSON. It declares sdkKey as the single
 * mandatory field and three optional fields, and the validate overrides dispatch on those names.
 * validateMandatoryField routes sdkKey to a non-empty string check, and validateOptionalField
 * checks only maxAdsPerSession. Any throwable raised during a check is caught and recorded on the
 * ConfigValidationResult as an invalid key-value error, so validation reports failure instead of
 * throwing. The getters read sdkKey separately from the interstitial and rewarded video sections
 * of the inherited provider settings.
 */
package com.ironsource.adapters.applovin;

import com.ironsource.mediationsdk.config.AbstractAdapterConfig;
import com.ironsource.mediationsdk.config.ConfigValidationResult;
import com.ironsource.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppLovinConfig extends AbstractAdapterConfig {

    private static final String PROVIDER_NAME = "AppLovin";

    // keys
    private final String SDK_KEY = "sdkKey";

    AppLovinConfig() {
        super(PROVIDER_NAME);
    }

    // application key
    private void validateSdkKey(String sdkKey, ConfigValidationResult result) {
        validateNonEmptyString(SDK_KEY, sdkKey, result);
    }

    public String getISSDKKey() {
        // optString returns an empty string when the interstitial settings have no sdkKey, so
        // callers get "" rather than null.
        return mProviderSettings.getInterstitialSettings().optString(SDK_KEY);
    }

    int getMaxISAdsPerIteration() {
        return getMaxISAdsPerIterationToPresent();
    }

    int getMaxRVAdsPerIteration() {
        return getMaxRVAdsPerIterationToPresent();
    }

    public String getRVSDKKey() {
        return mProviderSettings.getRewardedVideoSettings().optString(SDK_KEY);
    }

    @Override
    protected ArrayList<String> initializeMandatoryFields() {
        ArrayList<String> mandatoryFields = new ArrayList<>();
        mandatoryFields.add(SDK_KEY);
        return mandatoryFields;
    }

    @Override
    protected ArrayList<String> initializeOptionalFields() {
        ArrayList<String> optionalFields = new ArrayList<>();
        optionalFields.add("maxAdsPerSession");
        optionalFields.add("maxAdsPerIteration");
        optionalFields.add("requestUrl");
        return optionalFields;
    }

    @Override
    protected void adapterPostValidation(JSONObject providerSettings, ConfigValidationResult configValidationResult) {
    }

    @Override
    protected void validateMandatoryField(JSONObject providerSettings, String field, ConfigValidationResult configValidationResult) {

        try {
            // optString never returns null, so a missing key reaches validateSdkKey as an empty
            // string.
            String fieldValue = providerSettings.optString(field);

            if (SDK_KEY.equals(field)) {
                validateSdkKey(fieldValue, configValidationResult);
            }
        } catch (Throwable e) {
            configValidationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(field, PROVIDER_NAME, null));
        }
    }

    @Override
    protected void validateOptionalField(JSONObject providerSettings, String field, ConfigValidationResult configValidationResult) {
        try {

            if ("maxAdsPerSession".equals(field)) {
                // optInt gives 0 for a missing or non-numeric value, and that 0 is what
                // validateMaxVideos receives; maxAdsPerIteration and requestUrl match no branch
                // and get no check here.
                validateMaxVideos(providerSettings.optInt(field), configValidationResult);
            }
        } catch (Throwable e) {
            configValidationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(field, PROVIDER_NAME, null));
        }
    }
}
