/*
 * Immutable value holding a rectangle's first and last x and y points.
 */
package com.zenlano.lib

data class RectangleCoordinates(val xFirstPoint: Float,
                                val xLastPoint: Float,
                                val yFirstPoint: Float,
                                val yLastPoint: Float)
