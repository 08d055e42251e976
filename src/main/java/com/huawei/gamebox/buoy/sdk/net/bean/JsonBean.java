/*
 * Maps beans to and from org.json objects by reflection over the fields AppUtils lists for the
 * class. Writing skips null fields and turns nested beans, lists and maps into JSON objects and
 * arrays; reading builds nested beans with their no-argument constructor and converts scalars to
 * the field's type. Keys a JSON object lacks, and JSON nulls, leave the field unchanged, so a bean
 * keeps its defaults.
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import com.huawei.gamebox.buoy.sdk.core.util.AppUtils;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the beans sent to and read from the server. Each field whose name ends with "_" maps to
 * the JSON key without it (zone_ is "zone"); nested beans, lists and maps of beans are followed.
 */
public class JsonBean {

    public String toJson() throws JSONException, IllegalAccessException {
        return toJsonObject().toString();
    }

    /**
     * Fills the fields from the object; keys it does not hold leave their field as it is.
     */
    public void fromJson(JSONObject json) throws JSONException, IllegalAccessException, InstantiationException {
        for (Field field : AppUtils.getAllFields(getClass())) {
            String key = jsonKey(field);
            // Absent and JSON-null keys are skipped alike, so neither clears a value already in
            // the field.
            if (key != null && json.has(key) && !json.isNull(key)) {
                field.setAccessible(true);
                // The element type from AppUtils decides how list items and map values are read.
                field.set(this, readValue(json.get(key), field.getType(), AppUtils.getCollectionElementType(field)));
            }
        }
    }

    @Override
    public String toString() {
        try {
            // The class's simple name comes before the JSON, e.g. a class Foo gives
            // Foo{"zone":"x"}.
            return getClass().getSimpleName() + toJson();
        } catch (Exception e) {
            // Any failure while writing falls back to Object.toString instead of throwing.
            return super.toString();
        }
    }

    JSONObject toJsonObject() throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();
        for (Field field : AppUtils.getAllFields(getClass())) {
            String key = jsonKey(field);
            if (key != null) {
                field.setAccessible(true);
                Object value = toJsonValue(field.get(this));
                // Null values are left out, so a null field gives no key at all.
                if (value != null) {
                    json.put(key, value);
                }
            }
        }
        return json;
    }

    private static String jsonKey(Field field) {
        String name = field.getName();
        // Static fields and names without a trailing underscore give null and are never written or
        // read.
        if (Modifier.isStatic(field.getModifiers()) || !name.endsWith("_")) {
            return null;
        }
        return name.substring(0, name.length() - 1);
    }

    private static Object toJsonValue(Object value) throws JSONException, IllegalAccessException {
        if (value instanceof JsonBean) {
            return ((JsonBean) value).toJsonObject();
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Map keys of any type become text through String.valueOf.
                object.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
            }
            return object;
        }
        return value;
    }

    private static Object readValue(Object value, Class<?> type, Class<?> elementType)
            throws JSONException, IllegalAccessException, InstantiationException {
        if (JsonBean.class.isAssignableFrom(type)) {
            // newInstance needs an accessible no-argument constructor; without one it throws.
            JsonBean bean = (JsonBean) type.newInstance();
            bean.fromJson((JSONObject) value);
            return bean;
        }
        if (List.class.isAssignableFrom(type)) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                // Each item is read as the field's element type, with no element type passed
                // further down.
                list.add(readValue(array.get(i), elementType, null));
            }
            return list;
        }
        if (Map.class.isAssignableFrom(type)) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, readValue(object.get(key), elementType, null));
            }
            return map;
        }
        // With no type to convert to, the raw org.json value is kept.
        if (type == null || type == Object.class) {
            return value;
        }
        if (type == String.class) {
            // Non-text values become text, e.g. the number 42 gives "42".
            return String.valueOf(value);
        }
        String text = String.valueOf(value);
        if (type == int.class || type == Integer.class) {
            // Numbers are narrowed, e.g. 3.9 gives 3; text is parsed after trimming, e.g. " 42 "
            // gives 42, and non-numeric text throws NumberFormatException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text.trim());
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text.trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            // Text other than "true" in any case gives false.
            return value instanceof Boolean ? value : Boolean.valueOf(text.trim());
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(text.trim());
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text.trim());
        }
        DebugConfig.e("JsonBean", "unsupported field type:" + type);
        // Any other type is logged and null is stored in the field as it is.
        return null;
    }
}
