package badges

import app.product.TagInfo
import app.support.ProductMappers

// The badges the price views draw a banner for, by the tag ids ProductMappers tests.

/** A clearance tag ("Style/Clearance"). */
fun TagInfo.isClearanceBadge(): Boolean = ProductMappers.isClearanceStyle(this)

/** A price-drop tag ("Style/PriceDrop"). */
fun TagInfo.isPriceTagTypeBadge(): Boolean = ProductMappers.isPriceDropStyle(this)

/** A sale signage tag ("Style/Sale"). */
fun TagInfo.isPromotionalSignageBadge(): Boolean = ProductMappers.isSaleStyle(this)
