/*
 * Sends an app-wide broadcast that asks order list screens to reload.
 */
package com.share.shareshop.adh.helper;

import android.app.Activity;
import android.content.Intent;

public class UIHelper {

    /**
     * 更改当前Order列表的方法
     * 广播通知       通过广播的方式通知Order列表界面开始重新的刷新机制
     * @param context
     */
    public static void refreshOrderList(Activity context)
    {
        // No extras are sent; receivers are matched only by this action string.
        Intent intent = new Intent("ORDER_REFRESH_DATA");
        context.sendBroadcast(intent);
    }
}
