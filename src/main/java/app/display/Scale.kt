/*
 * Two scaling modes a caller can choose: FILL or FIT.
 */
package app.display

enum class Scale {

    FILL,

    FIT
}
