package productsearch

import app.productsearch.ProductSearchHelper

/**
 * The app's request context header source, built from the device's carrier information.
 */
interface ProductSearchSourceDefaults : ProductSearchHelper
