/*
 * Builds the Azure B2C auth view model from a collector and a presenter, both resolved by
 * parameter type.
 */
package app.di

import com.caltano.feature.identity.azureb2c.app.android.rx.AzureB2CIdentityAuthViewModel

internal val AzureB2CIdentityAuthViewModelDefinition: SingleDefinition<Any> = {
  AzureB2CIdentityAuthViewModel(
    collector = get(),
    presenter = get(),
  )
}
