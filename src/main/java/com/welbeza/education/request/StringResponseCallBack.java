package com.welbeza.education.request;

import okhttp3.Request;

/**
 * Answers of a {@link StringRequest}, called on the main thread.
 */
public interface StringResponseCallBack {

    /**
     * The body of an answer whose "code" is 200.
     */
    void onResponse(String response);

    /**
     * The body of an answer with another code or HTTP status.
     */
    void onResponseCodeErro(String result);

    void onFailure(Request request, Exception e);
}
