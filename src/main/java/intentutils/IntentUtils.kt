package intentutils

import android.content.Context
import android.content.Intent
import intents.startActivityChooser

/**
 * Starts this intent through the system chooser titled title.
 */
fun Intent.startChooser(context: Context, title: CharSequence) = startActivityChooser(this, context, title)
