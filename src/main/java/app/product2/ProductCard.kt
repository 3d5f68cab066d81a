package app.product2

import swiftly.data.UserFocus

/**
 * A product card is the user focus that the focus mappers return.
 */
typealias ProductCard = UserFocus
