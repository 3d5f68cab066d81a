package app.session4

import app.productsearch.ProductSearchHelper

/**
 * The request context header source, under the name the taxonomy definition resolves it by.
 */
typealias PairSource = ProductSearchHelper
