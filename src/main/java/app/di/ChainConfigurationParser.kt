/*
 * Turns a GraphQL chain configuration JSON string into a ChainConfiguration with a Moshi adapter,
 * using the Moshi instance looked up from the held scope.
 */
package app.di

import com.squareup.moshi.Moshi
import app.store2.StoreSearchResults as ChainConfiguration
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainConfigurationDataJsonAdapter
import org.koin.core.scope.Scope

/** Parses GraphQL chain configuration JSON. */
internal class ChainConfigurationParser(
    private val scope: Scope
) : (String) -> ChainConfiguration {
    override fun invoke(s: String): ChainConfiguration {
        val moshi = scope.get<Moshi>()
        // A new adapter is built and Moshi is resolved on every call. If fromJson returns null,
        // the cast to the non-null type throws.
        return GraphqlChainConfigurationDataJsonAdapter(moshi).fromJson(s) as ChainConfiguration
    }
}
