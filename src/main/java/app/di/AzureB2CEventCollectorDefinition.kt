/*
 * Supplies the event collector created by the Azure B2C auth workflow, without resolving any
 * dependencies.
 */
package app.di

import com.caltano.feature.identity.azureb2c.app.android.rx.AzureB2CIdentityAuthWorkflow

internal val AzureB2CEventCollectorDefinition: SingleDefinition<Any> = {
  AzureB2CIdentityAuthWorkflow.createEventCollector()
}
