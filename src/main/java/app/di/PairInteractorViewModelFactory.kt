/*
 * Builds a StoreMapPresenter from two unqualified scope bindings, StoreDirectoryReducer and
 * StoreDirectoryView, passed in that order. The parameters holder is ignored.
 */
package app.di

import app.session.rx.StoreDirectoryContract
import storedirectory.search.StoreMapPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PairInteractorViewModelFactory : Function2<Scope, ParametersHolder, StoreMapPresenter> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): StoreMapPresenter = StoreMapPresenter(
        scope.get(StoreDirectoryContract.StoreDirectoryReducer::class, null),
        scope.get(StoreDirectoryContract.StoreDirectoryView::class, null),
    )
}
