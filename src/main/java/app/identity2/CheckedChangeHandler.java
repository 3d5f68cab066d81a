/*
 * Routes checkbox state changes to one of two handlers, chosen by which constructor built the
 * listener. Type 0 passes the checkbox, the password validator layout, the toggled button and the
 * new state to a static method on that layout. Type 1 reports the view holder's item position, the
 * component's id and the new state through the holder's onItemChecked callback. The two
 * constructor arguments are stored as Object and cast back in the matching branch.
 */
package app.identity2;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.caltano.feature.identity.ui.android.SwiftlyIdentityPasswordValidatorLayout;

import fj.ResultFormatter;

import gj.ResultFeature;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int type;

    public final Object primary;

    public final Object secondary;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        
        // The type is final and only ever set to 0 or 1, so any other value would leave a change
        // ignored.
        switch (this.type) {
            case 0:
                SwiftlyIdentityPasswordValidatorLayout.updateButtonDrawable((CheckBox) primary, (SwiftlyIdentityPasswordValidatorLayout) secondary, buttonView, isChecked);
                break;
            case 1:
                ResultFeature.Adapter.ViewHolder primaryNew = (ResultFeature.Adapter.ViewHolder) primary;
                ResultFormatter.Section.Component secondaryNew = (ResultFormatter.Section.Component) secondary;
                int initMarker = ResultFeature.Adapter.ViewHolder.INIT_MARKER;
                // -1 means the view holder has no position
                if (primaryNew.getItemPosition() != -1) {
                    // The position is read again here rather than cached, so the callback gets the
                    // holder's current position.
                    primaryNew.onItemChecked.invoke(primaryNew.getItemPosition(), secondaryNew.id, isChecked);
                }
                break;
        }
    }

    public CheckedChangeHandler(CheckBox passwordToggle, SwiftlyIdentityPasswordValidatorLayout passwordValidator) {
        this.type = 0;
        this.primary = passwordToggle;
        this.secondary = passwordValidator;
    }

    public CheckedChangeHandler(ResultFeature.Adapter.ViewHolder primary, ResultFormatter.Section.Component secondary) {
        this.type = 1;
        this.primary = primary;
        this.secondary = secondary;
    }

}
