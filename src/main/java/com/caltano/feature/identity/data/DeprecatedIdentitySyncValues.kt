/*
 * Top-level copies of the identity sync values, each equal to the matching SessionState companion
 * extension in this package, so changing one set without the other makes the two disagree.
 */
package com.caltano.feature.identity.data

// Identity related constants

const val IDENTITY_SYNC_TYPE_LOGIN = 0x7308

const val IDENTITY_SYNC_TYPE_CREATE_PROFILE = 0x7309

const val IDENTITY_SYNC_TYPE_VERIFY = 0x730a

const val IDENTITY_SYNC_EXTRA_LOGIN_REQUEST = "extra_login_request"

const val EXTRA_BIOMETRIC_SETUP_SOURCE = "extra_biometric_setup_source"

const val EXTRA_VALUE_LOGIN_BIOMETRIC_SOURCE = 1

const val IDENTITY_SYNC_EXTRA_CREATE_PROFILE_REQUEST = "extra_create_profile_request"

const val IDENTITY_SYNC_EXTRA_VERIFY_PHONE_REQUEST = "extra_verify_phone_request"
