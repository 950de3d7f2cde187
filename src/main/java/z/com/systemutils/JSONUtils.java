/*
 * Parses JSON array text with JsonParseUtil.toList and returns it cast as a list of maps;
 * malformed text gives an empty list.
 */
package z.com.systemutils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON 数组文本转列表
 */
public class JSONUtils {

    /** 对象数组转 List<Map>，无法解析时返回空列表 */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> getListfromJsonStr(String json) {
        try {
            List<?> list = JsonParseUtil.toList(new JSONArray(json));
            // The cast is unchecked: an element that is not an object, such as the 1 in [1], stays
            // an Integer.
            return (List<Map<String, Object>>) list;
        } catch (JSONException e) {
            return new ArrayList<Map<String, Object>>();
        }
    }
}
