/*
 * Exposes the resolved ProfileRepository as a ProductAvailabilityApi; resolution throws
 * ClassCastException if it does not implement that type.
 */
package app.di

import app.identity.ProfileRepository
import app.products.ProductAvailabilityApi

internal val OrderInteractorDefinition: SingleDefinition<Any> = {
  get<ProfileRepository>() as ProductAvailabilityApi
}
