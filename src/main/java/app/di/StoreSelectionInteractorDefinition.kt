/*
 * Supplies a new DefaultStateMerger, which needs no resolved dependencies.
 */
package app.di

import app.session3.DefaultStateMerger

internal val StoreSelectionInteractorDefinition: SingleDefinition<Any> = {
  DefaultStateMerger()
}
