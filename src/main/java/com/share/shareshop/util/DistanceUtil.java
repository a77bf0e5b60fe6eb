/*
 * Formats distances for display with at most two decimals; the Float overload takes kilometres and
 * the double overload takes metres.
 */
package com.share.shareshop.util;

import java.text.DecimalFormat;

public class DistanceUtil {
    private static final DecimalFormat df = new DecimalFormat(".##");

    public static String getDistance(Float distanceF) {
        String mDistance = "0m";
        if (distanceF != null && distanceF > 0) {
            // Values up to 1 are shown in metres: 0.25 gives "250m" and 2.5 gives "2.5km".
            mDistance = (distanceF > 1 ? df.format(distanceF) + "km" : df.format(distanceF * 1000) + "m");
        }
        return mDistance;
    }

    /**
     * 格式化距离，单位为米，超过1000米按公里显示
     * 
     * @param distance
     * @return
     */
    public static String getDistance(double distance) {
        String dis = "0m";
        // -1 or less gives the fixed cannot-locate text; 1500 gives "1.5km", while exactly 1000
        // stays "1000m".
        if (distance <= -1)
            dis = "无法定位";
        else if (distance <= 0)
            dis = "0m";
        else {
            dis = df.format(distance) + "m";
            if (distance > 1000)
                dis = df.format(distance / 1000) + "km";
        }

        return dis;
    }
}
