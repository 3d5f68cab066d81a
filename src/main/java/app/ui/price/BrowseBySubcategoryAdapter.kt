/*
 * Shows taxonomy nodes as a titled collection of image-and-name tiles on a surface colour, and
 * reports a tap on a tile to an optional listener. The view is its own AdapterHelper, so the base
 * collection calls createHolder to inflate and check a tile, getViewType for the single row type,
 * and bindHolder to fill a tile from a BrowseBySubcategoryItem. Each node's image is chosen by
 * density bucket and device type, and the bundled default drawable is used when no image matches.
 */
package app.ui.price

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.image.graphql.DateRangeFormatter
import app.taxonomy.TaxonomyNode
import bindings.SwiftlyProductsItemSubcategoryBinding as Quadrilateral
import com.caltano.framework.ads.android.ui.AdCollectionView
import com.caltano.framework.ads.android.ui.IdentifiedItem
import com.x99only.mobileapp.R
import coil.load
import media.TaxonomyNodeImageDraft
import media.selectImageForType
import ui.widgets.setDebouncedClickListener

class BrowseBySubcategoryAdapter @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AdCollectionView(context, attrs, defStyleAttr), AdCollectionView.AdapterHelper {

  fun interface BrowseBySubcategoryClickListener {
    fun onNodeSelected(node: TaxonomyNode)
  }

  var browseBySubcategoryClickListener: BrowseBySubcategoryClickListener? = null

  init {
    updateTexts(
      context.getString(R.string.swiftly_products_categories_list_browse_subcategory_title),
      "",
      null,
      null
    )
    adapter.itemLimit = 0
    // Registering this view as the helper routes holder creation and binding to the overrides
    // below.
    adapterHelper = this
    background = ColorDrawable(
      DateRangeFormatter.getColor(context, R.color.swiftly_theme_surface_high)
    )
  }

  /**
   * Every position returns the same value, taken from this class's hash, so all rows share one
   * holder type and can recycle into each other.
   */
  override fun getViewType(position: Int, elements: List<IdentifiedItem>): Int =
    BrowseBySubcategoryAdapter::class.hashCode()

  override fun bindHolder(
    holder: RecyclerView.ViewHolder,
    position: Int,
    elements: List<IdentifiedItem>
  ): Boolean {
    // Elements must be BrowseBySubcategoryItem and holders must be SubcategoryViewHolder,
    // otherwise these casts throw ClassCastException.
    val item = elements[position] as BrowseBySubcategoryItem
    val node = item.value
    val viewHolder = holder as SubcategoryViewHolder

    (viewHolder.binding.categoryName as TextView).text = node.displayName

    val imageType = DateRangeFormatter.getDensityBucket(context)
    val imageDraft: TaxonomyNodeImageDraft? = selectImageForType(
      node,
      "Detail",
      imageType,
      DateRangeFormatter.getDeviceType(context)
    )
    // Without a matching image draft the default drawable is shown. The content description is set
    // only from a draft's alt text.
    if (imageDraft != null) {
      (viewHolder.binding.categoryImage as ImageView).load(imageDraft.url) {
        error(resources.getDrawable(R.drawable.swiftly_products_error_borderless, context.theme))
        placeholder(resources.getDrawable(R.drawable.swiftly_theme_loading_spinner_animated, context.theme))
      }
      (viewHolder.binding.categoryImage as ImageView).contentDescription = imageDraft.altText
    } else {
      (viewHolder.binding.categoryImage as ImageView).setImageResource(R.drawable.swiftly_products_taxonomy_default)
    }

    (viewHolder.binding.root as ConstraintLayout).setDebouncedClickListener { browseBySubcategoryClickListener?.onNodeSelected(node) }

    return true
  }

  override fun createHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.swiftly_products_item_subcategory, null, false)
    // missingId follows the lookup, so the exception names the first absent view: categoryImage if
    // it is missing, or categoryName if only the image was found.
    var missingId = R.id.categoryImage
    val categoryImage = ViewBindings.findChildViewById<ImageView>(view, R.id.categoryImage)
    if (categoryImage != null) {
      missingId = R.id.categoryName
      val categoryName = ViewBindings.findChildViewById<TextView>(view, R.id.categoryName)
      if (categoryName != null) {
        val layout = view as ConstraintLayout
        return SubcategoryViewHolder(Quadrilateral(layout, categoryImage, categoryName, layout))
      }
    }
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
  }

  override fun onHolderRecycled(holder: RecyclerView.ViewHolder) {
    // Nothing
  }

  data class BrowseBySubcategoryItem(
    val value: TaxonomyNode
  ) : IdentifiedItem {
    /**
     * The id is the node id's hash widened to Long, so equal node ids give equal item ids.
     */
    override val id: Long
      get() = value.id.hashCode().toLong()
  }

  class SubcategoryViewHolder(
    val binding: Quadrilateral
  ) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
}
