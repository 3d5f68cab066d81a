package intents

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Starts intent through the system chooser titled title; outside an activity the chooser starts
 * in a new task.
 */
fun startActivityChooser(intent: Intent, context: Context, title: CharSequence) {
    val chooser = Intent.createChooser(intent, title)
    if (context !is Activity) {
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(chooser)
}
