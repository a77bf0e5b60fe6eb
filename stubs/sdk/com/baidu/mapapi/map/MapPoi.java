/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapPoi); not the real SDK.
 * A point of interest tapped on the map; the stand-in map is never tapped.
 */
package com.baidu.mapapi.map;

public final class MapPoi {

	private MapPoi() {
	}
}
