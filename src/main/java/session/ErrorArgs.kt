package session

/**
 * Arguments that describe the error of a failed sync, passed along with its message map.
 */
interface ErrorArgs
