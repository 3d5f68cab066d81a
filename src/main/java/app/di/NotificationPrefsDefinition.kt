/*
 * Koin definition that creates NotificationPrefs from the scope's Context and the fixed string
 * "notificationPrefs", so every instance built here receives that same string.
 */
package app.di

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import platform.NotificationPrefs

object NotificationPrefsDefinition : Function2<Scope, ParametersHolder, Any> {
	override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
		return NotificationPrefs(
			scope.get<Context>(
				null,
				null
			), "notificationPrefs"
		)
	}
}
