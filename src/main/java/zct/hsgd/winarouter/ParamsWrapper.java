/*
 * Turns route parameters given as a Map, a List or a JSON string into one map. Lists and JSON
 * arrays are stored whole under the _params_ key, while JSON objects are split into their
 * top-level entries. append merges more parameters over existing keys, and get with _params_
 * returns the whole map.
 */
package zct.hsgd.winarouter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * des:
 *  功能1,将当前参数解析成map
 *  功能2,根据类型解析参数，并赋值
 * note : _params_关键字拆分
 */

public class ParamsWrapper {
    public final static String PARAMS = "_params_";
    private Map mResult = new HashMap();

    /**
     * Any other type, including null, gives an empty map; a malformed JSON string throws
     * JSONException.
     */
    public ParamsWrapper(Object params) throws JSONException {
        mResult = parseToMap(params);
    }

    public Object get(Object key){
        if(key instanceof String && PARAMS.equals(key)){
            return mResult;
        } else {
            return mResult.get(key);
        }
    }

    public void append(Object externalParams) throws JSONException{
        mResult.putAll(parseToMap(externalParams));
    }

    public void put(String key,Object value){
        mResult.put(key,value);
    }

    private Map parseToMap(Object params) throws JSONException {
        Map result = new HashMap();
        if(params instanceof Map){
            // The Map is used as is, not copied, so put and append write into the caller's map.
            result = (Map)params;
        }else if(params instanceof List){
            result.put(PARAMS,(params));
        }else if(params instanceof String){
            String str = params.toString();
            // Only text that starts with [ and ends with ] is read as an array; an empty string
            // goes to the JSONObject branch and throws.
            if(!str.isEmpty() && str.charAt(0) == '[' && str.charAt(str.length() - 1) == ']'){
                result.put(PARAMS, new JSONArray(str));
            }else {
                JSONObject jsonObject = new JSONObject(str);
                for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    Object value = jsonObject.get(key);
                    //double float类型的值转成字符串保存
                    if (value instanceof Double || value instanceof Float) {
                        // For example, {"price":1.5} stores the string "1.5" rather than a Double;
                        // nested objects stay JSONObject.
                        value = value.toString();
                    }
                    result.put(key, value);
                }
            }
        }
        return result;
    }


}
