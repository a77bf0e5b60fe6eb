/*
 * Turns a push message into an Intent that opens the matching screen. getPushInfoIntent switches
 * on TypeId: most cases target a detail activity and put their values into a Bundle, types 7 and 9
 * put extras straight on the Intent, and types 3 and 6 delegate to helpers. After the switch the
 * Bundle is merged into any non-null Intent and the new-task and clear-top flags are set. The
 * advert case can return null, which the caller must handle.
 */
package com.share.shareshop.adh.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.share.shareshop.AppContext;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.PushInfoModel;
import com.share.shareshop.adh.model.ShopAdvertiseModel;
import com.share.shareshop.adh.services.AdvertSvc;
import com.share.shareshop.push.ActMsgDetail;
import com.share.shareshop.ui.ActyAdvertDetail;
import com.share.shareshop.ui.activity.ActySales;
import com.share.shareshop.ui.goods.ActyProductDetail;
import com.share.shareshop.ui.shop.ActyShopDetail_;
import com.share.shareshop.ui.user.ActyDingTaiDetail;
import com.share.shareshop.ui.user.ActyOrderDetail;
import com.share.shareshop.util.AdvUtil;

/** 推送信息处理类
 */
public class PushInfoUtil {

    /** 根据推送信息由进入对应的intent
     * @param context
     * @param appContext
     * @param pushdata
     * @return
     */
    public static Intent getPushInfoIntent(Context context,AppContext appContext,
                                           PushInfoModel pushdata){

        Intent mIntent = null;
        // A null message gives a null Intent, not a fallback screen.
        if(pushdata == null)return mIntent;

        int ty = pushdata.TypeId;
        Bundle bundledetail = new Bundle();
        Log.i("PushInfoUtil--pushdata--","==="+pushdata.TypeId+","+pushdata.PropelId+","+pushdata.CorrelativeID+","+pushdata.Status);

        switch (ty) {
            case 1:
                mIntent = new Intent(context, ActMsgDetail.class);
                // Types 1 and 4 open the same message screen and differ only in the type value
                // passed on.
                bundledetail.putInt("type", 1);
                bundledetail.putString("id", pushdata.PropelId);
                bundledetail.putString("PushUserId", pushdata.PushUserId);
                break;
            case 2:// 订单详情
                mIntent = new Intent(context, ActyOrderDetail.class);
                bundledetail.putInt("type", 2);
                bundledetail.putString("order_id", pushdata.CorrelativeID);
                break;
            case 3:// 广告
                // Null unless the advert lookup returns code 0.
                mIntent = getAdvertIntent(context, appContext, pushdata);
                break;
            case 4:
                mIntent = new Intent(context, ActMsgDetail.class);
                bundledetail.putInt("type", 4);
                bundledetail.putString("id", pushdata.PropelId);
                bundledetail.putString("PushUserId", pushdata.PushUserId);
                break;
            case 5:// 订台详情
                mIntent = new Intent(context, ActyDingTaiDetail.class);
                bundledetail.putInt("type", 5);
                bundledetail.putString("id", pushdata.CorrelativeID);
                break;
            case 6:// 活动详情
                mIntent = getActiveIntent(context, pushdata);
                break;
            case 7:
                mIntent = new Intent(context, ActyShopDetail_.class);
                mIntent.putExtra("intentkey_string_storeid",pushdata.CorrelativeID);
                break;
            case 8:// 外链
                mIntent = new Intent(context, ActyAdvertDetail.class);
                // Type 8 opens the advert page with type 4 and the link taken from Info.
                bundledetail.putInt("type", 4);
                bundledetail.putString("url", pushdata.Info);
                break;
            case 9:
                mIntent = new Intent(context, ActyProductDetail.class);
                mIntent.putExtra("intentkey_string_detailid",pushdata.CorrelativeID);
                break;
            default:
                // Unknown types fall back to the message screen as type 1, without PushUserId.
                mIntent = new Intent(context, ActMsgDetail.class);
                bundledetail.putInt("type", 1);
                bundledetail.putString("id", pushdata.PropelId);
                break;
        }
        if (mIntent != null) {
            mIntent.putExtras(bundledetail);
            // Overwrites any flags set by the helpers with the same pair, so the activity can
            // start from a non-activity context.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        return mIntent;
    }

    /** 获取活动的Intent;
     * @param context
     * @param pushdata
     * @return
     */
    private static Intent getActiveIntent(Context context, PushInfoModel pushdata){
        String companyId = "";
        int activeTypeId = 0;
        try{
            // Info is expected as "shopId&type". For "s1&1", companyId is "s1" and type 1 opens
            // product detail. A null Info, a missing second part or a non-number is caught and
            // leaves type 0, so the sales page opens, with companyId still set when the first part
            // was read.
            String[] infos = pushdata.Info.split("[&]");
            companyId = infos[0];
            activeTypeId = Integer.parseInt(infos[1]);
        }catch (Exception e){
            e.printStackTrace();
            Log.e("PushInfoUtil-getActiveIntent", e.toString());
        }

        Intent mIntent;
        switch (activeTypeId){
            case 1:
                mIntent = new Intent(context, ActyProductDetail.class);
                mIntent.putExtra("intentkey_string_detailid",pushdata.CorrelativeID);
                mIntent.putExtra("intentkey_string_protype",1);
                break;
            case 2:
                mIntent = new Intent(context, ActyProductDetail.class);
                mIntent.putExtra("intentkey_string_detailid",pushdata.CorrelativeID);
                mIntent.putExtra("intentkey_string_protype",2);
                break;
            default:
                mIntent = new Intent(context, ActySales.class);
                mIntent.putExtra("title_name", "活动详情");
                mIntent.putExtra("shopId", companyId);
                mIntent.putExtra("ActivityID", pushdata.CorrelativeID);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
        }

        return mIntent;
    }

    /** 获取广告的Intent
     * @param context
     * @param mAppContext
     * @param pushdata
     * @return
     */
    private static Intent getAdvertIntent(Context context, AppContext mAppContext,
                                         PushInfoModel pushdata){
        Intent mIntent = null;

        // Result code 0 is the only case that builds an Intent; any other code returns null.
        APIResult<ShopAdvertiseModel> result=AdvertSvc.GetAdvert(mAppContext, pushdata.CorrelativeID);
        if (result.Code == 0) {
            mIntent= AdvUtil.getAdvContent(context, result.Data);
        }

        return mIntent;
    }
}
