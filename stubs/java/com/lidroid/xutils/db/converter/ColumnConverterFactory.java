// Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): the converters for the storable field types.
package com.lidroid.xutils.db.converter;

import android.database.Cursor;

import com.lidroid.xutils.db.sqlite.ColumnDbType;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class ColumnConverterFactory {
    private static final ConcurrentHashMap<String, ColumnConverter> converters = new ConcurrentHashMap<>();

    static {
        register(new Simple(ColumnDbType.INTEGER, int.class, Integer.class));
        register(new Simple(ColumnDbType.INTEGER, long.class, Long.class));
        register(new Simple(ColumnDbType.INTEGER, short.class, Short.class));
        register(new Simple(ColumnDbType.INTEGER, byte.class, Byte.class));
        register(new Simple(ColumnDbType.INTEGER, boolean.class, Boolean.class));
        register(new Simple(ColumnDbType.INTEGER, char.class, Character.class));
        register(new Simple(ColumnDbType.REAL, float.class, Float.class));
        register(new Simple(ColumnDbType.REAL, double.class, Double.class));
        register(new Simple(ColumnDbType.TEXT, String.class));
        register(new Simple(ColumnDbType.BLOB, byte[].class));
        register(new Simple(ColumnDbType.INTEGER, Date.class));
        register(new Simple(ColumnDbType.INTEGER, java.sql.Date.class));
    }

    private ColumnConverterFactory() {
    }

    private static void register(Simple converter) {
        for (Class<?> type : converter.types) {
            converters.put(type.getName(), converter);
        }
    }

    /**
     * An unregistered type gives null in this stub; xUtils also creates and registers a converter
     * when the type itself implements ColumnConverter.
     */
    public static ColumnConverter getColumnConverter(Class columnType) {
        return converters.get(columnType.getName());
    }

    public static void registerColumnConverter(Class columnType, ColumnConverter columnConverter) {
        converters.put(columnType.getName(), columnConverter);
    }

    /** Built-in types: numbers, booleans (0/1), chars (code), strings, blobs and dates (epoch millis). */
    private static final class Simple implements ColumnConverter<Object> {
        final ColumnDbType dbType;
        final Class<?>[] types;

        Simple(ColumnDbType dbType, Class<?>... types) {
            this.dbType = dbType;
            this.types = types;
        }

        private Class<?> type() {
            return types[types.length - 1];
        }

        @Override
        public Object getFieldValue(Cursor cursor, int index) {
            if (cursor.isNull(index)) {
                return null;
            }
            Class<?> t = type();
            if (t == Integer.class) return cursor.getInt(index);
            if (t == Long.class) return cursor.getLong(index);
            if (t == Short.class) return cursor.getShort(index);
            if (t == Byte.class) return (byte) cursor.getInt(index);
            if (t == Boolean.class) return cursor.getInt(index) == 1;
            if (t == Character.class) return (char) cursor.getInt(index);
            if (t == Float.class) return cursor.getFloat(index);
            if (t == Double.class) return cursor.getDouble(index);
            if (t == String.class) return cursor.getString(index);
            if (t == byte[].class) return cursor.getBlob(index);
            if (t == Date.class) return new Date(cursor.getLong(index));
            return new java.sql.Date(cursor.getLong(index));
        }

        @Override
        public Object getFieldValue(String s) {
            // Only null gives null in this stub; xUtils converters also give null for empty text,
            // where this stub throws for numbers, chars and dates.
            if (s == null) {
                return null;
            }
            Class<?> t = type();
            if (t == Integer.class) return Integer.valueOf(s);
            if (t == Long.class) return Long.valueOf(s);
            if (t == Short.class) return Short.valueOf(s);
            if (t == Byte.class) return Byte.valueOf(s);
            if (t == Boolean.class) return "1".equals(s) || Boolean.parseBoolean(s);
            if (t == Character.class) return s.charAt(0);
            if (t == Float.class) return Float.valueOf(s);
            if (t == Double.class) return Double.valueOf(s);
            if (t == String.class) return s;
            // Text becomes its platform-charset bytes in this stub, unlike xUtils, whose byte[]
            // converter gives null for text.
            if (t == byte[].class) return s.getBytes();
            if (t == Date.class) return new Date(Long.parseLong(s));
            return new java.sql.Date(Long.parseLong(s));
        }

        @Override
        public Object fieldValue2ColumnValue(Object v) {
            if (v instanceof Boolean) return ((Boolean) v) ? 1 : 0;
            if (v instanceof Character) return (int) (Character) v;
            if (v instanceof Date) return ((Date) v).getTime();
            return v;
        }

        @Override
        public ColumnDbType getColumnDbType() {
            return dbType;
        }
    }
}
