/*
 * Koin definition that builds a ProductsNavigator from six product bindings resolved from the
 * scope plus a ProductFilterFlagEntry created here. Each invocation constructs a new
 * ProductFilterFlagEntry rather than taking one from Koin.
 */
package app.di

import io.reactivex.schedulers.Schedulers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.products.ProductFilterChangeRepository
import app.products.ProductFilterController
import app.products.ProductFilterFlagEntry
import app.products.ProductFilterRepository
import app.products.ProductSearchResultStore
import app.products.ProductsApi
import app.products.ProductsNavigator

object ProductRepositoryDefinition : Function2<Scope, ParametersHolder, Any> {
	override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
		// dependencies are resolved in this order, which differs from the constructor's
		val productsApi = scope.get<ProductsApi>(
			null,
			null
		)
		val productSessionApi = scope.get<ProductsApi.ProductSessionApi>(
			null,
			null
		)
		val productSearchResultStore = scope.get<ProductSearchResultStore>(
			null,
			null
		)
		val productFilterController = scope.get<ProductFilterController>(
			null,
			null
		)
		val productFilterRepository = scope.get<ProductFilterRepository>(
			null,
			null
		)
		val productFilterChangeRepository = scope.get<ProductFilterChangeRepository>(
			null,
			null
		)
		// Schedulers.single() is RxJava's process-wide single-thread scheduler. Work the flag
		// entry schedules therefore runs one task at a time on a thread shared with every other
		// single() user.
		return ProductsNavigator(
			productsApi,
			productSessionApi,
			productSearchResultStore,
			productFilterChangeRepository,
			productFilterController,
			productFilterRepository,
			ProductFilterFlagEntry(
				Schedulers.single()
			)
		)
	}
}
