package app.productsearch

import io.reactivex.Single

/**
 * Supplies the request context header that product and taxonomy queries send.
 */
interface ProductSearchHelper {
    /**
     * One header name and value, built anew for each subscription.
     */
    fun fetchRequestContext(): Single<Pair<String, String>>
}
