package app.session

import android.content.Context
import com.x99only.mobileapp.R
import util.resourceName

/** Builds the error shown when a per-env resource array doesn't match the env id array in length. */
internal class EnvIdsErrorMessage(
    private val context: Context,
    private val id: Int,
    private val entityName: String,
) : () -> String {

    /**
     * Builds the text on each call, so resource names are looked up only when the message is
     * actually shown, e.g. after a length check fails.
     */
    override fun invoke(): String {
        val resourceName = context.resourceName(id)
        val envIdsResourceName = context.resourceName(R.array.swiftly_framework_env_ids)
        val sb = StringBuilder()
        sb.append("You must define as many ").append(entityName).append(" as env ids. Check ")
        sb.append(resourceName).append(" and ").append(envIdsResourceName)
        return sb.toString()
    }
}
