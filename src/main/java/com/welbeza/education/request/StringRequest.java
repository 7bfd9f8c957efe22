/*
 * Builds GET and form POST requests and hands both to enqueue, which adds the stored token header,
 * runs the call on OkHttp's threads and posts the outcome to the main looper. Success needs a 2xx
 * status and a body whose code member reads 200. Other answers go to onResponseCodeErro with their
 * body, and I/O failures go to onFailure.
 */
package com.welbeza.education.request;

import android.os.Handler;
import android.os.Looper;

import com.welbeza.education.manager.PreferceManager;
import com.welbeza.education.utils.JsonUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous requests to the API. Each carries the stored "userToken" in a header named token,
 * and its callback runs on the main thread.
 */
public class StringRequest {
    /**
     * One client is shared by every call, so connections and worker threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * A form POST of the params.
     */
    public static void postAsyn(String url, Map<String, String> params, StringResponseCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        enqueue(new Request.Builder().url(url).post(body.build()), callBack);
    }

    public static void getAsyn(String url, StringResponseCallBack callBack) {
        // With no method set, the builder sends a GET.
        enqueue(new Request.Builder().url(url), callBack);
    }

    private static void enqueue(Request.Builder builder, final StringResponseCallBack callBack) {
        // The token is read at each call, so a token saved or blanked since the last call applies
        // at once; with none stored it is the empty string.
        final Request request = builder
                .header("token", PreferceManager.getInsance().getValueBYkey("userToken"))
                .build();
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread, since string() blocks and the body can be
                // consumed only once.
                final String body = response.body().string();
                // For example, HTTP 200 with {"code":200} or {"code":"200"} passes, as primitives
                // come back as text; HTTP 200 with {"code":401}, or with a body that is not JSON,
                // does not.
                final boolean ok = response.isSuccessful()
                        && "200".equals(JsonUtils.getStringValue(body, "code"));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.onResponse(body);
                        } else {
                            callBack.onResponseCodeErro(body);
                        }
                    }
                });
            }
        });
    }
}
