/*
 * A single flag that tells whether this integration is enabled.
 */
package com.zenlano.lib.managers.firebase

interface SelligentConfigInterface {
    fun isSelligentEnabled(): Boolean
}
