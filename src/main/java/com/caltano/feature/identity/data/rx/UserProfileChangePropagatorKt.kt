/*
 * Yields newValue only when propagation is allowed and it differs from oldValue, else null.
 */
@file:JvmName("UserProfileChangePropagatorKt")

package com.caltano.feature.identity.data.rx

inline fun <T> newIfUnequalAndAllowed(allowedToPropagate: Boolean, newValue: T?, oldValue: T?): T? =
    if (allowedToPropagate && oldValue != newValue) newValue else null
