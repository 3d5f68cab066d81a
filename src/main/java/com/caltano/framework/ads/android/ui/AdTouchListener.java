/*
 * Marks the carousel as needing a render on every touch. It consumes the touch only when it is an
 * ACTION_UP (value 1) that performClick accepts. All other events return false, so the view still
 * handles them.
 */
package com.caltano.framework.ads.android.ui;

import android.view.MotionEvent;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class AdTouchListener implements View.OnTouchListener {

    public final ImageCarouselView owner;

    public AdTouchListener(ImageCarouselView view) {
        this.owner = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ImageCarouselView self = owner;
        Intrinsics.checkNotNullParameter(self, "this$0");
        self.setRenderPending(true);
        return event.getAction() == 1 && view.performClick();
    }
}
