/*
 * Creates an AddressSearcher from the scope's Context. Its GeocoderProvider is built from that
 * same Context, so both share one instance. Request parameters are unused.
 */
package app.di

import android.content.Context
import app.address.AddressSearcher
import app.address.GeocoderProvider
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ResourceProviderDefinition : Function2<Scope, ParametersHolder, AddressSearcher> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): AddressSearcher {
        val context = scope.get<Context>()
        return AddressSearcher(
            context = context,
            geocoderProvider = GeocoderProvider(context = context)
        )
    }
}
