package com.zenlano.lib.tools

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings

/**
 * Network state of the device.
 */
object Connectivity {

    private fun capabilities(context: Context): NetworkCapabilities? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return null
        return manager.getNetworkCapabilities(manager.activeNetwork)
    }

    /**
     * True when the active network can reach the internet.
     */
    @JvmStatic
    fun isConnected(context: Context): Boolean =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    /**
     * True when a network is active, whatever its transport.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = capabilities(context) != null

    /**
     * True when the active network goes through wifi.
     */
    @JvmStatic
    fun isWifiAvailable(context: Context): Boolean =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    /**
     * True when mobile data is switched on in the device settings, connected or not.
     */
    @JvmStatic
    fun isDataEnabled(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, "mobile_data", 1) == 1
}
