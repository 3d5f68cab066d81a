package media.settings

import android.content.Context
import app.image.graphql.getDensityBucket
import app.image.graphql.getDeviceType

/**
 * The density bucket ("MDPI" to "XXXHDPI") whose image variants suit this screen.
 */
fun preferredEncode(context: Context): String = context.getDensityBucket()

/**
 * The device class ("PHONE" or "TABLET") whose image variants suit this screen.
 */
fun preferredImageSize(context: Context): String = context.getDeviceType()
