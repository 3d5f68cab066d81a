/*
 * Polymorphic base for price-model properties, each of which is also Text.
 */
package products.cache.serializers

import app.product.Text

interface PriceModelProperties : Text
