/*
 * Part of the stand-in for the Baidu Map search SDK (com.baidu.mapapi.search); no such class
 * exists in the real SDK. Reads the places the stand-in PoiSearch and GeoCoder answer from: the
 * file named by system property "stub.places" (default "stubs/sdk/places.tsv", relative to the
 * working directory), UTF-8, one place a line: name, address, city, latitude, longitude
 * (degrees), separated by tabs; blank lines and lines starting with '#' are skipped.
 */
package com.baidu.mapapi.search.core;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class StubPlaces {

	private static final String TAG = "StubPlaces";

	private StubPlaces() {
	}

	/** The places in the file, read again on every call; empty when it cannot be read. */
	public static List<PoiInfo> load() {
		String path = System.getProperty("stub.places", "stubs/sdk/places.tsv");
		List<PoiInfo> places = new ArrayList<PoiInfo>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] cols = line.split("\t");
				if (cols.length < 5) {
					Log.w(TAG, "skipped line: " + line);
					continue;
				}
				PoiInfo place = new PoiInfo();
				place.name = cols[0].trim();
				place.address = cols[1].trim();
				place.city = cols[2].trim();
				try {
					place.location = new LatLng(Double.parseDouble(cols[3].trim()), Double.parseDouble(cols[4].trim()));
				} catch (NumberFormatException e) {
					Log.w(TAG, "skipped line: " + line);
					continue;
				}
				places.add(place);
			}
		} catch (IOException e) {
			Log.w(TAG, "cannot read " + path + ": " + e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
		}
		return places;
	}

	/** True when no city is asked for, or one name contains the other (ignoring case). */
	public static boolean inCity(PoiInfo place, String city) {
		if (city == null || city.trim().length() == 0) {
			return true;
		}
		return containsEither(place.city, city.trim());
	}

	/** True when either text contains the other, ignoring case; false if either is empty. */
	public static boolean containsEither(String a, String b) {
		if (a == null || b == null || a.length() == 0 || b.length() == 0) {
			return false;
		}
		String la = a.toLowerCase(Locale.ROOT);
		String lb = b.toLowerCase(Locale.ROOT);
		return la.contains(lb) || lb.contains(la);
	}
}
