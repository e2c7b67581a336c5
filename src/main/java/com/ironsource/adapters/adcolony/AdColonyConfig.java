/*
 * Holds AdColony's provider settings for the adapter, where each ad unit reads an appID and a
 * zoneId from its own settings JSON. The base class drives validation from the mandatory and
 * optional key lists returned here, calling validateMandatoryField or validateOptionalField for
 * each key, and any failure marks the shared ConfigValidationResult invalid with an invalid
 * key/value error. The getters use optString, so a missing key yields an empty string rather than
 * null.
 */
package com.ironsource.adapters.adcolony;

import com.ironsource.mediationsdk.config.AbstractAdapterConfig;
import com.ironsource.mediationsdk.config.ConfigValidationResult;
import com.ironsource.mediationsdk.model.ProviderSettings;
import com.ironsource.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdColonyConfig
        extends AbstractAdapterConfig {

    private static final String APP_ID = "appID";
    /**
     * Package-visible so other adapter classes can use the same key.
     */
    static final String ZONE_ID = "zoneId";
    private static final String PROVIDER_NAME = "AdColony";

    AdColonyConfig() {
        super(PROVIDER_NAME);
    }

    private void validateAppId(String appId, ConfigValidationResult configValidationResult) {

        validateNonEmptyString(APP_ID, appId, configValidationResult);
    }

    private void validateZoneId(String zoneId, ConfigValidationResult configValidationResult) {

        // Treats both null and the empty string as invalid and records an error naming the zoneId
        // key and the provider.
        if (zoneId == null || zoneId.equals("")) {

            configValidationResult.setInvalid(
                    ErrorBuilder.buildInvalidKeyValueError(
                            ZONE_ID, PROVIDER_NAME, "zoneId value is empty, please enter correct one.")
            );
        }
    }

    @Override
    protected void adapterPostValidation(JSONObject jsonObject, ConfigValidationResult configValidationResult) {

    }

    public String getISAppId() {
        // Reads from the interstitial settings; the rewarded getters below read the same keys from
        // the rewarded settings.
        return mProviderSettings.getInterstitialSettings().optString(APP_ID);
    }

    public String getISZoneId() {
        return mProviderSettings.getInterstitialSettings().optString(ZONE_ID);
    }

    int getMaxISAdsPerIteration() {
        return getMaxISAdsPerIterationToPresent();
    }

    int getMaxRVAdsPerIteration() {
        return getMaxRVAdsPerIterationToPresent();
    }

    public ProviderSettings getProviderSettings() {
        return mProviderSettings;
    }

    public String getRVAppId() {
        return mProviderSettings.getRewardedVideoSettings().optString(APP_ID);
    }

    public String getRVZoneId() {
        return mProviderSettings.getRewardedVideoSettings().optString(ZONE_ID);
    }

    @Override
    protected ArrayList<String> initializeMandatoryFields() {

        ArrayList<String> mandatoryFields = new ArrayList<>();
        // Both keys are required in each unit's settings and are checked by
        // validateMandatoryField.
        mandatoryFields.add(APP_ID);
        mandatoryFields.add(ZONE_ID);

        return mandatoryFields;
    }

    @Override
    protected ArrayList<String> initializeOptionalFields() {

        ArrayList<String> optionalFields = new ArrayList<>();
        // Only maxAdsPerSession gets a value check in validateOptionalField; the other optional
        // keys are accepted as given.
        optionalFields.add("maxAdsPerSession");
        optionalFields.add("maxAdsPerIteration");
        optionalFields.add("requestUrl");

        return optionalFields;
    }

    @Override
    protected void validateMandatoryField(JSONObject providerSettings, String key, ConfigValidationResult configValidationResult) {

        try {

            // optString turns a missing key into an empty string, so an absent appID or zoneId
            // fails its non-empty check.
            String fieldValue = providerSettings.optString(key);

            if (APP_ID.equals(key)) {
                validateAppId(fieldValue, configValidationResult);
            }
            else if (ZONE_ID.equals(key)) {
                validateZoneId(fieldValue, configValidationResult);
            }
        }
        catch (Throwable error) {

            // Any throwable during a check marks this key invalid with no extra message.
            configValidationResult.setInvalid(
                    ErrorBuilder.buildInvalidKeyValueError(key, PROVIDER_NAME, null)
            );
        }
    }

    @Override
    protected void validateOptionalField(JSONObject providerSettings, String key, ConfigValidationResult configValidationResult) {

        try {

            if ("maxAdsPerSession".equals(key)) {

                // optInt yields 0 for a missing or non-numeric value, and that 0 is what gets
                // validated.
                validateMaxVideos(providerSettings.optInt(key), configValidationResult);
            }
        } catch (Throwable error) {

            configValidationResult.setInvalid(
                    ErrorBuilder.buildInvalidKeyValueError(key, PROVIDER_NAME, null)
            );
        }
    }
}
