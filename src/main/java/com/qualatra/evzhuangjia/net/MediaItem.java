/*
 * Pairs a multipart form field name with the local path of the file that ApiClient uploads under
 * it.
 */
package com.qualatra.evzhuangjia.net;

/**
 * 上传的文件：表单字段名和本地路径
 */
public class MediaItem {
    private String key;
    private String path;

    public MediaItem(String key, String path) {
        this.key = key;
        this.path = path;
    }

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }
}
