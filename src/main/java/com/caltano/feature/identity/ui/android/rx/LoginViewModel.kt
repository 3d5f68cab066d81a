/*
 * Adapts the login screen to its presenter. Events come from the inherited eventStream, and every
 * user action is forwarded to the wrapped presenter with its arguments unchanged. These actions
 * include field edits, sign-in, biometric, forgotten-password and skip requests. onReady and
 * onUnready do nothing.
 */
package com.caltano.feature.identity.ui.android.rx

import app.session2.ReadyEventViewModel
import com.caltano.feature.identity.app.rx.Login
import javax.crypto.Cipher
import io.reactivex.Observable

class LoginViewModel(
	collector: Login.EventCollector,
	private val presenter: Login.Presenter
) : ReadyEventViewModel<Login.Event, Login.Presenter, Login.EventCollector>(
	collector = collector,
	presenter = presenter
), Login.Presenter {

	override fun eventObservable(): Observable<Login.Event> = eventStream()

	override fun onReady() {}

	override fun onUnready() {}

	/**
	 * Both fields are passed on every edit, so the presenter gets the full current pair rather
	 * than only the changed field.
	 */
	override fun onUserChangedEmailField(email: String, password: String) {
		presenter.onUserChangedEmailField(email, password)
	}

	override fun onUserChangedPasswordField(email: String, password: String) {
		presenter.onUserChangedPasswordField(email, password)
	}

	override fun onUserRequestCreateAccount(email: String) {
		presenter.onUserRequestCreateAccount(email)
	}

	override fun onUserRequestedBiometric() {
		presenter.onUserRequestedBiometric()
	}

	/**
	 * The cipher may be null and is passed on as it is, because this class neither checks nor uses
	 * it.
	 */
	override fun onUserRequestedBiometricCompleted(cipher: Cipher?) {
		presenter.onUserRequestedBiometricCompleted(cipher)
	}

	override fun onUserRequestedBiometricDismiss() {
		presenter.onUserRequestedBiometricDismiss()
	}

	override fun onUserRequestedBiometricSetup() {
		presenter.onUserRequestedBiometricSetup()
	}

	override fun onUserRequestedBiometricSetupDismiss() {
		presenter.onUserRequestedBiometricSetupDismiss()
	}

	override fun onUserRequestedDismissError() {
		presenter.onUserRequestedDismissError()
	}

	override fun onUserRequestedForgotPassword(email: String) {
		presenter.onUserRequestedForgotPassword(email)
	}

	/**
	 * The password and the rememberMe flag go straight through, and nothing is stored here.
	 */
	override fun onUserRequestedSignIn(email: String, password: String, rememberMe: Boolean) {
		presenter.onUserRequestedSignIn(email, password, rememberMe)
	}

	override fun userRequestSmartCouponTermsAndConditions() {
		presenter.userRequestSmartCouponTermsAndConditions()
	}

	override fun userRequestedConfirmSkip() {
		presenter.userRequestedConfirmSkip()
	}

	override fun userRequestedSkip() {
		presenter.userRequestedSkip()
	}
}
