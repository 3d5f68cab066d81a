/*
 * Holds the five views of an inflated main_toolbar layout, looked up once by id in bind so callers
 * reach them as fields.
 */
package toolbar

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.viewbinding.ViewBinding
import com.x99only.mobileapp.R

/** View binding of main_toolbar, MainActivity's toolbar; [toolbarConstraintLayout] is its root. */
class MainToolbarBinding private constructor(
    @JvmField val toolbarConstraintLayout: MotionLayout,
    @JvmField val backButton: ImageButton,
    @JvmField val toolbarTitle: TextView,
    @JvmField val toolbarSearch: EditText,
    @JvmField val toolbarSkip: TextView,
) : ViewBinding {

    /**
     * Returns MotionLayout rather than View, so callers get the motion root without a cast.
     */
    override fun getRoot(): MotionLayout = toolbarConstraintLayout

    companion object {
        /**
         * The root must itself be the MotionLayout, or the cast throws ClassCastException. The
         * other views are found by id within it.
         */
        @JvmStatic
        fun bind(rootView: View): MainToolbarBinding = MainToolbarBinding(
            rootView as MotionLayout,
            rootView.findViewById(R.id.backButton),
            rootView.findViewById(R.id.toolbarTitle),
            rootView.findViewById(R.id.toolbarSearch),
            rootView.findViewById(R.id.toolbarSkip),
        )
    }
}
