/*
 * Signals that a query has finished, without passing any result data.
 */
package com.valredex.xprbilling

interface QueryCallback {
    fun onFinished()
}
