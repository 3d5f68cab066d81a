package app.loyalty

import io.reactivex.functions.Function
import product.search.SearchHistoryMatch

/**
 * The query of the first search history match; an empty list or a null matched query both give
 * the empty string, so downstream always receives a String.
 */
class StringMapper : Function<List<SearchHistoryMatch>, String> {
    override fun apply(matches: List<SearchHistoryMatch>): String = matches.firstOrNull()?.matchedQuery ?: ""

    companion object {
        @JvmField
        val INSTANCE = StringMapper()
    }
}
