/*
 * Holds the Baidu location service permission name as a constant for code.
 */
package com.share.shareshop;

public final class Manifest {
    public static final class permission {
        /**
         * 百度地理位置SDK
         */
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
