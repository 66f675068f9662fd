package com.tencent.lbssearch.object.param;

/**
 * Stand-in for a place suggestion request: keyword and preferred city.
 */
public class SuggestionParam {
    public String keyword;
    public String region;

    public SuggestionParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionParam region(String region) {
        this.region = region;
        return this;
    }
}
