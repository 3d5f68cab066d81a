/*
 * Builds GraphQL taxonomy queries and sends them through a TaxonomyApi created for the request's
 * base URL. fetchTaxonomy selects only the taxonomy, using the taxonomy fragments. fetchMenuInfo
 * adds ad selections, product card fragments and ad variables, and it skips the taxonomy field
 * when the request carries a cached taxonomy. Both methods copy the request context into the
 * headers, pass a null authorization, and tag each call with fresh random operation and request
 * ids.
 */
package app.taxonomy2

import a8.validate
import adselection.adFragment
import adselection.adSelection
import advariables.adVariables
import app.graphql.Directive
import app.graphql.FragmentDefinition
import app.graphql.FragmentDefinition2 as GraphqlName
import app.graphql.QueryOperation
import app.graphql.Field2 as Selection
import app.graphql.GraphqlArgumentImpl as ValueArgument
import app.graphql.VariableDefinition
import app.model.taxonomyFragments
import app.network2.ServiceFactory
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyMenuInfoQueryResponse
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyQueryResponse
import imagedensity.desiredDensityVariableDef
import java.util.UUID
import productcard.productCardFragments
import requests.GraphqlRequests.create as buildQuery
import io.reactivex.Single
import taxonomyselection.responseSelection

internal class TaxonomyRepositoryImpl(
    private val api: ServiceFactory,
    private val imageDensity: String
) : TaxonomyRepository.TaxonomyDataSource {

    override fun fetchTaxonomy(request: TaxonomyRepository.TaxonomyRequest): Single<GraphqlTaxonomyQueryResponse> {

        // A service is created on every call, so each request reaches its own baseUrl.
        val taxonomyApiService: TaxonomyApi = TaxonomyApiFactory.createApi(api, request.baseUrl)

        val variableDefinitions = listOf(VariableDefinition.desiredDensityVariableDef())
        val selections = listOf(Selection.responseSelection(taxonomyId = request.taxonomyId))
        GraphqlName.validate("taxonomy")
        require(selections.isNotEmpty()) { "selection set must not be empty" }

        // The desiredDensity value is the imageDensity given at construction, and it matches the
        // variable definition declared above.
        val query = buildQuery(
                QueryOperation.Data(null, "taxonomy", selections, variableDefinitions),
                FragmentDefinition.taxonomyFragments(),
                mapOf("desiredDensity" to imageDensity)
            )

        // Keeps the first dash-separated group of a random UUID, so 3f2a9c1e-… gives 3f2a9c1e. The
        // request id uses the full 36-character UUID.
        val operationId = UUID.randomUUID().toString().split("-")[0]
        val uuidRequestId = UUID.randomUUID().toString()
        val authorization : String? = null

        // Copying into a new mutable map means Retrofit receives a separate map, not the request's
        // own.
        val headers = mutableMapOf<String, String>()
        headers.putAll(request.requestContext)

        return taxonomyApiService.fetchTaxonomy(query, headers, authorization, operationId, uuidRequestId)
    }

    override fun fetchMenuInfo(request: TaxonomyRepository.TaxonomyAdRequest): Single<GraphqlTaxonomyMenuInfoQueryResponse> {

        val taxonomyApiService: TaxonomyApi = TaxonomyApiFactory.createApi(api, request.baseUrl)
        // With no cachedTaxonomy the taxonomy must be loaded, so the id is kept. Otherwise the
        // value is null, and that null drives the skip directive below.
        val loadTaxonomyField : String? = if(request.cachedTaxonomy == null) {
            request.taxonomyId
        } else {
            null
        }

        val variableDefinitions =
            VariableDefinition.adVariables(false, false) + VariableDefinition.desiredDensityVariableDef()
        // The taxonomy field is skipped when the request already carries a taxonomy
        val taxonomyDirectives = when (loadTaxonomyField == null) {
            // Example: with a cached taxonomy, the field gets @skip(if: true) and an empty
            // taxonomyId. Without one, no directive is attached and the real id is sent.
            true -> {
                GraphqlName.validate("if")
                listOf(Directive.Data("skip", listOf(ValueArgument("if", true))))
            }
            false -> null
        }
        val selections = listOf(
            Selection.responseSelection(directives = taxonomyDirectives, taxonomyId = loadTaxonomyField ?: ""),
            Selection.adSelection(adScreenName = request.adScreenName, taxonomyNodeId = request.adCategoryId),
            Selection.adFragment(adScreenName = request.adScreenName, taxonomyNodeId = request.adCategoryId)
        )
        GraphqlName.validate("taxonomy")
        require(selections.isNotEmpty()) { "selection set must not be empty" }

        // Besides density, the query fixes adCapabilityPackId to a constant literal and passes the
        // request's networkId and siteId for the ad selections.
        val query = buildQuery(
                QueryOperation.Data(null, "taxonomy", selections, variableDefinitions),
                FragmentDefinition.taxonomyFragments() + FragmentDefinition.productCardFragments(),
                mapOf("desiredDensity" to imageDensity,
                    "adCapabilityPackId" to "AD_PANTHER_1",
                    "networkId" to request.networkId,
                    "siteId" to request.siteId)
            )

        val operationId = UUID.randomUUID().toString().split("-")[0]
        val uuidRequestId = UUID.randomUUID().toString()
        val authorization : String? = null


        val headers = mutableMapOf<String, String>()
        headers.putAll(request.requestContext)

        // The headers carry any Authorization entry from the request context, such as the bearer
        // token that AuthorizedRequestBuilder adds.
        return taxonomyApiService.fetchTaxonomyMenuInfo(query, headers, authorization, operationId, uuidRequestId)
    }
}
