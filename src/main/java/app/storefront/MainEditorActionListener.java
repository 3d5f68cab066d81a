/*
 * Keyboard action handler for the main activity's search field. The search action submits the
 * search and reports the event as handled. Every other action code returns false, so the text
 * view's default handling still runs.
 */
package app.storefront;

import android.view.KeyEvent;
import android.widget.TextView;

import com.caltano.x99only.mobileapp.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainEditorActionListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        boolean z = true;
        // 3 is EditorInfo.IME_ACTION_SEARCH
        if (i != 3) {
            // Returning false leaves actions such as done or next to the framework.
            z = false;
        } else {
            mainActivity.submitSearch();
        }
        return z;
    }

    public MainEditorActionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
