package repository

/**
 * The session-context key under which a user's staged search term is kept.
 */
const val StagedSearchTerm = "com.caltano.feature.products.data.PRODUCT_STAGED_SEARCH_TERM"
