/*
 * Ties activity_main's views to typed fields. inflate builds the view tree and hands its root to
 * bind, which casts the root to a MotionLayout and finds each child by id. The toolbar is wrapped
 * in its own MainToolbarBinding, so the activity reaches the toolbar's inner views through
 * mainToolbar. The binding only holds references and changes none of the views.
 */
package com.x99only.mobileapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.caltano.feature.storedirectory.ui.android.VelviLioLayout
import com.x99only.mobileapp.R
import toolbar.MainToolbarBinding

/** View binding of activity_main, MainActivity's layout; [mainMotionLayout] is its root. */
class ActivityMainBinding private constructor(
    @JvmField val mainMotionLayout: MotionLayout,
    @JvmField val mainCoordinator: CoordinatorLayout,
    @JvmField val mainAppBar: AppBarLayout,
    @JvmField val mainCollapsingToolbar: CollapsingToolbarLayout,
    @JvmField val mainToolbar: MainToolbarBinding,
    @JvmField val mainNavHostFragment: FragmentContainerView,
    @JvmField val mainBottomNavigation: BottomNavigationView,
    @JvmField internal val mainStoreSelector: VelviLioLayout,
) : ViewBinding {

    /**
     * There is no separate root field: the root is the same MotionLayout that the activity moves
     * between its logged-in and logged-out states.
     */
    override fun getRoot(): MotionLayout = mainMotionLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityMainBinding {
            // A given parent only supplies layout parameters here; attaching is left to the next
            // line.
            val root = inflater.inflate(R.layout.activity_main, parent, false)
            // With attachToParent true but no parent, the root stays detached. MainActivity calls
            // inflate with both defaults and sets the root as its content view.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * bind expects rootView to be activity_main's root; any other type of view makes the cast
         * throw.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityMainBinding = ActivityMainBinding(
            rootView as MotionLayout,
            rootView.findViewById(R.id.mainCoordinator),
            rootView.findViewById(R.id.mainAppBar),
            rootView.findViewById(R.id.mainCollapsingToolbar),
            MainToolbarBinding.bind(rootView.findViewById(R.id.mainToolbar)),
            rootView.findViewById(R.id.mainNavHostFragment),
            rootView.findViewById(R.id.mainBottomNavigation),
            rootView.findViewById(R.id.mainStoreSelector),
        )
    }
}
