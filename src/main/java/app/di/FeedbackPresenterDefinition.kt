/*
 * Supplies a new EventMergerImpl, which needs no resolved dependencies.
 */
package app.di

import store.search.EventMergerImpl

internal val FeedbackPresenterDefinition: SingleDefinition<Any> = {
  EventMergerImpl()
}
