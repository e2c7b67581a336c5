/*
 * Validates and exposes Chartboost adapter settings stored as JSON. appID and appSignature are
 * declared mandatory, and maxAdsPerSession, maxAdsPerIteration and requestUrl are declared
 * optional. validateMandatoryField sends each mandatory name to its own non-empty string check,
 * while validateOptionalField checks only maxAdsPerSession. Any throwable during a check is caught
 * and recorded on the ConfigValidationResult as an invalid key-value error naming the field and
 * provider. The getters read the id and signature separately from the interstitial and rewarded
 * video sections of the inherited provider settings, so each ad type can carry its own
 * credentials.
 */
package com.ironsource.adapters.chartboost;

import com.ironsource.mediationsdk.config.AbstractAdapterConfig;
import com.ironsource.mediationsdk.config.ConfigValidationResult;
import com.ironsource.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChartboostConfig extends AbstractAdapterConfig {


    private static final String PROVIDER_NAME = "Chartboost";

    // keys
    private final String APP_ID = "appID";
    private final String APP_SIGNATURE = "appSignature";

    ChartboostConfig() {
        super(PROVIDER_NAME);
    }

    // application id
    private void validateAppId(String appId, ConfigValidationResult result) {
        validateNonEmptyString(APP_ID, appId, result);
    }

    // application signature
    private void validateAppSignature(String appSignature, ConfigValidationResult result) {
        validateNonEmptyString(APP_SIGNATURE, appSignature, result);
    }

    public String getISAppId() {
        // optString yields "" when the interstitial settings lack appID, and the same holds for
        // the other three credential getters.
        return mProviderSettings.getInterstitialSettings().optString(APP_ID);
    }

    public String getISAppSignature() {
        return mProviderSettings.getInterstitialSettings().optString(APP_SIGNATURE);
    }

    int getMaxISAdsPerIteration() {
        return getMaxISAdsPerIterationToPresent();
    }

    int getMaxRVAdsPerIteration() {
        return getMaxRVAdsPerIterationToPresent();
    }

    public String getRVAppId() {
        return mProviderSettings.getRewardedVideoSettings().optString(APP_ID);
    }

    public String getRVAppSignature() {
        return mProviderSettings.getRewardedVideoSettings().optString(APP_SIGNATURE);
    }

    @Override
    protected ArrayList<String> initializeMandatoryFields() {
        ArrayList<String> mandatoryFields = new ArrayList<>();
        mandatoryFields.add(APP_ID);
        mandatoryFields.add(APP_SIGNATURE);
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
            // The value is read once before dispatch; a missing key reaches the matching check as
            // "", and a field name other than appID or appSignature falls through with no check.
            String fieldValue = providerSettings.optString(field);

            if (APP_ID.equals(field)) {
                validateAppId(fieldValue, configValidationResult);
            } else if (APP_SIGNATURE.equals(field)) {
                validateAppSignature(fieldValue, configValidationResult);
            }
        } catch (Throwable e) {
            // Catching Throwable turns any error while reading or checking a field into an invalid
            // result instead of letting it escape the validation call.
            configValidationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(field, PROVIDER_NAME, null));
        }
    }

    @Override
    protected void validateOptionalField(JSONObject providerSettings, String field, ConfigValidationResult configValidationResult) {
        try {

            if ("maxAdsPerSession".equals(field)) {
                // optInt returns 0 for a missing or non-numeric value, so validateMaxVideos
                // receives 0 in that case.
                validateMaxVideos(providerSettings.optInt(field), configValidationResult);
            }
        } catch (Throwable e) {
            configValidationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(field, PROVIDER_NAME, null));
        }
    }
}
