package com.caltano.feature.identity

/**
 * Marks whether a new profile is created as a promo or marketing associate.
 */
public interface IsAssociate {
    /**
     * If the creation is to be a promo/marketing associate
     */
    public val status: Boolean

    public companion object
}
