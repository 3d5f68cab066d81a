package com.caltano.feature.identity

/**
 * A thrown exception that indicates a user-facing invalid credentials error
 * ## Platform
 * - [All Platforms][KmpPlatform.All]
 */
public class InvalidCredentialsThrowable : Exception("Invalid credentials")
