// Small replacement for com.lzy.okgo (PostRequest), not the library itself. Requests are handed to OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

/** A POST built step by step and run synchronously on the calling thread. */
public class PostRequest {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private final Request.Builder builder;

    public PostRequest(String url) {
        builder = new Request.Builder().url(url);
    }

    public PostRequest tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public PostRequest upJson(String json) {
        builder.post(RequestBody.create(JSON, json));
        return this;
    }

    public Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(builder.build()).execute();
    }
}
