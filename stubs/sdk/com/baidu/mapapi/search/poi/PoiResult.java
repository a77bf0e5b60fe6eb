/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiResult); not the real SDK.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

	private final List<PoiInfo> mPois;

	PoiResult(ERRORNO error, List<PoiInfo> pois) {
		this.error = error;
		mPois = pois;
	}

	/** The places of the page asked for; null unless error is NO_ERROR. */
	public List<PoiInfo> getAllPoi() {
		return mPois;
	}
}
