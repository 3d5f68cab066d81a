/*
 * Koin definition that returns a SwiftlyJwtDecoder from the imported create function, needing
 * nothing from the scope or the parameters.
 */
package app.di

import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.feature.identity.create
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SwiftlyJwtDecoderDefinition : Function2<Scope, ParametersHolder, Any> {
	override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
		return SwiftlyJwtDecoder.create()
	}
}
