package locale

import android.os.Build

object LocaleProviders {

  // LocaleList is only available from API 24 on.
  val localeProvider: LocaleProvider =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      AndroidLocaleProvider()
    } else {
      JavaLocaleProvider()
    }
}
