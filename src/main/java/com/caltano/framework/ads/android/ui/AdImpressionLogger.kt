/*
 * Declares an open impression logger type that inherits everything from AdParamsBase.
 */
package com.caltano.framework.ads.android.ui

open class AdImpressionLogger : AdParamsBase()
