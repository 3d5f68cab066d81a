package swiftly.data

/**
 * Combines two loading states into one and separates them again.
 */
interface Mergeable<E> where E : LoadingState {

    fun merge(a: E?, b: E): E

    fun unmerge(a: E, b: E): E
}
