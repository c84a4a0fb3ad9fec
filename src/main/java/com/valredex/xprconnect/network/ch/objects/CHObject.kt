/*
 * Empty open base class that the other data classes here extend.
 */
package com.valredex.xprconnect.network.ch.objects

open class CHObject
