/*
 * Stand-in for the Baidu Location SDK (com.baidu.location.BDLocationListener); not the real SDK.
 */
package com.baidu.location;

/** Receives fixes from a LocationClient, on the main thread. */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
