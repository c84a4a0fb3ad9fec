package com.valredex.xprconnect.network

/**
 * Why a provider sign-in did not complete.
 */
enum class SignInErrorCode {
    FAILED,
    NOT_INIT,
    USER_CANCELLED
}
