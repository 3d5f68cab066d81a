package base

import android.app.Application

/**
 * Root of the app's application classes; app.session.SwiftlyApp builds on it.
 */
abstract class BaseApplication : Application()
