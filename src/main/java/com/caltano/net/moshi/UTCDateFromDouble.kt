/*
 * Declares a runtime-retained Moshi JSON qualifier that can be placed on fields.
 */
package com.caltano.net.moshi

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.FIELD

@JsonQualifier
@Retention(RUNTIME)
@Target(FIELD)
annotation class UTCDateFromDouble
