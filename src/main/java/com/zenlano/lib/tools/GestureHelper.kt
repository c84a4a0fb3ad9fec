/*
 * Classifies touches: a press shorter than 100 ms is a simple click, and x under half the width or
 * y under 60% of the height is dismissible.
 */
package com.zenlano.lib.tools

fun isSimpleClick(clickDownTime: Long, clickUpTime: Long): Boolean {
    return clickUpTime - clickDownTime < 100
}

fun touchIsInDismissibleArea(
    xEventPosition: Float,
    yEventPosition: Float,
    windowsWidth: Float,
    windowsHeight: Float,
): Boolean {
    return xEventPosition * 100 / windowsWidth < 50 || yEventPosition * 100 / windowsHeight < 60
}
