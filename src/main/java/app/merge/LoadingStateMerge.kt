package app.merge

/**
 * Top-level forms of the loading-state rules of [swiftly.data.Mergeable]: 0 in [next] means "no
 * value", so [existing] is kept.
 */
fun mergeLoadingState(existing: Int, next: Int): Int = if (next == 0) existing else next

/**
 * 0 when both states match, otherwise [existing], which arrived later and still waits.
 */
fun unmergeLoadingState(existing: Int, toUnmerge: Int): Int = if (existing == toUnmerge) 0 else existing
