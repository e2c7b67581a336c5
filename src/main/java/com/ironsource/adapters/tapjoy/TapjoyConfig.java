/*
 * Declares the Tapjoy provider's configuration rules for the mediation SDK's adapter-config base
 * class. The SDK key and placement name are mandatory and each must pass a non-empty string check.
 * Three optional keys are listed but never checked. Getters read values back from the inherited
 * provider settings: the interstitial placement comes from the interstitial settings, and the
 * rewarded placement and SDK key come from the rewarded-video settings.
 */
package com.ironsource.adapters.tapjoy;

import com.ironsource.mediationsdk.config.AbstractAdapterConfig;
import com.ironsource.mediationsdk.config.ConfigValidationResult;
import com.ironsource.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class TapjoyConfig extends AbstractAdapterConfig {
    private final String SDK_KEY = "sdkKey";

    private final String PLACEMENT_NAME = "placementName";

    private static final String PROVIDER_NAME = "Tapjoy";

    TapjoyConfig() {
        super(PROVIDER_NAME);
    }

    /**
     * No Tapjoy-specific checks run after field validation.
     */
    @Override
    protected void adapterPostValidation(final JSONObject settings,
                                         final ConfigValidationResult configValidationResult) {
    }

    @Override
    protected ArrayList<String> initializeMandatoryFields() {
        ArrayList<String> mandatoryFields = new ArrayList<>();

        mandatoryFields.add(SDK_KEY);
        mandatoryFields.add(PLACEMENT_NAME);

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
    protected void validateMandatoryField(final JSONObject providerSettings, final String key,
                                          final ConfigValidationResult validationResult) {

        try {
            // optString yields an empty string for an absent key, so a missing field reaches the
            // non-empty check instead of throwing.
            String info = providerSettings.optString(key);

            if (SDK_KEY.equals(key)) {
                validateNonEmptyString(SDK_KEY, info, validationResult);
            } else if (PLACEMENT_NAME.equals(key)) {
                validateNonEmptyString(PLACEMENT_NAME, info, validationResult);
            }
        } catch (Throwable e) {
            // Any exception during the check marks the whole result invalid, with an error naming
            // the key and provider.
            validationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, PROVIDER_NAME, null));
        }
    }

    /**
     * Optional fields are accepted without validation.
     */
    @Override
    protected void validateOptionalField(final JSONObject providerSettings, final String key,
                                         final ConfigValidationResult validationResult) {

    }

    public String getISPlacementName() {
        return mProviderSettings.getInterstitialSettings().optString(PLACEMENT_NAME);
    }

    int getMaxISAdsPerIteration() {
        return getMaxISAdsPerIterationToPresent();
    }

    int getMaxRVAdsPerIteration() {
        return getMaxRVAdsPerIterationToPresent();
    }

    public String getRVPlacementName() {
        return mProviderSettings.getRewardedVideoSettings().optString(PLACEMENT_NAME);
    }

    public String getSdkKey() {
        // The SDK key is read only from the rewarded-video settings, even when serving
        // interstitials.
        return mProviderSettings.getRewardedVideoSettings().optString(SDK_KEY);
    }
}
