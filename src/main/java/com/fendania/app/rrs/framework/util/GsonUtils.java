/*
 * JSON conversion helpers built on one shared Gson that registers DateNullAdapterFactory. Objects
 * can be converted whole, or one named member can be picked out through org.json and then
 * converted with Gson. Input that is not a String is first serialized back to JSON, so maps and
 * beans can be converted into other classes. Every method returns null on null input, and most
 * return null on a parse failure after logging it.
 */
package com.fendania.app.rrs.framework.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fendania.app.rrs.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具类
 */

public class GsonUtils {
    /**
     * Every method here uses this one instance, so Date fields are always handled by the
     * registered factory.
     */
    private static Gson gson = new GsonBuilder().registerTypeAdapterFactory(new DateNullAdapterFactory()).create();

    /**
     * 转成json
     */
    public static String parseToJson(Object object) {
        if (object == null) return null;
        try {
            return gson.toJson(object);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return null;
    }

    /**
     * 转成实体类
     */
    public static <T> T parseToObject(Object response, Class<T> classOfT) {
        if (response == null) return null;
        try {
            // getObjectStr treats a String as raw JSON and serializes anything else first. For
            // example, a map {"id":1} becomes the text {"id":1} and then an instance of classOfT.
            return gson.fromJson(getObjectStr(response), classOfT);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
        return null;
    }

    /**
     * 转成实体类
     */
    public static <T> T parseToObject(Object response, String ele, Class<T> classOfT) {
        if (response == null) return null;
        try {
            // Here response always goes through toJson, so it is read as an object tree rather
            // than as raw JSON text.
            String json = gson.toJson(response);
            JSONObject root = new JSONObject(json);
            // JSONObject.getString returns the member as text, and for a non-string member it
            // returns that member's JSON form.
            if (classOfT.getName().equals(String.class.getName())) {
                return (T) root.getString(ele);
            } else {
                return gson.fromJson(root.getString(ele), classOfT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
        return null;
    }

    /**
     * 转成List
     */
    public static <T> List<T> parseToList(Object response, Class<T> classOfT) {
        if (response == null) return null;
        try {
            // The JSON is first parsed into generic objects (maps for JSON objects). Each element
            // is then serialized again and converted to classOfT.
            TypeToken<List<Object>> lt = new TypeToken<List<Object>>() {
            };
            String json = getObjectStr(response);
            List<T> list = null;
            List<Object> list1 = gson.fromJson(json, lt.getType());
            if (list1 != null && !list1.isEmpty()) {
                list = new ArrayList<>();
                for (Object obj :
                        list1) {
                    list.add(gson.fromJson(getObjectStr(obj), classOfT));
                }
            }
            // Null is returned both for an empty array and for a list that could not be parsed,
            // never an empty list.
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
        return null;
    }

    /**
     * 转成List
     */
    public static <T> List<T> parseToList(Object response, String ele, Class<T> classOfT) {
        if (response == null) return null;
        try {
            String json = gson.toJson(response);
            JSONObject root = new JSONObject(json);
            // A missing key, or a member that is not an array, throws JSONException and leads to
            // null.
            JSONArray array = root.getJSONArray(ele);

            if (array.length() > 0) {
                List<T> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(gson.fromJson(array.getString(i), classOfT));
                }
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
        return null;
    }

    /**
     * A String is taken as already being JSON; any other object is serialized with the shared
     * Gson.
     */
    private static String getObjectStr(Object obj) {
        return obj instanceof String ? obj.toString() : gson.toJson(obj);
    }

}
