/*
 * Customizes the shared initial route screen: it adds a progress bar into the binding's custom
 * content container and listens to a presenter's event stream while started. It turns those events
 * into loading states or into navigation to the login or sign-up auth progress screens.
 * onCreateBinding keeps the view references, and onStart subscribes and then calls onReady. onStop
 * drops the subscription and handler callbacks, and onDestroyView releases the views.
 */
package com.caltano.x99only.mobileapp.welcome

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.navigation.ActionOnlyNavDirections
import com.caltano.feature.identity.ui.android.databinding.SwiftlyIdentityFragmentInitialRouteBinding
import com.caltano.feature.identity.ui.android.rx.InitialRouteFragment
import com.caltano.x99only.mobileapp.main.MainActivity
import com.x99only.mobileapp.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import login.OncePresenter
import org.koin.androidx.viewmodel.ext.android.viewModel

class NNCOInitialRouteFragment : InitialRouteFragment() {
    /**
     * Both view references are nullable because they only live between onCreateBinding and
     * onDestroyView, and setLoading reaches them with safe calls.
     */
    private var initialRouteBinding: SwiftlyIdentityFragmentInitialRouteBinding? = null
    private var progressBar: ProgressBar? = null

    private val nncoViewModel: OncePresenter by viewModel()
    private val disposables = CompositeDisposable()

    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun onCreateBinding(binding: SwiftlyIdentityFragmentInitialRouteBinding) {
        this.initialRouteBinding = binding

        // With attachToRoot true, inflate returns the container itself, so findViewById searches
        // the added content; if no progress bar is found, progressBar stays null.
        LayoutInflater.from(binding.root.context)
            .inflate(
                R.layout.nnco_initial_route_custom_content,
                binding.swiftlyIdentityInitialRouteCustomContentContainer,
                true,
            )
            .findViewById<ProgressBar>(R.id.nncoIntialRouteProgressBar)
            ?.let { progressBar = it }
    }

    override fun onDestroyView() {
        initialRouteBinding = null
        progressBar = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Events are observed on the main thread because the handler changes views, and the
        // subscription exists before onReady is called.
        nncoViewModel
            .eventStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                // The loading state, and the sign-in or sign-up flow a request opens (an anonymous
                // shopper's, from the rewards or account screen).
                nncoViewModel.markAsHandled(event)
                // The flags are checked independently: an event carrying both showLoading and
                // hideLoading ends with loading hidden, since hide runs second.
                if (event.showLoading) setLoading(true)
                if (event.hideLoading) setLoading(false)
                if (event.forceShowLogin) showLogin("")
                if (event.forceShowSignUp) showRegister()
            }
            .addTo(disposables)
        nncoViewModel.onReady()
    }

    override fun onStop() {
        // clear rather than dispose, so the same CompositeDisposable still accepts a new
        // subscription on the next onStart.
        disposables.clear()
        handler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    override fun showLogin(email: String) {
        safeNav(
            ActionOnlyNavDirections(R.id.action_nncoInitialRouteFragment_to_nncoAzureB2CLoginAuthProgressFragment),
        )
    }

    override fun showRegister() {
        safeNav(
            ActionOnlyNavDirections(R.id.action_nncoInitialRouteFragment_to_nncoAzureB2CSignUpAuthProgressFragment),
        )
    }

    fun setLoading(isLoading: Boolean) {
        val mainActivity = activity as? MainActivity

        // INVISIBLE rather than GONE keeps the button and text in the layout, so nothing shifts
        // while the progress bar shows. The toolbar also moves to its title state, and back to its
        // skip state when loading ends.
        if (isLoading) {
            progressBar?.visibility = View.VISIBLE
            initialRouteBinding?.swiftlyIdentityInitialRouteRegisterButton?.visibility = View.INVISIBLE
            initialRouteBinding?.swiftlyIdentityInitialRouteLoginCtaText?.visibility = View.INVISIBLE
            // Only applies when hosted by MainActivity.
            mainActivity?.let {
                it.binding.mainToolbar.toolbarConstraintLayout.transitionToState(R.id.toolbar_title_state)
            }
        } else {
            progressBar?.visibility = View.INVISIBLE
            initialRouteBinding?.swiftlyIdentityInitialRouteRegisterButton?.visibility = View.VISIBLE
            initialRouteBinding?.swiftlyIdentityInitialRouteLoginCtaText?.visibility = View.VISIBLE
            mainActivity?.let {
                it.binding.mainToolbar.toolbarConstraintLayout.transitionToState(R.id.toolbar_skip_state)
            }
        }
    }
}
