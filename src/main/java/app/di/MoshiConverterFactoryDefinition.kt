/*
 * Koin definition that exposes a Retrofit converter factory backed by the scope's Moshi instance,
 * so Retrofit bodies are converted with the adapters registered on that instance.
 */
package app.di

import retrofit2.Converter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.converter.moshi.MoshiConverterFactory

object MoshiConverterFactoryDefinition : Function2<Scope, ParametersHolder, Converter.Factory> {
	override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Converter.Factory {
		return MoshiConverterFactory.create(
			scope.get<com.squareup.moshi.Moshi>(
				null,
				null
			)
		)
	}
}
