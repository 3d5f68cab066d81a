package session

/**
 * A value typed into an input field; StringValue is the text form that the phone helpers read.
 */
interface PointerInputHandler
