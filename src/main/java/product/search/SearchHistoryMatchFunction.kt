/*
 * Tests a stored query against a typed lookup and records where it matches. Longer lookups need a
 * case-insensitive substring match; non-overlapping match starts are collected left to right, and
 * null means no match was found.
 */
package product.search

import java.util.regex.Matcher
import java.util.regex.Pattern

object SearchHistoryMatchFunction : (String, String) -> SearchHistoryMatchData? {
  override fun invoke(lookup: String, candidate: String): SearchHistoryMatchData? {
    val pattern: Pattern = Pattern.compile("[^A-Za-z0-9]")
    val matcher: Matcher = pattern.matcher(lookup)
    val cleanLookup: String = matcher.replaceAll("")
    // Lookups with fewer than two letters or digits match without highlighted positions.
    return when (cleanLookup.length < 2) {
      true ->
        SearchHistoryMatchData(
          lookup = lookup,
          matchedQuery = candidate ,
          matchStartIndices = emptyList()
        )
      false -> {
        // The search uses the raw lookup, punctuation included; only the length test uses the
        // cleaned form. Example: lookup "AB" in "abXab" finds 0, then searching from 2 finds 3,
        // and 3 + 2 reaches the length 5, so the loop stops with [0, 3].
        var foundIndex = candidate.indexOf(lookup, ignoreCase = true)
        val indices: MutableList<Int> = mutableListOf()
        if (foundIndex >= 0) {
          indices.add(foundIndex)
          do {
            foundIndex = candidate.indexOf(lookup, foundIndex + lookup.length, ignoreCase = true)
            if (foundIndex >= 0) {
              indices.add(foundIndex)
            }
          } while (!(candidate.isEmpty() || foundIndex + lookup.length >= candidate.length ||
              foundIndex < 0))
        }
        if (indices.isEmpty()) {
          null
        } else {
          SearchHistoryMatchData(
            lookup = lookup,
            matchedQuery = candidate,
            matchStartIndices = indices
          )
        }

      }
    }
  }
}
