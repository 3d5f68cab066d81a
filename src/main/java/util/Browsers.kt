package util

import android.content.Context
import android.content.Intent
import android.net.Uri

/** The packages of the installed apps that open web links; empty when there is no browser. */
fun Context.browserPackageNames(): List<String> =
    packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("http://")), 0)
        .map { it.activityInfo.packageName }

/** Opens the address in the app that handles it. */
fun Context.openUri(uri: Uri) {
    startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
