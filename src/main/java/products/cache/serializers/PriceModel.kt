package products.cache.serializers

import app.product.Price

/**
 * Base type under which the price model subclasses are registered for polymorphic serialization.
 */
internal interface PriceModel : Price
