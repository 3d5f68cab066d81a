package session

import java.math.BigDecimal
import java.text.DecimalFormat

// The app's own currency formatter, moved out of StringUtilsKt.kt (which holds library copies
// and stays out of the build); v6.MiscUtils.formatPrice calls it.
fun BigDecimal.convertToFormattedCurrency(
    currencySymbolString: String = "$",
    symbolPosition : Int = 0,
    decimalFormat: DecimalFormat = DecimalFormat("0.00")
): String {
    val decimalResult: String = when {
        // With the symbol first, the absolute value is formatted so the minus sign leads: -10
        // gives "-$10.00". With the symbol last, the signed value is formatted: "-10.00$".
        signum() < 0 -> {
            when (symbolPosition) {
                0 -> {
                    //eg -$10.00
                    "-$currencySymbolString${decimalFormat.format(negate())}"
                }
                1 -> "${decimalFormat.format(this)}$currencySymbolString"
                else -> throw IllegalArgumentException("Unknown currency symbol position: $symbolPosition")
            }
        }
        else -> {
            when (symbolPosition) {
                0 -> {
                    //eg $10.00
                    "$currencySymbolString${decimalFormat.format(this)}"
                }
                1 -> "${decimalFormat.format(this)}$currencySymbolString"
                else -> throw IllegalArgumentException("Unknown currency symbol position: $symbolPosition")
            }
        }
    }
    return decimalResult
}
