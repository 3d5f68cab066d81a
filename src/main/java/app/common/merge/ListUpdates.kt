package app.common.merge

import swiftly.data.ListUpdate

/**
 * The list update of two merged events: a later update that clears the list replaces the earlier
 * one; otherwise its items are appended to the earlier ones, which keep their clear flag.
 */
fun <T> mergeListUpdates(existing: ListUpdate<T>?, next: ListUpdate<T>?): ListUpdate<T>? =
    when {
        existing == null -> next
        next == null -> existing
        next.clearListFirst -> next
        else -> ListUpdate(existing.clearListFirst, existing.list + next.list)
    }

/**
 * The part of [existing] still waiting once [toUnmerge] is handled: null when both match; the items
 * added after the handled ones (the clear is already done) when [existing] still starts with them;
 * otherwise [existing], which replaced the handled list and still waits whole.
 */
fun <T> unmergeListUpdates(existing: ListUpdate<T>?, toUnmerge: ListUpdate<T>?): ListUpdate<T>? =
    when {
        existing == null || existing == toUnmerge -> null
        toUnmerge == null -> existing
        existing.clearListFirst == toUnmerge.clearListFirst &&
            existing.list.take(toUnmerge.list.size) == toUnmerge.list ->
            ListUpdate(false, existing.list.drop(toUnmerge.list.size)).takeIf { it.list.isNotEmpty() }
        else -> existing
    }
