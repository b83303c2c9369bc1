/*
 * Converts between org.json trees and plain Java Maps and Lists, recursively in both directions.
 * parseJsonMap is the entry point for text. toMap and toList pass each value through
 * unwrapJsonValue, so nested objects and arrays also become Maps and Lists. JSON null stays as a
 * null map value but is dropped from lists: {"a":null,"b":[1,null,2]} becomes a map with a mapped
 * to null and b mapped to [1, 2].
 */
package com.norromex.utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {

    /**
     * Maps become JSONObjects keyed by each key's toString, any Iterable becomes a JSONArray, and
     * other values pass through unchanged.
     */
    public static Object toJsonCompatible(Object v) throws JSONException{

        if (v instanceof Map){
            JSONObject json = new JSONObject();
            Map map = (Map)v;
            for(Object key : map.keySet()){
                Object value = map.get(key);
                json.put(key.toString(),toJsonCompatible(value));
            }
            return json;
        }

        if (v instanceof Iterable){
            JSONArray json = new JSONArray();
            Iterable list = (Iterable)v;
            for(Object u : list){
                json.put(toJsonCompatible(u));
            }
            return json;
        }

        return v;
    }

    public static List toList(JSONArray array) throws JSONException {
        List result = new ArrayList();
        for(int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            value = unwrapJsonValue(value);
            if (value != null) {
                result.add(value);
            }
        }
        return result;
    }

    public static Map parseJsonMap(String jsonString){

        Map map = null;
        JSONTokener parser = new JSONTokener(jsonString);
        try {
            // A top-level array or scalar fails this cast. That failure and any parse error are
            // caught and give null.
            JSONObject jsonObject = (JSONObject) parser.nextValue();
            map = toMap(jsonObject);
        }catch(Throwable e) {
            e.printStackTrace();
        }

        return map;
    }

    public static Map toMap(JSONObject object) throws JSONException {
        Map map = new HashMap();

        Iterator keys = object.keys();
        while(keys.hasNext()) {
            String key = (String)keys.next();
            Object value = object.get(key);
            value = unwrapJsonValue(value);
            map.put(key, value);
        }

        return map;
    }

    private static Object unwrapJsonValue(Object value) throws JSONException {
        if(value == JSONObject.NULL)
            value = null;
        else if(value instanceof JSONObject)
            value = toMap((JSONObject)value);
        else if(value instanceof JSONArray)
            value = toList((JSONArray)value);
        return value;
    }

}
