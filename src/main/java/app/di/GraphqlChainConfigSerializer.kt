/*
 * Serializes a store search result to JSON by treating it as GraphQL chain configuration data and
 * writing it with the generated Moshi adapter.
 */
package app.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainConfigurationData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainConfigurationDataJsonAdapter
import org.koin.core.scope.Scope
import app.store2.StoreSearchResults

class GraphqlChainConfigSerializer(val scope: Scope) :
    Function1<StoreSearchResults, String> {
    override fun invoke(data: StoreSearchResults): String {
        // A new adapter is built on every call, using the Moshi instance resolved from the scope.
        val adapter: JsonAdapter<GraphqlChainConfigurationData> = GraphqlChainConfigurationDataJsonAdapter(scope.get<Moshi>());
        // Input that is not GraphqlChainConfigurationData throws ClassCastException.
        return adapter.toJson(data as GraphqlChainConfigurationData);
    }

}
