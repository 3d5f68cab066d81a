package ads.taxonomy

import io.reactivex.Single
import app.graphql.Argument
import app.graphql.Field
import app.graphql.FragmentDefinition
import app.graphql.FragmentSpread
import app.graphql.Name
import app.graphql.NamedType
import app.graphql.Operation
import app.graphql.VariableDefinition
import app.network2.ServiceFactory
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductByBarcodeQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductMatchInput
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductWithMixAndMatchQueryResponse
import com.caltano.feature.products.data.graphql.moshi.MixAndMatchFilterInput
import fields.FieldFactory
import images.ImageDensityVariables
import mappers.ProductMappers
import requests.GraphqlRequests
import java.util.UUID

/**
 * Builds GraphQL product queries and sends them through ProductGraphqlApi. Each fetch builds a
 * fresh query, fragment list and variable map, so no request state is shared between calls.
 * imageDensity is fixed per instance and sent as the image density variable on every query.
 */
class ProductGraphqlRepository(
    private val client: ServiceFactory,
    private val imageDensity: String,
) : ProductRepositoryImpl.ProductQueryApi {

    /**
     * Pages through the products of one mix-and-match offer. offset and limit go out unchanged as
     * the productOffset and productLimit variables.
     */
    override fun fetchMixAndMatchProducts(
        xSwiftlyCaller: String,
        authToken: String,
        categoryId: String,
        mixAndMatchId: String,
        storeId: String,
        offset: Int,
        limit: Int,
        siteId: String,
        networkId: String,
        cookie: String,
        headers: List<Pair<String, String>>,
    ): Single<GraphqlProductWithMixAndMatchQueryResponse?> {
        // The token is handed to the API factory here, and the per-call Authorization header below
        // is passed as null.
        val api = ProductMappers.createApi(client, authToken)
        // Only the mix-and-match slot of the match input is filled, so the server filters on
        // mixAndMatchId alone.
        val productMatch =
            GraphqlProductMatchInput(null, MixAndMatchFilterInput(mixAndMatchId), null, null)

        // Each name declared here must match a key in the variable map below and a variable
        // argument in the selections, or the server rejects the operation.
        val variableDefinitions = listOf(
            VariableDefinition.Factory.of("productMatch", NamedType("ProductMatchInput")),
            VariableDefinition.Factory.of("imageDensity", NamedType("SwiftlyImageDensity")),
            VariableDefinition.Factory.int("productOffset"),
            VariableDefinition.Factory.int("productLimit"),
            VariableDefinition.Factory.string("cookie", true),
        ) + ProductMappers.commonVariables(VariableDefinition.Factory, false, false)
        // The store field is built with a trailing null argument, unlike fetchProducts, which
        // omits it.
        val selections = listOf(
            FieldFactory.productField(Field.Factory, cookie = cookie),
            FieldFactory.productImageField(Field.Factory, cookie = cookie),
            ProductMappers.storeField(Field.Factory, categoryId, storeId, null),
            Field.Factory.field(
                arguments = listOf(
                    Argument.Factory.variable("offset", "productOffset"),
                    Argument.Factory.variable("limit", "productLimit"),
                    Argument.Factory.variable("cookie", "cookie"),
                    Argument.Factory.variable("match", "productMatch"),
                    Argument.Factory.value("sortBy", null),
                    Argument.Factory.string("storeId", storeId),
                ),
                name = "products",
                directives = null,
                selections = listOf(
                    Field.Factory.typename(),
                    Field.Factory.scalar("cookie"),
                    Field.Factory.scalar("count"),
                    Field.Factory.field(
                        name = "products",
                        selections = listOf(
                            Field.Factory.typename(),
                            run {
                                // GraphQL forbids a fragment spread named "on", because that word
                                // introduces an inline fragment's type condition.
                                Name.Validator.validate("productSummaryFragment")
                                require("productSummaryFragment" != "on") { "Cannot name a fragment 'on'" }
                                FragmentSpread("productSummaryFragment")
                            },
                        ),
                    ),
                ),
            ),
        )
        // An operation name must be a valid GraphQL name, and a query with an empty selection set
        // is invalid GraphQL. Both are checked before the request is built.
        Name.Validator.validate("ProductWithMixAndMatch")
        require(selections.isNotEmpty()) { "selection set must not be empty" }
        val query = Operation.Query(null, "ProductWithMixAndMatch", selections, variableDefinitions)
        // Both fragment groups are sent, because the selections spread productSummaryFragment and
        // the product fields may spread more. A spread whose definition is not in the document
        // fails server-side validation.
        val fragments = FieldFactory.productMatchFragments(FragmentDefinition.Factory) +
            FieldFactory.productFragments(FragmentDefinition.Factory)
        val request = GraphqlRequests.create(
            query,
            fragments,
            mapOf(
                "siteId" to siteId,
                "networkId" to networkId,
                "adCapabilityPackId" to "AD_PANTHER_1",
                "productOffset" to offset,
                "productLimit" to limit,
                "productMatch" to productMatch,
                "imageDensity" to imageDensity,
            ),
        )
        // The operation id is the first segment of a fresh UUID
        return api
            .queryProductsWithMixAndMatch(
                body = request,
                headers = headers.toMap(),
                authToken = null,
                operationId = UUID.randomUUID().toString().split("-")[0],
                requestId = UUID.randomUUID().toString(),
            )
    }

    /**
     * Fetches product and store data for one category and store, without paging or a match filter.
     */
    override fun fetchProducts(
        xSwiftlyCaller: String,
        authToken: String,
        categoryId: String,
        storeId: String,
        siteId: String,
        networkId: String,
        cookie: String,
        headers: List<Pair<String, String>>,
    ): Single<GraphqlProductQueryResponse?> {
        val api = ProductMappers.createApi(client, authToken)
        // listOfNotNull drops any builder that returns null. The emptiness check further down is
        // what guards against all three returning null.
        val selections = listOfNotNull(
            FieldFactory.productField(Field.Factory, cookie = cookie),
            FieldFactory.productImageField(Field.Factory, cookie = cookie),
            ProductMappers.storeField(Field.Factory, categoryId, storeId),
        )
        // This query names its density variable desiredDensity, while the mix-and-match query uses
        // imageDensity. The map key must follow whichever name is declared.
        val variableDefinitions =
            listOf(VariableDefinition.Factory.of("desiredDensity", NamedType("SwiftlyImageDensity"))) +
                ProductMappers.commonVariables(VariableDefinition.Factory, false, false)
        Name.Validator.validate("Product")
        require(selections.isNotEmpty()) { "selection set must not be empty" }
        val request = GraphqlRequests.create(
            Operation.Query(null, "Product", selections, variableDefinitions),
            FieldFactory.productFragments(FragmentDefinition.Factory),
            mapOf(
                "siteId" to siteId,
                "networkId" to networkId,
                "adCapabilityPackId" to "AD_PANTHER_1",
                "desiredDensity" to imageDensity,
            ),
        )
        return api
            .queryProduct(
                body = request,
                headers = headers.toMap(),
                authToken = null,
                operationId = UUID.randomUUID().toString().split("-")[0],
                requestId = UUID.randomUUID().toString(),
            )
    }

    /**
     * Looks up a single product by barcode. When storeNumber is null, the storeId argument is
     * built from a null string.
     */
    override fun fetchProductsByBarcode(
        xSwiftlyCaller: String,
        authToken: String,
        siteId: String,
        networkId: String,
        cookie: String,
        barcode: String,
        storeNumber: Int?,
        prefetchFacetFragments: Boolean,
        headers: List<Pair<String, String>>,
    ): Single<GraphqlProductByBarcodeQueryResponse?> {
        val api = ProductMappers.createApi(client, authToken)
        // barcode is declared with false as its second argument. The shared variables and
        // desiredDensity come from helpers, so their names must match the map keys below.
        val variableDefinitions = ProductMappers.commonVariables(VariableDefinition.Factory, false, false) +
            listOf(
                VariableDefinition.Factory.string("barcode", false),
                ImageDensityVariables.desiredDensity(VariableDefinition.Factory),
            )
        val productField = FieldFactory.productField(Field.Factory, cookie = cookie)
        val productImageField = FieldFactory.productImageField(Field.Factory, cookie = cookie)
        // The store number is sent as its decimal string form, for example 42 becomes "42".
        val storeId = storeNumber?.toString()
        val productSelections = listOfNotNull(
            Field.Factory.typename(),
            run {
                // Same naming rule as for the other fragment spreads: a spread cannot be called
                // "on".
                Name.Validator.validate("productFragment")
                require("productFragment" != "on") { "Cannot name a fragment 'on'" }
                FragmentSpread("productFragment")
            },
        )
        val productByBarcodeField = Field.Factory.field(
            arguments = listOf(
                Argument.Factory.variable("barcode", "barcode"),
                Argument.Factory.string("storeId", storeId),
            ),
            name = "productByBarcode",
            directives = null,
            selections = productSelections,
        )
        val selections = listOf(productField, productImageField, productByBarcodeField)
        Name.Validator.validate("ProductByBarcode")
        require(selections.isNotEmpty()) { "selection set must not be empty" }
        val request = GraphqlRequests.create(
            Operation.Query(null, "ProductByBarcode", selections, variableDefinitions),
            FieldFactory.productFragments(FragmentDefinition.Factory),
            mapOf(
                "barcode" to barcode,
                "siteId" to siteId,
                "networkId" to networkId,
                "adCapabilityPackId" to "AD_PANTHER_1",
                "desiredDensity" to imageDensity,
            ),
        )
        // The request id is passed by position and must stay last, after the named arguments, to
        // line up with the interface's requestId parameter.
        return api.queryProductByBarcode(
            body = request,
            headers = headers.toMap(),
            authToken = null,
            operationId = UUID.randomUUID().toString().split("-")[0],
            UUID.randomUUID().toString(),
        )
    }
}
