package app.product.tags

import app.product.TagInfo
import badges.isClearanceBadge
import badges.isPriceTagTypeBadge
import badges.isPromotionalSignageBadge

// The compact price view's names for the badge tests.
fun TagInfo.isSaleTag() = isPromotionalSignageBadge()
fun TagInfo.isPriceDropTag() = isPriceTagTypeBadge()
fun TagInfo.isClearanceTag() = isClearanceBadge()
