package legacytoken

/**
 * Keys of the values kept on the device for a session that has no real user yet (the "anonymous"
 * user id).
 */
object DeviceKeys {
    /**
     * The sign-up or sign-in request an anonymous user made: IdentityFacade writes it with
     * setLoadingState and onLoadingStateChanged, reads it with fetchAnonymousRequestCount and
     * removes it with clearAnonymousRequest.
     */
    const val ANONYMOUS_REQUEST = "com.caltano.x99only.mobileapp.data.NNCO_ANONYMOUS_SIGNUP_SIGNIN_REQUEST"
}
