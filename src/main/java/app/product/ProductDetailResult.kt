package app.product

/**
 * A loaded product detail is its hero section: the product with the ads placed around it.
 */
typealias ProductDetailResult = HeroSection
