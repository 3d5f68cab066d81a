package pricing

import ads.render.AdViewFactory

/** What builds a product card's price view: the price views' AdViewFactory (CompactPriceView by default). */
typealias PriceRenderer = AdViewFactory
