/*
 * Assembles a fixed, ordered list of attribute objects, each built from a d constant and a
 * provider, and offers lookups over it. The private constructor fills the list, and create is the
 * only way to get an instance. getAttribute searches the list by name, and getContextAttributes
 * picks out the e instances. The static methods expose single values on their own: each forwards
 * to a private helper that reads from b or f0, and the date helpers turn an optional Long into
 * text through o0.a.
 */
package com.batch.android.h;

import android.content.Context;

import com.batch.android.e.o0;
import com.batch.android.n.f0;
import com.batch.android.n.g;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evdarix.milibrisreader.IntProvider;
import evdarix.milibrisreader.ContextProvider;

/**
 *      Class containing the list of default attributes.
 */
public class Attributes
{
    // -------------------------------------------
    // Private Static Methods
    // -------------------------------------------

    private static String getCustomUserId(Context context)
    {
        return f0.a().b(context);
    }

    private static String getInstallDate(Context context)
    {
        // A null Long from b.d gives null; otherwise Date reads it as milliseconds since the epoch
        // before o0.a formats it. getFirstInstallDate and getLastUpdateDate follow the same rule
        // with b.e and b.f.
        Long l = b.d(context);

        if (l != null)
        {
            return o0.a(new Date(l));
        }
        else
        {
            return null;
        }
    }

    private static String getBundleId(Context context)
    {
        return b.c(context);
    }

    private static String getApplicationVersion(Context context)
    {
        return b.a(context);
    }

    private static String getApplicationCode(Context context)
    {
        // String.valueOf never returns null, so unlike the date helpers this one always gives
        // text.
        return String.valueOf(b.b(context));
    }

    private static String getFirstInstallDate(Context context)
    {
        Long l = b.e(context);

        if (l != null)
        {
            return o0.a(new Date(l));
        }

        return null;
    }

    private static String getLastUpdateDate(Context context)
    {
        Long l = b.f(context);

        if (l != null)
        {
            return o0.a(new Date(l));
        }

        return null;
    }

    // -------------------------------------------
    // Static Methods
    // -------------------------------------------

    public static Attributes create(Context context)
    {
        // Each call builds a new list and new attribute objects; nothing is cached between
        // instances.
        return new Attributes(context);
    }

    /**
     * Each of these public static methods forwards to the private helper with the matching name
     * and needs no Attributes instance.
     */
    public static String customUserId(Context context)
    {
        return getCustomUserId(context);
    }

    public static String applicationVersion(Context context)
    {
        return getApplicationVersion(context);
    }

    public static String lastUpdateDate(Context context)
    {
        return getLastUpdateDate(context);
    }

    public static String firstInstallDate(Context context)
    {
        return getFirstInstallDate(context);
    }

    public static String applicationCode(Context context)
    {
        return getApplicationCode(context);
    }

    public static String installDate(Context context)
    {
        return getInstallDate(context);
    }

    public static String bundleId(Context context)
    {
        return getBundleId(context);
    }

    // -------------------------------------------
    // Fields
    // -------------------------------------------

    private final List<a> attributes;

    // -------------------------------------------
    // Constructor
    // -------------------------------------------

    /**
     *      Init the default attributes
     * @param context
     *      The context.
     */
    private Attributes(Context context)
    {
        // A capacity of 22 covers the 21 entries added below.
        attributes = new ArrayList<>(22);
        // Four attributes are built as a and seventeen as e; only the e ones are given the context
        // directly, and getContextAttributes splits on that type.
        a installId = new a(d.INSTALL_ID, new IntProvider(14));
        a sessionId = new a(d.SESSION_ID, new IntProvider(16));
        a customUserId = new a(d.CUSTOM_USER_ID, new ContextProvider(context, 1));
        a currentDate = new a(d.DEVICE_CURRENT_DATE, new IntProvider(18));

        e installDate = new e(context, d.DEVICE_INSTALL_DATE, new ContextProvider(context, 2));
        e bundleId = new e(context, d.APP_BUNDLE_ID, new ContextProvider(context, 3));
        e deviceLanguage = new e(context, d.DEVICE_LANGUAGE, new IntProvider(19));
        e deviceRegion = new e(context, d.DEVICE_REGION, new IntProvider(20));
        e deviceTimeZone = new e(context, d.DEVICE_TIMEZONE, new IntProvider(21));
        // Boolean.TRUE.equals turns a null from isDeviceModelEnabled or isDeviceBrandEnabled into
        // false, so the fourth argument is true only when the setting is exactly TRUE.
        e deviceModel = new e(context, d.DEVICE_MODEL, new IntProvider(23), Boolean.TRUE.equals(g.a().i().isDeviceModelEnabled()));
        e deviceBrand = new e(context, d.DEVICE_BRAND, new IntProvider(22), Boolean.TRUE.equals(g.a().i().isDeviceBrandEnabled()));
        e applicationVersion = new e(context, d.APPLICATION_VERSION, new ContextProvider(context, 4));
        e applicationCode = new e(context, d.APPLICATION_CODE, new ContextProvider(context, 5));
        e deviceOsVersion = new e(context, d.OS_VERSION, new IntProvider(24));
        e deviceOsSdkLevel = new e(context, d.OS_SDK_LEVEL, new IntProvider(25));
        e sdkApiLevel = new e(context, d.SDK_API_LEVEL, new IntProvider(26));
        e sdkMessagingApiLevel = new e(context, d.SDK_MESSAGING_API_LEVEL, new IntProvider(27));
        e firstInstallDate = new e(context,d.FIRST_INSTALL_DATE, new ContextProvider(context, 6));
        e lastUpdateDate = new e(context, d.LAST_UPDATE_DATE, new ContextProvider(context, 7));
        e bridgeVersion = new e(context, d.BRIDGE_VERSION, new IntProvider(15));
        e pluginVersion = new e(context, d.PLUGIN_VERSION, new IntProvider(17));

        // The order of the adds, not the order of creation above, fixes the list order returned by
        // getAttributes and searched by getAttribute. For example, currentDate is created fourth
        // but added tenth.
        attributes.add(installId);
        attributes.add(installDate);
        attributes.add(bundleId);
        attributes.add(sessionId);
        attributes.add(customUserId);
        attributes.add(deviceLanguage);
        attributes.add(deviceRegion);
        attributes.add(deviceTimeZone);
        attributes.add(deviceModel);
        attributes.add(currentDate);
        attributes.add(deviceBrand);
        attributes.add(applicationVersion);
        attributes.add(applicationCode);
        attributes.add(deviceOsVersion);
        attributes.add(deviceOsSdkLevel);
        attributes.add(sdkApiLevel);
        attributes.add(sdkMessagingApiLevel);
        attributes.add(firstInstallDate);
        attributes.add(lastUpdateDate);
        attributes.add(bridgeVersion);
        attributes.add(pluginVersion);
    }

    // -------------------------------------------
    // Methods
    // -------------------------------------------

    /**
     *      Getter
     * @return
     *      A list containing all the default attributes.
     */
    public List<a> getAttributes()
    {
        // Returns the internal list itself, so changes made through it affect later getAttribute
        // and getContextAttributes calls.
        return attributes;
    }

    /**
     * Getter
     * @param attrName
     *      The name of the attribute.
     * @return
     *      The corresponding attribute or null if no match.
     */
    public a getAttribute(String attrName)
    {
        // Scans in list order; the first attribute whose a().b equals attrName is returned, and
        // null is returned when none matches.
        for (a attr : attributes)
        {
            if (attr.a().b.equals(attrName))
            {
                return attr;
            }
        }

        return null;
    }

    /**
     *      Getter
     * @return
     *      A list containing only the attributes built with a context (instances of {@link e}).
     */
    public List<e> getContextAttributes()
    {
        // A capacity of 17 matches the e instances added in the constructor; the result is a new
        // list that keeps their relative order.
        List<e> contextAttributes = new ArrayList<>(17);
        for (a attribute : attributes)
        {
            if (attribute instanceof e)
            {
                contextAttributes.add((e) attribute);
            }
        }

        return contextAttributes;
    }
}
