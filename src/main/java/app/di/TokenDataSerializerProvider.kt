/*
 * Creates the TokenData serializer through the Azure B2C createSerializer extension; nothing is
 * taken from the scope.
 */
package app.di

import com.caltano.feature.identity.TokenData
import com.caltano.feature.identity.azureb2c.app.android.rx.createSerializer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val TokenDataSerializerProvider: Scope.(ParametersHolder) -> Any = {
    TokenData.createSerializer()
}
