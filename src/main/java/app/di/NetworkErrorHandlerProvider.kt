/*
 * Builds a ScanSyncPresenterImpl from the resolved SearchPresenter plus the isNetworkError and
 * isRateLimited values referenced unqualified here.
 */
package app.di

import app.product2.ScanSyncPresenterImpl
import app.product2.SearchContracts.SearchPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val NetworkErrorHandlerProvider: Scope.(ParametersHolder) -> Any = {
    ScanSyncPresenterImpl(
        get<SearchPresenter>(),
        isNetworkError,
        isRateLimited
    )
}
