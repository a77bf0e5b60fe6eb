/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.core.SearchResult); not the real SDK.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR,
		RESULT_NOT_FOUND
	}

	public ERRORNO error;

	public SearchResult() {
	}
}
