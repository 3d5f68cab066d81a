/*
 * Adapts the initial route screen to its presenter. Events come from the inherited eventStream,
 * and each skip, confirm-skip, log-in and sign-up request is forwarded unchanged to the wrapped
 * presenter.
 */
package com.caltano.feature.identity.ui.android.rx

import app.session2.ReadyEventViewModel
import com.caltano.feature.identity.app.rx.InitialRoute
import io.reactivex.Observable

class InitialRouteViewModel(
	collector: InitialRoute.EventCollector,
	private val presenter: InitialRoute.Presenter
) : ReadyEventViewModel<InitialRoute.Event, InitialRoute.Presenter, InitialRoute.EventCollector>(
	collector = collector,
	presenter = presenter
), InitialRoute.Presenter {

	override fun eventObservable(): Observable<InitialRoute.Event> = eventStream()

	/**
	 * Readiness changes need no work here, so both hooks are empty.
	 */
	override fun onReady() {}

	override fun onUnready() {}

	override fun requestedConfirmSkip() {
		presenter.requestedConfirmSkip()
	}

	override fun requestedSkip() {
		presenter.requestedSkip()
	}

	override fun userRequestedLogIn() {
		presenter.userRequestedLogIn()
	}

	override fun userRequestedSignUp() {
		presenter.userRequestedSignUp()
	}
}
