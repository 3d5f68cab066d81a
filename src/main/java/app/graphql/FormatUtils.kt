package app.graphql

/**
 * Formats a list of serializable items, with the given [separator] and optional wrapping characters.
 * If the [list] size is 1, the optional [singleWithoutGroup] flag can force the serialized output to be without the wrapping chars.
 * If the [list] size is 0, an empty string will be returned, regardless of the value of this flag.
 */
internal fun formatList(
  list: List<GraphqlSerializable>,
  separator: String,
  groupStart: String = "(",
  groupEnd: String = ")",
  singleWithoutGroup: Boolean = false
): String {
  // With zero items the result is "" even when group characters are given, so callers may append
  // the result unconditionally.
  return when (list.size) {
    0 -> ""
    // Only one item with singleWithoutGroup drops the group characters; one item without the flag
    // is still wrapped, for example "(a: 1)".
    1 -> if (singleWithoutGroup) {
      list.first().serialize()
    } else "$groupStart${list.joinToString(separator = separator) { it.serialize() }}$groupEnd"
    else -> "$groupStart${list.joinToString(separator = separator) { it.serialize() }}$groupEnd"
  }
}

/**
 * Serializes this list with [formatList]: arguments and variable definitions as "(a,b)",
 * directives as " @a @b" and selection sets as "{a b}".
 */
internal fun List<GraphqlSerializable>.serialize(
  separator: String,
  groupStart: String = "(",
  groupEnd: String = ")"
): String = formatList(this, separator, groupStart, groupEnd)
