/*
 * Screen where the user picks one value in each attribute group of a product, then either adds it
 * to the cart or, for a flash-sale or group-buy product, starts an order. onCreate reads the
 * product and options from the Intent, finds the views, and renders pictures, name, price and
 * attribute groups; each attribute tap fills one slot of pickAttrs. Both buttons require every
 * slot to be filled. Network calls run on worker threads and post their APIResult to a Handler,
 * which updates the main screen's cart and then opens the confirm-order screen or finishes with a
 * result. A background thread advances the picture carousel every two seconds until onDestroy
 * clears pagerProLoopable.
 */
package com.share.shareshop.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotor.tools.util.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.shopcart.ConfirmOrderModel;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.adpterx.PagerProImgAdapter;
import com.share.shareshop.dialog.AlertDialogFactory;
import com.share.shareshop.model.ResponseJson;
import com.share.shareshop.modelx.Product;
import com.share.shareshop.modelx.ProductActive;
import com.share.shareshop.modelx.ProductAttribute;
import com.share.shareshop.modelx.ProductPic;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.ui.TitleBar;
import com.share.shareshop.ui.shoppingcart.ActyConfirmOrder_;
import com.share.shareshop.view.FlowLayout;
import com.share.shareshop.widget.timepicker.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品属性--页面
 */
public class ActyProAttribute extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * 【传入参数】
     */
    public static final String INTENTKEY_PRODUCT = "intentkey_product";
    public static final String INTENTKEY_INT_DEFAULTSELLTYPEID = "INTENTKEY_INT_DEFAULTSELLTYPEID";
    static final String INTENTKEY_INT_BUYSUM = "intentkey_int_buysum";
    static final String INTENTKEY_BOOLEAN_ISACTIVEPRO = "intentkey_boolean_isactivepro";
    /**
     * 【返回参数】
     */
    static final String RESULTKEY_INT_CARCOUNT = "resultkey_int_carcount";
    /**
     * 加入购物车
     */
    private static final int TASKID_ADDCAR = 0x05de;
    /**
     * Quantity sent with both requests; stays 1 unless the caller passes INTENTKEY_INT_BUYSUM.
     */
    private int buySum = 1;
    //是否秒杀/团购
    private boolean isActivePro = false;
    /**
     * Set once in initData and read by every request and render step afterwards.
     */
    private ProductActive product;

    private TextView txtProName;
    private TextView txtPrice;
    private LinearLayout llAttrs;//属性列表
    private LinearLayout llAddCar;
    private Button btnBuyNow;//立即购买
    private int defaultSellTypeId = -1;
    /**
     * One slot per attribute group, in the same order as product.getGoodAttribute(); a slot is
     * null until a value in that group is tapped.
     */
    private String[] pickAttrs;
    private TextView txtPick;
    private TextView txtPickTag;

    private ImageView imgPro;

    private ViewPager viewPagerProPic;
    private LinearLayout llPagerPoint;
    /**
     * Volatile so the carousel thread sees the false written by onDestroy on the main thread and
     * leaves its loop.
     */
    private volatile boolean pagerProLoopable = false;
    /**
     * Dots of the carousel, indexed like the pager pages, so onPageSelected can check the dot
     * whose index equals the page.
     */
    private List<CheckBox> listPoints = new ArrayList<CheckBox>();

    private Thread mTrdConfirmOrder = null;
    /**
     * Runs on the main thread with the result posted by loadConfirmOrderAsync; it first closes the
     * dialog opened in onClick before starting the order request.
     */
    private Handler mHdrConfirmOrder = new Handler() {
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            if (msg != null) {
                APIResult<ConfirmOrderModel> result = (APIResult<ConfirmOrderModel>) msg.obj;
                // Code 0 means success; anything else, including the Code 1 result built when the
                // request throws, only shows result.Msg.
                if (result.Code == 0) {
                    Intent data = new Intent(acty, ActyConfirmOrder_.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tuanmiaoordermodel", result.Data);
                    data.putExtras(bundle);
                    // Refreshes the cart tab and badge of the main screen before the confirm-order
                    // screen opens.
                    ActyMain.getInstance().getShopCartFrag().refreshView();
                    ActyMain.getInstance().showCartNumberAsync();
                    startActivity(data);
                } else {
                    showToast(result.Msg);
                }
            }
        }
    };

    /**
     * 商品轮播动画
     */
    private Thread threadPagerProLoop = new Thread() {
        public void run() {
            // Example with 3 pages: from page 2, next is 3, which equals the count, so it wraps to
            // 0. The page index travels as msg.what.
            while (pagerProLoopable) {
                int next = viewPagerProPic.getCurrentItem() + 1;
                if (next == viewPagerProPic.getAdapter().getCount()) {
                    next = 0;
                }
                // The page change is posted to the main-thread Handler rather than set here,
                // because ViewPager must be changed on the UI thread.
                handlerPagerProLoop.sendEmptyMessage(next);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Handler handlerPagerProLoop = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int position = msg.what;
            viewPagerProPic.setCurrentItem(position);
        }

        ;
    };

    private Thread mTrdAddCart = null;
    /**
     * Main-thread receiver for loadAddCartAsync: it shows the server message, and only on Code 0
     * does it refresh the main screen's cart and finish with result code 1 and the new count under
     * "cartNum".
     */
    private Handler mHdrAddCart = new Handler() {
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            if (msg != null) {
                APIResult<Integer> result = (APIResult<Integer>) msg.obj;
                if (result.JsonData != null) {
                    showToast(result.Msg);
                    if (result.Code == 0) {
                        ActyMain.getInstance().getShopCartFrag().refreshView();
                        ActyMain.getInstance().showCartNumberAsync();

                        int num = result.Data;
                        Intent data = new Intent();
                        data.putExtra("cartNum", result.Data);
                        setResult(1, data);
                        finish();
                    }
                } else {
                    showToast(mAppContext, "加入购物车失败！");
                }
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.acty_pro_attributes);
        // initData runs first because initView reads isActivePro; showViewContent runs last
        // because it needs both product and the found views.
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initListener();

        showViewContent(product);
    }

    @Override
    protected void initTitle(TitleBar titleBar) {
        super.initTitle(titleBar);
        titleBar.getTextTitle().setText("商品属性");
        titleBar.getBtnBack().setVisibility(View.VISIBLE);
        // The right-side title button opens the quick popup menu anchored on the tapped button.
        titleBar.showImgBtnRight(R.drawable.title_icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogFactory.createQuickPopupMenu(acty).show(v);
            }
        });
    }

    private void initData() {
        defaultSellTypeId = getIntent().getIntExtra(INTENTKEY_INT_DEFAULTSELLTYPEID, defaultSellTypeId);
        // A ProductActive is used as is; any other Serializable is converted by a JSON round trip,
        // so only fields whose names match ProductActive carry over.
        Object objPro = getIntent().getSerializableExtra(INTENTKEY_PRODUCT);
        if (objPro instanceof ProductActive) {
            product = (ProductActive) objPro;
        } else {
            product = JSON.parseObject(JSON.toJSONString(objPro), ProductActive.class);
        }
        buySum = getIntent().getIntExtra(INTENTKEY_INT_BUYSUM, buySum);
        isActivePro = getIntent().getBooleanExtra(INTENTKEY_BOOLEAN_ISACTIVEPRO, isActivePro);
    }

    private void initView() {
        viewPagerProPic = (ViewPager) findViewById(R.id.proattributes_pager_pics);
        txtProName = (TextView) findViewById(R.id.proattributes_txt_proname);
        txtPick = (TextView) findViewById(R.id.proattributes_txt_pick);
        txtPickTag = (TextView) findViewById(R.id.proattributes_txt_picktag);
        txtPrice = (TextView) findViewById(R.id.proattributes_txt_proprice);
        llAttrs = (LinearLayout) findViewById(R.id.proattributes_ll_attrs);
        llAddCar = (LinearLayout) findViewById(R.id.proattributes_ll_addcar);
        btnBuyNow = (Button) findViewById(R.id.proattributes_btn_buy);
        imgPro = (ImageView) findViewById(R.id.proattributes_img_pro);
        llPagerPoint = (LinearLayout) findViewById(R.id.proattributes_ll_pagerpoint);

        // Flash-sale or group-buy products show only the buy-now button; normal products show only
        // the add-to-cart area.
        if (isActivePro) {
            llAddCar.setVisibility(View.GONE);
            btnBuyNow.setVisibility(View.VISIBLE);
        } else {
            llAddCar.setVisibility(View.VISIBLE);
            btnBuyNow.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        llAddCar.setOnClickListener(this);
        btnBuyNow.setOnClickListener(this);
        viewPagerProPic.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order: stock, then every group picked, then login. The request starts
            // only if all three pass.
            case R.id.proattributes_ll_addcar:
                //判断库存
                if (product.getProStock() == 0) {
                    ToastUtils.show(this, "商品库存不足！", 3);
                } else {
                    if (checkPickAttr()) {
                        if (AppContext.checkLoginState(this)) {
                            loadAddCartAsync();
                        }
                    } else {
                        ToastUtils.show(ActyProAttribute.this, "请选择属性", 3);
                    }
                }


                break;
            case R.id.proattributes_btn_buy:
                //判断库存
                if (product.getProStock() == 0) {
                    ToastUtils.show(this, "商品库存不足！", 3);
                } else {

                    // Buy-now makes no login check here. The progress dialog opened here is closed
                    // by mHdrConfirmOrder.
                    if (checkPickAttr()) {
                        showProgreessDialog("购买中");
                        loadConfirmOrderAsync(buySum, getPickString());
                    } else {
                        ToastUtils.show(ActyProAttribute.this, "请选择属性", 3);
                    }
                }


                break;

            default:
                break;
        }
    }

    /**
     * 加载生成订单(团秒通用)
     */
    private void loadConfirmOrderAsync(final int number, final String property) {
        try {
            // Only the newest request thread is tracked. interrupt only sets a flag, so an earlier
            // request already inside ShopCartSvc may still post its result.
            if (mTrdConfirmOrder != null) {
                mTrdConfirmOrder.interrupt();
                mTrdConfirmOrder = null;
            }
            mTrdConfirmOrder = new Thread() {
                public void run() {
                    APIResult<ConfirmOrderModel> result = null;
                    try {
                        // Property is the string built by getPickString, for example
                        // "Color:Red;Size:L;".
                        result = ShopCartSvc.GetTuanMiaoOrderModel(mAppContext,
                                product.getProType(),
                                product.getActivityId(),
                                product.getID(),
                                number,
                                property,
                                product.getCompanyId(),
                                PreferenceUtils.getCurrCityId(mAppContext)
                        );
                    } catch (Exception e) {
                        // A thrown request becomes a Code 1 result, so the handler always receives
                        // a non-null object and the progress dialog is always dismissed.
                        result = new APIResult<ConfirmOrderModel>();
                        result.Code = 1;
                    }
                    Message msg = Message.obtain();
                    msg.obj = result;
                    mHdrConfirmOrder.sendMessage(msg);
                }

                ;
            };
            mTrdConfirmOrder.start();
        } catch (Exception e) {
            showToast(mAppContext, "加入购物车失败！");
        }
    }

    @Override
    public void onRefresh(int taskId, Object... params) {
        super.onRefresh(taskId, params);
        // params[0] is taken as a ResponseJson whose data holds the cart count as text.
        ResponseJson responseJson = (ResponseJson) params[0];
        switch (taskId) {
            case TASKID_ADDCAR:
                ToastUtils.show(this, "加入购物车成功");
                ShareCookie.setShopCarNum(responseJson.getData());
                ActyMain.getInstance().getShopCartFrag().refreshView();
                ActyMain.getInstance().showCartNumberAsync();
                // Integer.parseInt throws NumberFormatException if the returned data is not a
                // plain integer, so the result is never set in that case.
                int carCount = Integer.parseInt(responseJson.getData());
                Intent intentBack = new Intent();
                intentBack.putExtra(RESULTKEY_INT_CARCOUNT, carCount);
                setResult(RESULT_OK, intentBack);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailed(int taskId, int errorCode, String errorMsg) {
        super.onFailed(taskId, errorCode, errorMsg);
        ToastUtils.show(this, "加入购物车失败!", 2);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one dot is checked, the one at position; others are cleared, even those checked
        // before.
        for (int i = 0; i < listPoints.size(); i++) {
            if (position == i) {
                listPoints.get(i).setChecked(true);
            } else {
                listPoints.get(i).setChecked(false);
            }
        }
    }

    private void showViewContent(Product product) {
        // With one or more promotional pictures, the carousel replaces the single image; otherwise
        // the product's main picture is loaded, with a default image as placeholder.
        if (product.getShopShopPic() != null && product.getShopShopPic().size() > 0) {
            //有商品宣传图，显示商品图轮播
            imgPro.setVisibility(View.GONE);
            showPagerProPic(product.getShopShopPic());
            pagerProLoopable = true;
            // A Thread can be started only once, so showViewContent must not run twice on this
            // instance.
            threadPagerProLoop.start();
        } else {
            //没有商品宣传图，显示商品图片
            imgPro.setVisibility(View.VISIBLE);
            ImageLoaderUtils.display(UrlConstant.getImgBaseUri() + product.getProPic(), imgPro, R.drawable.default_img_goods);
        }
        txtProName.setText(product.getProName());
        // Formats with two decimals, so 12.5 is shown as "￥12.50".
        txtPrice.setText("￥" + String.format("%.2f", product.getProNowPrice()));

        showAttrs(product.getGoodAttribute());
    }

    /**
     * 显示商品图轮播
     */
    private void showPagerProPic(List<ProductPic> listProPic) {
        // One full-size, center-cropped ImageView per picture, in list order, so page i shows
        // picture i.
        List<View> listPics = new ArrayList<View>();
        for (int i = 0; i < listProPic.size(); i++) {
            ImageView imgPro = new ImageView(this);
            imgPro.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgPro.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoaderUtils.display(UrlConstant.getImgBaseUri() + listProPic.get(i).getPicUrl(), imgPro, R.drawable.default_img_goods);
            listPics.add(imgPro);
        }
        // Dots are built before the adapter is set so that onPageSelected(0), called inside
        // showPagePoint, finds them.
        showPagePoint();
        viewPagerProPic.setAdapter(new PagerProImgAdapter(listPics));
    }

    /**
     * 显示轮播点
     */
    private void showPagePoint() {
        // Rebuilds the dot row with one dot per picture from the same list the pager uses, so dot
        // and page counts agree.
        llPagerPoint.removeAllViews();
        for (int i = 0; i < product.getShopShopPic().size(); i++) {
            View view = View.inflate(this, R.layout.uc_point, null);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.point);
            listPoints.add(checkBox);
            llPagerPoint.addView(view);
        }
        // Checks the first dot, matching the pager's start page 0.
        onPageSelected(0);
    }

    private void showAttrs(List<ProductAttribute> listAttrs) {
        // The array is sized to the number of groups with every slot null, so checkPickAttr fails
        // until each group has a pick. With no groups it has length 0 and checkPickAttr returns
        // true.
        pickAttrs = new String[listAttrs.size()];
        llAttrs.removeAllViews();
        for (int i = 0; i < listAttrs.size(); i++) {
            ProductAttribute attrGroup = listAttrs.get(i);
            View itemGroup = View.inflate(this, R.layout.uc_goods_attribute, null);
            TextView txtGroup = (TextView) itemGroup.findViewById(R.id.proattributes_txt_groupname);
            txtGroup.setText(attrGroup.getAttributeName());
            FlowLayout flGroup = (FlowLayout) itemGroup.findViewById(R.id.proattributes_fl_attrs);
            flGroup.removeAllViews();
            for (int j = 0; j < attrGroup.getValueName().size(); j++) {
                TextView txtAttr = (TextView) View.inflate(this, R.layout.common_txt, null);
                txtAttr.setText((CharSequence) attrGroup.getValueName().get(j));
                flGroup.addView(txtAttr);
                // Each value view gets a listener that knows its group index i and its own index j
                // inside that group's FlowLayout.
                txtAttr.setOnClickListener(new AttriOnclickListener(flGroup, j, i));
            }
            llAttrs.addView(itemGroup);
        }
    }

    /**
     * 获取商品选择的属性值，用于购买商品时使用
     */
    private String getPickString() {
        String pickStr = "";
        for (int i = 0; i < pickAttrs.length; i++) {
            if (!TextUtil.isEmpty(pickAttrs[i])) {
                // Group name and picked value per group, each ended by ";": picks "Red" and "L" in
                // groups "Color" and "Size" give "Color:Red;Size:L;". Empty slots are skipped.
                pickStr += ((ProductAttribute) product.getGoodAttribute().get(i)).getAttributeName() + ":" + pickAttrs[i] + ";";
            }
        }
        return pickStr;
    }

    /**
     * 获取商品选择的属性值，用于界面显示
     */
    private String getPickShowString() {
        String pickStr = "";
        for (int i = 0; i < pickAttrs.length; i++) {
            if (!TextUtil.isEmpty(pickAttrs[i])) {
                // Same picks give the display text ' “Red” “L”', with no group names.
                pickStr += " “" + pickAttrs[i] + "”";
            }
        }
        return pickStr;
    }

    private boolean checkPickAttr() {
        boolean allPicked = true;
        for (int i = 0; i < pickAttrs.length; i++) {
            // Stops at the first empty slot; TextUtil.isEmpty is used so null and empty text count
            // alike.
            if (TextUtil.isEmpty(pickAttrs[i])) {
                allPicked = false;
                break;
            }
        }
        return allPicked;
    }

    /**
     * Single-choice behaviour inside one attribute group: a tap highlights the tapped value,
     * resets the group's other values and stores the tapped text in that group's slot.
     */
    private class AttriOnclickListener implements View.OnClickListener {
        private FlowLayout flGroup;
        private int position;
        private int groupPosition;

        public AttriOnclickListener(FlowLayout flGroup, int position, int groupPosition) {
            this.flGroup = flGroup;
            this.position = position;
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            // Relies on the FlowLayout holding only the value TextViews added by showAttrs, so
            // child index i matches value index position.
            for (int i = 0; i < flGroup.getChildCount(); i++) {
                TextView txtAttr = (TextView) flGroup.getChildAt(i);
                if (i == position) {
                    txtAttr.setBackgroundColor(getResources().getColor(R.color.prodetail_red));
                    txtAttr.setTextColor(getResources()
                            .getColor(R.color.white));
                    // Stores the shown text rather than the index, and that text is what
                    // getPickString sends to the server.
                    pickAttrs[groupPosition] = txtAttr.getText().toString();
                } else {
                    txtAttr.setBackgroundColor(getResources().getColor(R.color.attribute_bg_attribute_unchecked));
                    txtAttr.setTextColor(getResources()
                            .getColor(R.color.black_common));
                }
                // The "picked" label is rebuilt from every group's slot, so picks made in other
                // groups stay visible.
                String pickStr = getPickShowString();
                txtPickTag.setText("请选择：" + "已选择");
                txtPick.setText(pickStr);
            }
        }

    }

    /**
     * 加入购物车
     */
    private void loadAddCartAsync() {
        try {
            // As with the order request, only the newest add-to-cart thread is tracked, and the
            // result goes to mHdrAddCart.
            if (mTrdAddCart != null) {
                mTrdAddCart.interrupt();
                mTrdAddCart = null;
            }
            mTrdAddCart = new Thread() {
                public void run() {
                    APIResult<Integer> result = null;
                    try {
                        // Sends shop, product and activity ids, buySum, and the picked attributes
                        // as a string built on the worker thread from pickAttrs.
                        result = ShopCartSvc.AddToCart(mAppContext,
                                product.getCompanyId(),//商家ID
                                product.getID(),//商品ID
                                product.getActivityId(),
                                buySum,
                                getPickString()
                        );
                    } catch (Exception e) {
                        result = new APIResult<Integer>();
                        result.Code = 1;
                    }
                    Message msg = Message.obtain();
                    msg.obj = result;
                    mHdrAddCart.sendMessage(msg);
                }
            };
            mTrdAddCart.start();
        } catch (Exception e) {
            showToast(mAppContext, "加入购物车失败！");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same page name so Umeng pairs this screen's visits.
        MobclickAgent.onPageStart("商品属性");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商品属性");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // The carousel thread leaves its loop after its current sleep. Removing queued messages
        // prevents a page change after the views are gone.
        pagerProLoopable = false;
        handlerPagerProLoop.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
