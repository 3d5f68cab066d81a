/*
 * Keeps an animator's bounds in step with the layout: on every layout change of the watched view,
 * the main activity's animator gets the current close icon and container views from the binding.
 * The eight old and new edge coordinates are ignored, so each pass reads the views again.
 */
package app.storefront;

import android.view.View;

import com.caltano.x99only.mobileapp.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import velvilio.ui.VelviLioViews;

public final class MainLayoutChangeListener implements View.OnLayoutChangeListener {
    public final MainActivity activity;

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        MainActivity mainActivity = this.activity;
        int i9 = MainActivity.CLASS_INIT;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // The binding's field is cast to the views type once for each argument, and both reads
        // come from the same binding.
        mainActivity.getVelviLioAnimator().updateBounds(((VelviLioViews) mainActivity.getBinding().velviLio).closeIcon, ((VelviLioViews) mainActivity.getBinding().velviLio).container);
    }

    public MainLayoutChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
