/*
 * Turns an advertisement model into the Intent for the screen it points to, and helps locate ads
 * in a list by position. getAdvContent chooses the target from Type and, for Type 6, from
 * ActiveType, using the same extra keys that ActyJump uses for the shop, product and sales
 * screens. toAdvContent starts that Intent when one was built. The lookup and count methods are
 * separate helpers over plain lists and indexes.
 */
package com.share.shareshop.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.share.shareshop.adh.model.ShopAdModelDetail;
import com.share.shareshop.adh.model.ShopAdvertiseModel;
import com.share.shareshop.ui.ActyAdvertDetail;
import com.share.shareshop.ui.ActyPopAdv;
import com.share.shareshop.ui.activity.ActySales;
import com.share.shareshop.ui.goods.ActyProductDetail;
import com.share.shareshop.ui.shop.ActyShopDetail_;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdvUtil {

    /**
     * 根据广告详情，跳转相应的界面
     * 
     * @param context
     * @param adModel
     */
    public static void toAdvContent(Context context, ShopAdvertiseModel adModel) {
        // A Type outside 1 to 6 yields a null Intent and nothing is started; NEW_TASK is added so
        // that a non-Activity context can launch the screen.
        Intent intent = getAdvContent(context, adModel);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 根据广告详情，获得响应的intent
     * 
     * @param context
     * @param adModel
     * @return
     */
    public static Intent getAdvContent(Context context, ShopAdvertiseModel adModel) {
        // adModel must be non-null because its Type is read at once; unmatched values of Type fall
        // through the switch and leave intent null.
        Intent intent = null;
        switch (adModel.Type) {
        // 店铺页面
            case 1:
                intent = new Intent(context, ActyShopDetail_.class);
                intent.putExtra("intentkey_string_storeid", adModel.RelatedBusinesses);
                break;
            // 商品页面
            case 2:
                intent = new Intent(context, ActyProductDetail.class);
                intent.putExtra("intentkey_string_detailid", adModel.RelatedBusinesses);
                break;
            // 轮播广告
            // 传入参数type以及广告的广告id到activity（ActyAdvertDetail）中显示
            case 3:
                // Types 3 and 4 open the same detail screen, told apart by the "type" int in the
                // extras: 3 carries the ad Id to look up, and 4 carries Content as the URL to
                // load.
                Bundle bundleIn = new Bundle();
                bundleIn.putInt("type", 3);
                bundleIn.putString("id", adModel.Id);
                intent = new Intent(context, ActyAdvertDetail.class).putExtras(bundleIn);
                break;
            // 外链广告
            // 构造activity（ActyAdvertDetail）的Intent对象，传入参数type以及需要加载的URL地址；
            case 4:
                Bundle bundleOut = new Bundle();
                bundleOut.putInt("type", 4);
                bundleOut.putString("url", adModel.Content);
                intent = new Intent(context, ActyAdvertDetail.class).putExtras(bundleOut);
                break;
            // 首页广告
            case 5:
                intent = new Intent(context, ActyPopAdv.class);
                intent.putExtra("intentkey_int_advtype", 1);
                // The whole model goes in as the extra, together with advtype 1.
                intent.putExtra("intentkey_list_maindmodule", adModel);
                break;
            // 活动
            // 1：团购商品，2：秒杀商品，其他：优惠活动。
            case 6:
                switch (adModel.ActiveType) {
                    // 1：本店团购
                    case 1:
                        // An external group-buy ad is handled like Type 4 and opens Content as a
                        // URL; otherwise the product page opens with protype 1, and a flash-sale
                        // ad opens it with protype 2.
                        if (adModel.IsExternalTuan) {
                            Bundle args = new Bundle();
                            args.putInt("type", 4);
                            args.putString("url", adModel.Content);
                            intent = new Intent(context, ActyAdvertDetail.class).putExtras(args);
                        } else {
                            intent = new Intent(context, ActyProductDetail.class);
                            intent.putExtra("intentkey_string_detailid", adModel.RelatedBusinesses);
                            intent.putExtra("intentkey_string_protype", 1);
                        }
                        break;
                    // 2：本店秒杀
                    case 2:
                        intent = new Intent(context, ActyProductDetail.class);
                        intent.putExtra("intentkey_string_detailid", adModel.RelatedBusinesses);
                        intent.putExtra("intentkey_string_protype", 2);
                        break;
                    default:
                        // Any other ActiveType opens the sales screen with the same extras as
                        // ActyJump.startSalesActivity and a fixed title.
                        intent = new Intent(context, ActySales.class);
                        intent.putExtra("title_name", "活动详情");
                        intent.putExtra("shopId", adModel.CompanyId);
                        intent.putExtra("ActivityID", adModel.RelatedBusinesses);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                }
                break;

        }
        return intent;
    }

    /**
     * 根据广告显示位置，查找对象广告，目前adv可能为null
     * 
     * @param index
     * @param listAdvs
     * @return
     */
    public static ShopAdModelDetail findAdvByOrderSort(int index, List<ShopAdModelDetail> listAdvs) {
        ShopAdModelDetail adv = null;
        // Positions are zero-based into list order, and null comes back when index is past the
        // end, for example a list of 3 with index 3.
        if (listAdvs.size() > index)
            adv = listAdvs.get(index);
        return adv;
    }

    /**
     * 根据广告显示位置，查找对象广告，目前adv可能为null
     * 
     * @param index
     * @param listAdvs
     * @return
     */
    public static ShopAdvertiseModel findAdvByOrderSortOld(int index, ArrayList<ShopAdvertiseModel> listAdvs) {
        ShopAdvertiseModel adv = null;
        Iterator<ShopAdvertiseModel> iterator = listAdvs.iterator();
        while (iterator.hasNext()) {
            ShopAdvertiseModel obj = iterator.next();
            // Matches on the ad's OrderSort field, which is one-based, so index 0 finds the ad
            // with OrderSort 1; the first match wins when several share a value, and null comes
            // back when none match.
            if (obj.OrderSort == index + 1) {
                adv = obj;
                break;
            }
        }
        return adv;
    }

    /**
     * 查找某一模块有多少子组件
     * 
     * @param modelIndex
     * @return 子组件个数
     */
    public static int FindAdvCount(int modelIndex) {
        // Maps a module index to a fixed count: 2 to 5 give 2, 6 to 9 give 3, 10 to 12 give 4, and
        // 1 or any other value, including 0 or negatives, gives 1; for example, modelIndex 7
        // returns 3.
        int countTemp = 1;
        switch (modelIndex) {
            case 2:
            case 3:
            case 4:
            case 5:
                countTemp = 2;
                break;

            case 6:
            case 7:
            case 8:
            case 9:
                countTemp = 3;
                break;

            case 10:
            case 11:
            case 12:
                countTemp = 4;
                break;
            case 1:
            default:
                countTemp = 1;
                break;
        }
        return countTemp;
    }
}
