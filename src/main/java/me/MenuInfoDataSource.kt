package me

import app.productsearch.ProductSearchHelper

/**
 * The request context header source, under the name the taxonomy repository takes it by.
 */
typealias MenuInfoDataSource = ProductSearchHelper
