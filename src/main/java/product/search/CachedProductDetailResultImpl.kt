/*
 * Stores a cached product detail and its cache time, delegating native ad behavior to a
 * NativeAdSourceWithHeader.
 */
package product.search

import app.product.ProductDetail
import nativead.NativeAdData
import nativead.NativeAdSourceHeaderFooter
import nativead.NativeAdSourceWithHeader

/**
 * As in the category cache, the bottom hero reference is passed to the delegate before the top
 * one.
 */
internal data class CachedProductDetailResultImpl(
  private val _adList: List<NativeAdData>,
  private val _heroTopAdRef: String,
  private val _heroBottomAdRef: String,
  override val product: ProductDetail,
  override val cacheDateUtc: Long,
) : CachedProductDetailResult, NativeAdSourceHeaderFooter by
    NativeAdSourceWithHeader(_adList, _heroBottomAdRef, _heroTopAdRef)
