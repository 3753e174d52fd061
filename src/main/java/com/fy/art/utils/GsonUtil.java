package com.fy.art.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GsonUtil {

    private static final Gson gson = new Gson();

    /** A JSON array as a mutable list of beans. */
    public static <T> ArrayList<T> jsonToList(String json, Class<T> clazz) {
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }
}
