/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiSearch); not the real SDK.
 * Searches the stand-in places file (see StubPlaces): a place matches when it is in the city
 * asked for (any city when none is given) and the keyword and its name or address contain one
 * another (ignoring case). The result is delivered on the main thread to the listener set.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubPlaces;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener mListener;
	private boolean mDestroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		mListener = listener;
	}

	/** False (and no result) when destroyed or without a keyword, as the real SDK. */
	public boolean searchInCity(PoiCitySearchOption option) {
		if (mDestroyed || option == null || option.keyword == null || option.keyword.trim().length() == 0) {
			return false;
		}
		final PoiResult result = search(option);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		mDestroyed = true;
		mListener = null;
		mHandler.removeCallbacksAndMessages(null);
	}

	private static PoiResult search(PoiCitySearchOption option) {
		String keyword = option.keyword.trim();
		List<PoiInfo> matches = new ArrayList<PoiInfo>();
		for (PoiInfo place : StubPlaces.load()) {
			if (StubPlaces.inCity(place, option.city)
					&& (StubPlaces.containsEither(place.name, keyword) || StubPlaces.containsEither(place.address, keyword))) {
				matches.add(place);
			}
		}
		int capacity = option.pageCapacity > 0 ? option.pageCapacity : 10;
		int from = Math.max(option.pageNum, 0) * capacity;
		if (from >= matches.size()) {
			return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		}
		int to = Math.min(from + capacity, matches.size());
		return new PoiResult(SearchResult.ERRORNO.NO_ERROR, new ArrayList<PoiInfo>(matches.subList(from, to)));
	}
}
