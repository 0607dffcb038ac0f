/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no registry serves: the
 * outcome shared by the search results.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
