/*
 * Maps a serialized "date" and "time" pair onto Labeled: "date" becomes code and the nullable
 * "time" becomes label.
 */
package com.caltano.feature.products.data.kxs

import app.product.Labeled
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KxsDateTimeInfo(
    @SerialName("date")
    override val code: String,
    @SerialName("time")
    override val label: String?
) : Labeled
