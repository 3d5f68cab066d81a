package app.product.mapping

import app.product.DealDetailInfo
import pricing.discountAmount
import pricing.regularPrice as regular
import pricing.saleEndDate
import pricing.salePrice as sale
import pricing.saleStartDate
import java.math.BigDecimal
import java.time.LocalDate

// A price tag's deal as the compact price view reads it (the pricing.* values as properties).

val DealDetailInfo.regularPrice: BigDecimal? get() = regular()
val DealDetailInfo.salePrice: BigDecimal? get() = sale()
/** What the deal takes off. */
val DealDetailInfo.discountPrice: BigDecimal? get() = discountAmount()
/** The deal's percentage off ("25%" gives 25). */
val DealDetailInfo.percentDiscount: BigDecimal?
    get() = discountPercentStr?.filter { it.isDigit() || it == '.' }?.toBigDecimalOrNull()
val DealDetailInfo.startDate: LocalDate? get() = saleStartDate()
val DealDetailInfo.endDate: LocalDate? get() = saleEndDate()
