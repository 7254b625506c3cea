package com.selrato.update.uitls;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selrato.update.data.UserManager;
import com.selrato.yichat.utils.Param;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP calls: JSON answers go to {@link HttpCallBack#onResponse} on OkHttp's thread, a
 * failed call or an answer that is no JSON object to {@link HttpCallBack#onFailure} with the HTTP
 * status (-1 when no answer came). The signed-in user's token goes along in the "token" header.
 */
public class ApiUtis {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=UTF-8");
    private static final ApiUtis INSTANCE = new ApiUtis();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public interface HttpCallBack {
        void onResponse(JSONObject jsonObject);

        void onFailure(int errorCode);
    }

    /** The "data" of an answer with code "0", on OkHttp's thread. */
    public interface DataCallBack {
        void onData(Object data);
    }

    public static ApiUtis getInstance() {
        return INSTANCE;
    }

    public void get(String url, HttpCallBack callBack) {
        send(new Request.Builder().url(url).get(), callBack);
    }

    public void postJSON(JSONObject json, String url, HttpCallBack callBack) {
        send(new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, json.toJSONString())), callBack);
    }

    /** Posts the JSON and hands on only the "data" of a code "0" answer; other answers and failures are dropped. */
    public void postForData(JSONObject json, String url, DataCallBack callBack) {
        postJSON(json, url, new HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if ("0".equals(jsonObject.getString("code"))) {
                    callBack.onData(jsonObject.get("data"));
                }
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
    }

    public void postForm(List<Param> params, String url, HttpCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Param p : params) {
            form.add(p.getKey(), p.getValue());
        }
        send(new Request.Builder().url(url).post(form.build()), callBack);
    }

    private void send(Request.Builder builder, final HttpCallBack callBack) {
        String token = UserManager.get().getToken();
        if (token != null) {
            builder.header("token", token);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject json;
                try {
                    json = JSON.parseObject(response.body().string());
                } catch (RuntimeException e) {
                    json = null;
                }
                if (json == null) {
                    callBack.onFailure(response.code());
                } else {
                    callBack.onResponse(json);
                }
            }
        });
    }
}
