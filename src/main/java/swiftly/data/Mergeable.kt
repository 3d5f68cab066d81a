package swiftly.data

/**
 * Combines two loading states into one and separates them again.
 */
interface Mergeable<E> where E : LoadingState {

    fun merge(a: E?, b: E): E

    fun unmerge(a: E, b: E): E

    /**
     * The loading state of a merged event: 0 in [next] means "no value", so [existing] is kept;
     * for example (2, 0) gives 2 and (2, -1) gives -1.
     */
    fun mergeLoadingState(existing: Int, next: Int): Int = if (next == 0) existing else next

    /**
     * The loading state left once [toUnmerge] is handled: 0 when both match, otherwise [existing],
     * which arrived later and still waits.
     */
    fun unmergeLoadingState(existing: Int, toUnmerge: Int): Int = if (existing == toUnmerge) 0 else existing
}
