/*
 * Binds one shop's section of an order-confirmation list from a CompanyConfirmOrder. The
 * constructor looks up the child views and installs the remark watcher. initData then fills them
 * for one order: showActives inflates one block per activity and fills it through showPro and, for
 * satisfied gift activities, showGift, and click handling is attached. User actions are not
 * handled here but forwarded to the ConfirmOrderOperate passed in, with the order as argument.
 * Text typed into the remark field is cached per Position in mMapContent, so a reused holder can
 * restore the text of the row it is bound to.
 */
package com.share.shareshop.adpter.viewholder;

import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.adapter.ConfirmOrderAdapter;
import com.share.shareshop.adh.constant.AppConstant;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.model.shopcart.CompanyConfirmOrder;
import com.share.shareshop.adh.model.shopcart.UserCompanyActivity;
import com.share.shareshop.adh.model.shopcart.UserShopCartGifts;
import com.share.shareshop.adh.model.shopcart.UserShopCartGoods;
import com.share.uitool.base.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Created once per row view and rebound through initData; Position must be set before each bind,
 * since it selects the cached remark.
 */
public class ConfirmOrderHolder {
    private View mContentView;// 页面View
    private ImageView ivShopPic;// 店铺头像
    private TextView tvShopName;// 店铺名称
    private ImageView ivShopPhone;// 店铺电话
    private TextView mTvShopSellTypeInfo;// 销售方式相关信息（文本）
    private TextView tvShopProNum;// 店铺商品数量
    private TextView tvShopPrice;// 店铺商品价格
    private TextView tvShopYh;// 店铺商品优惠
    private LinearLayout llNoDeliveryAmount;
    private TextView tvNoDeliveryAmount;// 未达到配送起送价文字提示

    private RelativeLayout rlSellType;// 销售方式
    private TextView tvSelltype;// 销售方式
    private RelativeLayout rlAddress;// 默认收货人地址
    private RelativeLayout rlAddressData;// 有地址数据
    private LinearLayout llAddressNoData;// 无地址数据
    private TextView tvAddressName;// 收货人姓名
    private TextView tvAddressPhone;// 收货人电话
    private TextView tvAddressAddr;// 地址
    private View vAddressLine;

    private RelativeLayout rlPayType;// 支付方式
    private ImageView ivPayTypeIcon;// 支付方式图片

    private LinearLayout llNoDeliveryRange;
    private TextView tvNoDeliveryRange;// 不在配送范围内文字提示
    private RelativeLayout rlInvoice;// 是否开发票
    private TextView tvInvoice;
    private View vInvoice;

    private EditText etRemark;// 备注信息

    private LinearLayout llPro;// 商品列表
    /**
     * Order bound by the latest initData call; the remark watcher reports changes against it.
     */
    CompanyConfirmOrder mOrderInfo;
    /**
     * Key into mMapContent for this row; it must name the row being bound before initData runs,
     * because both the restore in initData and the watcher's cache write use it.
     */
    public int Position = 0;
    /**
     * Remark text per row position, kept for the life of this holder; nothing here removes
     * entries, and an empty string is stored once a field is cleared.
     */
    Map<Integer, String> mMapContent;
    private LayoutInflater inflater;
    ConfirmOrderAdapter.ConfirmOrderOperate operate;

    /**
     * Looks up the child views from convertView and installs the remark watcher; the inflater is
     * kept to build product and gift rows later, and operate receives every forwarded user action.
     */
    public ConfirmOrderHolder(View convertView, LayoutInflater inflater, ConfirmOrderAdapter.ConfirmOrderOperate operate) {
        this.inflater = inflater;
        this.operate = operate;
        mContentView = convertView;
        mMapContent = new HashMap<Integer, String>();

        ivShopPic = viewById(R.id.confirmorder_img_shoppic);
        tvShopName = viewById(R.id.confirmorder_tv_shopname);
        ivShopPhone = viewById(R.id.confirmorder_tv_shopphone);
        mTvShopSellTypeInfo = viewById(R.id.confirmorder_mtv_selltypeinfo);
        // A TextView with marquee ellipsizing, if the layout sets it, scrolls only while selected,
        // so the state is set once here.
        mTvShopSellTypeInfo.setSelected(true);
        tvShopProNum = viewById(R.id.confirmorder_tv_shoppronum);
        tvShopPrice = viewById(R.id.confirmorder_tv_shopprice);
        tvShopYh = viewById(R.id.confirmorder_tv_shopyh);
        llNoDeliveryAmount = viewById(R.id.confirmorder_ll_noDeliveryAmount);
        tvNoDeliveryAmount = viewById(R.id.confirmorder_tv_noDeliveryAmount);
        // setAlpha takes 0 to 255, so 100 makes the hint background about 39% opaque; the
        // delivery-range hint below uses the same value.
        tvNoDeliveryAmount.getBackground().setAlpha(100);
        rlSellType = viewById(R.id.confirmorder_rl_selltype);
        tvSelltype = viewById(R.id.confirmorder_tv_selltype);
        rlAddress = viewById(R.id.confirmorder_rl_address);
        rlAddressData = viewById(R.id.confirmorder_rl_address_data);
        llAddressNoData = viewById(R.id.confirmorder_rl_address_nodata);
        tvAddressName = viewById(R.id.confirmorder_tv_address_name);
        tvAddressPhone = viewById(R.id.confirmorder_tv_address_phone);
        tvAddressAddr = viewById(R.id.confirmorder_tv_address_addr);
        vAddressLine = viewById(R.id.confirmorder_v_address_line);
        llNoDeliveryRange = viewById(R.id.confirmorder_ll_noDeliveryRange);
        tvNoDeliveryRange = viewById(R.id.confirmorder_tv_noDeliveryRange);
        tvNoDeliveryRange.getBackground().setAlpha(100);
        rlPayType = viewById(R.id.confirmorder_rl_paytype);
        ivPayTypeIcon = viewById(R.id.confirmorder_iv_paytypeicon);
        rlInvoice = viewById(R.id.confirmorder_rl_invoice);
        tvInvoice = viewById(R.id.confirmorder_tv_Invoice);
        vInvoice = viewById(R.id.confirmorder_v_invoice);

        etRemark = viewById(R.id.confirmorder_et_remark);
        llPro = viewById(R.id.confirmorder_ll_cartpro);
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // put returns the text cached before for this position, or null if there was none,
                // and the test below uses it. setText calls in initData also run this watcher, so
                // rebinding a row with a cached non-empty remark reports it to operate again.
                String previous = mMapContent.put(Position, s.toString());
                // Empty text is still cached in the map. It is passed to operate only when it
                // replaces a non-empty remark, so clearing the field sends a callback.
                if (!StringUtil.isNullOrEmpty(s.toString()) || !StringUtil.isNullOrEmpty(previous))
                    operate.getOrderRemark(mOrderInfo, s.toString());
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T viewById(int resId) {
        View view = mContentView.findViewById(resId);
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T viewById(View contentView, int resId) {
        View view = contentView.findViewById(resId);
        return (T) view;
    }

    public void initData(CompanyConfirmOrder entity) {
        // Stored first because the remark setText near the end fires the watcher, which reports
        // with mOrderInfo.
        mOrderInfo = entity;
        // 公司图片
        ImageLoaderUtils.display(UrlConstant.getImgBaseUri() + entity.Pic, ivShopPic, R.drawable.default_img_company, 32);
        // 公司名称
        tvShopName.setText(entity.Name);
        // 销售方式相关信息文本
        if (!StringUtil.isNullOrEmpty(entity.SellTypeInfo))
            mTvShopSellTypeInfo.setText(entity.SellTypeInfo);
        else
            mTvShopSellTypeInfo.setText("");
        // 商品数量
        tvShopProNum.setText("共 " + entity.TotalProSum + " 件商品");
        // 商品价格
        tvShopPrice.setText("￥" + String.format("%.2f", entity.TotalAmount));
        // %.2f rounds to two decimals, so a PreferentialPrice of 3.456 shows as "优惠：￥3.46".
        tvShopYh.setText("优惠：￥" + String.format("%.2f", entity.PreferentialPrice));
        // 是否达到配送价
        if (entity.IsDeliveryAmount) {
            // The below-minimum hint shows only when IsDeliveryAmount is false.
            llNoDeliveryAmount.setVisibility(View.GONE);
        } else {
            llNoDeliveryAmount.setVisibility(View.VISIBLE);
        }

        // 销售方式和地址
        tvSelltype.setText(entity.SellType.Name);
        // Only sell type id 2 shows the address row; inside it a non-empty Address.Id picks the
        // filled layout, otherwise the empty placeholder. Any other id hides both the row and its
        // divider.
        if (entity.SellType.Id == 2) {
            rlAddress.setVisibility(View.VISIBLE);
            if (!StringUtil.isNullOrEmpty(entity.Address.Id)) {
                rlAddressData.setVisibility(View.VISIBLE);
                llAddressNoData.setVisibility(View.GONE);
            } else {
                rlAddressData.setVisibility(View.GONE);
                llAddressNoData.setVisibility(View.VISIBLE);
            }
            vAddressLine.setVisibility(View.VISIBLE);
        } else {
            rlAddress.setVisibility(View.GONE);
            vAddressLine.setVisibility(View.GONE);
        }
        // Address text is written even when the row is hidden, so these views always hold the
        // current order's values.
        tvAddressName.setText(entity.Address.LinkUserName);
        tvAddressPhone.setText(entity.Address.LinkTel);
        tvAddressAddr.setText(entity.Address.Address);

        // 是否在配送范围内
        if (entity.IsDeliveryRange) {
            llNoDeliveryRange.setVisibility(View.GONE);
        } else {
            llNoDeliveryRange.setVisibility(View.VISIBLE);
        }

        // An id of 0 or less clears the icon, so a reused view does not keep the previous order's
        // payment image.
        if (entity.PayType.Id > 0) {
            AppConstant.showPayTypeIcon(ivPayTypeIcon, entity.PayType.Id);
        } else {
            ivPayTypeIcon.setImageBitmap(null);
        }
        // IsSetInvoice decides whether the invoice row and its divider appear at all; IsInvoice
        // below only picks the yes or no text.
        if (entity.Invoice.IsSetInvoice) {
            rlInvoice.setVisibility(View.VISIBLE);
            vInvoice.setVisibility(View.VISIBLE);
        } else {
            rlInvoice.setVisibility(View.GONE);
            vInvoice.setVisibility(View.GONE);
        }

        if (entity.Invoice.IsInvoice)
            tvInvoice.setText("是");
        else
            tvInvoice.setText("否");

        // 订单备注
        if (entity.SellType.Id == 2) {
            // Same sell-type test as the address row: id 2 gets the delivery hint, every other id
            // the in-store hint.
            etRemark.setHint("如商品要求、送货上门时间等");
        } else {
            etRemark.setHint("如到店时间、桌牌号等");
        }
        // With no cached entry the field is cleared; that setText also runs the watcher, which
        // then caches an empty string for this position without a callback, since old and new text
        // are both empty.
        if (mMapContent.containsKey(Position))
            etRemark.setText(mMapContent.get(Position));
        else
            etRemark.setText("");

        // 初始化可参与活动商品
        showActives(entity.Activity, llPro, entity.Id);

        // A new listener per bind captures this entity, so a click reports the order shown now,
        // not one from an earlier bind.
        OperateOnClickListener oOnClicListener = new OperateOnClickListener(entity);
        ivShopPic.setOnClickListener(oOnClicListener);
        tvShopName.setOnClickListener(oOnClicListener);
        ivShopPhone.setOnClickListener(oOnClicListener);
        rlSellType.setOnClickListener(oOnClicListener);
        rlAddress.setOnClickListener(oOnClicListener);
        rlPayType.setOnClickListener(oOnClicListener);
        rlInvoice.setOnClickListener(oOnClicListener);
    }

    private void showActives(List<UserCompanyActivity> listAct, LinearLayout llPro, String companyId) {
        // Cleared first because the same container is refilled on every bind; without it rows from
        // earlier binds would remain.
        llPro.removeAllViews();
        for (int i = 0; i < listAct.size(); i++) {
            UserCompanyActivity act = listAct.get(i);
            // Inflated without a parent, so the layout parameters come from llPro when the block
            // is added below.
            LinearLayout llActiveContent = (LinearLayout) inflater.inflate(R.layout.uc_shoppingcart_active, null);
            LinearLayout llActPro = viewById(llActiveContent, R.id.shoppingcartactive_ll_cartpro);
            LinearLayout llActGift = viewById(llActiveContent, R.id.shoppingcartactive_ll_cartgift);

            showPro(act.Goods, llActPro, companyId, act);

            // Gift rows appear only for activity type 3 that is satisfied and has at least one
            // gift; showPro uses the same test for the last product's separator.
            if (act.Type == 3 && act.IsSatisfy && act.Gifts.size() > 0)
                showGift(act.Gifts, llActGift, companyId, act);

            // Each activity block is added after its product and gift rows have been filled.
            llPro.addView(llActiveContent);
        }
    }

    private void showPro(List<UserShopCartGoods> listPros, LinearLayout llPro, final String companyId, UserCompanyActivity act) {
        // Cleared so that rebinding does not add a second copy of the goods rows.
        llPro.removeAllViews();
        for (int i = 0; i < listPros.size(); i++) {
            UserShopCartGoods product = listPros.get(i);
            LinearLayout llProContent = (LinearLayout) inflater.inflate(R.layout.uc_shoppingcart_pro_normal, null);
            LinearLayout checkLlPro = viewById(llProContent, R.id.shoppingcart_ll_procheck);
            // The selection area of the cart row layout is always hidden in this list.
            checkLlPro.setVisibility(View.GONE);

            ImageView imgPro = viewById(llProContent, R.id.shoppingcart_img_proimg);
            TextView namePro = viewById(llProContent, R.id.shoppingcart_tv_proname);// 商品名称
            // 商品属性
            TextView propertyPro = viewById(llProContent, R.id.shoppingcart_tv_proproperty);
            TextView c_propertyPro = viewById(llProContent, R.id.shoppingcart_tv_changeproproperty);
            RelativeLayout rlPriceInfo = viewById(llProContent, R.id.shoppingcart_rl_priceinfo);
            // The cast requires the price block's parent to be a RelativeLayout; setMargins takes
            // pixels, giving a 12-pixel right margin.
            RelativeLayout.LayoutParams rlPriceInfoParams = (RelativeLayout.LayoutParams) rlPriceInfo.getLayoutParams();
            rlPriceInfoParams.setMargins(0, 0, 12, 0);
            rlPriceInfo.setLayoutParams(rlPriceInfoParams);

            TextView pricePro = viewById(llProContent, R.id.shoppingcart_tv_proprice);// 商品单价
            TextView oldPricePro = viewById(llProContent, R.id.shoppingcart_tv_oldprice);// 成本价
            TextView numPro = viewById(llProContent, R.id.shoppingcart_tv_num);// 商品数量
            LinearLayout activityPro = viewById(llProContent, R.id.shoppingcart_ll_activity);
            View lineProChang = viewById(llProContent, R.id.shoppingcart_v_pro_chang);
            View lineProDuan = viewById(llProContent, R.id.shoppingcart_v_pro_duan);

            // 加载商品图片
            ImageLoaderUtils.display(UrlConstant.getImgBaseUri() + product.Pic, imgPro, R.drawable.default_img_goods);

            namePro.setText(product.Name);
            propertyPro.setText(product.Property);
            c_propertyPro.setText(product.Property);
            pricePro.setText("￥" + String.format("%.2f", product.PreferentialPrice));
            oldPricePro.setText("￥" + String.format("%.2f", product.CostPrice));
            // OR adds the strike-through flag while keeping the paint's other flags.
            oldPricePro.getPaint().setFlags(oldPricePro.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            numPro.setText("x" + product.Number);

            // An ActivityId of "0" hides the activity header and shows the full-width separator;
            // any other id shows the header and picks the separator below.
            if (act.ActivityId.equalsIgnoreCase("0")) {
                activityPro.setVisibility(View.GONE);
                lineProChang.setVisibility(View.VISIBLE);
                lineProDuan.setVisibility(View.GONE);
            } else {
                // 商品之间的分隔线
                if (act.Goods.size() > 1 && i + 1 < listPros.size()) {
                    lineProChang.setVisibility(View.GONE);
                    lineProDuan.setVisibility(View.VISIBLE);
                } else if (act.Type == 3 && act.IsSatisfy && act.Gifts.size() > 0) {
                    lineProChang.setVisibility(View.GONE);
                    lineProDuan.setVisibility(View.VISIBLE);
                } else {
                    lineProChang.setVisibility(View.VISIBLE);
                    lineProDuan.setVisibility(View.GONE);
                }

                activityPro.setVisibility(View.VISIBLE);
                // Looked up with findViewById on the row, since these views sit inside the
                // activity header made visible above.
                TextView activityName = (TextView) llProContent.findViewById(R.id.shoppingcart_tv_activityname);// 活动名称
                activityName.setText(act.ActivityName);
                View activityLine = llProContent.findViewById(R.id.shoppingcart_v_activityline);
                TextView activityMsg = (TextView) llProContent.findViewById(R.id.shoppingcart_tv_activitymsg);// 活动信息
                activityMsg.setText(act.ActivityMsg);

                // Types 1 and 2 show only the activity name; any other type also shows the message
                // and its divider.
                if (act.Type == 1 || act.Type == 2) {
                    activityLine.setVisibility(View.GONE);
                    activityMsg.setVisibility(View.GONE);
                } else {
                    activityLine.setVisibility(View.VISIBLE);
                    activityMsg.setVisibility(View.VISIBLE);
                }
            }

            llPro.addView(llProContent);
        }
    }

    private void showGift(List<UserShopCartGifts> listGift, LinearLayout llGift, String companyId, UserCompanyActivity acitvity) {
        // Cleared so that rebinding replaces the gift rows instead of adding to them.
        llGift.removeAllViews();
        for (int i = 0; i < listGift.size(); i++) {
            UserShopCartGifts gift = listGift.get(i);
            LinearLayout llGiftContent = (LinearLayout) inflater.inflate(R.layout.uc_shoppingcart_gift_normal, null);

            ImageView imgGift = viewById(llGiftContent, R.id.shoppingcart_img_giftimg);
            TextView nameGift = viewById(llGiftContent, R.id.shoppingcart_tv_giftname);// 商品名称

            RelativeLayout rlGiftPriceInfo = viewById(llGiftContent, R.id.shoppingcart_rl_giftpriceinfo);
            RelativeLayout.LayoutParams rlGiftPriceInfoParams = (RelativeLayout.LayoutParams) rlGiftPriceInfo.getLayoutParams();
            rlGiftPriceInfoParams.setMargins(0, 0, 12, 0);
            rlGiftPriceInfo.setLayoutParams(rlGiftPriceInfoParams);

            TextView priceGift = viewById(llGiftContent, R.id.shoppingcart_tv_giftprice);// 商品单价
            TextView oldPriceGift = viewById(llGiftContent, R.id.shoppingcart_tv_giftoldprice);// 成本价
            TextView numGift = viewById(llGiftContent, R.id.shoppingcart_tv_giftnum);// 商品数量

            View lineGiftChang = viewById(llGiftContent, R.id.shoppingcart_v_gift_chang);
            View lineGiftDuan = viewById(llGiftContent, R.id.shoppingcart_v_gift_duan);
            // Every gift but the last gets the short divider and the last gets the full one; for
            // example two gifts give short, then long.
            if (listGift.size() > 1 && i + 1 < listGift.size()) {
                lineGiftChang.setVisibility(View.GONE);
                lineGiftDuan.setVisibility(View.VISIBLE);
            } else {
                lineGiftChang.setVisibility(View.VISIBLE);
                lineGiftDuan.setVisibility(View.GONE);
            }
            // 加载商品图片
            ImageLoaderUtils.display(UrlConstant.getImgBaseUri() + gift.Pic, imgGift, R.drawable.default_img_goods);

            // 加载商品文本信息
            nameGift.setText(gift.Name);
            priceGift.setText("￥" + String.format("%.2f", gift.PreferentialPrice));
            oldPriceGift.setText("￥" + String.format("%.2f", gift.CostPrice));
            oldPriceGift.getPaint().setFlags(oldPriceGift.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            numGift.setText("x" + gift.Number);

            llGift.addView(llGiftContent);
        }
    }

    /**
     * One instance serves all clickable views of a bind; it dispatches by view id to the matching
     * operate callback and ignores unmatched ids.
     */
    private class OperateOnClickListener implements View.OnClickListener {
        private CompanyConfirmOrder companyConfirmOrder;

        public OperateOnClickListener(CompanyConfirmOrder companyConfirmOrder) {
            this.companyConfirmOrder = companyConfirmOrder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The shop picture and the shop name both lead to the same callback.
                case R.id.confirmorder_img_shoppic:// 点击店铺头像，跳到店铺主页页面
                    operate.toShopDetail(companyConfirmOrder);
                    break;
                case R.id.confirmorder_tv_shopname:// 点击店铺名称，跳到店铺主页页面
                    operate.toShopDetail(companyConfirmOrder);
                    break;
                case R.id.confirmorder_tv_shopphone:// 店铺电话
                    operate.callPhone(companyConfirmOrder);
                    break;

                case R.id.confirmorder_rl_selltype:// 销售方式
                    operate.changeSellType(companyConfirmOrder);
                    break;
                case R.id.confirmorder_rl_address:
                    operate.changeAddress(companyConfirmOrder);
                    break;
                case R.id.confirmorder_rl_paytype:// 支付方式
                    operate.changePayType(companyConfirmOrder);
                    break;
                case R.id.confirmorder_rl_invoice:// 是否开发票
                    operate.updateInvoice(companyConfirmOrder);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Callback that takes an order together with its remark text.
     */
    public interface OrderOperate {
        void orderRemark(CompanyConfirmOrder order, String remark);
    }
}
