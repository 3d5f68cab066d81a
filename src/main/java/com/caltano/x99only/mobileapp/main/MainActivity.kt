package com.caltano.x99only.mobileapp.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import app.storefront.StoreViewDelegate
import com.x99only.mobileapp.R
import com.x99only.mobileapp.databinding.ActivityMainBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The app's one screen host: the toolbar over the navigation host of nnco_nav_graph, which starts
 * on the welcome screen, and the top destinations' bar that shows once the session is signed in.
 */
class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding

    /** The main screen's view model: the store contract's events and the presenter behind them. */
    internal val viewModel: StoreViewDelegate by viewModel()

    /** Posts the toolbar's delayed state changes. */
    val uiHandler: Handler = Handler(Looper.getMainLooper())

    /** The skip-login dialog on show, so a new one replaces it instead of stacking. */
    var skipLoginDialog: AlertDialog? = null

    /** The recommended or forced upgrade dialog on show. */
    var upgradeDialog: AlertDialog? = null

    /** The top destinations: the bar's items. They show no back button. */
    private val topDestinations: Set<Int> by lazy {
        val menu = binding.mainBottomNavigation.menu
        (0 until menu.size()).map { menu.getItem(it).itemId }.toSet()
    }

    fun binding(): ActivityMainBinding = binding

    fun navController(): NavController =
        (supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navController = navController()
        binding.mainBottomNavigation.setupWithNavController(navController)
        binding.mainToolbar.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        navController.addOnDestinationChangedListener { controller, destination, _ ->
            showDestination(destination, controller.previousBackStackEntry != null)
        }
    }

    override fun onDestroy() {
        uiHandler.removeCallbacksAndMessages(null)
        skipLoginDialog?.dismiss()
        upgradeDialog?.dismiss()
        super.onDestroy()
    }

    /** Shows the top destinations' bar: the session is signed in. */
    fun showLoggedInState(animate: Boolean) {
        showState(R.id.mainLoggedInState, animate)
    }

    /** Hides the top destinations' bar: the session is signed out. */
    fun showLoggedOutState(animate: Boolean) {
        showState(R.id.mainLoggedOutState, animate)
    }

    private fun showState(state: Int, animate: Boolean) {
        if (animate) {
            binding.mainMotionLayout.transitionToState(state)
        } else {
            binding.mainMotionLayout.jumpToState(state)
        }
    }

    /**
     * Titles the toolbar with the destination's label. Back shows on a destination that is not a
     * top one and has a screen to go back to.
     */
    private fun showDestination(destination: NavDestination, canGoBack: Boolean) {
        val toolbar = binding.mainToolbar
        toolbar.toolbarTitle.text = destination.label ?: ""
        toolbar.backButton.visibility =
            if (canGoBack && destination.id !in topDestinations) View.VISIBLE else View.INVISIBLE
    }
}
