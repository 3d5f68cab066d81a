package app.format

import format.formatAmount
import format.formatCurrency
import format.formatPrice
import java.math.BigDecimal

/** The price texts of the compact price views (the format.* functions under the name they call). */
object PriceFormatter {
    fun formatPrice(price: BigDecimal): String = price.formatPrice()

    /** A price with its cents ("$3.50"). */
    fun formatPriceDetailed(price: BigDecimal): String = price.formatCurrency()

    /** A promotion's price, written as the shelf price ("$1.29"). */
    fun formatAmount(amount: BigDecimal): String = amount.formatPrice()

    /** A plain number ("2.5"). */
    fun formatNumber(number: BigDecimal): String = number.formatAmount()

    /** A percentage: the number, and "%" when withSign. */
    fun formatPercent(percent: BigDecimal, withSign: Boolean): String =
        percent.formatAmount() + if (withSign) "%" else ""
}
