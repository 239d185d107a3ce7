/*
 * Holds one shared Gson. deserialize returns null for null or empty text before Gson sees it;
 * otherwise Gson parses into the given class.
 */
package com.xm.smallprograminterface.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static String serialize(Object object) {
        return gson.toJson(object);
    }

    public static <T> T deserialize(String json, Class<T> clz) {
        if (TextUtils.isEmpty(json))
            return null;
        return gson.fromJson(json, clz);
    }
}
