package source

import ads.context.ContextToken
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Holds the ad context override that ad requests carry, and reports when it changes.
 */
interface ProductSearchSource {
    fun observeContext(): Observable<ContextToken>
    fun getContextOverride(): Single<String>
    fun setContextOverride(contextOverride: String)
}
