/*
 * Holds final references to the views of a store selector screen, all supplied by the caller. The
 * constructor takes every view positionally, keeps the ones callers need and drops the rest, so
 * the object stays immutable.
 */
package velvilio.ui;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.caltano.feature.storedirectory.ui.android.VelviLioLayout;

// Holds the store selector views; the root, the guidelines and one image view are not kept
public final class VelviLioViews {
    public final FrameLayout container;

    public final TextInputEditText searchInput;

    public final TextInputLayout searchInputLayout;

    public final ImageView searchIcon;

    public final ImageView clearIcon;

    public final VelviLioLayout velviLio;

    public final ImageButton backButton;

    public final ImageView closeIcon;

    /**
     * Comes from the third constructor parameter, not from the first, which is also a MotionLayout
     * but is not stored.
     */
    public final MotionLayout motionLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView helperText;

    /**
     * Parameters are positional and ordered differently from the fields, so callers must match
     * this order; swapping two arguments of the same type, such as the ImageViews or TextViews,
     * would compile and quietly bind the wrong view.
     */
    public VelviLioViews(MotionLayout layout, TextView titleText, MotionLayout motionLayout, Guideline guideline,
            Guideline guideline1, Guideline guideline2, ImageView searchIcon, FrameLayout container, ImageView view,
            ImageButton backButton, TextInputEditText searchInput, ImageView clearIcon,
            TextInputLayout searchInputLayout, VelviLioLayout velviLio, TextView subtitleText,
            ImageView closeIcon, TextView helperText) {
        this.container = container;
        this.searchInput = searchInput;
        this.searchInputLayout = searchInputLayout;
        this.searchIcon = searchIcon;
        this.clearIcon = clearIcon;
        this.velviLio = velviLio;
        this.motionLayout = motionLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.helperText = helperText;
        this.closeIcon = closeIcon;
        this.backButton = backButton;
    }
}
