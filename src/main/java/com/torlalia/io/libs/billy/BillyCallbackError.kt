package com.torlalia.io.libs.billy

enum class BillyCallbackError {
    ERROR_PLAYSTORE,
    ERROR_PLAYSTORE_FETCH_PURCHASE,
    /**
     * Billy also reports this when an application context is null.
     */
    ERROR_ACTIVITY_NULL, // activity is null
    ERROR_CALLBACK_NULL, // billy callback is null
    ERROR_PRODUCT_NULL, // product id is null
}
