package app.productstore

import app.products.ProductAvailabilityApi

/**
 * The product availability source, under the name the product cache definition resolves it by.
 */
typealias ProductStoreIdDataSource = ProductAvailabilityApi
