package com.tencent.lbssearch.object.param;

/**
 * Stand-in for a place search request: keyword, city region, distance ordering and one-based paging.
 */
public class SearchParam {
    public String keyword;
    public Region boundary;
    public boolean orderby;
    public int pageSize = 10;
    public int pageIndex = 1;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Region boundary) {
        this.boundary = boundary;
        return this;
    }

    public SearchParam orderby(boolean orderby) {
        this.orderby = orderby;
        return this;
    }

    public SearchParam page_size(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SearchParam page_index(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    /** A city to search in; with autoExtend the search falls back to all cities when it finds none there. */
    public static class Region {
        public String city;
        public boolean autoExtend;

        public Region poi(String city) {
            this.city = city;
            return this;
        }

        public Region autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }
    }
}
