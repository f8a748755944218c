/*
 * Calls a static "start" method chosen at runtime from JSON descriptors. Each descriptor is parsed
 * with Gson into class_name, type and value, which become one parameter type and one argument. The
 * first descriptor is special: its class_name names the class whose start is looked up, and its
 * type and argument are then replaced by Context and the given activity. Every exception in the
 * process is caught and printed, so the caller gets no result and no error.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.base.BaseActivity;
import zhl.common.utils.JsonHp;

/**
 * java反射机制调用工具类
 */
public class ReflectInvoker {
    /**
     * 反射调用第一个参数所对应类的静态方法 start
     *
     * @param jsonParams 参数的JSON描述（class_name、type、value）：
     *            boolean (String value) 或 Boolean(String value)、
     *            int(String value) 或 Integer(String value)、
     *            long(String value) 或 Long(String value)、
     *            List<T> (jsonArray)、
     *            自定义类(jsonObject)
     * @param baseActivity 作为 start 方法的第一个参数（Context）传入
     */
    public static void invokeStartMethod(String[] jsonParams, BaseActivity baseActivity) {
        try {
            String[] classNames = new String[jsonParams.length];
            Class<?>[] parameterTypes = new Class[jsonParams.length];
            Object[] parameter = new Object[jsonParams.length];
            for (int i = 0; i < jsonParams.length; i++) {
                String jsonParam = jsonParams[i];
                // Gson turns each descriptor into a generic map. JSON objects become maps and
                // arrays become lists, so the nested value needs the conversions below.
                Map<String, Object> map = JsonHp.getGson().fromJson(jsonParam, new TypeToken<HashMap<String, Object>>() {}.getType());
                classNames[i] = (String) map.get("class_name");
                String type = (String) map.get("type");
                Object value = map.get("value");
                switch (type) {
                    case "boolean":
                        parameterTypes[i] = boolean.class;
                        // The value must be a JSON string such as "true" or "5", because it is
                        // cast to String before parsing. The same holds for the int and long cases
                        // below.
                        parameter[i] = Boolean.valueOf((String) value);
                        break;
                    case "Boolean":
                        parameterTypes[i] = Boolean.class;
                        parameter[i] = Boolean.valueOf((String) value);
                        break;
                    case "int":
                        parameterTypes[i] = int.class;
                        parameter[i] = Integer.valueOf((String) value);
                        break;
                    case "Integer":
                        parameterTypes[i] = Integer.class;
                        parameter[i] = Integer.valueOf((String) value);
                        break;
                    case "Long":
                        parameterTypes[i] = Long.class;
                        parameter[i] = Long.valueOf((String) value);
                        break;
                    case "long":
                        parameterTypes[i] = long.class;
                        parameter[i] = Long.valueOf((String) value);
                        break;
                    case "jsonObject":
                        // The nested map is written back to JSON and read again as the named
                        // class. This turns Gson's generic map into a typed object.
                        Class clazz = Class.forName(classNames[i]);
                        Map<String, Object> m = (Map<String, Object>) value;
                        String jsonMap = JsonHp.getGson().toJson(m);
                        Object object = JsonHp.getGson().fromJson(jsonMap, clazz);
                        parameterTypes[i] = clazz;
                        parameter[i] = object;
                        break;
                    case "jsonArray":
                        // class_name here is the element type. Each list item is converted to that
                        // class in the same way as the jsonObject case.
                        Class clazzArray = Class.forName(classNames[i]);
                        List<Map> objectList = (List<Map>) value;
                        List<Object> mList = new ArrayList<>();
                        for (Map itemMap : objectList) {
                            String mJson = JsonHp.getGson().toJson(itemMap);
                            Object item = JsonHp.getGson().fromJson(mJson, clazzArray);
                            mList.add(item);
                        }
                        // The parameter type recorded is ArrayList, not List. getMethod matches
                        // declared types exactly, so the target start method must declare this
                        // parameter as ArrayList.
                        parameterTypes[i] = mList.getClass();
                        parameter[i] = mList;
                        break;
                    default:
                        // Any other type string loads class_name and passes the raw value
                        // unchanged. For the first descriptor, this path sets parameterTypes[0] to
                        // the class that owns start.
                        parameterTypes[i] = Class.forName(classNames[i]);
                        parameter[i] = value;
                        break;
                }
            }
            // The class must be read before slot 0 is overwritten with Context. For example, with
            // descriptors [{class_name:C}, {type:"int", value:"5"}], this calls C.start(Context,
            // int) as C.start(activity, 5). An empty array fails here, and the error is caught
            // below.
            Class<?> objClass = parameterTypes[0];
            //方法第一个参数需要传递 Context
            parameterTypes[0] = Context.class;
            Method method = objClass.getMethod("start", parameterTypes);
            //用来接收activity
            parameter[0] = baseActivity;
            // The null receiver means start must be static.
            method.invoke(null, parameter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
