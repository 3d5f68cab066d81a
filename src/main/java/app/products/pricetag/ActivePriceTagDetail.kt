/*
 * Adds an optional active-through value to Text for price details.
 */
package app.products.pricetag

import app.product.Text
import com.caltano.feature.products.data.graphql.moshi.GraphqlActiveThrough

interface ActivePriceTagDetail : Text {
  val activeThrough: GraphqlActiveThrough?
}
