/*
 * Holds a URL action that can be scheduled. parse builds one from a JSON map, and toJson writes
 * back the same three keys that parse reads. equals and hashCode compare all three fields, so two
 * actions parsed from the same JSON are equal.
 */
package app.actions;

import android.net.Uri;

import automation.ScheduleContent;

import json.JsonData;
import json.JsonObjectMap;
import json.JsonParseException;

public class UrlAction implements ScheduleContent {
    public final Uri uri;
    public final boolean retryOnTimeout;
    public final String type;

    public UrlAction(Uri uri, boolean retryOnTimeout, String type) {
        this.uri = uri;
        this.retryOnTimeout = retryOnTimeout;
        this.type = type;
    }

    public static UrlAction parse(JsonData value) throws JsonParseException {
        String url = value.asMap().get("url").asString();

        // A missing url is the only input that parse rejects; a missing type simply stays null.
        if (url == null) {
            throw new JsonParseException("Missing URL");
        }

        String type = value.asMap().get("type").asString();
        Uri uri = Uri.parse(url);

        // When retry_on_timeout is absent, the default of true is used.
        boolean retryOnTimeout = value.asMap().get("retry_on_timeout").asBoolean(true);

        return new UrlAction(uri, retryOnTimeout, type);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Uses exact class comparison, so an instance of a subclass never equals a UrlAction.
        if (o == null || UrlAction.class != o.getClass()) {
            return false;
        }

        UrlAction that = (UrlAction) o;

        if (retryOnTimeout != that.retryOnTimeout) {
            return false;
        }

        if (!uri.equals(that.uri)) {
            return false;
        }

        return type != null ? type.equals(that.type) : that.type == null;
    }

    @Override
    public int hashCode() {
        int result = uri.hashCode();
        // Combines the same fields that equals compares; for example, a uri hash of 7 with retry
        // true and a null type gives (31*7+1)*31 = 6758.
        result = 31 * result + (retryOnTimeout ? 1 : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public JsonData toJson() {
        JsonObjectMap.Builder builder = JsonObjectMap.builder();
        builder.putString("url", uri.toString());
        builder.putBoolean("retry_on_timeout", retryOnTimeout);
        builder.putString("type", type);
        return JsonData.wrap(builder.build());
    }
}
