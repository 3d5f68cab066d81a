/*
 * Declares two Retrofit endpoints. Each POSTs a GraphQL query body to the relative path graphql
 * and returns one response: the full taxonomy or the menu info.
 */
package app.taxonomy2

import app.graphql.FieldSelection
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyMenuInfoQueryResponse
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyQueryResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

internal interface TaxonomyApi {

    /**
     * Retrofit sends the map entries plus the named headers. A null authorization leaves the
     * Authorization header out; the operation and request ids go into their own headers.
     */
    @POST("graphql")
    fun fetchTaxonomy(
            @Body query : FieldSelection,
            @HeaderMap headers : Map<String, String>,
            @Header("Authorization") authorization : String?,
            @Header("X-PrestoQ-Api-OperationId") clientServiceName : String,
            @Header("X-PrestoQ-API-RequestId") uuid: String) : Single<GraphqlTaxonomyQueryResponse>

    /**
     * Takes the same arguments as fetchTaxonomy; only the parsed response type differs.
     */
    @POST("graphql")
    fun fetchTaxonomyMenuInfo(
            @Body query : FieldSelection,
            @HeaderMap headers : Map<String, String>,
            @Header("Authorization") authorization : String?,
            @Header("X-PrestoQ-Api-OperationId") clientServiceName : String,
            @Header("X-PrestoQ-API-RequestId") uuid: String) : Single<GraphqlTaxonomyMenuInfoQueryResponse>

}
