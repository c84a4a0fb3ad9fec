/*
 * Wraps a delegate JsonValueAdapter and changes how it reads or writes according to kind. Kind 0
 * writes a NamedPayload as an object with name and data members. Kind 1 converts between a set of
 * NamespacedField and a flat map whose keys are "prefix:key". Kinds 2, 3 and 4 set one flag on the
 * writer or reader for the length of a single delegate call and restore the old value in a finally
 * block. The previous setting therefore survives exceptions and nested adapters.
 */
package evdarix.milibrisreader;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class KindedJsonAdapter extends JsonValueAdapter {
    // 0: named payload, 1: namespaced field set, 2: serializeNulls, 3: lenient, 4: failOnUnknown
    public final int kind;
    public final JsonValueAdapter delegate;

    public KindedJsonAdapter(JsonValueAdapter delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object fromJson(JsonInput reader) {
        LinkedHashSet linkedHashSet;
        switch (kind) {
            case 0:
                Require.parameterNotNull(reader, "reader");
                throw new MissingImplementationError("An operation is not implemented: Not supported");
            case 1: {
                Require.parameterNotNull(reader, "reader");
                // The delegate must decode a Map. A null map, or a null entry set, yields a null
                // result instead of an empty set.
                Map<String, ? extends Object> m = (Map) this.delegate.fromJson(reader);
                if (m == null) {
                    linkedHashSet = null;
                } else {
                    Iterable entries = m.entrySet();
                    if (entries == null) {
                        linkedHashSet = null;
                    } else {
                        LinkedHashSet fields = new LinkedHashSet();
                        for (Object element : entries) {
                            Map.Entry entry = (Map.Entry) element;
                            Object value = entry.getValue();
                            NamespacedField field = null;
                            // Only String, Integer, Long, Double, Boolean and Object[] values
                            // become fields. Entries with any other value, including null or a
                            // nested map, are silently dropped.
                            if ((value instanceof String
                                    || (value instanceof Integer)
                                    || (value instanceof Long)
                                    || (value instanceof Double)
                                    || (value instanceof Boolean)
                                    || (value instanceof Object[]))) {
                                // For a key such as "ns:Title" whose colon is found at index 2,
                                // fieldKey becomes "Title". With no colon the index is -1, so
                                // substring(0) keeps the whole key and no namespace is looked up.
                                int namespaceStart = StringSearch.find((CharSequence) entry.getKey(), ":", 6);
                                String fieldKey = ((String) entry.getKey()).substring(namespaceStart + 1);
                                Require.expressionNotNull(fieldKey, "substring(...)");
                                FieldNamespace namespace = null;
                                if (namespaceStart != -1) {
                                    String namespacePrefix = ((String) entry.getKey()).substring(0, namespaceStart);
                                    Require.expressionNotNull(namespacePrefix, "substring(...)");
                                    // The first FieldNamespace in ALL whose prefix equals the text
                                    // before the colon wins. An unknown prefix leaves the
                                    // namespace null, but the entry is still kept under its
                                    // unprefixed key.
                                    Iterator iterator = FieldNamespace.ALL.iterator();
                                    Object candidate;
                                    while (true) {
                                        if (!iterator.hasNext()) {
                                            candidate = null;
                                        } else {
                                            candidate = iterator.next();
                                            if (!((FieldNamespace) candidate).prefix.equals(namespacePrefix)) {
                                                continue;
                                            }
                                        }
                                        break;
                                    }
                                    namespace = (FieldNamespace) candidate;
                                }
                                // The key is validated after the colon is stripped, so the check
                                // covers only the field name and not the prefix.
                                FieldKeys.validate(fieldKey);
                                field = new NamespacedField(fieldKey, entry.getValue(), namespace);
                            }
                            if (field != null) {
                                fields.add(field);
                            }
                        }
                        linkedHashSet = fields;
                    }
                }
                return linkedHashSet;
            }
            case 2:
                return this.delegate.fromJson(reader);
            case 3: {
                // The reader is lenient only for this one delegate call. The finally block
                // restores the caller's setting even if parsing throws.
                boolean lenient = reader.lenient;
                reader.lenient = true;
                try {
                    return this.delegate.fromJson(reader);
                } finally {
                    reader.lenient = lenient;
                }
            }
            default: {
                // Turns on failOnUnknown for the duration of the delegate read. This is the
                // default branch, so kind 4, and any kind above 4, take this path.
                boolean failOnUnknown = reader.failOnUnknown;
                reader.failOnUnknown = true;
                try {
                    return this.delegate.fromJson(reader);
                } finally {
                    reader.failOnUnknown = failOnUnknown;
                }
            }
        }
    }

    @Override
    public boolean isLenient() {
        switch (kind) {
            case 2:
                return delegate.isLenient();
            case 3:
                return true;
            case 4:
                return delegate.isLenient();
            default:
                return super.isLenient();
        }
    }

    @Override
    public final void toJson(JsonOutput writer, Object value_) {
        switch (kind) {
            case 0: {
                NamedPayload folio = (NamedPayload) value_;
                Require.parameterNotNull(writer, "writer");
                if (folio == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                // Writes {"name": ..., "data": ...}. The delegate writes the data value into the
                // same writer immediately after the "data" name, and only then is the object
                // closed.
                JsonOutput folioWriter = writer.beginObject().name("name").value(folio.name).name("data");
                delegate.toJson(folioWriter, folio.data);
                folioWriter.endObject();
                return;
            }
            case 1: {
                Set fields;
                fields = (Set) value_;
                Require.parameterNotNull(writer, "writer");
                if (fields == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                // The map capacity is sized from the field count and never drops below 16.
                int capacity = MapSizing.capacityFor(IterableSizing.sizeOrDefault(fields, 10));
                if (capacity < 16) {
                    capacity = 16;
                }
                Map keyedValues = new LinkedHashMap(capacity);
                Iterator iterator = fields.iterator();
                while (iterator.hasNext()) {
                    NamespacedField field = (NamespacedField) iterator.next();
                    FieldNamespace namespace = field.namespace;
                    String prefix = namespace != null ? namespace.prefix : null;
                    // The ternary binds after the concatenation. A null prefix therefore gives "",
                    // and otherwise the result is the prefix followed by ":".
                    String nsPrefix = prefix == null ? "" : prefix
                            + ":";
                    // Keys are written in lowercase, while fromJson keeps the original case. A
                    // field "Title" in namespace "ns" is therefore written as "ns:title".
                    String key = field.key.toLowerCase(Locale.ROOT);
                    Require.expressionNotNull(key, "toLowerCase(...)");
                    String finalKey = nsPrefix + key;
                    Object value = field.value;
                    // Two fields whose keys differ only in case, and that share a namespace, map
                    // to the same key. The later one overwrites the earlier one, keeping the first
                    // one's position in the map.
                    keyedValues.put(finalKey, value);
                }
                delegate.toJson(writer, keyedValues);
                return;
            }
            case 2: {
                // serializeNulls is forced on only while the delegate writes, then restored. In
                // fromJson, kind 2 simply delegates, because the flag affects writing only.
                boolean oldSerializeNulls = writer.serializeNulls;
                writer.serializeNulls = true;
                try {
                    delegate.toJson(writer, value_);
                    return;
                } finally {
                    writer.serializeNulls = oldSerializeNulls;
                }
            }
            case 3: {
                boolean oldLenient = writer.lenient;
                writer.lenient = true;
                try {
                    delegate.toJson(writer, value_);
                    return;
                } finally {
                    writer.lenient = oldLenient;
                }
            }
            default: {
                // Kind 4's flag applies only to reading, so writing passes through unchanged.
                delegate.toJson(writer, value_);
                return;
            }
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 2:
                return this.delegate + ".serializeNulls()";
            case 3:
                return this.delegate + ".lenient()";
            case 4:
                return this.delegate + ".failOnUnknown()";
            default:
                return super.toString();
        }
    }
}
