/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no registry serves: the
 * keyword and city SuggestionSearch completes.
 */
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

    String city;
    String keyword;

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
