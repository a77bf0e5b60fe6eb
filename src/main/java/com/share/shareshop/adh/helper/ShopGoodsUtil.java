/*
 * Sets a goods item's promotion label from its Activity code: each known code gets its own
 * character, background and visible state, and every other code hides the label.
 */
package com.share.shareshop.adh.helper;

import android.view.View;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adh.model.ShopGoodsListItemModel;

/** 对商品的展示进行处理
 */
public class ShopGoodsUtil {

    /** 显示活动标签
     * @param entity
     * @param tv
     */
    public static void initActivity(ShopGoodsListItemModel entity, TextView tv){
        switch (entity.Activity) {
            case 5:// 折扣
                tv.setText("折");
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(R.drawable.active_bg_discount);
                break;
            case 4:// 减免
                tv.setText("减");
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(R.drawable.active_bg_derate);
                break;
            case 3:// 赠送
            // Codes 3 and 6 share the gift label.
            case 6:
                tv.setText("赠");
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(R.drawable.active_bg_gift);
                break;
            default:
                // Hiding here clears a label that an earlier item set on the same view.
                tv.setVisibility(View.GONE);
                break;
        }
    }
}
