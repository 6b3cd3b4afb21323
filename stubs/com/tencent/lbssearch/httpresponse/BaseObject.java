/*
 * Stand-in for the Tencent LBS search service's BaseObject: the common part of every answer.
 */
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    public int status;
    public String message;
}
