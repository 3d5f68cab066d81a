/*
 * Extends the product shape with categories, descriptions, linked products, notices and an
 * optional inventory count. ProductData implements it as an immutable value, and its toString
 * prints the sold-by code as a name.
 */
package app.product

import media.MediaItem

interface ProductDetail : Product {
    val categories: List<String>
    val shortName: String
    val soldBy: Byte
    val description: String
    val linkedProducts: List<String>
    val unitSize: String
    val notices: List<Notice>
    /**
     * Null when no count is given; toString then prints inventoryQuantity='null'.
     */
    val inventoryQuantity: Int?
    val shortDescription: String

    /**
     * As a data class, equals, hashCode and copy use all sixteen constructor properties, so the
     * lists and notices take part in equality.
     */
    data class ProductData(
        override val brand: String,
        override val categories: List<String>,
        override val description: String,
        override val id: String,
        override val images: List<MediaItem>,
        override val linkedProducts: List<String>,
        override val name: String,
        override val notices: List<Notice>,
        override val price: Promotion?,
        override val shortDescription: String,
        override val shortName: String,
        override val soldBy: Byte,
        override val unitSize: String,
        override val tags: List<TagInfo>,
        override val priceModel: Price?,
        override val inventoryQuantity: Int?
    ) : ProductDetail {
        /**
         * Replaces the generated toString so that soldBy prints as a name. For example, soldBy 2
         * prints soldBy=ByWeight and 7 prints soldBy=Unknown. String fields are wrapped in single
         * quotes.
         */
        override fun toString() =
            "Data(brand='$brand', categories=$categories, description='$description', id='$id', " +
                    "images=$images, linkedProducts=$linkedProducts, name='$name', notices=$notices, " +
                    "price=$price, priceModel=$priceModel, shortDescription='$shortDescription', shortName='$shortName', " +
                    "soldBy=${
                        // 1 = sold per unit, 2 = sold by weight
                        when (soldBy) {
                            1.toByte() -> "PerUnit"
                            2.toByte() -> "ByWeight"
                            else -> "Unknown"
                        }
                    }, unitSize='$unitSize', " +
                    "inventoryQuantity='$inventoryQuantity')"
    }

}
