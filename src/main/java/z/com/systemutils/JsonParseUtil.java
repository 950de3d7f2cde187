/*
 * Turns org.json trees into plain Java collections by mutual recursion: toMap and toList each walk
 * one level and pass every value to toValue, which calls back into them for nested objects and
 * arrays. json2Map is the entry point for text, and JSONUtils uses toList for arrays.
 */
package z.com.systemutils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON 转 Map/List：对象转 Map，数组转 ArrayList，JSONObject.NULL 转 null，其余值保持 org.json 给出的类型
 */
public class JsonParseUtil {

    /** JSON 对象文本转 Map，无法解析时返回空 Map */
    public static Map<String, Object> json2Map(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            return new HashMap<String, Object>();
        }
    }

    static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.opt(key)));
        }
        return map;
    }

    static List<Object> toList(JSONArray array) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toValue(array.opt(i)));
        }
        return list;
    }

    /**
     * For example, {"a":[1,null]} becomes a map with "a" mapped to the list [1, null]; the NULL
     * check is needed because JSONObject.NULL is a real object and would otherwise pass through
     * unchanged.
     */
    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
