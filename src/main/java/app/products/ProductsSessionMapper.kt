/*
 * Maps a UserSessionContext to whatever its toProductsSession extension returns, as a function
 * object.
 */
package app.products

import products.model.toProductsSession
import session.UserSessionContext

internal object ProductsSessionMapper : (UserSessionContext) -> Any? {
  override fun invoke(context: UserSessionContext): Any? = context.toProductsSession()
}
