/*
 * Applies one of four event-list transformations, chosen by mode, each reading its own source
 * object. They merge stored context properties into matching events, stamp device, OS, locale and
 * app details, filter events and their properties by the current privacy mode, and attach user
 * properties. Each constructor fixes both the mode and the runtime type of source, and enrich
 * casts source to that type, so the two must stay in step. Events are rebuilt through toBuilder or
 * a new Event rather than changed in place. The result is a new list, except when the user step
 * finds no user and returns the input list itself.
 */
package evdarix.milibrisreader;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import io.piano.android.analytics.model.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.sequences.Sequence;

/**
 * Modes are 0 for context properties, 1 for device details, 2 for the privacy filter and 3 for
 * user details; any mode other than 0, 1 or 2 takes the user branch.
 */
public final class EventEnricher implements EventProcessor {
    /**
     * Storage or provider read by the current mode; its runtime type is set by the constructor
     * that chose the mode.
     */
    public final Object source;
    public final int mode;

    @Override
    public final List enrich(List list) {
        int mode = this.mode;
        // Empty starting set. Mode 1 replaces it with the app properties when package info exists.
        // Mode 2 uses it to seed the property unions and as the result when every property is
        // forbidden.
        Set set = EmptySets.EMPTY_SET;
        Object source = this.source;
        switch (mode) {
            case 0: {
                Checks.checkParameter(list, "events");
                Iterable<Event> iterable = (Iterable) list;
                ArrayList arrayList = new ArrayList(CollectionSizes.sizeOrDefault(iterable, 10));
                for (Event event : iterable) {
                    // The event's own keys, wrapped as PropertyName so stored properties can be
                    // checked against them with contains below.
                    Iterable properties = event.properties;
                    ArrayList arrayList2 = new ArrayList(CollectionSizes.sizeOrDefault(properties, 10));
                    Iterator it = ((Iterable<Property>) properties).iterator();
                    while (it.hasNext()) {
                        arrayList2.add(new PropertyName(((Property) it.next()).key));
                    }
                    ContextPropertiesStorage storage = (ContextPropertiesStorage) source;
                    String str = event.name;
                    List list2 = (List) storage.properties;
                    Checks.checkParameter(str, "eventName");
                    List selected;
                    // An event named "*" takes every stored item. Any other name takes only items
                    // that have at least one event-name pattern matching it.
                    if (str.equals("*")) {
                        selected = CollectionUtilsKt.toMutableList(list2);
                    } else {
                        ArrayList filtered = new ArrayList();
                        Iterator<Object> it2 = list2.iterator();
                        while (it2.hasNext()) {
                            Object next = it2.next();
                            FilterItem filterItem = (FilterItem) next;
                            Iterable iterable2 = (Iterable) filterItem.eventNames;
                            // Items with an empty eventNames collection are never taken, and the
                            // inner loop stops at the first match so an item is added at most
                            // once.
                            if (!(iterable2 instanceof Collection) || !((Collection) iterable2).isEmpty()) {
                                Iterator<String> it3 = iterable2.iterator();
                                while (it3.hasNext()) {
                                    if (ImageCaptionHelper.matches(it3.next(), str)) {
                                        filtered.add(next);
                                        break;
                                    }
                                }
                            }
                        }
                        selected = filtered;
                    }
                    // Mutates the shared stored list with a filter built from this event's
                    // selection. It must run after the selection, and its effect carries over to
                    // the next event in the same call.
                    MutableCollections.removeAll(list2, new SaveFilter(selected, 3));
                    Iterable iterable3 = (Iterable) selected;
                    ArrayList collected = new ArrayList();
                    Iterator<Object> it4 = iterable3.iterator();
                    while (it4.hasNext()) {
                        // Flattens the properties of all selected items, in selection order, into
                        // one list.
                        MutableCollections.addAllTo(((FilterItem) it4.next()).properties, collected);
                    }
                    ArrayList missing = new ArrayList();
                    // Drops stored properties whose key the event already has, so the event's own
                    // values win. Example: event keys {page} with stored page=x and site=y give
                    // missing = [site=y].
                    for (Object next2 : collected) {
                        if (!arrayList2.contains(new PropertyName(((Property) next2).key))) {
                            missing.add(next2);
                        }
                    }
                    // An empty result becomes null, so the event below passes through as the same
                    // instance without being rebuilt.
                    if (missing.isEmpty()) {
                        missing = null;
                    }
                    if (missing != null) {
                        EventBuilder builder = event.toBuilder();
                        builder.properties.addAll(missing);
                        event = builder.build();
                    }
                    arrayList.add(event);
                }
                return arrayList;
            }
            case 1: {
                Checks.checkParameter(list, "events");
                DeviceInfoProvider provider = (DeviceInfoProvider) source;
                // Screen size, package info, locale and device status are read once per call and
                // shared by every event; only the timestamp is taken again for each event.
                DisplayMetrics displayMetrics = (DisplayMetrics) provider.displayMetrics.getValue();
                Checks.checkExpression(displayMetrics, "getValue(...)");
                DisplayMetrics displayMetrics2 = displayMetrics;
                Integer valueOf = displayMetrics2.widthPixels;
                Integer valueOf2 = displayMetrics2.heightPixels;
                int iIntValue = valueOf.intValue();
                int iIntValue2 = valueOf2.intValue();
                // Package info may be null; then no app properties are added and set stays empty.
                PackageInfo packageInfo = (PackageInfo) provider.packageInfo.getValue();
                if (packageInfo != null) {
                    String str2 = PropertyName.APP_PACKAGE;
                    String str3 = packageInfo.packageName;
                    Checks.checkExpression(str3, "packageName");
                    String str4 = PropertyName.APP_VERSION;
                    String str5 = packageInfo.versionName;
                    Checks.checkExpression(str5, "versionName");
                    set = ArrayUtils.toSet(new Property[]{new Property(str2, str3, null), new Property(str4, str5, null)});
                }
                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                String country = locale.getCountry();
                DeviceStatus deviceStatus = provider.getDeviceStatus();
                Iterable<Event> iterable4 = (Iterable) list;
                ArrayList arrayList3 = new ArrayList(CollectionSizes.sizeOrDefault(iterable4, 10));
                for (Event event2 : iterable4) {
                    EventBuilder builder2 = event2.toBuilder();
                    Set set2 = builder2.properties;
                    int i = iIntValue;
                    int i2 = iIntValue2;
                    // Thirteen fixed properties; the array size must match the indices filled
                    // below.
                    Property[] propertyArr = new Property[13];
                    propertyArr[0] = new Property(PropertyName.DEVICE_SCREEN_WIDTH, i, null);
                    propertyArr[1] = new Property(PropertyName.DEVICE_SCREEN_HEIGHT, i2, null);
                    propertyArr[2] = new Property(PropertyName.OS_FAMILY, "android", null);
                    String str6 = PropertyName.OS_VERSION;
                    String str7 = Build.VERSION.RELEASE;
                    Checks.checkExpression(str7, "RELEASE");
                    propertyArr[3] = new Property(str6, str7, null);
                    // Joins the family and the release, so a release value of v gives "android v".
                    propertyArr[4] = new Property(PropertyName.OS, "android ".concat(str7), null);
                    String str8 = PropertyName.DEVICE_MANUFACTURER;
                    String str9 = Build.MANUFACTURER;
                    Checks.checkExpression(str9, "MANUFACTURER");
                    propertyArr[5] = new Property(str8, str9, null);
                    String str10 = PropertyName.DEVICE_MODEL;
                    String str11 = Build.MODEL;
                    Checks.checkExpression(str11, "MODEL");
                    propertyArr[6] = new Property(str10, str11, null);
                    // Whole seconds since the epoch, truncated by integer division: 12345 ms gives
                    // 12.
                    propertyArr[7] = new Property(PropertyName.DEVICE_TIMESTAMP, System.currentTimeMillis() / 1000, null);
                    Checks.checkNotNull(language);
                    propertyArr[8] = new Property(PropertyName.LANGUAGE, language, null);
                    Checks.checkNotNull(country);
                    propertyArr[9] = new Property(PropertyName.COUNTRY, country, null);
                    propertyArr[10] = new Property(PropertyName.DEVICE_STATUS, deviceStatus.label, null);
                    propertyArr[11] = new Property(PropertyName.SDK_PLATFORM, "android", null);
                    propertyArr[12] = new Property(PropertyName.SDK_VERSION, "3.5.0", null);
                    // Fixed properties are added first and the app properties after them, both
                    // into the builder's property set.
                    MutableCollections.addAll(set2, propertyArr);
                    set2.addAll(set);
                    arrayList3.add(builder2.build());
                    iIntValue2 = i2;
                    iIntValue = i;
                }
                return arrayList3;
            }
            case 2: {
                Checks.checkParameter(list, "events");
                // The current privacy mode supplies allowed and forbidden event names and, per
                // event-name key, allowed and forbidden property sets.
                PrivacyMode privacyMode = ((PrivacyModesStorage) source).getCurrentMode();
                Checks.areEqual(privacyMode, PrivacyMode.DEFAULT_MODE);
                Set allowedEvents = privacyMode.allowedEventNames;
                // A name set holding "*" collapses to just {"*"}, so {"*", "page"} becomes {"*"};
                // otherwise the set is converted with toSet.
                if (allowedEvents.contains("*")) {
                    allowedEvents = SetFactory.setOf("*");
                } else {
                    allowedEvents = CollectionUtilsKt.toSet(allowedEvents);
                }
                Set forbiddenEvents = privacyMode.forbiddenEventNames;
                if (forbiddenEvents.contains("*")) {
                    forbiddenEvents = SetFactory.setOf("*");
                } else {
                    forbiddenEvents = CollectionUtilsKt.toSet(forbiddenEvents);
                }
                // With no allowed event names nothing can pass, so an empty list is returned
                // before any property work.
                if (allowedEvents.isEmpty()) {
                    return CollectionDefaults.EMPTY_LIST;
                }
                // Rebuilds the property-set maps in key order, collapsing any set that contains
                // ALL to {ALL}, as "*" does for event names.
                Map allowedMap = privacyMode.allowedProperties;
                int capacity = MapSizing.capacityFor(allowedMap.size());
                LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
                for (Map.Entry entry : (Set<Map.Entry>) allowedMap.entrySet()) {
                    Object key = entry.getKey();
                    Set value = (Set) entry.getValue();
                    String all = PropertyName.ALL;
                    linkedHashMap.put(key, value.contains(new PropertyName(all)) ? SetFactory.setOf(new PropertyName(all)) : (Set) entry.getValue());
                }
                Map forbiddenMap = privacyMode.forbiddenProperties;
                int capacity2 = MapSizing.capacityFor(forbiddenMap.size());
                LinkedHashMap linkedHashMap2 = new LinkedHashMap(capacity2);
                for (Map.Entry entry : (Set<Map.Entry>) forbiddenMap.entrySet()) {
                    Object key2 = entry.getKey();
                    Set value2 = (Set) entry.getValue();
                    String str12 = PropertyName.ALL;
                    linkedHashMap2.put(key2, value2.contains(new PropertyName(str12)) ? SetFactory.setOf(new PropertyName(str12)) : (Set) entry.getValue());
                }
                Iterable<Object> iterable5 = (Iterable) list;
                ArrayList filteredEvents = new ArrayList();
                // Keep events matching an allowed name and no forbidden name.
                eventLoop:
                for (Object next3 : iterable5) {
                    Event event3 = (Event) next3;
                    if (allowedEvents.isEmpty()) {
                        continue;
                    }
                    Iterator it6 = allowedEvents.iterator();
                    while (it6.hasNext()) {
                        // The first matching allowed pattern decides. A matching forbidden pattern
                        // then skips the event through the labelled continue; otherwise the event
                        // is kept once and the allowed loop ends. An event matching no allowed
                        // pattern is dropped.
                        if (ImageCaptionHelper.matches((String) it6.next(), event3.name)) {
                            if (!forbiddenEvents.isEmpty()) {
                                Iterator it7 = forbiddenEvents.iterator();
                                while (it7.hasNext()) {
                                    if (ImageCaptionHelper.matches((String) it7.next(), event3.name)) {
                                        continue eventLoop;
                                    }
                                }
                            }
                            filteredEvents.add(next3);
                            break;
                        }
                    }
                }
                Iterable<Event> iterable6 = filteredEvents;
                ArrayList arrayList5 = new ArrayList(CollectionSizes.sizeOrDefault(iterable6, 10));
                // Each surviving event is rebuilt with only the properties its rules let through,
                // plus two privacy properties.
                for (Event event4 : iterable6) {
                    String str13 = event4.name;
                    LinkedHashMap linkedHashMap3 = new LinkedHashMap();
                    // Collects every allowed-property entry whose key pattern matches the event
                    // name and unions their sets, starting from the empty set. Example: matching
                    // keys holding {a} and {b} give {a, b}; no matching key gives an empty union.
                    Iterator it8 = linkedHashMap.entrySet().iterator();
                    while (it8.hasNext()) {
                        Map.Entry entry = (Map.Entry) it8.next();
                        if (ImageCaptionHelper.matches((String) entry.getKey(), str13)) {
                            linkedHashMap3.put(entry.getKey(), entry.getValue());
                        }
                    }
                    Iterator it9 = linkedHashMap3.values().iterator();
                    Set allowedProperties = set;
                    while (it9.hasNext()) {
                        allowedProperties = SetOperations.union(allowedProperties, (Set) it9.next());
                    }
                    LinkedHashMap linkedHashMap4 = new LinkedHashMap();
                    // Same collection and union, done for the forbidden-property map.
                    Iterator it10 = linkedHashMap2.entrySet().iterator();
                    while (it10.hasNext()) {
                        Map.Entry entry2 = (Map.Entry) it10.next();
                        if (ImageCaptionHelper.matches((String) entry2.getKey(), str13)) {
                            linkedHashMap4.put(entry2.getKey(), entry2.getValue());
                        }
                    }
                    Iterator it11 = linkedHashMap4.values().iterator();
                    Set forbiddenProperties = set;
                    while (it11.hasNext()) {
                        forbiddenProperties = SetOperations.union(forbiddenProperties, (Set) it11.next());
                    }
                    Set linkedHashSet = new LinkedHashSet();
                    Checks.checkParameter(str13, "name");
                    Set set3 = event4.properties;
                    String all2 = PropertyName.ALL;
                    Set kept;
                    // A forbidden union containing ALL removes every event property. Otherwise
                    // properties are filtered by a predicate over the allowed union, skipped when
                    // that union contains ALL, and then by a predicate over the forbidden union.
                    if (forbiddenProperties.contains(new PropertyName(all2))) {
                        kept = set;
                    } else {
                        Sequence sequence = CollectionUtilsKt.asSequence(set3);
                        if (!allowedProperties.contains(new PropertyName(all2))) {
                            sequence = SequenceOps.filter(sequence, new SetPredicate(allowedProperties, 1));
                        }
                        SetPredicate predicate = new SetPredicate(forbiddenProperties, 2);
                        kept = SequenceOps.toSet(new FilteredSequence(sequence, false, predicate));
                    }
                    linkedHashSet.addAll(kept);
                    // Privacy mode name and consent are added after filtering, so they appear even
                    // when every event property was removed.
                    MutableCollections.addAll(linkedHashSet, new Property[]{new Property(PropertyName.PRIVACY_MODE, privacyMode.name, null), new Property(PropertyName.PRIVACY_CONSENT, privacyMode.consent, null)});
                    // A blank name throws only here, after both filters, and aborts the whole call
                    // rather than skipping that one event.
                    if (StringSearch.isBlank(str13)) {
                        throw new IllegalStateException("Event name should be filled");
                    }
                    // The new Event receives an unmodifiable view of the freshly built set.
                    Set unmodifiableSet = Collections.unmodifiableSet(linkedHashSet);
                    Checks.checkExpression(unmodifiableSet, "unmodifiableSet(...)");
                    arrayList5.add(new Event(str13, unmodifiableSet));
                }
                return arrayList5;
            }
            default: {
                Checks.checkParameter(list, "events");
                UserStorage userStorage = (UserStorage) source;
                User user = userStorage.getUser();
                // Without a stored user, the switch breaks out and the input list is returned as
                // it is.
                if (user != null) {
                    ArrayList userProperties = CollectionsKt2.newArrayList(new Property[]{new Property(PropertyName.USER_ID, user.a, null), new Property(PropertyName.USER_RECOGNITION, userStorage.recognized, null)});
                    String str14 = user.b;
                    // The category property is added only when user.b is non-null, and the same
                    // property list is appended to every event.
                    if (str14 != null) {
                        userProperties.add(new Property(PropertyName.USER_CATEGORY, str14, null));
                    }
                    Iterable<Event> iterable7 = (Iterable) list;
                    ArrayList arrayList6 = new ArrayList(CollectionSizes.sizeOrDefault(iterable7, 10));
                    for (Event event5 : iterable7) {
                        EventBuilder builder3 = event5.toBuilder();
                        builder3.properties.addAll(userProperties);
                        arrayList6.add(builder3.build());
                    }
                    return arrayList6;
                }
                break;
            }
        }
        return list;
    }

    /**
     * Mode 0 reads a ContextPropertiesStorage, whose list enrich mutates.
     */
    public EventEnricher(ContextPropertiesStorage storage) {
        this.mode = 0;
        Checks.checkParameter(storage, "contextPropertiesStorage");
        this.source = storage;
    }

    /**
     * Mode 1 reads the DeviceInfoProvider.
     */
    public EventEnricher(ConfigProvider configProvider, DeviceInfoProvider deviceInfoProvider) {
        this.mode = 1;
        Checks.checkParameter(deviceInfoProvider, "deviceInfoProvider");
        this.source = deviceInfoProvider;
    }

    /**
     * Mode 2 reads the PrivacyModesStorage.
     */
    public EventEnricher(ConfigProvider configProvider, PrivacyModesStorage privacyModesStorage) {
        this.mode = 2;
        Checks.checkParameter(privacyModesStorage, "privacyModesStorage");
        this.source = privacyModesStorage;
    }

    /**
     * Mode 3 reads the UserStorage.
     */
    public EventEnricher(UserStorage userStorage) {
        this.mode = 3;
        Checks.checkParameter(userStorage, "userStorage");
        this.source = userStorage;
    }
}
