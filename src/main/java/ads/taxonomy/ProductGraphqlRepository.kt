/*
 * Turns product lookups into GraphQL query documents and posts them through ProductGraphqlApi.
 * Each of the four methods follows one order: make an API from ProductMappers.createApi, declare
 * variables, assemble fields with fragment spreads, check names, bundle operation, fragment
 * definitions and variable values with GraphqlRequests.create, then send it with the caller's
 * headers and fresh ids. Calls share only the constructor's client and image density.
 */
package ads.taxonomy

import io.reactivex.Single
import app.graphql.Argument
import app.graphql.Field2
import app.graphql.FragmentDefinition
import app.graphql.FragmentSpread
import app.graphql.FragmentDefinition2
import app.graphql.TypeRef
import app.graphql.QueryOperation
import app.graphql.VariableDefinition
import app.network2.ServiceFactory
import app.product.Section
import app.product.filter.MatchQueries
import app.product.filter.ProductFilterInput
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductByBarcodeQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductMatchInput
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductSearchQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductWithMixAndMatchQueryResponse
import com.caltano.feature.products.data.graphql.moshi.MixAndMatchFilterInput
import fields.FieldFactory
import images.ImageDensityVariables
import mappers.ProductMappers
import requests.GraphqlRequests
import java.util.UUID

/**
 * imageDensity is fixed per instance and goes out as the density variable of every request, named
 * imageDensity in the mix-and-match query and desiredDensity in the others.
 */
class ProductGraphqlRepository(
    private val client: ServiceFactory,
    private val imageDensity: String,
) : ProductRepositoryImpl.ProductQueryApi {

    /**
     * Pages through one mix-and-match offer's products: offset and limit become productOffset and
     * productLimit, the offer id is wrapped in a match input, and the store field for categoryId
     * and storeId is selected too.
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
        // A new API is made on every call from the shared client and the token; the Authorization
        // header itself gets null below.
        val api = ProductMappers.createApi(client, authToken)
        // Only the mix-and-match slot is filled; the match travels as the productMatch variable
        // rather than in the query text.
        val productMatch =
            GraphqlProductMatchInput(null, MixAndMatchFilterInput(mixAndMatchId), null, null)

        // These names are the keys of the value map passed to GraphqlRequests.create;
        // productOffset, productLimit, cookie and productMatch are also referenced by the products
        // field's variable arguments.
        val variableDefinitions = listOf(
            VariableDefinition.createVariable("productMatch", TypeRef.namedType("ProductMatchInput", false)),
            VariableDefinition.createVariable("imageDensity", TypeRef.namedType("SwiftlyImageDensity", false)),
            VariableDefinition.intVariable("productOffset"),
            VariableDefinition.intVariable("productLimit"),
            VariableDefinition.stringVariable("cookie", true),
        ) + ProductMappers.commonVariables(VariableDefinition.VariableFactory, false, false)
        // Offset, limit, cookie and match come from variables while sortBy and storeId are written
        // inline; each page returns its cookie, count and product list.
        val selections = listOf(
            FieldFactory.productField(Field2.FieldFactory, cookie = cookie),
            FieldFactory.productImageField(Field2.FieldFactory, cookie = cookie),
            ProductMappers.storeField(Field2.FieldFactory, categoryId, storeId, null),
            Field2.create(
                arguments = listOf(
                    Argument.variableArgument("offset", "productOffset"),
                    Argument.variableArgument("limit", "productLimit"),
                    Argument.variableArgument("cookie", "cookie"),
                    Argument.variableArgument("match", "productMatch"),
                    Argument.formattedStringArgument("sortBy", null),
                    Argument.formattedStringArgument("storeId", storeId),
                ),
                name = "products",
                directives = null,
                selectionSet = listOf(
                    Field2.typenameField(),
                    Field2.ofName("cookie"),
                    Field2.ofName("count"),
                    Field2.create(
                        name = "products",
                        selectionSet = listOf(
                            Field2.typenameField(),
                            run {
                                // GraphQL forbids a fragment named on, so the name is validated
                                // and checked before the spread; the spread only resolves if
                                // productSummaryFragment is among the definitions sent.
                                FragmentDefinition2.validateName("productSummaryFragment")
                                require("productSummaryFragment" != "on") { "Cannot name a fragment 'on'" }
                                FragmentSpread.FragmentSpreadFactory.create("productSummaryFragment")
                            },
                        ),
                    ),
                ),
            ),
        )
        FragmentDefinition2.validateName("ProductWithMixAndMatch")
        // GraphQL needs at least one selection, so require throws IllegalArgumentException before
        // an empty operation is built.
        require(selections.isNotEmpty()) { "selection set must not be empty" }
        val query = QueryOperation.Data(null, "ProductWithMixAndMatch", selections, variableDefinitions)
        // Both fragment groups are sent so spreads like productSummaryFragment find their
        // definitions.
        val fragments = FieldFactory.productMatchFragments(FragmentDefinition.FragmentDefinitionFactory) +
            FieldFactory.productFragments(FragmentDefinition.FragmentDefinitionFactory)
        // The cookie travels twice: as this variable and as a direct argument to the product and
        // image field factories.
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
                "cookie" to cookie,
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
     * Fetches the product, image and store fields for one category and store, without a product
     * list; only desiredDensity and the common variables are declared.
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
        // listOfNotNull drops any null factory result, so this list can hold fewer than three
        // fields; storeField gets no fourth argument here.
        val selections = listOfNotNull(
            FieldFactory.productField(Field2.FieldFactory, cookie = cookie),
            FieldFactory.productImageField(Field2.FieldFactory, cookie = cookie),
            ProductMappers.storeField(Field2.FieldFactory, categoryId, storeId),
        )
        // The variable is named desiredDensity here, so the value map must use that key, not
        // imageDensity.
        val variableDefinitions =
            listOf(VariableDefinition.createVariable("desiredDensity", TypeRef.namedType("SwiftlyImageDensity", false))) +
                ProductMappers.commonVariables(VariableDefinition.VariableFactory, false, false)
        FragmentDefinition2.validateName("Product")
        // Because listOfNotNull could leave the list empty, this check stops a query with no
        // selections.
        require(selections.isNotEmpty()) { "selection set must not be empty" }
        val request = GraphqlRequests.create(
            QueryOperation.Data(null, "Product", selections, variableDefinitions),
            FieldFactory.productFragments(FragmentDefinition.FragmentDefinitionFactory),
            mapOf(
                "siteId" to siteId,
                "networkId" to networkId,
                "adCapabilityPackId" to "AD_PANTHER_1",
                "desiredDensity" to imageDensity,
            ),
        )
        // The operation id is the first eight hex characters of one random UUID and the request id
        // a whole second UUID, so the two are unrelated.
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
     * Looks up one product by barcode, optionally at a given store, next to the product and image
     * fields; the result is read through the productFragment spread.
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
        // Common variables come first, then the barcode string and the desired density from
        // ImageDensityVariables.
        val variableDefinitions = ProductMappers.commonVariables(VariableDefinition.VariableFactory, false, false) +
            listOf(
                VariableDefinition.stringVariable("barcode", false),
                ImageDensityVariables.desiredDensity(VariableDefinition.VariableFactory),
            )
        val productField = FieldFactory.productField(Field2.FieldFactory, cookie = cookie)
        val productImageField = FieldFactory.productImageField(Field2.FieldFactory, cookie = cookie)
        // A store number of 42 becomes the string 42; a null store number passes null to the
        // storeId argument.
        val storeId = storeNumber?.toString()
        // The fragment name gets the same validation and on check before the spread;
        // productFragment must be defined in productFragments to resolve.
        val productSelections = listOfNotNull(
            Field2.typenameField(),
            run {
                FragmentDefinition2.validateName("productFragment")
                require("productFragment" != "on") { "Cannot name a fragment 'on'" }
                FragmentSpread.FragmentSpreadFactory.create("productFragment")
            },
        )
        // barcode comes from a variable while storeId is written into the query text, so another
        // store changes the document itself.
        val productByBarcodeField = Field2.create(
            arguments = listOf(
                Argument.variableArgument("barcode", "barcode"),
                Argument.formattedStringArgument("storeId", storeId),
            ),
            name = "productByBarcode",
            directives = null,
            selectionSet = productSelections,
        )
        val selections = listOf(productField, productImageField, productByBarcodeField)
        FragmentDefinition2.validateName("ProductByBarcode")
        require(selections.isNotEmpty()) { "selection set must not be empty" }
        val request = GraphqlRequests.create(
            QueryOperation.Data(null, "ProductByBarcode", selections, variableDefinitions),
            FieldFactory.productFragments(FragmentDefinition.FragmentDefinitionFactory),
            mapOf(
                "barcode" to barcode,
                "siteId" to siteId,
                "networkId" to networkId,
                "adCapabilityPackId" to "AD_PANTHER_1",
                "desiredDensity" to imageDensity,
            ),
        )
        // The fifth argument is positional and fills requestId; Kotlin allows this because the
        // named arguments before it sit in their own places.
        return api.queryProductByBarcode(
            body = request,
            headers = headers.toMap(),
            authToken = null,
            operationId = UUID.randomUUID().toString().split("-")[0],
            UUID.randomUUID().toString(),
        )
    }

    /**
     * Searches the store's products: the term, the mix-and-match offer and the checked filter
     * entries narrow the match, sortBy orders the results (the service's default order when null),
     * and offset and limit page them. The results come with their field facets, the filter groups
     * a next search can pick from.
     */
    override fun searchProducts(
        xSwiftlyCaller: String,
        searchTerm: String?,
        mixAndMatchId: String?,
        fieldFilters: List<Section>,
        sortBy: String?,
        storeNumber: Int?,
        offset: Int,
        limit: Int,
        siteId: String,
        networkId: String,
        cookie: String,
        headers: List<Pair<String, String>>,
    ): Single<GraphqlProductSearchQueryResponse?> {
        // The API here is made from xSwiftlyCaller, as this method has no authToken parameter.
        val api = ProductMappers.createApi(client, xSwiftlyCaller)
        // Only paging and density are variables; the term, filters, sort order, cookie and store
        // go into the query text.
        val variableDefinitions = ProductMappers.commonVariables(VariableDefinition.VariableFactory, false, false) +
            listOf(
                VariableDefinition.intVariable("productOffset"),
                VariableDefinition.intVariable("productLimit"),
                ImageDensityVariables.desiredDensity(VariableDefinition.VariableFactory),
            )
        // The match argument is written inline: only the parts that have values are sent.
        val match = MatchQueries.buildMatchQuery(
            Argument.ArgumentFactory,
            ProductFilterInput(searchTerm, fieldFilters, mixAndMatchId, null, null),
        )
        // Besides a page of product summaries, fieldFacets returns each facet's field, display
        // name and entries with their counts; storeIdParam turns storeNumber into the store
        // argument.
        val productsField = Field2.create(
            arguments = listOf(
                Argument.variableArgument("offset", "productOffset"),
                Argument.variableArgument("limit", "productLimit"),
                Argument.formattedStringArgument("cookie", cookie),
                match,
                // A sort order is an enum value, written bare; no order is written as null.
                sortBy?.let { Argument.stringArgument("sortBy", it) } ?: Argument.formattedStringArgument("sortBy", null),
                MatchQueries.storeIdParam(Argument.ArgumentFactory, storeNumber),
            ),
            name = "products",
            selectionSet = listOf(
                Field2.typenameField(),
                Field2.ofName("cookie"),
                Field2.ofName("count"),
                Field2.create(
                    name = "products",
                    selectionSet = listOf(
                        Field2.typenameField(),
                        FragmentSpread.FragmentSpreadFactory.create("productSummaryFragment"),
                    ),
                ),
                Field2.create(
                    name = "fieldFacets",
                    selectionSet = listOf(
                        Field2.ofName("displayName"),
                        Field2.create(name = "entries", selectionSet = listOf(Field2.ofName("count"), Field2.ofName("entry"))),
                        Field2.ofName("field"),
                    ),
                ),
            ),
        )
        val selections = listOf(
            FieldFactory.productField(Field2.FieldFactory, cookie = cookie),
            FieldFactory.productImageField(Field2.FieldFactory, cookie = cookie),
            productsField,
        )
        FragmentDefinition2.validateName("ProductSearch")
        // The value map holds only paging, site and density values, since everything else is
        // written inline.
        val request = GraphqlRequests.create(
            QueryOperation.Data(null, "ProductSearch", selections, variableDefinitions),
            FieldFactory.productMatchFragments(FragmentDefinition.FragmentDefinitionFactory) +
                FieldFactory.productFragments(FragmentDefinition.FragmentDefinitionFactory),
            mapOf(
                "siteId" to siteId,
                "networkId" to networkId,
                "adCapabilityPackId" to "AD_PANTHER_1",
                "productOffset" to offset,
                "productLimit" to limit,
                "desiredDensity" to imageDensity,
            ),
        )
        // headers.toMap keeps the last pair when keys repeat, so a later duplicate header replaces
        // an earlier one.
        return api.searchProducts(
            body = request,
            headers = headers.toMap(),
            operationId = UUID.randomUUID().toString().split("-")[0],
            requestId = UUID.randomUUID().toString(),
        )
    }
}
