/*
 * Gson helpers for turning objects into JSON and for parsing a JSON array into a List of a given
 * element class.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * One shared Gson is used only by toJson. fromJsonList and toJsonNewGson build a fresh Gson on
 * every call.
 */
public class JsonUtils {

    private static Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    public static <T> List<T> fromJsonList(String json, Class cls) {
        // Gives Gson the full type List<cls>; for example, fromJsonList(json, Foo.class) yields
        // Foo elements instead of generic maps.
        Type listType = new ListParameterizedType(cls);
        return new Gson().fromJson(json, listType);
    }

    public static String toJsonNewGson(Object object) {
        return new Gson().toJson(object);
    }

    private static class ListParameterizedType implements ParameterizedType {
        Class elementType;

        public ListParameterizedType(Class elementType) {
            this.elementType = elementType;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{elementType};
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            // List is a top-level type, so it has no owner type.
            return null;
        }
    }
}
