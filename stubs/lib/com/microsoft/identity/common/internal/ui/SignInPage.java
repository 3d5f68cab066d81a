// Stand-in for MSAL's sign-in web UI (no browser or web view here): the authority's authorize endpoint
// describes its page as a form ({"title", "submit", "fields": [{"name", "label", "secret"}]}: the backend
// stand-in's B2C policies), shown in a dialog over the app's activity. Submitting posts the filled fields
// with the request's parameters; a redirect carries the authorization code, which goes back to the app
// as the broadcast it listens for ("return_interactive_request_result" with the final URL); an error
// answer ({"error"}) shows on the page. Cancel (or back) sends the result with the user-cancel code and
// calls onCancel; an unreachable authority ends the sign-in with "device_network_not_available".
package com.microsoft.identity.common.internal.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.common.internal.providers.microsoft.MicrosoftAuthorizationRequest;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SignInPage {

  public static final String RESULT_ACTION = "return_interactive_request_result";
  public static final String EXTRA_FINAL_URL = "com.microsoft.identity.client.final.url";
  public static final String EXTRA_RESULT_CODE = "com.microsoft.identity.client.result.code";
  /** The result code of a sign-in the user canceled; a completed one carries RESULT_COMPLETED. */
  public static final int RESULT_CANCELED = 2001;
  public static final int RESULT_COMPLETED = 2003;

  private static final Handler main = new Handler(Looper.getMainLooper());

  private final Activity activity;
  private final Uri authorizeUri;
  private final AuthenticationCallback callback;
  private final Map<String, EditText> inputs = new LinkedHashMap<>();
  private Dialog dialog;
  private TextView error;
  private Button submit;

  private SignInPage(Activity activity, Uri authorizeUri, AuthenticationCallback callback) {
    this.activity = activity;
    this.authorizeUri = authorizeUri;
    this.callback = callback;
  }

  public static void open(Activity activity, MicrosoftAuthorizationRequest<?> request, AuthenticationCallback callback) {
    SignInPage page = new SignInPage(activity, request.getAuthorizationUri(), callback);
    new Thread(() -> {
      try {
        Answer answer = send(page.authorizeUri, null);
        main.post(() -> {
          if (answer.status == 200 && answer.body != null) page.show(answer.body);
          else callback.onError(new MsalException("authority_not_found", "the authority has no sign-in page: HTTP " + answer.status));
        });
      } catch (IOException e) {
        main.post(() -> callback.onError(new MsalException("device_network_not_available", e.toString())));
      }
    }, "msal-sign-in-page").start();
  }

  private void show(JSONObject page) {
    LinearLayout form = new LinearLayout(activity);
    form.setOrientation(LinearLayout.VERTICAL);
    int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
    form.setPadding(pad, pad, pad, pad);
    TextView title = new TextView(activity);
    title.setText(page.optString("title"));
    form.addView(title);
    JSONArray fields = page.optJSONArray("fields");
    for (int i = 0; fields != null && i < fields.length(); i++) {
      JSONObject field = fields.optJSONObject(i);
      EditText input = new EditText(activity);
      input.setHint(field.optString("label"));
      input.setInputType(InputType.TYPE_CLASS_TEXT | (field.optBoolean("secret")
          ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_NORMAL));
      inputs.put(field.optString("name"), input);
      form.addView(input);
    }
    error = new TextView(activity);
    error.setVisibility(View.GONE);
    form.addView(error);
    submit = new Button(activity);
    submit.setText(page.optString("submit"));
    submit.setOnClickListener(v -> submit());
    form.addView(submit);
    Button cancel = new Button(activity);
    cancel.setText("Cancel");
    cancel.setOnClickListener(v -> dialog.cancel());
    form.addView(cancel);
    ScrollView scroll = new ScrollView(activity);
    scroll.addView(form);
    dialog = new Dialog(activity);
    dialog.setContentView(scroll);
    dialog.setOnCancelListener(d -> {
      broadcast(new Intent(RESULT_ACTION).putExtra(EXTRA_RESULT_CODE, RESULT_CANCELED));
      callback.onCancel();
    });
    dialog.show();
  }

  private void submit() {
    Uri.Builder body = new Uri.Builder();
    for (Map.Entry<String, EditText> input : inputs.entrySet()) {
      body.appendQueryParameter(input.getKey(), input.getValue().getText().toString());
    }
    String form = body.build().getEncodedQuery();
    submit.setEnabled(false);
    new Thread(() -> {
      try {
        Answer answer = send(authorizeUri, form == null ? "" : form);
        main.post(() -> {
          submit.setEnabled(true);
          if (answer.location != null) {
            dialog.dismiss();
            broadcast(new Intent(RESULT_ACTION).putExtra(EXTRA_FINAL_URL, answer.location)
                .putExtra(EXTRA_RESULT_CODE, RESULT_COMPLETED));
          } else {
            error.setText(answer.body == null ? "HTTP " + answer.status : answer.body.optString("error"));
            error.setVisibility(View.VISIBLE);
          }
        });
      } catch (IOException e) {
        main.post(() -> {
          dialog.dismiss();
          callback.onError(new MsalException("device_network_not_available", e.toString()));
        });
      }
    }, "msal-sign-in-submit").start();
  }

  private void broadcast(Intent intent) {
    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
  }

  private static final class Answer {
    int status;
    String location;
    JSONObject body;
  }

  /** GETs the page (form null) or POSTs the filled form; redirects are not followed but answered. */
  private static Answer send(Uri uri, String form) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
    try {
      connection.setInstanceFollowRedirects(false);
      connection.setConnectTimeout(10_000);
      connection.setReadTimeout(10_000);
      if (form != null) {
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
          out.write(form.getBytes(StandardCharsets.UTF_8));
        }
      }
      Answer answer = new Answer();
      answer.status = connection.getResponseCode();
      if (answer.status / 100 == 3) answer.location = connection.getHeaderField("Location");
      InputStream in = answer.status >= 400 ? connection.getErrorStream() : connection.getInputStream();
      if (in != null) {
        try (InputStream body = in) {
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          byte[] buffer = new byte[4096];
          for (int n; (n = body.read(buffer)) > 0; ) out.write(buffer, 0, n);
          answer.body = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
          answer.body = null;
        }
      }
      return answer;
    } finally {
      connection.disconnect();
    }
  }
}
