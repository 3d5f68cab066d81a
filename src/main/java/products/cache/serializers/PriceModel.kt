/*
 * Polymorphic base for price models that also extends the legacy price-tag detail.
 */
package products.cache.serializers

import app.products.pricetag.LegacyPriceTagDetail

interface PriceModel : LegacyPriceTagDetail
