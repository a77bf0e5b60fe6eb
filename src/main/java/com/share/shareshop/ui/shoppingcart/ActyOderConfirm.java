/*
 * Confirms an order before it is sent. It loads the user's default shipping address on a
 * background thread, then asks ConfirmOderController for the shop's payment types, contacts,
 * location and invoice settings, and builds the address, payment, contact menu, invoice, goods and
 * totals sections only after both replies. Both replies reach Handlers created on the main thread,
 * so the view fields are filled in before any click listener reads them. Submitting checks the
 * address, the payment choice and the invoice title, then sends either the cart groups or the
 * single group-buy product as a JSON array string. A success reply becomes a map for
 * ActyOrderComplete, and the address picker can replace the address through onActivityResult.
 */
package com.share.shareshop.ui.shoppingcart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.support.http.HttpParams;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.UserShipingAddress;
import com.share.shareshop.adh.services.MemberSvc;
import com.share.shareshop.adpter.PhoneCallMenuAdapter;
import com.share.shareshop.controller.ConfirmOderController;
import com.share.shareshop.e.EnumSellType;
import com.share.shareshop.model.LinkerEntity;
import com.share.shareshop.model.PayTypeBean;
import com.share.shareshop.modelx.ActiveAmount;
import com.share.shareshop.modelx.CartProduct;
import com.share.shareshop.modelx.CompanyAdd;
import com.share.shareshop.modelx.ConfirmOrderEntity;
import com.share.shareshop.modelx.Filter;
import com.share.shareshop.modelx.InvoiceEntity;
import com.share.shareshop.modelx.InvoiceInfo;
import com.share.shareshop.modelx.OrderParams;
import com.share.shareshop.modelx.PayAndPhone;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.ui.TitleBar;
import com.share.shareshop.ui.base.OnQuickMenuLisenter;
import com.share.shareshop.ui.user.ActyAddressChoose_;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.util.FilterMenu;
import com.share.shareshop.util.OOMKillerUtil;
import com.share.uitool.base.Log;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单界面
 *
 */
public class ActyOderConfirm extends BaseActivity implements View.OnClickListener {

    /**
     * 购物车订单
     */
    public final static int TYPE_CART_ORDER = 10;

    /**
     * 社区团购及准点秒杀
     */
    public final static int TYPE_TUAN_OR_MIAO = 11;

    /**
     * Same object as this, assigned in onCreate; used as the Context for intents, adapters and
     * animations inside handlers and listeners.
     */
    private ActyOderConfirm mContext;

    /**
     * Root of the inflated acty_order_confirm layout; most view lookups go through it, and the
     * loading, error and content states are switched on it.
     */
    private View mContentView;

    /**
     * Page name reported to MobclickAgent in onResume and onPause. initData sets it to the
     * group-buy or flash-sale label for TYPE_TUAN_OR_MIAO before the first resume, so start and
     * end use the same name.
     */
    private String statisticalName = "订单确认（普通商品）";

    /**
     * 填写备注
     */
    private EditText mRemark;

    /**
     * 总计及优惠信息
     */
    private TextView textPrice, textPriceCount, textYh;

    /**
     * 支付方式列表容器
     */
    private LinearLayout mPayTypeContent;

    /**
     * 存放所有的单选按钮
     */
    private List<CheckBox> mPayTypeCheckers = new ArrayList<CheckBox>();

    /**
     * 保存支付列表和手机号码列表
     */
    private List<PayTypeBean> mPayList;

    /**
     * Shop contacts from the pay-type reply; a non-empty list is what makes initView call
     * initPhoneCallMenu, and onClick checks the list again before toggling the menu.
     */
    private List<LinkerEntity> mLinkerList;

    /**
     * Shop location and delivery range from the same reply; initAddressView reads its map
     * coordinates and range to decide whether the delivery notice stays hidden.
     */
    private CompanyAdd mCompanyAdd;

    /**
     * 用于保存支付方式选中的位置
     */
    private int mCheckdPosition = 0;

    /**
     * 货物列表
     */
    private LinearLayout mGoodsContent;

    /**
     * Cart groups from the intent, used only for TYPE_CART_ORDER: each group becomes one order
     * object in getCartParams, and each of its products becomes a row in initListViewContent.
     */
    private List<ConfirmOrderEntity> mGoodsList;

    /**
     * 发票相关视图
     */
    private View mInvoiceLlay;

    /**
     * Invoice on/off group and personal/company type group; they are bound only when the shop
     * supports invoices and lists at least one invoice item.
     */
    private RadioGroup mInvoiceStateGroup, mInvoiceType;

    private RadioButton mInvoiceTypePersonal, mInvoiceTypeCompany;

    /**
     * Invoice settings from the pay-type reply; initInvoiceView shows the invoice block only when
     * IsSupportInvoice is "1" and the invoice list is non-empty.
     */
    private InvoiceEntity mInvoiceEntity;

    private LinearLayout mInvoiceContent;

    /**
     * Shows the name of the chosen invoice item; its text is sent as the invoice body.
     */
    private TextView mInvoiceBody;

    /**
     * Call button inside the invoice area, routed to the same contact menu as btn_call_phone.
     */
    private TextView mCall;

    /**
     * Invoice title input; submit requires it for company invoices, and bindOrderParams sends "个人"
     * when a personal invoice leaves it empty.
     */
    private EditText mInvoiceName;

    /**
     * Set only by the invoice on/off listener, which is registered after all invoice views are
     * bound. While it is false, submit and bindOrderParams never read those views, which stay null
     * when the invoice block is hidden.
     */
    private boolean isNeedInvoice = false;

    /**
     * Rows for PhoneCallMenuAdapter: one map with "name" and "phone" keys per contact, built in
     * the same order as mLinkerList.
     */
    private List<Map<String, String>> mCallNameAndPhoneCalls = null;

    /**
     * 确认按钮
     */
    private Button btnConfirm;

    /**
     * Flipped by showOrHideMenu; true while the contact menu, mask and close button are shown.
     */
    private boolean isMenuShow = false;

    /**
     * 商家电话菜单
     */
    private ListView mPhoneCallMenu;

    /**
     * Covers the page behind the contact menu; tapping it closes the menu, as the close icon does.
     */
    private View mMaskView;

    private ImageView mPhoneCallMenuClose;

    /**
     * 是否为到店类订单（决定备注提示）
     */
    private boolean isRemarkIn = false;

    /**
     * Worker thread of the last address request; a new request interrupts and drops the previous
     * one, for example when the error view is tapped to retry.
     */
    private Thread mTrdGetApkInfo = null;

    /**
     * Application context passed to MemberSvc for the address request.
     */
    private AppContext mAppContext = null;

    /**
     * 店铺ID
     */
    private String mShopId;

    /**
     * The single product for TYPE_TUAN_OR_MIAO; read by initListViewContent and getTuanParams and
     * not used for cart orders.
     */
    private CartProduct tuanProduct;

    /**
     * Taken from the activity in onCreate and reused to inflate every payment row and goods row.
     */
    private LayoutInflater mInflater;

    // 收货地址
    private UserShipingAddress mAddrBean = null;

    /**
     * 优惠金额
     */
    private String favorablePrice = "0.0";

    /**
     * 实际支付金额
     */
    private String practicalPrice = "0.0";

    /**
     * 交易金额
     */
    private String dealPrice = "0.0";

    /**
     * 订单类型
     */
    private int type = TYPE_CART_ORDER;

    /**
     * Without a login, opens the login screen and finishes before any layout or data is loaded;
     * otherwise inflates the layout and starts the load chain through initData.
     */
    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ShareCookie.isLoginAuth()) {
            ActyJump.startLoginActivity(acty, 0);
            finish();
        } else {
            // Default page name; initData replaces it with the group-buy label when type is
            // TYPE_TUAN_OR_MIAO.
            statisticalName = "订单确认（普通商品）";
            mInflater = getLayoutInflater();
            mContentView = mInflater.inflate(R.layout.acty_order_confirm, null);
            setContentView(mContentView);
            mContext = this;
            mAppContext = (AppContext) getApplicationContext();
            initData();
        }
    }

    @Override
    protected void initTitle(TitleBar titleBar) {
        super.initTitle(titleBar);
        titleBar.getBtnBack().setVisibility(View.VISIBLE);
        titleBar.getTextTitle().setText("订单确认");
        titleBar.showImgBtnRight(R.drawable.title_icon_more, new OnQuickMenuLisenter(this));
        initLoadView("");
    }

    /**
     * A retry from the error view restarts the whole chain at the address request, because the
     * payment request is issued only from the address reply.
     */
    @Override
    protected void onErrorViewClickd() {
        super.onErrorViewClickd();
        initLoadingView(mContentView);
        GetDefaultUserShipingAddressAsync();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // All order data arrives as intent extras. cid is the shop id and goodsList holds the cart
        // groups. The three price strings are shown as they are, and dealPrice also hides payment
        // rows when it parses to zero. type picks the cart path or the group-buy path.
        Intent intent = getIntent();
        mShopId = intent.getStringExtra("cid");
        mGoodsList = (List<ConfirmOrderEntity>) intent.getSerializableExtra("goodsList");
        favorablePrice = intent.getStringExtra("favorablePrice");
        practicalPrice = intent.getStringExtra("practicalPrice");
        dealPrice = intent.getStringExtra("dealPrice");
        type = intent.getIntExtra("type", TYPE_CART_ORDER);
        statisticalName = type == TYPE_TUAN_OR_MIAO ? "订单确认（团购或秒杀）" : "订单确认（普通商品）";
        tuanProduct = (CartProduct) intent.getSerializableExtra("tuanProduct");
        // The loading view stays up until initView hides it or an error view replaces it.
        initLoadingView(mContentView);
        GetDefaultUserShipingAddressAsync();
    }

    /**
     * 初始化界面视图
     */
    private void initView() {
        // Runs only from the pay-type success reply, so mAddrBean, mPayList, mLinkerList,
        // mCompanyAdd and mInvoiceEntity are already set here.
        initAddressView();
        initPayTypeView();

        if (mLinkerList != null && mLinkerList.size() > 0)
            initPhoneCallMenu();
        initInvoiceView();
        // Goods rows must be built before the remark hint is chosen, because getGoodsView sets
        // isRemarkIn for in-store sell types.
        initListViewContent();
        initBottomContent();
        mRemark = (EditText) mContentView.findViewById(R.id.acty_confirm_order_et_remark);
        if (isRemarkIn) {
            mRemark.setHint("如商品要求、预计到店时间等");
        } else {
            mRemark.setHint("如商品要求、送货上门时间等");
        }
        hideLoadingView(mContentView);
    }

    /**
     * Receives the address result on the main thread. A non-zero Code leaves mAddrBean null, yet
     * the payment request still runs, so the page loads with the add-address panel. A null msg.obj
     * ends the chain here.
     */
    private Handler GetDefaultUserShipingAddressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.obj != null) {
                APIResult<UserShipingAddress> result = (APIResult<UserShipingAddress>) msg.obj;
                if (result.Code == 0) {
                    mAddrBean = result.Data;
                }
                // 获取店铺支付方式
                ConfirmOderController.getInstance().getPayTypeByShopId(mShopId, mHandler);
            }
        }
    };

    /**
     * Shared reply handler for the pay-type request and for order submission; msg.arg1 picks the
     * case: 0 is pay-type data, -11 shows the network error view, 2 is a created order, 4 is a
     * server message shown as a toast, and any other value shows a generic failure toast.
     */
    @SuppressWarnings("unchecked")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:// 返回成功
                    PayAndPhone bean = (PayAndPhone) msg.obj;
                    mPayList = bean.Pay;
                    mLinkerList = bean.Linker;
                    mCompanyAdd = bean.Company;
                    mInvoiceEntity = bean.Invoice;
                    // A shop with no payment types cannot take an order, so the page switches to
                    // the no-data error view instead of building the form.
                    if (mPayList == null || mPayList.size() == 0) {
                        showToast("获取支付列表异常，请联系商家！");
                        initErrorViewWithNoData(mContentView);
                        return;
                    }
                    initView();
                    break;
                case -11:
                    initErrorViewWithWrongNetwork(mContentView);
                    break;
                case 2:// 提交订单成功:
                    // On success the controller supplies a String map; the entries added here let
                    // ActyOrderComplete show the count, price and payment without another request.
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    if (resultMap == null) {
                        showToast("数据异常");
                        return;
                    }
                    // The count is read back from the goods_num text set by initListViewContent,
                    // which is the sum of all product quantities.
                    resultMap.put("ConfirmOderController_number", ((TextView) mContentView.findViewById(R.shopcar_confirm_oder.goods_num)).getText().toString());
                    resultMap.put("ConfirmOderController_price", dealPrice + "");

                    // mCheckdPosition indexes mPayList the same way it indexes mPayTypeCheckers,
                    // since rows were added in list order. submit only gets here when a box is
                    // checked, and the checked box is always the one at mCheckdPosition.
                    resultMap.put("ConfirmOderController_pay_icon_res", getIconRes(mPayList.get(mCheckdPosition).getOPayTypeName()) + "");
                    resultMap.put("ConfirmOderController_pay_type", mPayList.get(mCheckdPosition).getOPayTypeName());
                    resultMap.put("PayId", mPayList.get(mCheckdPosition).getID());
                    resultMap.put("ConfirmOderController_pay_name", mPayList.get(mCheckdPosition).getName());
                    // 页面间传递信息
                    Intent intent = new Intent(mContext, ActyOrderComplete.class);
                    intent.putExtra("confirm_oder_key_map_info", (Serializable) resultMap);
                    startActivity(intent);
                    // Finishing this page removes it from the back stack, so going back from the
                    // completion page does not return to the submitted form.
                    mContext.finish();
                    break;
                case 4:
                    showToast((String) msg.obj);
                    break;

                default:
                    showToast("很遗憾，请求失败，请稍后再试...");
                    break;
            }
            // Closes the submit progress dialog in every case that does not return early.
            dismissProgressDialog();
        }

    };

    /**
     * 初始化收货地址
     */
    private void initAddressView() {
        // Called on the first build and again after the address picker returns; each call sets
        // which of the add and content panels is visible, so a null address switches back to the
        // add panel.
        if (mAddrBean == null) {
            mContentView.findViewById(R.shopcar_confirm_oder.addr_add).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.shopcar_confirm_oder.addr_content).setVisibility(View.GONE);
            mContentView.findViewById(R.shopcar_confirm_oder.addr_add).setOnClickListener(this);
        } else {
            mContentView.findViewById(R.shopcar_confirm_oder.addr_add).setVisibility(View.GONE);
            mContentView.findViewById(R.shopcar_confirm_oder.addr_content).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.shopcar_confirm_oder.addr_modify_btn).setOnClickListener(this);
            mContentView.findViewById(R.id.btn_call_phone).setOnClickListener(this);
            TextView addrTv = (TextView) mContentView.findViewById(R.shopcar_confirm_oder.addr_tv);
            addrTv.setText(mAddrBean.ProviceCityArea + "-" + mAddrBean.Address);

            // 如果没有经纬度或者经纬度值没找到，则不提示
            View toastView = mContentView.findViewById(R.id.llay_toast);
            // The delivery notice is hidden when either address coordinate string is empty or the
            // shop's map x or y is zero.
            if (TextUtils.isEmpty(mAddrBean.CompLat) || TextUtils.isEmpty(mAddrBean.ComPLon) || 0 == mCompanyAdd.getMapx() || 0 == mCompanyAdd.getMapy()) {
                toastView.setVisibility(View.GONE);
            } else {
                double range = mCompanyAdd.getRange(); // 配送范围
                // 配送范围为0公里，表示不限制配送范围
                if (0 == range) {
                    toastView.setVisibility(View.GONE);
                } else {
                    try {
                        double longitude = Double.parseDouble(mAddrBean.ComPLon);
                        double latitude = Double.parseDouble(mAddrBean.CompLat);
                    } catch (Exception e) {
                        // 经纬度格式不对
                    }
                }
            }
        }
    }

    /**
     * 初始化支付方式布局
     */
    private void initPayTypeView() {
        // Adds one row per entry of mPayList and stores the checkers in the same order, so one
        // list position identifies both the bean and its checkbox.
        mPayTypeContent = (LinearLayout) mContentView.findViewById(R.shopcar_confirm_oder.pay_content);
        int size = mPayList.size();
        for (int i = 0; i < size; i++) {
            final int position = i;
            final PayTypeBean payType = mPayList.get(i);
            View childView = OOMKillerUtil.safetyInflate(mInflater, R.layout.uc_oder_pay_item);
            final CheckBox payTypeChecker = (CheckBox) childView.findViewById(R.shopcar_confirm_pay_item.name);
            ImageView icon = (ImageView) childView.findViewById(R.shopcar_confirm_pay_item.icon);
            TextView textName = (TextView) childView.findViewById(R.id.pay_name);
            textName.setText(payType.getName());
            icon.setImageResource(getIconRes(payType.getOPayTypeName()));
            // Tapping the label checks the box, which then goes through the checker listener below
            // just like a direct tap.
            textName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ActyOderConfirm.this, "click_orderconfirm_paytype");
                    payTypeChecker.setChecked(true);
                }
            });
            // When dealPrice parses to zero, only rows whose pay type name equals "3" (ignoring
            // case) stay visible. For example, dealPrice "0.0" with types "1" and "3" shows only
            // the second row. Hidden rows still sit in mPayTypeCheckers.
            boolean isHuodaofukuan = payType.getOPayTypeName().equalsIgnoreCase(String.valueOf(3));
            if (Float.valueOf(dealPrice) == 0 && !isHuodaofukuan) {
                childView.setVisibility(View.GONE);
            } else {
                childView.setVisibility(View.VISIBLE);
            }
            // Keeps at most one box checked. With three rows, checking row 2 unchecks the row at
            // mCheckdPosition (say 0), re-checks row 2 and sets mCheckdPosition to 2. Unchecking
            // the current row leaves mCheckdPosition pointing at it with nothing checked, which
            // submit rejects.
            payTypeChecker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mPayTypeCheckers.get(mCheckdPosition).setChecked(false);
                        mPayTypeCheckers.get(position).setChecked(true);
                        mCheckdPosition = position;
                    } else {
                        mPayTypeCheckers.get(position).setChecked(false);
                    }
                }
            });
            mPayTypeCheckers.add(payTypeChecker);
            mPayTypeContent.addView(childView);
        }
    }

    /**
     * Maps the numeric pay type name to an icon. 1 and 2 get their own icons; 3, any other number
     * and any non-numeric text give the face-to-face icon.
     */
    private int getIconRes(String oPayTypeName) {
        int drawableRes = R.drawable.pay_icon_facetoface;
        try {
            int type = Integer.parseInt(oPayTypeName);
            switch (type) {
                case 1:
                    drawableRes = R.drawable.pay_icon_unionpay;
                    break;

                case 2:
                    drawableRes = R.drawable.pay_icon_allinpay;
                    break;

                case 3:
                    drawableRes = R.drawable.pay_icon_facetoface;
                    break;
            }
        } catch (NumberFormatException e) {
        }
        return drawableRes;
    }

    /**
     * 初始化发票相关视图
     */
    private void initInvoiceView() {
        // The invoice block stays hidden and no invoice view is bound unless the shop reports "1"
        // for invoice support and has at least one invoice item; the early returns leave
        // isNeedInvoice false.
        mInvoiceLlay = mContentView.findViewById(R.id.llay_invoice);
        if ("1".equals(mInvoiceEntity.getIsSupportInvoice())) {
            mInvoiceLlay.setVisibility(View.VISIBLE);
        } else {
            mInvoiceLlay.setVisibility(View.GONE);
            return;
        }
        List<InvoiceInfo> infos = mInvoiceEntity.getInvoiceList();
        if (infos == null || infos.isEmpty()) {
            mInvoiceLlay.setVisibility(View.GONE);
            return;
        }

        mInvoiceContent = (LinearLayout) mContentView.findViewById(R.shopcar_confirm_oder.invoice_content);
        mInvoiceStateGroup = (RadioGroup) mContentView.findViewById(R.shopcar_confirm_oder.invoice_switcher);
        mInvoiceType = (RadioGroup) mContentView.findViewById(R.shopcar_confirm_oder.invoice_type);
        mInvoiceTypePersonal = (RadioButton) mContentView.findViewById(R.shopcar_confirm_oder.invoice_type_personal);
        mInvoiceTypeCompany = (RadioButton) mContentView.findViewById(R.shopcar_confirm_oder.invoice_type_company);
        mCall = (TextView) mContentView.findViewById(R.shopcar_confirm_oder.invoice_call);
        mInvoiceName = (EditText) mContentView.findViewById(R.shopcar_confirm_oder.invoice_name);
        mInvoiceBody = (TextView) mContentView.findViewById(R.shopcar_confirm_oder.invoice_body);
        final RadioButton yes = (RadioButton) mContentView.findViewById(R.shopcar_confirm_oder.invoice_switcher_open);
        final RadioButton no = (RadioButton) mContentView.findViewById(R.shopcar_confirm_oder.invoice_switcher_close);
        // Opening the invoice section shows its fields and sets isNeedInvoice; closing it hides
        // them and clears the flag. The text colors swap so the selected button reads white.
        RadioGroup.OnCheckedChangeListener rGroupChangeLisnter = new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                MobclickAgent.onEvent(ActyOderConfirm.this, "click_orderconfirm_bill");

                if (mInvoiceStateGroup.getCheckedRadioButtonId() == R.shopcar_confirm_oder.invoice_switcher_open) {
                    mInvoiceContent.setVisibility(View.VISIBLE);
                    isNeedInvoice = true;
                    yes.setTextColor(Color.parseColor("#ffffff"));
                    no.setTextColor(Color.parseColor("#666666"));
                } else {
                    mInvoiceContent.setVisibility(View.GONE);
                    isNeedInvoice = false;
                    yes.setTextColor(Color.parseColor("#666666"));
                    no.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        };
        // Changes only the title hint between the company and personal prompts; the invoice type
        // itself is read from the radio buttons at submit time.
        RadioGroup.OnCheckedChangeListener rInvoiceLisenter = new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.shopcar_confirm_oder.invoice_type_company:
                        mInvoiceName.setHint(R.string.invoiceCompany);
                        break;

                    case R.shopcar_confirm_oder.invoice_type_personal:
                        mInvoiceName.setHint(R.string.invoicePersion);
                        break;
                }
            }
        };
        // The drop-down writes the picked item's name into the tapped view, which is mInvoiceBody,
        // so that text becomes the invoice body sent with the order.
        final FilterMenu filterMenu = new FilterMenu(acty);
        filterMenu.setOnClickListener(new FilterMenu.OnClickListener() {

            @Override
            public void onClick(View showView, Filter filter) {
                TextView text = (TextView) showView;
                text.setText(filter.name);
            }
        });
        // Invoice items are copied into a Filter list because FilterMenu.show takes Filters.
        final List<Filter> filters = new ArrayList<Filter>();
        for (InvoiceInfo info : infos) {
            filters.add(info);
        }
        mInvoiceBody.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filterMenu.show(v, filters);
            }
        });
        // The first item is preselected, so a body is always present when an invoice is requested.
        mInvoiceBody.setText(infos.get(0).name);

        mInvoiceStateGroup.setOnCheckedChangeListener(rGroupChangeLisnter);
        mInvoiceType.setOnCheckedChangeListener(rInvoiceLisenter);
        mCall.setOnClickListener(this);
    }

    /**
     * 动态初始化菜单
     */
    private void initPhoneCallMenu() {
        // The mask and close listeners are attached only here, so they exist only when the shop
        // has contacts.
        mPhoneCallMenu = (ListView) mContentView.findViewById(R.template_menu_call.list);
        mMaskView = mContentView.findViewById(R.shopcar_confirm_oder.mask);
        mPhoneCallMenuClose = (ImageView) mContentView.findViewById(R.template_menu_call.close);

        mCallNameAndPhoneCalls = new ArrayList<Map<String, String>>();
        for (int i = 0; i < mLinkerList.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", mLinkerList.get(i).getLinkUserName());
            map.put("phone", mLinkerList.get(i).getLInkUserTel());
            mCallNameAndPhoneCalls.add(map);
        }
        mPhoneCallMenu.setAdapter(new PhoneCallMenuAdapter(mContext, mCallNameAndPhoneCalls));
        mMaskView.setOnClickListener(this);
        mPhoneCallMenuClose.setOnClickListener(this);
    }

    /**
     * 初始化商品列表
     */
    private void initListViewContent() {
        // Totals the quantity of every product shown. The group-buy path adds one row; the cart
        // path adds one row per product across all groups. For example, groups with quantities 2
        // and 1, and 3, give 6.
        TextView goodsNumTv = (TextView) mContentView.findViewById(R.shopcar_confirm_oder.goods_num);
        mGoodsContent = (LinearLayout) mContentView.findViewById(R.shopcar_confirm_oder.goods_content);
        int totalNum = 0;

        switch (type) {
            case TYPE_TUAN_OR_MIAO:
                totalNum += tuanProduct.getProNumber();
                View childView = getGoodsView(tuanProduct.isGift(), tuanProduct.getSellTypeId(), tuanProduct.getCostPrice(), tuanProduct.getPreferentialPrice(), tuanProduct.getProName(), tuanProduct.getProNumber(), tuanProduct.getProPic());
                mGoodsContent.addView(childView);
                // The page name set here matches the one initData chose for the same type.
                statisticalName = "订单确认（团购或秒杀）";
                break;

            case TYPE_CART_ORDER:
                for (ConfirmOrderEntity order : mGoodsList) {
                    for (CartProduct entity : order.getCartProducts()) {
                        totalNum += entity.getProNumber();

                        // The sell type comes from the group, not the product, so every product in
                        // a group gets the same label.
                        View child = getGoodsView(entity.isGift(), order.getSellTypeId(), entity.getCostPrice(),
                                entity.getPreferentialPrice(), entity.getProName(), entity.getProNumber(),
                                entity.getProPic());
                        mGoodsContent.addView(child);
                    }
                }
                statisticalName = "订单确认（普通商品）";
                break;
        }
        goodsNumTv.setText(totalNum + "");
    }

    /**
     * Builds one goods row. Besides returning the view, it sets isRemarkIn when the sell type is
     * one of the three in-store types, and nothing clears that flag later.
     */
    private View getGoodsView(boolean isGif, int sellTypeId, double costPrice, double preferentialPrice, String proName, int proNum, String proPic) {
        View childView = OOMKillerUtil.safetyInflate(mInflater, R.layout.uc_order_goods_item);
        ImageView img = (ImageView) childView.findViewById(R.shopcar_confirm_oder.goods_item_img);
        TextView nameTv = (TextView) childView.findViewById(R.shopcar_confirm_oder.goods_item_name);
        TextView oldPriceTv = (TextView) childView.findViewById(R.shopcar_confirm_oder.goods_item_price_old);
        // OR-ing the flag adds a strike-through to the original price while keeping the paint's
        // other flags.
        oldPriceTv.getPaint().setFlags(oldPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView nowPriceTv = (TextView) childView.findViewById(R.shopcar_confirm_oder.goods_item_price);
        TextView numTv = (TextView) childView.findViewById(R.shopcar_confirm_oder.goods_item_num);
        TextView textSellType = (TextView) childView.findViewById(R.id.text_sell_type);
        ImageView imgz = (ImageView) childView.findViewById(R.id.img_ico);
        if (isGif) {
            imgz.setVisibility(View.VISIBLE);
        } else {
            imgz.setVisibility(View.GONE);
        }
        EnumSellType sellType = EnumSellType.getEnumById(sellTypeId);
        // An unknown sell type id hides the label.
        if (sellType == null) {
            textSellType.setVisibility(View.GONE);
        } else {
            textSellType.setVisibility(View.VISIBLE);
            textSellType.setCompoundDrawablesWithIntrinsicBounds(sellType.getIcon(), 0, 0, 0);
            textSellType.setText(sellType.toString());
            if (sellType == EnumSellType.到店取货 || sellType == EnumSellType.堂食点餐 || sellType == EnumSellType.现场消费) {
                isRemarkIn = true;
            }
        }

        // Product pictures are given as paths appended to the image base URI.
        ImageLoaderUtils.display(UrlConstant.getImgBaseUri() + proPic, img, R.drawable.default_img_goods);
        nameTv.setText(proName);
        oldPriceTv.setText("￥" + AppContext.formatPrice(costPrice));
        nowPriceTv.setText("￥" + AppContext.formatPrice(preferentialPrice));
        numTv.setText("数量  " + proNum);
        return childView;
    }

    /**
     * 初始化结算区域
     */
    private void initBottomContent() {
        // The prices are shown exactly as the intent strings, with no formatting or recalculation.
        textPrice = (TextView) findViewById(R.id.text_price);
        textPriceCount = (TextView) findViewById(R.id.text_price_count);
        textYh = (TextView) findViewById(R.id.text_yh);

        // 设置优惠信息
        textPrice.setText("￥" + practicalPrice);
        textPriceCount.setText("￥" + dealPrice);
        textYh.setText("-￥" + favorablePrice);
        // 提交订单
        btnConfirm = (Button) findViewById(R.id.btn_confirm_order);
        btnConfirm.setOnClickListener(this);

    }

    /**
     * Both call buttons need the contact list. Without it a toast is shown and the menu, whose
     * views were never bound, is not toggled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_call_phone:
            case R.shopcar_confirm_oder.invoice_call:
                MobclickAgent.onEvent(this, "click_orderconfirm_callshop");
                if (mLinkerList == null || mLinkerList.size() == 0) {
                    showToast("暂无商家电话");
                    return;
                }
                showOrHideMenu();
                break;

            case R.id.btn_confirm_order:
                MobclickAgent.onEvent(this, "click_orderconfirm_confirm");
                submit();
                break;

            // Logs the add event, then falls through to open the same address picker as the modify
            // button.
            case R.shopcar_confirm_oder.addr_add:
                MobclickAgent.onEvent(this, "click_orderconfirm_collect");

            case R.shopcar_confirm_oder.addr_modify_btn:
                Intent intent = new Intent(mContext, ActyAddressChoose_.class);
                // Opens the picker with request code 1001; onActivityResult handles any RESULT_OK
                // reply without checking the request code.
                intent.putExtra("type", 1);
                if (mAddrBean != null) {
                    intent.putExtra("addrBeanId", mAddrBean.Id);
                }
                startActivityForResult(intent, 1001);
                break;

            case R.shopcar_confirm_oder.mask:
            case R.template_menu_call.close:
                showOrHideMenu();
                break;

            default:
                break;
        }
    }

    /**
     * 提交订单
     */
    private void submit() {
        // Checks run in this order: address, then a checked payment box, then a title for a
        // company invoice. The first failure shows a toast and nothing is sent.
        if (mAddrBean == null) {
            showToast("请先选择收货地址");
            return;
        }
        boolean flag = false;
        for (CheckBox cb : mPayTypeCheckers) {
            if (cb.isChecked()) {
                flag = true;
                break;
            }
        }

        if (!flag) {
            showToast("选择支付方式!");
            return;
        }

        // A personal invoice may leave the title empty, because bindOrderParams fills in "个人".
        if (isNeedInvoice && mInvoiceTypeCompany.isChecked() && StringUtil.isNullOrEmpty(mInvoiceName.getText().toString().trim())) {
            showToast("如果要出具发票，请输入发票抬头");
            return;
        }
        HttpParams params = new HttpParams();
        // The order goes under the order key as a JSON array string, built either from the cart
        // groups or from the single group-buy product.
        switch (type) {
            case TYPE_CART_ORDER:
                params.put("order", getCartParams());
                break;

            case TYPE_TUAN_OR_MIAO:
                params.put("order", getTuanParams());
                break;
        }

        // mHandler closes this dialog when the reply arrives.
        showProgreessDialog();
        Log.d(params.toString());
        // 开始提交订单
        ConfirmOderController.getInstance().submitOder(params, mHandler);
    }

    /**
     * 普通订单参数集合
     */
    private String getCartParams() {
        // Builds one JSON object per cart group. The per-product fields are comma-joined in the
        // same product order, so the nth entry of each list belongs to the same product. For
        // example, products A x2 and B x1 give product ids "A,B" and counts "2,1".
        JSONArray jsonArray = new JSONArray();
        for (ConfirmOrderEntity order : mGoodsList) {
            OrderParams params = new OrderParams();
            params.setOrderType(order.getSellTypeId());
            params.setAccountPrice(order.getCountPrice() + "");
            params.setFavorablePrice(order.getFavorablePrice() + "");
            StringBuffer shopId = new StringBuffer();
            StringBuffer buyNum = new StringBuffer();
            StringBuffer propertyValue = new StringBuffer();
            StringBuffer activceId = new StringBuffer();
            StringBuffer activceType = new StringBuffer();
            for (CartProduct entity : order.getCartProducts()) {
                shopId.append(entity.getProID()).append(",");
                buyNum.append(entity.getProNumber()).append(",");
                propertyValue.append(entity.getProductProperty()).append(",");
                activceId.append(entity.getActivityId()).append(",");
                // Gift products are sent with activity type 6 instead of their own activity type.
                activceType.append(entity.isGift() ? 6 : entity.getActivityType()).append(",");
            }
            params.setActiveId(trimBuf(activceId));
            params.setActiveType(trimBuf(activceType));
            params.setShopID(trimBuf(shopId));
            params.setBuyNum(trimBuf(buyNum));
            params.setPropertyValue(trimBuf(propertyValue));
            bindOrderParams(params);
            JSONObject json = params.toJson();
            // 载入活动
            JSONArray activeArray = new JSONArray();
            // Each group's activity amounts are attached to that group's JSON as a separate
            // ActiveAmount array.
            for (ActiveAmount activeAmount : order.getListActiveAmounts()) {
                activeArray.add(activeAmount.toJson());
            }
            json.put("ActiveAmount", activeArray);// 加入优惠
            jsonArray.add(json);
        }

        return jsonArray.toJSONString();
    }

    /**
     * 去掉末尾的","
     */
    private String trimBuf(StringBuffer buf) {
        // Drops the trailing comma left by the join loop: "12,34," becomes "12,34", and an empty
        // buffer stays empty.
        return buf.length() > 0 ? buf.subSequence(0, buf.length() - 1).toString() : buf.toString().trim();
    }

    /**
     * 团购或秒杀参数集合
     */
    private String getTuanParams() {
        // Builds a one-element array, so the server gets the same shape as a cart order. The
        // prices come from the intent's practicalPrice and favorablePrice rather than from group
        // totals.
        JSONArray jsonArray = new JSONArray();
        OrderParams params = new OrderParams();
        params.setActiveId(tuanProduct.getActivityId());
        params.setActiveType(tuanProduct.getActivityType() + "");
        params.setShopID(tuanProduct.getProID());
        params.setBuyNum(tuanProduct.getProNumber() + "");
        params.setPropertyValue(tuanProduct.getProductProperty());
        params.setOrderType(tuanProduct.getSellTypeId());
        params.setAccountPrice(practicalPrice);
        params.setFavorablePrice(favorablePrice);
        bindOrderParams(params);
        jsonArray.add(params.toJson());
        return jsonArray.toJSONString();
    }

    /**
     * 将公共参数绑定到该对象上
     */
    private void bindOrderParams(OrderParams params) {
        // The payment fields come from the row at mCheckdPosition, which submit has confirmed is
        // checked; mAddrBean is non-null because submit checked it too.
        params.setUserId(getUserBean().getUserId());
        params.setCompanyId(mShopId);
        params.setPayTypeId(mPayList.get(mCheckdPosition).getOPayTypeName());
        params.setPayId(mPayList.get(mCheckdPosition).getID());
        params.setBuyerAddressId(mAddrBean.Id);
        String invoiceTitle = "";
        // Without an invoice, the three invoice fields are set to empty strings.
        if (isNeedInvoice) {
            invoiceTitle = mInvoiceName.getText().toString().trim();
            // A personal invoice with an empty title is sent with "个人" as its title.
            if (mInvoiceTypePersonal.isChecked() && TextUtils.isEmpty(invoiceTitle)) {
                invoiceTitle = "个人";
            }
            params.setInvoiceTitle(invoiceTitle);
            params.setInvoiceBody(mInvoiceBody.getText().toString().trim());
            params.setInvoiceType(mInvoiceTypePersonal.isChecked() ? "个人" : "公司");
        } else {
            params.setInvoiceTitle("");
            params.setInvoiceBody("");
            params.setInvoiceType("");
        }
        params.setOrderRemark(mRemark.getText().toString().trim());
        params.setClientType("2");
        params.setType("1");
        // The device model from android.os.Build is sent with every order.
        params.setClientMobileType(Build.MODEL);
    }


    /**
     * A RESULT_OK reply with data replaces the address with its adressbean extra, which may be
     * null, and redraws the address panel; any other result keeps the current address.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Log.d("onActivityResult() : " + (data == null));
            if (data == null)
                return;
            mAddrBean = (UserShipingAddress) data.getSerializableExtra("adressbean");
            Log.d("mAddrBean : " + (mAddrBean == null));
            initAddressView();
        }
    }

    /**
     * Flips isMenuShow and fades the list, mask and close button in or out together; it relies on
     * initPhoneCallMenu having bound those three views.
     */
    private void showOrHideMenu() {
        isMenuShow = !isMenuShow;
        Animation animation;
        if (isMenuShow) {
            animation = AnimationUtils.loadAnimation(mContext, R.anim.menu_alpha_in);
            mPhoneCallMenu.setVisibility(View.VISIBLE);
            mPhoneCallMenu.startAnimation(animation);
            mMaskView.setVisibility(View.VISIBLE);
            mMaskView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_alpha_in));
            mPhoneCallMenuClose.setVisibility(View.VISIBLE);
            mPhoneCallMenuClose.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_alpha_in));
        } else {
            animation = AnimationUtils.loadAnimation(mContext, R.anim.menu_alpha_out);
            mPhoneCallMenu.startAnimation(animation);
            mPhoneCallMenu.setVisibility(View.GONE);
            mMaskView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_alpha_out));
            mMaskView.setVisibility(View.GONE);
            mPhoneCallMenuClose.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_alpha_out));
            mPhoneCallMenuClose.setVisibility(View.GONE);
        }
    }

    /**
     * 获取用户默认收货地址
     */
    private void GetDefaultUserShipingAddressAsync() {
        // A previous request thread, if any, is interrupted and replaced, so only the newest one
        // is tracked.
        try {
            if (mTrdGetApkInfo != null) {
                mTrdGetApkInfo.interrupt();
                mTrdGetApkInfo = null;
            }
            Thread _trd = new Thread() {
                @Override
                public void run() {
                    // A failed call still posts a result, with Code 1, so the handler goes on to
                    // load payment types with no address.
                    APIResult<UserShipingAddress> result = new APIResult<UserShipingAddress>();
                    try {
                        result = MemberSvc.GetDefaultUserShipingAddress(mAppContext);
                    } catch (Exception e) {
                        result.Code = 1;
                        Log.e("getUserShopAddressAsyncRun", e);
                    }
                    // sendMessage hands the result to the handler built on the main thread, where
                    // the views are updated.
                    Message msg = Message.obtain();
                    msg.obj = result;
                    GetDefaultUserShipingAddressHandler.sendMessage(msg);
                }
            };
            mTrdGetApkInfo = _trd;
            mTrdGetApkInfo.start();
        } catch (Exception e) {
            Log.e("GetDefaultUserShipingAddressAsync", e);
            mTrdGetApkInfo.interrupt();
            mTrdGetApkInfo = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(statisticalName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(statisticalName);
        MobclickAgent.onPause(this);
    }

}
