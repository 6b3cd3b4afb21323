/*
 * Sends HTTP requests through one shared OkHttpClient and delivers the results on the Android main
 * thread. get(), post() and getInstance() start a RequestBuilder that collects a url, parameters,
 * files and a tag. execute turns these into a query string, a url-encoded form or a multipart form
 * and passes the request to enqueue. enqueue runs the call asynchronously and posts onResponse or
 * onError back to the main looper, while cancelTag stops tagged calls.
 */
package com.qualatra.evzhuangjia.net;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：get()/post()构建请求，结果在主线程回调
 */
public class ApiClient {
    /**
     * Shared by all requests so they reuse one dispatcher; connects time out after 10 seconds and
     * reads after 20.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public static RequestBuilder get() {
        return new RequestBuilder("GET");
    }

    public static RequestBuilder post() {
        return new RequestBuilder("POST");
    }

    /**
     * 上传文件：getInstance().url(url).params(files).execute(callback)，以multipart表单POST
     */
    public static RequestBuilder getInstance() {
        RequestBuilder upload = new RequestBuilder("POST");
        upload.multipart = true;
        return upload;
    }

    /**
     * 取消带有此标记的请求
     */
    public static void cancelTag(Object tag) {
        // Both queued and running calls are checked, so a request is cancelled whether or not it
        // has started; tag must be non-null because equals is called on it.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    static void enqueue(Request request, final StringCallback callback) {
        // Built on the main looper so the callbacks below run on the UI thread, not on OkHttp's
        // worker thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Network failures, cancellation included, report id 0 like every callback
                        // here.
                        callback.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read here on the background thread because string() does I/O, which
                // must not run inside the Runnable posted to the main thread.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 2xx codes count as success; e.g. a 404 reaches onError as an
                        // IOException with message "HTTP 404" and the body is dropped.
                        if (code >= 200 && code < 300) {
                            callback.onResponse(body, 0);
                        } else {
                            callback.onError(call, new IOException("HTTP " + code), 0);
                        }
                    }
                });
            }
        });
    }

    public static class RequestBuilder {
        private final String method;
        /**
         * LinkedHashMap keeps parameters in insertion order; adding a key again replaces its
         * value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private final List<MediaItem> files = new ArrayList<>();
        private String url;
        private Object tag;
        private boolean multipart;

        RequestBuilder(String method) {
            this.method = method;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder addParam(String key, String value) {
            // A null value is sent as an empty string.
            params.put(key, value == null ? "" : value);
            return this;
        }

        /** 随表单上传的文件（POST 时以 multipart 发送） */
        public RequestBuilder params(List<MediaItem> items) {
            // Files accumulate across calls and are only sent with POST.
            files.addAll(items);
            return this;
        }

        public RequestBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public void execute(StringCallback callback) {
            Request.Builder request = new Request.Builder().tag(tag);
            if ("GET".equals(method)) {
                // url must be a full http or https URL, otherwise HttpUrl.get throws; for GET the
                // files list is ignored.
                HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    httpUrl.addQueryParameter(param.getKey(), param.getValue());
                }
                request.url(httpUrl.build());
            } else if (multipart || !files.isEmpty()) {
                MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (params.isEmpty() && files.isEmpty()) {    // a multipart body needs a part
                    form.addFormDataPart("count", "0");
                }
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.addFormDataPart(param.getKey(), param.getValue());
                }
                for (MediaItem item : files) {
                    File file = new File(item.getPath());
                    // Each file becomes a part named by its key, carrying the file's own name and
                    // a generic binary type; the file is read when the body is written.
                    form.addFormDataPart(item.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                }
                request.url(url).post(form.build());
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
                request.url(url).post(form.build());
            }
            enqueue(request.build(), callback);
        }
    }
}
