package mappers

import ads.taxonomy.ProductGraphqlApi
import app.graphql.Argument
import app.graphql.Field2
import app.graphql.FragmentSpread
import app.graphql.NonNullListTypeValue
import app.graphql.TypeRef
import app.graphql.VariableDefinition
import app.network2.ServiceFactory

/**
 * The product API and the selections and variables every product query shares (the Kotlin side of
 * app.support.ProductMappers' getProductGraphqlApi, buildAdFields and buildProductField).
 */
object ProductMappers {
    /**
     * The product API on the service's own host. The caller's token is not a host: the requests
     * carry their authorization through the client's interceptors.
     */
    @Suppress("UNUSED_PARAMETER")
    fun createApi(client: ServiceFactory, authToken: String): ProductGraphqlApi =
        client.create2(ProductGraphqlApi::class.java)

    /**
     * Declares adCapabilityPackId, networkId and siteId in that order, then placementId and adParams
     * only when their flags are set.
     */
    fun commonVariables(
        factory: VariableDefinition.VariableFactory,
        hasAdParams: Boolean,
        hasPlacementId: Boolean,
    ): List<VariableDefinition> {
        val variables = mutableListOf(
            factory.createVariable("adCapabilityPackId", TypeRef.namedType("AdCapabilityPackId", false)),
            factory.stringVariable("networkId", false),
            factory.stringVariable("siteId", false),
        )
        if (hasPlacementId) {
            variables.add(factory.stringVariable("placementId", false))
        }
        if (hasAdParams) {
            // a non-null list of non-null AdParamInput items
            variables.add(factory.createVariable("adParams", NonNullListTypeValue(TypeRef.namedType("AdParamInput", false))))
        }
        return variables
    }

    /**
     * product(productId, storeId) { __typename ...productFragment }; storeId is sent only when
     * given, and any extra selections follow the spread.
     */
    fun storeField(
        factory: Field2.FieldFactory,
        productId: String,
        storeId: String?,
        extraSelections: List<Field2>? = null,
    ): Field2 {
        val arguments = mutableListOf(Argument.formattedStringArgument("productId", productId))
        if (storeId != null) {
            arguments.add(Argument.formattedStringArgument("storeId", storeId))
        }
        return factory.create(
            arguments = arguments,
            name = "product",
            selectionSet = listOf(factory.typenameField(), FragmentSpread.FragmentSpreadFactory.create("productFragment")) +
                extraSelections.orEmpty(),
        )
    }
}
