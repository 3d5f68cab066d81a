package app.products

import swiftly.data.UserFocus

/**
 * Builds the focus the product screens hand to modifyUserFocus.
 */
object ProductCardBuilder {
    /**
     * Copies the focus with the category id (or a raw query) as its search context; id, label,
     * subtext and extras stay as they are.
     */
    fun build(focus: UserFocus, categoryId: String?): UserFocus = focus.copy(searchContextId = categoryId)
}
