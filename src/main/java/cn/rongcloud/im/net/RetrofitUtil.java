/*
 * Builds OkHttp JSON request bodies from a parameter map: the map is serialized with Gson, logged,
 * and wrapped with a UTF-8 JSON media type.
 */
package cn.rongcloud.im.net;

import com.google.gson.Gson;
import com.selrato.yichat.utils.LoggerUtils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RetrofitUtil {
    //MediaType类型与json数据格式
    private final static  MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=UTF-8");

    public static RequestBody createJsonRequest(HashMap<String, Object> paramsMap) {
        //数据类型 okhttp只支持creat(MediaType contentType, String content);即参数为字符串，所以创建请求前先要转成字符串
        String json = new Gson().toJson(paramsMap);
        LoggerUtils.d("bodydata---->", json);
        // OkHttp encodes the string with the charset declared in MEDIA_TYPE_JSON.
        return RequestBody.create(MEDIA_TYPE_JSON, json);
    }
}
