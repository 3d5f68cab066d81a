/*
 * Reacts to focus changes on a view of the main activity. When the view gains focus, the view
 * model is told that the user's focus is now search, tagged with the activity's screen name.
 * Losing focus does nothing.
 */
package app.storefront;

import android.view.View;

import com.caltano.x99only.mobileapp.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import swiftly.data.UserFocus;

public final class MainFocusChangeListener implements View.OnFocusChangeListener {
    public final MainActivity activity;

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        MainActivity mainActivity = this.activity;
        int i = MainActivity.CLASS_INIT;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        if (z) {
            MainViewModel viewModel = mainActivity.getViewModel();
            UserFocus userFocus = UserFocus.EMPTY;
            // The screen name holder's value is cast to String and passed as the second argument,
            // so a non-String value would throw here.
            viewModel.showFocus(UserFocus.SEARCH, (String) mainActivity.screenName.getValue());
        }
    }

    public MainFocusChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
