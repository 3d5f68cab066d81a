/*
 * Builds GraphQL arguments for ad requests. One is a custom adParams argument rendered as a list
 * of key/value objects. The others bind pack, site and network ids to variables whose names
 * default to the argument names.
 */
package keyvalue

import app.graphql.Argument
import app.graphql.GraphqlCustomArgument
import app.product.filter.QuoteStringTransform

fun Argument.ArgumentFactory.adParams(
    position : String,
    asn : String,
    search : String?,
    amUniqueId : String?,
    size : String
): Argument {
    return GraphqlCustomArgument(
        "adParams"
    ) {
        // Pairs are added in a fixed order: position, asn, then ca and search only when non-null,
        // then sz.
        val parameterKeys = ArrayList<KeyValue>()
        parameterKeys.add(KeyValue.Data("position", position))
        parameterKeys.add(KeyValue.Data("asn", asn))
        amUniqueId?.let {
            parameterKeys.add(KeyValue.Data("ca", it))
        }
        search?.let {
            parameterKeys.add(KeyValue.Data("search", it))
        }
        parameterKeys.add(KeyValue.Data("sz", size))
        // Each pair becomes {key:K,value:V} with both parts passed through QuoteStringTransform,
        // joined by commas; with search and amUniqueId null, three objects result.
        val objectString = parameterKeys.joinToString(separator = ",") {
            "{key:${QuoteStringTransform(it.key)},value:${QuoteStringTransform(it.value)}}"
        }
        return@GraphqlCustomArgument """adParams: [$objectString]"""
    }
}

fun Argument.ArgumentFactory.adCapabilityPackId(
    variableName: String = "adCapabilityPackId"
): Argument = variableArgument("adCapabilityPackId", variableName)

fun Argument.ArgumentFactory.siteId(
    variableName: String = "siteId"
): Argument = variableArgument("siteId", variableName)

fun Argument.ArgumentFactory.networkId(
    variableName: String = "networkId"
): Argument = variableArgument("networkId", variableName)
