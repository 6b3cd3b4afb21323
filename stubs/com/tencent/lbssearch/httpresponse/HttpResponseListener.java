/*
 * Stand-in for the Tencent LBS search service's HttpResponseListener: the answer of a TencentSearch call.
 */
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener {
    void onSuccess(int statusCode, BaseObject object);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
