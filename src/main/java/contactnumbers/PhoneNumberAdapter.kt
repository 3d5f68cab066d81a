/*
 * Shows a list of ContactNumber values in a RecyclerView through ListAdapter. A submitted list is
 * compared with the current one using Diff, and only the rows that changed are updated.
 * onCreateViewHolder inflates a row and caches its two text views in a ViewHolder, and
 * onBindViewHolder fills them and sets the click.
 */
package contactnumbers

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.store2.ContactNumber
import com.x99only.mobileapp.R

/**
 * The store's phone numbers, one row each with its name and number; a tap on a row hands its
 * number to [onClick].
 */
class PhoneNumberAdapter(
    private val onClick: (ContactNumber) -> Unit,
) : ListAdapter<ContactNumber, PhoneNumberAdapter.ViewHolder>(Diff) {

    /**
     * Holds the row root and its two text views, found once at creation, so binding a row does no
     * view lookups.
     */
    class ViewHolder(
        val root: ViewGroup,
        val name: TextView,
        val number: TextView,
    ) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * attachToRoot is false so the row is not added to the parent. The parent still supplies
         * the layout params, and RecyclerView attaches the row itself.
         */
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.store_locator_phone_number_item, parent, false) as ViewGroup
        return ViewHolder(
            root,
            root.findViewById(R.id.store_locator_phone_number_name),
            root.findViewById(R.id.store_locator_phone_number_value),
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contactNumber = getItem(position)
        holder.name.text = contactNumber.displayName
        holder.number.text = contactNumber.value
        // The listener captures this position's ContactNumber, so when a holder is reused, binding
        // it again replaces the listener with the new row's number.
        holder.root.setOnClickListener { onClick(contactNumber) }
    }

    /** Rows are the same number when name and number match. */
    private object Diff : DiffUtil.ItemCallback<ContactNumber>() {
        override fun areItemsTheSame(oldItem: ContactNumber, newItem: ContactNumber): Boolean =
            oldItem.displayName == newItem.displayName && oldItem.value == newItem.value

        /**
         * Compares with ContactNumber's equals. A row matched by name and number but unequal in
         * any other field is rebound in place rather than moved.
         */
        override fun areContentsTheSame(oldItem: ContactNumber, newItem: ContactNumber): Boolean =
            oldItem == newItem
    }
}
