/*
 * Stand-in for the Tencent LBS search service's SuggestionParam: places whose name holds a keyword.
 */
package com.tencent.lbssearch.object.param;

public class SuggestionParam {
    public String keyword;

    public SuggestionParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
