package app.settings

import app.settings.NotificationPreferencesContract.Event
import io.reactivex.CompletableSource
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import session.SessionInfo

/*
 * The steps of PreferencesPresenter's email opt-in update.
 */

/**
 * Stores the new email opt-in in the profile of the session's user, then gives the user's id.
 */
class EmailPreferenceMapper(private val presenter: PreferencesPresenter, private val isEnabled: Boolean) :
    Function<SessionInfo, SingleSource<String>> {
    override fun apply(session: SessionInfo): SingleSource<String> =
        presenter.dataSource.fetchUserProfile(session.userId, true)
            .flatMapCompletable { profile ->
                presenter.dataSource.updateUserProfile(session.userId, profile.withUpdate(emailOptIn = isEnabled), false)
            }
            .toSingleDefault(session.userId)
}

/**
 * Shows the email opt-in the user's profile holds once stored, read back as loadPreferences reads it.
 */
class PreferenceUpdateMapper(private val presenter: PreferencesPresenter) : Function<String, CompletableSource> {
    override fun apply(userId: String): CompletableSource =
        presenter.dataSource.fetchUserProfile(userId, true)
            .doOnSuccess { profile -> presenter.emit(Event(areEmailUpdatesEnabled = profile.emailOptIn == true)) }
            .ignoreElement()
}
