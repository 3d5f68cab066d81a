/*
 * Holds a LinearLayoutManager and one shared zero-margin layout params object. isAnyChildChanging
 * searches a view tree depth-first for a running changing layout transition.
 */
package app.layout;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class TransitionHelper {

    public static final ViewGroup.MarginLayoutParams zeroMargins;
    public LinearLayoutManager layoutManager;

    static {
        // Both -1 values are MATCH_PARENT, so the shared params fill the parent in both
        // directions, and setMargins sets every margin to zero.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-1, -1);
        zeroMargins = marginLayoutParams;
        marginLayoutParams.setMargins(0, 0, 0, 0);
    }

    public TransitionHelper(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    // true when the view or any of its descendants runs a changing layout transition
    public static boolean isAnyChildChanging(View view) {
        LayoutTransition layoutTransition;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            boolean childChanging = false;
            // A group whose own transition is changing returns true without scanning its children.
            // A missing transition counts as not changing.
            if (!((viewGroup == null || (layoutTransition = viewGroup.getLayoutTransition()) == null) ? false : layoutTransition.isChangingLayout())) {
                int childCount = viewGroup.getChildCount();
                int i = 0;
                while (true) {
                    if (i >= childCount) {
                        break;
                    }
                    // The recursion stops at the first changing descendant. Views that are not
                    // groups always return false.
                    if (isAnyChildChanging(viewGroup.getChildAt(i))) {
                        childChanging = true;
                        break;
                    }
                    i++;
                }
                if (!childChanging) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
