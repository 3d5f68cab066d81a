package config

import android.content.Context
import app.image.graphql.getDensityBucket
import app.image.graphql.getDeviceType

/**
 * The image density the rewards list asks its reward images in: the screen's density bucket
 * (MDPI ... XXXHDPI), which the image variant lookup maps to the media's names.
 */
fun Context.themeName(): String = getDensityBucket()

/**
 * The device class the rewards list asks its reward images for: PHONE or TABLET.
 */
fun Context.navigationStyles(): String = getDeviceType()
