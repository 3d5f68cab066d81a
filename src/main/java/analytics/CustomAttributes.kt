package analytics

/**
 * Sets an attribute that goes with every later analytics event, e.g. "TenantUserId" once the
 * signed-in user's claims arrive.
 */
fun logCustomAttribute(key: String, value: String) = AnalyticsEvent.setAttribute(key, value)

/**
 * Later events go without the attribute, e.g. after sign-out.
 */
fun clearCustomAttribute(key: String) = AnalyticsEvent.removeKey(key)
