/*
 * Returns the DefaultColorTokens singleton; LocalColors uses it as its default.
 */
package app.reward

internal val ColorsFactory: () -> ColorTokens = { ColorTokens.DefaultColorTokens }
