package com.valredex.xprconnect

/**
 * Holds shared string and number constants: a log tag, user-facing error messages, HTTP header
 * names, and relative route paths grouped by provider. The routes have no leading slash. Some
 * values repeat under different names, such as the SWG routes that match the user register and
 * profile routes.
 */
internal object Constant {
    const val LOGTAG = "XPRConnect"
    const val NO_TOKEN = "No token has been found"
    const val NOT_INIT = "XPRConnect must be init before any call"
    /**
     * 10000 ms, that is 10 seconds.
     */
    const val REQUEST_CH_TIMEOUT_MS = 10000

    /**
     * Header names, not header values.
     */
    const val ACCEPT = "Accept"
    const val AUTHORIZATION = "Authorization"
    const val CONTENT_TYPE = "Content-Type"
    const val X_API_TOKEN = "X-API-TOKEN"
    const val MOBILE_PROVIDER = "X-Mobile-Provider"

    // Common Routes for all provider
    const val TIMESTAMP_ROUTE = "now"
    const val TOKEN_REFRESH_ROUTE = "token/refresh"
    const val MOBILE_DEVICE_ROUTE = "mobile/device"
    const val MOBILE_SUBSCRIBE_ROUTE = "mobile/subscribe"
    const val MOBILE_SUBSCRIBE_ATTACHMENT_ROUTE = "mobile/subscription/attachment"
    const val MOBILE_UNSUBSCRIBE_ROUTE = "mobile/unsubscribe"

    // Routes for CH
    const val APPLICATION_JSON = "application/json"
    const val USER_PROFILE_ROUTE = "user/me"
    const val USER_IS_VALID_EMAIL = "user/isValidEmail"
    const val USER_REGISTER_ROUTE = "user/register"
    const val USER_PASSWORD_RETRIEVAL = "user/passwordRetrieval"
    const val USER_UPDATE_PROFILE_ROUTE = "user/profile/update"
    const val USER_ATTACHMENT_ROUTE = "user/attachment"
    const val USER_SUBSCRIBE_ROUTE = "user/subscribe"
    const val USER_UNSUBSCRIBE_ROUTE = "user/unsubscribe"

    const val LOGIN_ROUTE = "login"

    // Routes for GOOGLE
    const val LOGIN_GOOGLE_ROUTE = "social/login/google"

    // Routes for APPLE
    const val LOGIN_APPLE_ROUTE = "social/login/apple"

    // SWG TEMP
    const val SWG_REGISTER_ROUTE = "user/register"
    const val SWG_ME_ROUTE = "user/me"

}
