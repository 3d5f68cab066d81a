/*
 * Empty interface with no members, usable only as a type tag.
 */
package session

interface Sentinel
