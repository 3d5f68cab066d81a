package pricing

import app.product.DealDetailInfo
import java.math.BigDecimal
import java.time.LocalDate

// The prices and dates of a price tag's deal, read from the display strings the GraphQL price tag
// gives (GraphqlLegacyPriceTagDetailTransform): "$3.99" becomes 3.99, a date keeps its day.

private fun String?.toAmount(): BigDecimal? =
    this?.filter { it.isDigit() || it == '.' }?.takeIf { it.isNotEmpty() }?.toBigDecimalOrNull()

private fun String?.toDay(): LocalDate? =
    this?.takeIf { it.length >= 10 }?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() }

/** The regular price (the tag's regular display price). */
fun DealDetailInfo.regularPrice(): BigDecimal? = priceStr.toAmount()

/** The price a sale is measured against: the regular price, shown struck through. */
fun DealDetailInfo.basePrice(): BigDecimal? = priceStr.toAmount()

/** The sale price (the final price's display price). */
fun DealDetailInfo.salePrice(): BigDecimal? = specialPriceStr.toAmount()

/** The promotion's price, as the per-unit promotions print it. */
fun DealDetailInfo.promotionPrice(): BigDecimal? = specialPriceStr.toAmount()

/** The price after the discount. */
fun DealDetailInfo.discountedPrice(): BigDecimal? = specialPriceStr.toAmount()

/** The amount the discount takes off. */
fun DealDetailInfo.discountAmount(): BigDecimal? = discountAmountStr.toAmount()

/** What a buy-get deal saves. */
fun DealDetailInfo.savingsAmount(): BigDecimal? = discountAmountStr.toAmount()

/** The first day of the sale. */
fun DealDetailInfo.saleStartDate(): LocalDate? = effectiveDateStr.toDay()

/** The last day of the sale. */
fun DealDetailInfo.saleEndDate(): LocalDate? = expirationDateStr.toDay()
