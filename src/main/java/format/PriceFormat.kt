package format

import session.convertToFormattedCurrency
import v6.MiscUtils
import java.math.BigDecimal
import java.text.DecimalFormat

// Price texts of the price views (PromotionPriceFormatter, ProductDetailedPriceView).

/** The shelf price: whole dollars without cents, amounts under a dollar in cents (MiscUtils.formatPrice). */
fun BigDecimal.formatPrice(): String = MiscUtils.formatPrice(this)

/** The price that is struck through next to a sale price; written as the shelf price. */
fun BigDecimal.formatStrikePrice(): String = formatPrice()

/**
 * A dollar amount with cents; with omitNoFractionUnits a whole amount drops its ".00".
 */
fun BigDecimal.formatCurrency(omitNoFractionUnits: Boolean = false): String =
    if (omitNoFractionUnits && remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0) {
        convertToFormattedCurrency("$", 0, DecimalFormat("0"))
    } else {
        convertToFormattedCurrency()
    }

/** A bare number (a percentage or amount inside a banner text), without currency sign or trailing zeros. */
fun BigDecimal.formatAmount(): String = DecimalFormat("0.##").format(this)
