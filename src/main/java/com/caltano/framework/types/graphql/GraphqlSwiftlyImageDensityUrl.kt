/*
 * Holds one image URL with its density and optional swiftly density and device class.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlSwiftlyImageDensityUrl(
  val density: String,
  val swiftlyDensity: String?,
  val swiftlyDeviceClass: String?,
  val url: String
)
