package app.session

import android.content.Context
import app.image.graphql.resourceString
import com.x99only.mobileapp.R

/** Builds the error message for a count mismatch between [itemName] and the destination keys. */
internal class DestinationKeysErrorMessage(
    private val context: Context,
    private val stringResId: Int,
    private val itemName: String,
) : () -> String {
    override fun invoke(): String {
        val string = context.resourceString(stringResId)
        val keys = context.resourceString(R.array.swiftly_framework_destination_keys)
        // Names both resources so the developer can find the two lists whose lengths differ.
        return "You must define as many $itemName as destination keys. Check $string and $keys"
    }
}
