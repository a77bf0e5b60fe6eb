/*
 * Stand-in for the Baidu Location SDK (com.baidu.location.LocationClient); not the real SDK.
 * This machine has no location source, so the fix comes from a setting: system property
 * "stub.location", or else the first line of the file named by system property
 * "stub.location.file", in the form "lat,lng,city,cityCode,address" (degrees, bd09ll), e.g.
 * "22.8170,108.3665,南宁,261,民族大道1号". After start() or requestLocation() the fix is
 * delivered once, on the main thread, to every registered listener. Without a (readable) setting
 * nothing is delivered: the app's checks of a delivered fix (a latitude above 0, a non-null
 * location) would take any delivered BDLocation for a fix, so the "no fix" the app sees is the
 * empty BDLocation it holds (Double.MIN_VALUE coordinates, loc type 62).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;
	private boolean mPending;

	private final Runnable mDeliver = new Runnable() {
		@Override
		public void run() {
			mPending = false;
			if (!mStarted) {
				return;
			}
			BDLocation location = readFix(mOption.isNeedAddress);
			if (location == null) {
				return;
			}
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void start() {
		if (!mStarted) {
			mStarted = true;
			post();
		}
	}

	/** 0 when a request was queued, 1 when the client is not started (as the real SDK). */
	public int requestLocation() {
		if (!mStarted) {
			return 1;
		}
		post();
		return 0;
	}

	public void stop() {
		mStarted = false;
		mPending = false;
		mHandler.removeCallbacks(mDeliver);
	}

	/** One delivery answers a start() and a requestLocation() made before it runs. */
	private void post() {
		if (!mPending) {
			mPending = true;
			mHandler.post(mDeliver);
		}
	}

	/** The fix from this machine's setting, or null when there is none. */
	static BDLocation readFix(boolean withAddress) {
		String line = System.getProperty("stub.location");
		if (line == null) {
			String file = System.getProperty("stub.location.file");
			if (file != null) {
				line = readFirstLine(file);
			}
		}
		if (line == null || line.trim().length() == 0) {
			return null;
		}
		String[] parts = line.trim().split(",", 5);
		if (parts.length < 2) {
			return null;
		}
		BDLocation location = new BDLocation();
		try {
			location.latitude = Double.parseDouble(parts[0].trim());
			location.longitude = Double.parseDouble(parts[1].trim());
		} catch (NumberFormatException e) {
			return null;
		}
		location.locType = BDLocation.TYPE_NETWORK_LOCATION;
		if (withAddress) {
			location.city = part(parts, 2);
			location.cityCode = part(parts, 3);
			location.addrStr = part(parts, 4);
			location.street = location.addrStr;
			location.streetNumber = location.addrStr == null ? null : "";
		}
		return location;
	}

	private static String part(String[] parts, int index) {
		if (index >= parts.length || parts[index].trim().length() == 0) {
			return null;
		}
		return parts[index].trim();
	}

	private static String readFirstLine(String path) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0) {
					return line;
				}
			}
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
