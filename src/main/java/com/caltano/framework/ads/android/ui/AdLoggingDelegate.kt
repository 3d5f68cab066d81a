package com.caltano.framework.ads.android.ui

/**
 * The logging delegate the ad views share: its keys are the impressions already logged and its
 * default params go with every ad event.
 */
typealias AdLoggingDelegate = AdImpressionLogger
