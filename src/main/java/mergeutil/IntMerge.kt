package mergeutil

import swiftly.data.LoadingState
import swiftly.data.Mergeable

/**
 * Static forms of a merger's own loading-state rules, called with the merger as first argument.
 */
object IntMerge {
    fun <T : LoadingState> merge(mergeable: Mergeable<T>, existing: Int, next: Int): Int =
        mergeable.mergeLoadingState(existing, next)

    fun <T : LoadingState> unmerge(mergeable: Mergeable<T>, existing: Int, toUnmerge: Int): Int =
        mergeable.unmergeLoadingState(existing, toUnmerge)
}
