package app.product.filter

import app.graphql.Argument
import app.graphql.GraphqlCustomArgument
import app.product.ProductOptions

object MatchQueries {
    /**
     * The match text is built only when the argument is rendered; postProcess may append to it
     * before the closing brace.
     */
    fun buildMatchQuery(
        queryBuilder: Argument.ArgumentFactory,
        filter: ProductOptions,
        postProcess: (StringBuilder) -> StringBuilder = StringBuilderIdentity
    ): Argument = GraphqlCustomArgument("match", MatchQueryBuilder(queryBuilder, filter, postProcess))

    /**
     * Creates the 'storeId' argument for the given [storeId],
     * with a null value when no store id is given.
     */
    internal fun storeIdParam(queryBuilder: Argument.ArgumentFactory, storeId: Int?): Argument =
        queryBuilder.formattedStringArgument("storeId", storeId?.toString())
}
