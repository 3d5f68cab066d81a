/*
 * Builds the Azure B2C presenter through its workflow and passes it an interactor resolved by
 * parameter type.
 */
package app.di

import com.caltano.feature.identity.azureb2c.app.android.rx.AzureB2CIdentityAuthWorkflow

internal val AzureB2CPresenterDefinition: SingleDefinition<Any> = {
  AzureB2CIdentityAuthWorkflow.createPresenter(interactor = get())
}
