/*
 * Captures app details and the device locale's language and country at construction, and writes
 * them as a flat JSON object through the JsonWritable contract.
 */
package app.actions;

import java.util.Locale;

import json.JsonData;
import json.JsonObjectMap;
import json.JsonWritable;

public class AppAttributes implements JsonWritable {

    public final String appVersion;
    public final boolean notificationOptIn;
    public final String languageCode;
    public final String countryCode;

    // sdkVersion is not stored; the fixed SDK version below is reported instead.
    public AppAttributes(String appVersion,
                         String sdkVersion,
                         boolean notificationOptIn,
                         Locale deviceLocale) {
        this.appVersion = appVersion;
        this.notificationOptIn = notificationOptIn;
        // Language and country are read once here, so later changes to the device locale do not
        // reach this instance.
        this.languageCode = deviceLocale.getLanguage();
        this.countryCode = deviceLocale.getCountry();
    }

    @Override
    public JsonData toJson() {
        JsonObjectMap.Builder builder = JsonObjectMap.builder();
        builder.putString("app_version", appVersion);
        // The SDK version written here is a fixed literal, not any value passed to the
        // constructor.
        builder.putString("sdk_version", "16.3.3");
        builder.putBoolean("notification_opt_in", notificationOptIn);
        builder.putString("locale_language", languageCode);
        builder.putString("locale_country", countryCode);
        return JsonData.wrap(builder.build());
    }
}
