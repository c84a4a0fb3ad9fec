/*
 * Declares one property exposing an SWGAPI instance to implementers.
 */
package com.valredex.xprconnect.network.swg

interface SWGInterface {
    val SWGAPI: SWGAPI
}
