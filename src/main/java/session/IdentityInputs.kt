package session

/**
 * The email address a sign-up checks for uniqueness; the identity interactor types it as [Marker].
 */
typealias EmailAddress = Marker

/**
 * The phone number a sign-up checks for uniqueness; the identity interactor types it as
 * [PointerInputHandler].
 */
typealias PhoneNumber = PointerInputHandler
