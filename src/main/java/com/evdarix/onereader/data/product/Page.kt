package com.evdarix.onereader.data.product

/**
 * One page of an issue: its number, its width/height ratio and its size in points.
 */
data class Page(val number: Int, val ratio: Float, val width: Float, val height: Float)
