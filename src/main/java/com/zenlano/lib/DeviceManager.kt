/*
 * Keeps process-wide screen and device facts in one singleton that callers read through getters
 * and setters. initScreen fills the SCREEN_* values and the tablet flag from a Context, and until
 * it runs they stay 0 or false. A second width and height pair is fed only by its own setters, and
 * getScreenWidth picks from that pair by the landscape flag. isProbablyRunningOnEmulator reads the
 * Build fields again on each access.
 */
package com.zenlano.lib

import android.content.Context
import android.os.Build
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.tools.Utils
import kotlin.text.equals
import kotlin.text.startsWith
import kotlin.text.endsWith
import kotlin.text.contains

object DeviceManager {

    /**
     * isTablet is written by both initScreen and setTablet, while isLandscape changes only through
     * setLandscape and steers getScreenWidth.
     */
    private var isTablet: Boolean = false
    private var isLandscape: Boolean = false

    private var SCREEN_WIDTH = 0
    private var SCREEN_HEIGHT = 0
    private var SCREEN_DENSITY: Float = 0.toFloat()
    private var SCREEN_DENSITY_DPI: Float = 0.toFloat()

    /**
     * These are kept apart from SCREEN_WIDTH and SCREEN_HEIGHT, and initScreen never writes them.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    fun isTablet(): Boolean {
        return isTablet
    }

    fun setTablet(tablet: Boolean) {
        isTablet = tablet
    }

    fun isLandscape(): Boolean {
        return isLandscape
    }

    fun setLandscape(landscape: Boolean) {
        isLandscape = landscape
    }

    fun getSCREEN_WIDTH(): Int {
        return SCREEN_WIDTH
    }

    fun setSCREEN_WIDTH(SCREEN_WIDTH: Int) {
        DeviceManager.SCREEN_WIDTH = SCREEN_WIDTH
    }

    fun getSCREEN_HEIGHT(): Int {
        return SCREEN_HEIGHT
    }

    fun setSCREEN_HEIGHT(SCREEN_HEIGHT: Int) {
        DeviceManager.SCREEN_HEIGHT = SCREEN_HEIGHT
    }

    fun getSCREEN_DENSITY(): Float {
        return SCREEN_DENSITY
    }

    fun setSCREEN_DENSITY(SCREEN_DENSITY: Float) {
        DeviceManager.SCREEN_DENSITY = SCREEN_DENSITY
    }

    fun getSCREEN_DENSITY_DPI(): Float {
        return SCREEN_DENSITY_DPI
    }

    fun setSCREEN_DENSITY_DPI(SCREEN_DENSITY_DPI: Float) {
        DeviceManager.SCREEN_DENSITY_DPI = SCREEN_DENSITY_DPI
    }

    /**
     * Any earlier setTablet value is overwritten here, and isLandscape is left unchanged.
     */
    fun initScreen(context: Context) {
        SCREEN_WIDTH = UITools.getScreenWidth(context)
        SCREEN_HEIGHT = UITools.getScreenHeight(context)
        isTablet = Utils.isTablet(context)
        SCREEN_DENSITY = UITools.getScreenDensity(context)
        SCREEN_DENSITY_DPI = UITools.getScreenDensityDpi(context)
    }

    /**
     * The width is swapped by orientation, e.g. with screenWidth 1080, screenHeight 2340 and
     * isLandscape true, this returns 2340.
     */
    fun getScreenWidth(): Int {
        return if (isLandscape) screenHeight else screenWidth
    }

    fun setScreenHeight(screenHeight: Int) {
        DeviceManager.screenHeight = screenHeight
    }

    fun setScreenWidth(screenWidth: Int) {
        DeviceManager.screenWidth = screenWidth
    }

    val isProbablyRunningOnEmulator: Boolean
        get() {
            // All six conditions must hold together for this branch to return true.
            if (Build.FINGERPRINT.startsWith("google/sdk_gphone")
                && Build.FINGERPRINT.endsWith(":user/release-keys")
                && Build.MANUFACTURER == "Google" && Build.PRODUCT.startsWith("sdk_gphone")
                && Build.BRAND == "google" && Build.MODEL.startsWith("sdk_gphone")) {
                return true
            }

            // Any single marker returns true, and because && binds tighter than ||, the
            // case-insensitive Xiaomi check limits only the QC_Reference_Phone board test.
            return (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("sdk_gphone")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.BOARD == "QC_Reference_Phone" && !Build.MANUFACTURER.equals("Xiaomi", true)
                    || Build.MANUFACTURER.contains("Genymotion")
                    || Build.HOST == "Build2"
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) || "google_sdk" == Build.PRODUCT)
        }
}
