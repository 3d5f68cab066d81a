/*
 * Builds a store search presenter fed by a collector resolved by parameter type.
 */
package app.di

import store.search.StoreSearchPresenterImpl

internal val CartInteractorDefinition: SingleDefinition<Any> = {
  StoreSearchPresenterImpl(collector = get())
}
