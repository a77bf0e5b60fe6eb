/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiDetailResult); not the real SDK.
 * The stand-in PoiSearch runs no detail searches, so none is ever made.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

	PoiDetailResult() {
	}
}
