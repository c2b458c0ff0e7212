/*
 * Holds only int, float and string values, in a byte format of its own (entry count, then key,
 * type tag and value per entry), while Play Services' DataMap also holds longs, booleans, byte
 * arrays, lists and nested maps.
 */
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Play Services' DataMap (not served by any registry): int, float and string values
 * by key. A typed getter gives null or 0 for a key that holds another type or nothing.
 * toByteArray and fromByteArray round-trip the map.
 */
public class DataMap {
    private static final byte TYPE_INT = 1, TYPE_FLOAT = 2, TYPE_STRING = 3;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putAll(DataMap other) {
        values.putAll(other.values);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public float getFloat(String key) {
        Object value = values.get(key);
        return value instanceof Float ? (Float) value : 0f;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                out.writeUTF(entry.getKey());
                Object value = entry.getValue();
                if (value instanceof Integer) {
                    out.writeByte(TYPE_INT);
                    out.writeInt((Integer) value);
                } else if (value instanceof Float) {
                    out.writeByte(TYPE_FLOAT);
                    out.writeFloat((Float) value);
                } else {
                    out.writeByte(TYPE_STRING);
                    out.writeUTF((String) value);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static DataMap fromByteArray(byte[] bytes) {
        DataMap map = new DataMap();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
            for (int n = in.readInt(); n > 0; n--) {
                String key = in.readUTF();
                byte type = in.readByte();
                if (type == TYPE_INT) {
                    map.putInt(key, in.readInt());
                } else if (type == TYPE_FLOAT) {
                    map.putFloat(key, in.readFloat());
                } else {
                    map.putString(key, in.readUTF());
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("not a DataMap", e);
        }
        return map;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
