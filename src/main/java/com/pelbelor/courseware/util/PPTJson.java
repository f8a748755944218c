/*
 * Converts objects to and from JSON through one lazily built Gson instance that all three static
 * entry points share. The instance writes nulls explicitly, turns HTML escaping off and skips any
 * field marked with the nested Exclude annotation. It also reads a JSON null into a String as ""
 * and reads booleans leniently through the nested Boolean adapter. Every public method goes
 * through getGsonConverter, so this configuration applies to every conversion.
 */
package com.pelbelor.courseware.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.json.JSONException;

public class PPTJson {

    /**
     * Built on the first call to getGsonConverter and reused afterwards; null until then.
     */
    private static Gson mGsonConverter = null;

    public static <T> T Deserializate(String json, Class<T> clazz) throws JSONException {
        return getGsonConverter().fromJson(json, clazz);
    }

    /**
     * Use this overload for generic targets such as a List of some type, where a Class object
     * cannot carry the element type.
     */
    public static <T> T Deserializate(String json, TypeToken<T> type) throws JSONException {
        return getGsonConverter().fromJson(json, type.getType());
    }

    public static <T> String Serialization(T object) throws JSONException {
        return getGsonConverter().toJson(object);
    }

    public static Gson getGsonConverter() {
        if (mGsonConverter == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.serializeNulls();
            builder.setExclusionStrategies(new MyExclusionStrategy());
            builder.registerTypeAdapter(String.class, new DeserializateStringAdapter());
            // Registered for both the boxed and the primitive boolean, so fields of either kind
            // get the same lenient reading.
            builder.registerTypeAdapter(Boolean.class, new DeserializateBooleanAdapter());
            builder.registerTypeAdapter(boolean.class, new DeserializateBooleanAdapter());
            builder.disableHtmlEscaping();
            mGsonConverter = builder.create();
        }

        return mGsonConverter;
    }

    private static class DeserializateStringAdapter extends TypeAdapter<String> {

        @Override
        public String read(JsonReader reader) throws IOException {
            // A null JSON value becomes the empty string rather than null.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }

    private static class DeserializateBooleanAdapter extends TypeAdapter<Boolean> {

        @Override
        public Boolean read(JsonReader reader) throws IOException {
            // A null value reads as false, for Boolean fields as well as boolean ones.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return false;
            }

            // 依次尝试按布尔值、整数、字符串解析
            try {
                // nextBoolean throws without consuming the value when the token is not true or
                // false, so the next attempt still sees it.
                return reader.nextBoolean();
            } catch (Exception e) {

            }

            try {
                // Numbers and numeric strings land here: 0 gives false, while 2 or "1" give true.
                // If the text is not an integer, such as "yes" or 1.5, the failed parse leaves it
                // buffered for nextString.
                int b = reader.nextInt();
                return (b == 0 ? false : true);
            } catch (Exception e) {

            }

            // String form: "0", "" and "false" mean false. Any other text means true.
            try {
                // Examples: "FALSE" gives false and "abc" gives true.
                String b = reader.nextString();
                if (b.equals("0") || b.equals("") || b.equalsIgnoreCase("false")) {
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {

            }

            // Reached only when all three reads throw.
            return false;
        }

        @Override
        public void write(JsonWriter writer, Boolean value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value.booleanValue());
        }
    }

    public static class MyExclusionStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipClass(Class<?> classs) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Skips exactly the fields that carry Exclude, when serializing and when
            // deserializing.
            return f.getAnnotation(Exclude.class) != null;
        }

    }

    /**
     * Runtime retention is needed because shouldSkipField looks the annotation up by reflection at
     * run time.
     */
    @Retention(value = RetentionPolicy.RUNTIME)
    @Target(value = ElementType.FIELD)
    public @interface Exclude {
    }
}
