/*
 * Replacement of OkHttpUtils' string callback (not served): the callback that net.ApiClient calls on the main
 * thread with the response body, or with the failure.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
