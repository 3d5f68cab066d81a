// Stand-in for the Airship push SDK's MessageCenterFragment (not served by any registry): the inbox as a plain list
// of its messages' titles (unread ones in bold). Each time it shows, it refreshes the list and first calls
// showNoInternetIfOffline(), as the inbox refresh needs the network; a tap on a message hands its id to
// openMessageReporting(), which a subclass overrides to show the message.
package com.urbanairship.messagecenter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class MessageCenterFragment extends Fragment {

  private LinearLayout list;

  @NonNull
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    list = new LinearLayout(inflater.getContext());
    list.setOrientation(LinearLayout.VERTICAL);
    return list;
  }

  @Override
  public void onResume() {
    super.onResume();
    showNoInternetIfOffline();
    showMessages();
  }

  @Override
  public void onDestroyView() {
    list = null;
    super.onDestroyView();
  }

  private void showMessages() {
    list.removeAllViews();
    int padding = (int) (16 * getResources().getDisplayMetrics().density);
    for (Message message : MessageCenter.shared().getInbox().getMessages()) {
      TextView row = new TextView(list.getContext());
      row.setText(message.getTitle());
      row.setTypeface(null, message.isRead() ? Typeface.NORMAL : Typeface.BOLD);
      row.setPadding(padding, padding, padding, padding);
      row.setOnClickListener(v -> openMessageReporting(v.getContext(), message.getMessageId()));
      list.addView(row);
    }
  }

  /** Called when the inbox shows, before it refreshes. */
  public void showNoInternetIfOffline() {}

  /** Shows the message of this id; a subclass decides where. */
  public void openMessageReporting(Context context, String messageReporting) {}
}
