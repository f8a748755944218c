/*
 * Builds one Gson at class load and hands it out, so every caller shares the same exclusion rule.
 * Any field marked with the nested annotation is skipped when writing and when reading JSON.
 */
package zhl.common.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The shared Gson; fields marked {@link Exclude} are left out of JSON both ways.
 */
public class JsonHp {

    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Checked per field at runtime, which is why Exclude keeps RUNTIME retention.
            return f.getAnnotation(Exclude.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // No whole type is skipped; exclusion is only by field.
            return false;
        }
    }).create();

    public static Gson getGson() {
        return GSON;
    }

    /**
     * Gson's toJson does not throw this checked exception, but callers still must catch or declare
     * it.
     */
    public static String toJson(Object object) throws org.json.JSONException {
        return GSON.toJson(object);
    }

    /**
     * RUNTIME retention lets getAnnotation see it through reflection, and FIELD limits it to
     * fields.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Exclude {
    }
}
