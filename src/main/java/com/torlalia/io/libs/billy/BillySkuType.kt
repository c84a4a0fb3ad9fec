/*
 * Maps each SKU kind to the lowercase type string it carries.
 */
package com.torlalia.io.libs.billy

enum class BillySkuType(val type: String) {
    INAPP(type = "inapp"),
    SUBS(type = "subs")
}
