// Stand-in for the Airship push SDK's MessageFragment (not served by any registry): one inbox message, the one whose
// id its arguments hold under "messageReporting", shown as its title and body; showing it marks it read. An id the
// inbox does not hold shows nothing.
package com.urbanairship.messagecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class MessageFragment extends Fragment {

  public static final String MESSAGE_ID_KEY = "messageReporting";

  @NonNull
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout view = new LinearLayout(inflater.getContext());
    view.setOrientation(LinearLayout.VERTICAL);
    String messageId = getArguments() == null ? null : getArguments().getString(MESSAGE_ID_KEY);
    Message message = messageId == null ? null : MessageCenter.shared().getInbox().getMessage(messageId);
    if (message != null) {
      message.markRead();
      TextView title = new TextView(view.getContext());
      title.setText(message.getTitle());
      TextView body = new TextView(view.getContext());
      body.setText(message.getBody());
      view.addView(title);
      view.addView(body);
    }
    return view;
  }
}
