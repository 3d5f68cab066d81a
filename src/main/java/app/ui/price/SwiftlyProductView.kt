/*
 * Custom MotionLayout that shows one product: a swipeable image carousel with a dot indicator, a
 * badge, name, brand, notices, description and a price or ad view. The constructor inflates the
 * layout, wires the pager, adapter and tabs, and fills everything from theme attributes.
 * bindProduct later replaces that content from a ProductDetail and then invokes its callback. The
 * carousel fakes endless swiping: the adapter reports Int.MAX_VALUE items and maps each position
 * onto at most ten real images with a modulo. ImageViewHolder loads pictures with Coil and
 * forwards image clicks to clickListener together with the bound product.
 */
package app.ui.price

import ads.render.AdViewFactory
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.product.ProductDetail
import coil.load
import coil.util.CoilUtils
import com.google.android.material.tabs.TabLayout
import com.x99only.mobileapp.R
import databinding.ProductDetailedBinding
import databinding.SwiftlyProductViewBinding

import media.ImageVariant.Data as ImageVariantData
import media.ImageVariantsProvider
import media.MediaItem
import media.MediaItem.Data as MediaItemData
import media.MediaType.Data as MediaTypeData
import media.settings.preferredEncode
import media.settings.preferredImageSize
import ui.widgets.setDebouncedClickListener
import ui.widgets.setGone
import ui.widgets.setVisibility
import ui.widgets.setVisible
import kotlin.math.min

/**
 * Motion layout that renders a [ProductDetail]. This is responsible for
 * rendering:
 * - a carousel of product images on the top, user swipes horizontally to see more product images
 * - dots indicator to visualize the total number of product images and provide indication of which
 *   image is currently being rendered
 * - the price view or the promotion view of the product
 * - a brief description of the item, the name and the brand
 *
 * see also [ProductDetail]
 */
class SwiftlyProductView : MotionLayout {
    /**
     * "Proxy" property derived from [binding]
     * @see [app.product.ProductDetail.name]
     */
    var name: String
        get() = binding.swiftlyProductsProductName.text?.toString() ?: ""
        set(value) = binding.swiftlyProductsProductName.setText(value)

    /**
     * "Proxy" property derived from [binding]
     * @see [app.product.ProductDetail.brand]
     */
    var brand: String
        get() = binding.swiftlyProductsProductBrand.text?.toString() ?: ""
        set(value) = binding.swiftlyProductsProductBrand.setText(value)

    /**
     * "Proxy" property derived from [binding]
     * @see [app.product.ProductDetail.notices]
     */
    var notices: String
        get() = binding.swiftlyProductsNotices.text?.toString() ?: ""
        set(value) {
            // Empty text is stored as it is; unlike description, the notices view is never hidden
            // here.
            binding.swiftlyProductsNotices.text = value
        }

    /**
     * "Proxy" property derived from [binding]
     * @see [app.product.ProductDetail.description]
     */
    var description: String
        get() = binding.swiftlyProductsDetailsSub.text?.toString() ?: ""
        set(value) {
            // An empty value hides both the title and the body and leaves the old body text in
            // place; only a non-empty value is written.
            if (value.isEmpty()) {
                setGone(binding.swiftlyProductsDetailsTitle)
                setGone(binding.swiftlyProductsDetailsSub)
            }else {
                setVisible(binding.swiftlyProductsDetailsTitle)
                setVisible(binding.swiftlyProductsDetailsSub)
                binding.swiftlyProductsDetailsSub.text = value
            }
        }

    /**
     * "Proxy" property derived from [binding]
     * @see [app.product.ProductDetail]
     */
    val product: ProductDetail?
        get() = currentProduct

    /**
     * Underlying view binding for this view
     */
    val binding: SwiftlyProductViewBinding

    /**
     * Dots indicator of the image carousel
     */
    internal val tabLayout: TabLayout

    /**
     * Pager of the image carousel
     */
    private val carouselPager: ViewPager2

    /**
     * Shared by the pager and setImageList, which keeps the dot tabs in step with its
     * realItemCount.
     */
    internal val adapter = ImageAdapter()
    /**
     * Set only by bindProduct; it is null until then, so image clicks made before binding pass a
     * null product.
     */
    private var currentProduct: ProductDetail? = null
    var decoratorType: Int = 0

    /**
     * Called from every carousel image click, before any reload of that image.
     */
    var clickListener: ClickListener? = null

    constructor(context: Context) : super(context, null, 0) {
        // Inflated with attachToRoot false and then added by hand, so the view and the binding
        // below both point at the same root.
        val root: View = LayoutInflater.from(context).inflate(R.layout.swiftly_products_view_product_detailed, this, false)
        addView(root) //we need to add this layout to SELF

        // The binding must exist before any setter runs, since name, brand, notices and
        // description all read or write through it.
        binding = SwiftlyProductViewBinding.bind(root)
        tabLayout = binding.swiftlyProductsCarouselTabLayout
        binding.swiftlyProductsCarouselViewPager2.setAdapter(adapter)
        // The transformer and the page-change listener are attached before any images are set, so
        // the first jump in setImageList already reaches them.
        binding.swiftlyProductsCarouselViewPager2.setPageTransformer(PagerPageTransformer(mode = 0))
        binding.swiftlyProductsCarouselViewPager2.registerOnPageChangeCallback(TabPageChangeListener(this))
        // Keeps the neighbouring pages alive, so a short swipe shows an image that is already
        // loaded.
        binding.swiftlyProductsCarouselViewPager2.offscreenPageLimit = 2 //just left and right page
        carouselPager = binding.swiftlyProductsCarouselViewPager2

        //TypedArray theming and attrs init
        val a0 = context.theme.obtainStyledAttributes(null, ProductViewAttrs.STYLEABLE, 0, 0)

        // The finally block recycles the TypedArray even when reading an attribute or building a
        // view throws.
        try {
            // No AttributeSet is passed, so every value below comes from the theme or falls back
            // to the default given in each call.
            val name: String? = a0.getString(8)
            val brand: String? = a0.getString(3)
            val decoratorType: Int = a0.getInt(13, 0)

            // With the default in place this is never null, so createPriceView always gets a
            // colour to apply.
            val regularPriceTextColor: Int? = a0.getColor(2, Color.WHITE)
            val bannerRes: Int = a0.getResourceId(0, 0)
            // When getString gives null, getText is tried; styled text that is not a plain String
            // falls back to the empty string.
            val detailEnRequire = a0.getString(1)
                ?: (a0.getText(1) as? String ?: "")

            val detail = a0.getText(10)
            val addon = a0.getText(15)
            val addonRequire = a0.getText(11)
            val saleReal = a0.getText(16)
            val saleDetailSliceReal = a0.getText(12)
            val saleDetailEnRequireReal = a0.getText(17)
            val detailReal = a0.getText(14)

            // This price view built from attributes stays only until bindProduct clears the
            // holder.
            binding.swiftlyProductsPriceHolder.addView(
                createPriceView(
                    bannerRes,
                    detailEnRequire,
                    regularPriceTextColor,
                    SpannableString.valueOf(detail ?: ""),
                    SpannableString.valueOf(addon ?: ""),
                    SpannableString.valueOf(addonRequire ?: ""),
                    SpannableString.valueOf(saleReal ?: ""),
                    SpannableString.valueOf(saleDetailSliceReal ?: ""),
                    SpannableString.valueOf(saleDetailEnRequireReal ?: ""),
                    SpannableString.valueOf(detailReal ?: ""),
                )
            )
            // image urls given as attribute
            val pictureBanners = a0.getTextArray(4) ?: arrayOf<CharSequence>()
            // Each attribute entry becomes a single-variant media item whose URL is the entry
            // itself; the cast fails on a non-String entry.
            val imageList = pictureBanners.map {
                MediaItemData(
                    "",
                    "Caption",
                    metadata = listOf(
                        ImageVariantData(
                            "",
                            "",
                            it as String
                        )
                    ),
                    type = MediaTypeData("", 1000, "type", 1000)
                )
            }
            // An empty attribute array leaves the carousel untouched instead of switching it to
            // the no-images state.
            if (imageList.isNotEmpty()) {
                setImageList(imageList)
            }
            this.name = name ?: ""
            this.brand = brand ?: ""
            this.description = a0.getText(5)?.toString() ?: ""
            this.notices = a0.getText(9)?.toString() ?: ""
            // Uses the local decoratorType read from the theme; the decoratorType property keeps
            // its own value.
            applyBadge(binding.swiftlyProductsProductDecorator, decoratorType)

            //placeholder config for layout-flow
            if (isInEditMode) {
                // Seen only in the layout editor, and written after the attribute values, so it
                // replaces the name just set.
                binding.swiftlyProductsProductName.setText("Tide liquid soap")
                binding.swiftlyProductsProductDecorator.visibility = View.VISIBLE
                binding.swiftlyProductsProductDecorator.text = "Featured"
            }
        } finally {
            a0.recycle()
        }
    }

    private fun setImageList(images: List<MediaItem>?) {

        // Picks a state id from the list size, for example 0 gives no images, 1 or null gives one
        // image, and 5 gives many.
        val layoutRes = when (images?.size) {
            0 -> {
                R.id.swiftly_products_no_product_images
            }

            1, null -> {
                R.id.swiftly_products_one_product_image
            }

            else -> {
                R.id.swiftly_products_many_product_images
            }
        }
        binding.swiftlyProductsMotionLayout.R(layoutRes)

        // The item list is set first because realItemCount, which the tab loop and the start
        // position need, is derived from it.
        adapter.apply {
            items = images
            //setupTabs
            tabLayout.removeAllTabs()
            // One tab per real image, capped at ten; an empty or null list leaves zero tabs.
            for (i in 0 until realItemCount) {
                val tab = tabLayout.newTab()
                tab.customView =
                    null // Remove the default view if you are using custom view in layout for your tabs
                //Set other needed attributes
                tab.view.isFocusable = false
                // The dots only show the position: tabs can't be focused or clicked, so only
                // swiping moves the carousel.
                tab.view.isClickable = false
                // Only the first tab added is selected.
                tabLayout.addTab(tab, tabLayout.tabCount == 0)
            }
            if (realItemCount > 0) { //center start...
                // Starts near the middle of the Int.MAX_VALUE range on a multiple of the count, so
                // both directions can scroll. For 3 images, 2147483647 / 3 / 2 = 357913941 and
                // 357913941 * 3 = 1073741823, which maps to tab 0.
                val startPoint = Int.MAX_VALUE / realItemCount / 2
                carouselPager.setCurrentItem(startPoint * realItemCount, false)

                // should be called AFTER swipe!
                tabLayout.selectTab(tabLayout.getTabAt((startPoint * realItemCount) % realItemCount), true)
            }

            // Rebinds the visible pages to the new list.
            notifyDataSetChanged()
        }
    }

    /**
     * Endless adapter: every position is reduced modulo realItemCount onto the current items.
     */
    inner class ImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var items: List<MediaItem>? = null

        /**
         * The list size capped at ten, or 0 when items is null; for 12 images only the first ten
         * are ever shown.
         */
        val realItemCount: Int
            get() = items?.size.let { min(it ?: 0, 10) }

        /**
         * Int.MAX_VALUE lets the pager scroll almost without end; with no images the pager is
         * empty.
         */
        override fun getItemCount(): Int = if (realItemCount > 0) Int.MAX_VALUE else 0

        /**
         * Ids are the raw positions, so two positions that show the same image still get different
         * ids.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val imageView = ImageView(context)
            imageView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            return ImageViewHolder(imageView)
        }

        /**
         * For 3 images, position 1073741825 gives 1073741825 % 3 = 2, the third image. When
         * bestVariant yields null, setImage is skipped and the holder keeps its earlier picture.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ImageViewHolder
            when {
                position % realItemCount < realItemCount -> {
                    items?.let {
                        it[position % realItemCount].let { imageItem ->
                            val encode = preferredEncode(context)
                            ImageVariantsProvider.bestVariant(imageItem, encode, preferredImageSize(context))
                        }?.let { variant ->
                            viewHolder.setImage(variant.url)
                        }
                    }
                }
                else -> {
                    throw IllegalArgumentException("unknown position: $position")
                }
            }
        }
    }

    /**
     * Remembers the URL it shows, so rebinding a recycled holder to the same URL does not start a
     * new request.
     */
    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageUrl: String? = null
        var loaded: Boolean = false

        /**
         * Cleared whenever the URL changes; nothing in this class sets it.
         */
        var urlCallback: StringCallback? = null

        /**
         * Only a new URL resets the holder's state and starts a load; an equal URL returns at
         * once.
         */
        fun setImage(imageUrl: String) {
            if (this.imageUrl != imageUrl) {
                this.imageUrl = imageUrl
                this.urlCallback = null
                this.loaded = false
                loadImage()
            }
        }

        /**
         * Does nothing while imageUrl is null. The click listener is set again on each load,
         * replacing the earlier one.
         */
        fun loadImage(){
            imageUrl?.let {
                val imageView = (itemView as ImageView)

                // reset the view before loading
                CoilUtils.dispose(imageView)

                // The error and placeholder drawables are looked up with the view's current theme.
                imageView.load(it) {
                    listener(PageCallbackListener(this@ImageViewHolder, it))
                    error(ResourcesCompat.getDrawable(imageView.resources, R.drawable.swiftly_products_error_borderless, imageView.context.theme))
                    placeholder(ResourcesCompat.getDrawable(imageView.resources, R.drawable.swiftly_theme_loading_spinner_animated, imageView.context.theme))
                    listener(DragStateListener(this@ImageViewHolder))
                }

                // Forward the click and reload the image when flagged
                imageView.setDebouncedClickListener {
                    clickListener?.onClick(product, imageView)
                    // Within this class loaded is only ever set to false, so the reload runs only
                    // when something else has set it to true.
                    if (loaded) {
                        loaded = false
                        loadImage()
                    }
                }
            }
        }
    }

    /**
     * Unlike an empty description, this also hides the details border.
     */
    fun hideDetailViews(){
        setVisibility(View.GONE,   binding.swiftlyProductsDetailsBorder, binding.swiftlyProductsDetailsTitle, binding.swiftlyProductsDetailsSub)
    }

    /**
     * The colour is resolved as a drawable and set as the background; a null text clears the
     * label. For example, type 2 gives the coupon colour and string, while 0 or any unknown type
     * gives a transparent background and no text.
     */
    fun applyBadge(view: TextView, decoratorType: Int) {
        val (color, text) = when (decoratorType) {
            0 -> { //no label
                Pair(R.color.transparent, null)
            }
            1 -> {
                Pair(R.color.swiftly_products_badge_featured, R.string.swiftly_products_product_decoration_featured)
            }
            2 -> {
                Pair(R.color.swiftly_products_badge_coupon, R.string.swiftly_products_product_decoration_coupons)
            }
            else -> {
                Pair(R.color.transparent, null)
            }
        }
        view.text = text?.let {
            view.resources.getString(it)
        }
        view.background = ResourcesCompat.getDrawable(view.resources, color, view.context.theme)
    }

    /**
     * Inflated without a parent, so the caller must add the returned view itself.
     */
    fun createPriceView(
        bannerRes: Int,
        detailEnRequire: String,
        regularPriceTextColor: Int?,
        accountBalance: SpannableString,
        accountBalanceStatus: SpannableString,
        accountBalanceDetail: SpannableString,
        saleReal: SpannableString,
        saleDetailSliceReal: SpannableString,
        saleDetailEnRequireReal: SpannableString,
        detailReal: SpannableString,
    ): View {

        val root = ProductDetailedBinding.inflate(LayoutInflater.from(context))

        // The regular-price state is chosen only when every sale field, detailEnRequire and
        // bannerRes are all empty or 0; accountBalanceStatus and detailReal play no part in the
        // choice.
        val isRegularPrice = accountBalance.isEmpty()
                && accountBalanceDetail.isEmpty()
                && saleReal.isEmpty()
                && saleDetailSliceReal.isEmpty()
                && saleDetailEnRequireReal.isEmpty()
                && detailEnRequire.isEmpty()
                && bannerRes == 0
        root.root.R(
            when (isRegularPrice) {
                true -> {
                    //no sales, regular price only. (without balance, description, remark label)
                    R.id.swiftly_products_detailed_regularPrice
                }
                false -> {
                    //has sales
                    R.id.swiftly_products_detailed_salePrice
                }
            }
        )
        root.detailEnRequireText.text = detailEnRequire

        regularPriceTextColor?.let { regularPriceTextColor ->
            root.detailEnRequireText.setTextColor(regularPriceTextColor)
        }

        // A bannerRes of 0 falls back to the compact banner drawable.
        if (bannerRes == 0) {
            root.bannerImage.setImageResource(R.drawable.swiftly_products_price_banner_compact)
        } else {
            root.bannerImage.setImageResource(bannerRes)
        }
        // Every text is written in both states, so hiding fields is left to the chosen layout
        // state.
        root.accountBalanceText.text = accountBalance
        root.accountBalanceStatusText.text = accountBalanceStatus
        root.accountBalanceDetailText.text = accountBalanceDetail
        root.saleRealText.text = saleReal
        root.saleDetailSliceRealText.text = saleDetailSliceReal
        root.saleDetailEnRequireRealText.text = saleDetailEnRequireReal
        root.detailRealText.text = detailReal

        return root.root
    }

    /**
     * Rebinds the whole view and then hands the root and the product to callback, whether or not
     * the product is null.
     */
    fun bindProduct(productDetail: ProductDetail?,
                    adViewFactory: AdViewFactory,
                    isFullScreen: Boolean,
                    callback: (View, ProductDetail?) -> Unit
    ) {
        // Saved first, so image clicks from here on report this product.
        this.currentProduct = productDetail

        // Featured is checked before Coupon, so a product tagged with both gets the Featured
        // badge.
        val decoratorType: Int = when {
            productDetail?.tags?.any { it.id == "Style/Featured" } == true -> {
                1 /*"Featured"*/
            }
            productDetail?.tags?.any { it.id == "Style/Coupon" } == true -> {
                2
            }
            else -> { //no label
                0 /*"No label"*/
            }
        }
        applyBadge(binding.swiftlyProductsProductDecorator, decoratorType)

        when (productDetail) {
            // With no product, the carousel goes to the no-images state and the price holder is
            // emptied; notices and description keep their previous values.
            null -> {
                setImageList(emptyList())
                binding.swiftlyProductsPriceHolder.removeAllViewsInLayout()
                this.name = ""
                this.brand = ""
            }
            else -> {
                this.name = productDetail.name
                this.brand = productDetail.brand ?: ""
                // Each notice's description goes on its own line; an empty notice list gives an
                // empty string.
                this.notices = productDetail.notices.joinToString("\n"){
                    it.description
                }
                this.description = productDetail.description
                setImageList(productDetail.images)

                // Removes the price or ad view from an earlier bind or from the constructor before
                // a new one is added.
                binding.swiftlyProductsPriceHolder.removeAllViewsInLayout()
                // With neither a promotion nor a price model, an ad view is requested with empty
                // arguments.
                val adView: View? = if (productDetail.promotion === null && productDetail.priceModel === null) {
                    adViewFactory.createAdView(
                        null,
                        "",
                        emptyList(),
                        isFullScreen
                    )
                } else {
                    when {
                        // A promotion takes precedence over the price model; the item view is
                        // built only when promotion is null.
                        productDetail.promotion != null -> {
                            productDetail.promotion?.let {
                                adViewFactory.createAdView(
                                    it.detail,
                                    it.scenarioId,
                                    it.tags,
                                    isFullScreen,
                                )
                            }
                        }
                        else -> adViewFactory.createItemView(productDetail, isFullScreen)
                    }
                }
                // A null result from the factory leaves the price holder empty.
                adView?.let {
                    binding.swiftlyProductsPriceHolder.addView(it)
                }
            }
        }

        callback.invoke(binding.root, productDetail)
    }

    /**
     * Callback that receives a string that may be null.
     */
    interface StringCallback {

        fun onResult(value: String?)
    }

    /**
     * The view passed is the carousel ImageView that was clicked, and the product may be null.
     */
    interface ClickListener {
        fun onClick(product: ProductDetail?, view: View)
    }

    companion object {
        private val EMPTY_DRAWABLE = ColorDrawable(Color.TRANSPARENT)
    }
}
