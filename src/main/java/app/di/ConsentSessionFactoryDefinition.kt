/*
 * Supplies a new EventMerger, which needs no resolved dependencies.
 */
package app.di

import app.session.rx.EventMerger

internal val ConsentSessionFactoryDefinition: SingleDefinition<Any> = {
    EventMerger()
}
