/*
 * Gives Moshi adapters for nine taxonomy GraphQL classes. It matches the requested type's raw
 * class against each class in turn and wraps the matching generated adapter with nullSafe(), so a
 * JSON null reads as null instead of reaching the generated reader. Qualifier annotations are
 * never consulted, so an annotated request for one of these classes still gets the plain adapter.
 * Any other type yields null, which lets Moshi try the factories registered after this one.
 */
package taxonomy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlImageFile
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlImageFileJsonAdapter
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlImageRef
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlImageRefJsonAdapter
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlImageType
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlImageTypeJsonAdapter
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomy
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyJsonAdapter
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyMenuInfoQueryResponse
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyMenuInfoQueryResponseJsonAdapter
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyMenuInfoResponse
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyMenuInfoResponseJsonAdapter
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyNode
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyNodeJsonAdapter
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyQueryResponse
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyQueryResponseJsonAdapter
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyResponse
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyResponseJsonAdapter
import java.lang.reflect.Type

/**
 * Supplies the generated adapters for the taxonomy GraphQL types, as GraphqlStoreAdapterFactory does
 * for the store ones, and returns null for any other type so Moshi asks the next factory.
 */
internal object DefaultAdapterFactory : JsonAdapter.Factory {
    /**
     * Each matching call builds a new adapter instance from the given moshi. The same Moshi is
     * passed on to the adapter's constructor.
     */
    override fun create(type: Type, annotations: Set<Annotation?>, moshi: Moshi): JsonAdapter<*>? {
        // For a parameterized type such as List<GraphqlTaxonomy> this is List, which matches no
        // branch below. Such a collection is left to Moshi's own collection adapter, which then
        // asks for the element type on its own.
        val rawType = Types.getRawType(type)
        return when {
            // isAssignableFrom also matches subclasses, and the first true branch wins. A class
            // extending two of these would get the adapter listed first.
            GraphqlImageFile::class.java.isAssignableFrom(rawType) ->
                GraphqlImageFileJsonAdapter(moshi).nullSafe()
            GraphqlImageRef::class.java.isAssignableFrom(rawType) ->
                GraphqlImageRefJsonAdapter(moshi).nullSafe()
            GraphqlImageType::class.java.isAssignableFrom(rawType) ->
                GraphqlImageTypeJsonAdapter(moshi).nullSafe()
            GraphqlTaxonomy::class.java.isAssignableFrom(rawType) ->
                GraphqlTaxonomyJsonAdapter(moshi).nullSafe()
            GraphqlTaxonomyMenuInfoQueryResponse::class.java.isAssignableFrom(rawType) ->
                GraphqlTaxonomyMenuInfoQueryResponseJsonAdapter(moshi).nullSafe()
            GraphqlTaxonomyMenuInfoResponse::class.java.isAssignableFrom(rawType) ->
                GraphqlTaxonomyMenuInfoResponseJsonAdapter(moshi).nullSafe()
            GraphqlTaxonomyNode::class.java.isAssignableFrom(rawType) ->
                GraphqlTaxonomyNodeJsonAdapter(moshi).nullSafe()
            GraphqlTaxonomyQueryResponse::class.java.isAssignableFrom(rawType) ->
                GraphqlTaxonomyQueryResponseJsonAdapter(moshi).nullSafe()
            GraphqlTaxonomyResponse::class.java.isAssignableFrom(rawType) ->
                GraphqlTaxonomyResponseJsonAdapter(moshi).nullSafe()
            else -> null
        }
    }
}
