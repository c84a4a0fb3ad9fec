package com.zenlano.lib.managers

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.Log
import com.zenlano.lib.R
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Contain the configuration
 *
 * store in memory the configuration
 *
 * load the configuration from the XML resource
 */

object ConfigurationManager {
    /**
     * Only text inside elements with this tag name, carrying a "name" attribute, is stored.
     */
    private const val CONFIG = "config"

    /**
     * Key dont exist or is error
     */
    const val ERROR_READING_VALUE = -1

    /**
     * Store init configuration
     */
    val configuration: HashMap<String, String> = HashMap()

    /**
     * tag name (ex. config)
     */
    private var tagName: String? = null

    /**
     * name of the config
     */
    private var configName: String? = null

    /**
     * Load the configuration and fill the hashmap [configuration]
     *
     * @param context the application context.
     */
    fun loadConfig(context: Context) {
        var eventType: Int
        var parser: XmlResourceParser

        Log.d(javaClass.simpleName, "InitApp ****************** configuration: ${configuration.size}")

        parser = context.resources.getXml(R.xml.config)

        try {
            eventType = parser.eventType
            // A parse error stops loading, but the entries read before it stay in the map.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                fillConfigurationMap(eventType, parser)
                eventType = parser.next()
            }
        }
        catch (exception : XmlPullParserException) {
            Log.e(javaClass.simpleName, "Error loading config ", exception)
        }
        finally {
            parser.close()
        }
    }

    /**
     * Fill the config hashMap [configuration]
     */
    private fun fillConfigurationMap(eventType : Int, parser: XmlResourceParser) {
        when {
            eventType == XmlPullParser.START_TAG -> {
                tagName = parser.name
                if (tagName == CONFIG) {
                    fillConfigName(parser.attributeCount, parser)
                }
            }
            eventType == XmlPullParser.END_TAG -> {
                tagName = parser.name
                if (tagName == CONFIG) {
                    configName = null
                }
                // The tag is cleared at every end tag, so whitespace between elements is never
                // stored as a value.
                tagName = null
            }
            eventType == XmlPullParser.TEXT -> {
                if (tagName.equals(CONFIG, ignoreCase = true) && configName != null) {
                    // A repeated name, or calling loadConfig again, overwrites the earlier value,
                    // since the map is never cleared.
                    parser.text?.let { configuration[configName!!] = it }
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * initialise [configName]
     */
    private fun fillConfigName(attributeCount : Int, parser: XmlResourceParser) {
        var attributeValue : String?
        var attributeName : String?

        for (i in 0 until attributeCount) {
            attributeName = parser.getAttributeName(i)
            attributeValue = parser.getAttributeValue(i)

            // If several "name" attributes are present, the last one wins; without one, the
            // element's text is ignored.
            if (attributeName != null && "name" == attributeName)
                configName = attributeValue
        }
    }

    /**
     * Return the configuration where key=[key]
     *
     * @param key key of the configuration
     *
     * @return the configuration where key=[key]
     */
    fun getValue(key: String): String? {
        val value: String? = configuration[key]
        if (value == null) {
            Log.e(javaClass.simpleName, "Key $key does not existed")
        }

        return value
    }

    /**
     * Return the configuration where key=[key]
     *
     * @param key key of the configuration
     *
     * @return the configuration where key=[key]
     */
    fun getValue(key: String, urlHost: String): String? {
        val value = when {
            configuration[key] == null -> null
            // An empty host returns the stored value unchanged; for example, a host of "abc" and a
            // stored value of "/feed" give "abc/feed".
            urlHost.isNotEmpty() -> urlHost+configuration[key]
            else -> configuration[key]
        }

        if (value == null) {
            Log.e(javaClass.simpleName, "Key $key does not existed")
        }

        return value
    }

    /**
     * Returns -1 both for a missing key and for text that is not an integer, such as " 12" with a
     * leading space, so a stored "-1" cannot be told apart.
     */
    fun getIntValue(key: String): Int {
        var keyValue: Int

        try {
            val value = configuration[key]
            keyValue = if (value == null) {
                Log.e(javaClass.simpleName, "Key $key does not existed")
                ERROR_READING_VALUE
            } else {
                value.toInt()
            }
        }
        catch (exception : NumberFormatException) {
            Log.e(javaClass.simpleName, "Error parsing int : ${exception.message}")
            keyValue = ERROR_READING_VALUE
        }

        return keyValue
    }
}
