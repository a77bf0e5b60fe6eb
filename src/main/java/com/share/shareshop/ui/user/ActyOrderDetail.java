/*
 * Shows one shop order, loaded by the id passed in the starting intent, and lets the buyer cancel
 * it, pay for it, ask for a refund, call the shop or open the shop page. Every server call follows
 * the same path: a button or initData starts a worker Thread, which calls a service, wraps the
 * result in a Message and sends it to a Handler field. That handler's handleMessage then runs on
 * the main thread, dismisses the progress dialog and updates views. A successful load stores the
 * model in order and passes it to setOrderDetail, which fills the sections, chooses which action
 * buttons to show and may start a TimeCountDown; the click listeners and pay threads read that
 * stored order later. A successful cancel, payment, refund or comment, and the end of a countdown,
 * all lead back to initData so the page reloads.
 */
package com.share.shareshop.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrotor.tools.util.ListViewUtils;
import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.adapter.OrderActivitysAdapter;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.helper.UIHelper;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ShopOrderActiveModel;
import com.share.shareshop.adh.model.ShopOrderDetailModel;
import com.share.shareshop.adh.model.ShopOrderPayParameterModel;
import com.share.shareshop.adh.model.SysCompanyPaySetModel;
import com.share.shareshop.adh.services.PublicSvc;
import com.share.shareshop.adh.services.ShopOrderSvc;
import com.share.shareshop.dialog.DialogCallList;
import com.share.shareshop.pay.fiapay.CacelCallBack;
import com.share.shareshop.pay.fiapay.MainPay;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.util.TimeCountDown;
import com.share.shareshop.view.CustomDialog;
import com.share.uitool.base.Log;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/***
 * 订单详情
 * 
 */
public class ActyOrderDetail extends ADHBaseActivity implements TimeCountDown.TimeCountDownListener {
    /**
     * Return codes of UPPayAssistEx.startPay that mUnionPayHandler treats as a missing or outdated
     * payment plugin; on either one it offers to install the plugin.
     */
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;

    /**
     * Request codes tell apart the results that arrive in onActivityResult. Both success result
     * codes are 1, so only the request code decides which branch handles a result, and any other
     * request code falls through to the union pay result branch.
     */
    public static final int RequestCode_Comment = 2;// 评价订单请求码
    static final int ResultCode_Comment_Success = 1;// 评价订单成功回传码
    public static final int RequestCode_Refund = 3;// 申请退款请求码
    static final int ResultCode_Refund_success = 1;// 申请退款成功回传码
    /**
     * Read from the "order_id" extra in onCreate and sent unchanged to GetByIdOrder on every
     * reload; the cancel call uses order.Id from the loaded model instead.
     */
    private String orderId;//订单Id
    private ScrollView mSvInfo;//滚动容器
    private RelativeLayout mRlPayInfo;
    private TextView mTvPayTimeText;//支付剩余时间提示
    private TextView mTvDayFrist;//剩余天数(第一个数字)
    private TextView mTvDaySecond;//剩余天数(第二个数字)

    private TextView mTvHourFrist;//剩余小时(第一个数字)
    private TextView mTvHourSecond;//剩余小时(第二个数字)

    private TextView mTvMinFrist;//剩余分钟(第一个数字)
    private TextView mTvMinSecond;//剩余分钟(第二个数字)

    private TextView mTvSecondFrist;//剩余秒(第一个数字)
    private TextView mTvSecondSecond;//剩余秒(第二个数字)
    private TextView mTvStatus;//订单状态

    private RelativeLayout mRlValidateCodeInfo;
    private TextView mTvValidateCode;//验证码
    private View mVValidateCodeSplit;

    private TextView mTvCode;//订单编号
    private TextView mTvTime;//下单时间
    private TextView nTvPrice;//订单金额（付款金额）
    private TextView nTvFavorablePrice;//优惠价格
    private ImageView mIvPay;//支付方式

    private RelativeLayout mRlNoteInfo;
    private TextView mTvNote;//订单备注

    private TextView mTvSellType;//记帐依据
    private RelativeLayout mRlCompanyInfo;
    private TextView mTvCompanyName;//商家名称
    private ImageView mTvCompanyTelIcon;//拨打商家电话图标
    private TextView mTvProductNum;//商品数量
    private ImageView mTvCompanyImg;//商家图片

    private RelativeLayout mRlContactInfo;
    private TextView mTvContact;//购买人电话

    private RelativeLayout mRlAddressInfo;
    private TextView mTvUserName;//收件人姓名
    private TextView mTvUserTel;//收件人电话
    private TextView mTvAddress;//地址

    private TextView mTvInvoiceType;//发票类型
    private TextView mTvInvoiceUp;//发票抬头
    private TextView mTvInvoice;//发票内容

    private LinearLayout mLlOperationSplit;
    private TextView mTvCancel;//取消订单
    private TextView mTvPayOperation;//支付按钮
    private TextView mTvApplyRefund;//申请退款

    private RelativeLayout mRlInvoiceInfo;//发票信息

    private LinearLayout mLlOperation;//订单操作
    private ListView mLvActivitys;//订单活动列表
    /**
     * The same list instance is handed to mAdapter in initViews, so reloads clear and refill it
     * rather than assign a new list that the adapter would not see.
     */
    private List<ShopOrderActiveModel> mLstData;//订单活动列表数据源
    private OrderActivitysAdapter mAdapter;//订单活动列表适配器
    /**
     * Stays null until the first load that returns Code 0 with data. Each later successful reload
     * replaces it, and a failed reload keeps the previous one. The click listeners and the pay and
     * cancel threads read their flags, codes and price from it.
     */
    private ShopOrderDetailModel order;//订单对象
    /**
     * Created only when the pay-info panel is shown, and cancelled both before setOrderDetail
     * makes a new one and in onDestroy, so an old countdown is stopped before it is replaced.
     */
    private TimeCountDown countDown;//支付倒计时对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData runs, because the load thread passes this field to the service.
        orderId = getIntent().getStringExtra("order_id");//订单Id
        setContentView(R.layout.acty_order_detail);

        // Views must be bound before initData, since the load result is written into them;
        // listeners come last and read order only when clicked.
        initViews();
        initData();
        initListeners();
    }

    /**
     * Only binds views and wires mLstData to mAdapter; nothing here depends on order, which is
     * still null at this point.
     */
    private void initViews() {
        mNavBar.mTvTitle.setText("订单详情");

        mSvInfo = (ScrollView) findViewById(R.id.sv_orderdetail_info);
        // 支付倒计时信息
        mRlPayInfo = (RelativeLayout) findViewById(R.id.rl_orderdetail_paytimeinfo);
        mTvPayTimeText = (TextView) findViewById(R.id.tv_orderdetail_paytimetext);
        mTvDayFrist = (TextView) findViewById(R.id.tv_orderdetail_dayfrist);
        mTvDaySecond = (TextView) findViewById(R.id.tv_orderdetail_daysecond);
        mTvHourFrist = (TextView) findViewById(R.id.tv_orderdetail_hourfrist);
        mTvHourSecond = (TextView) findViewById(R.id.tv_orderdetail_hoursecond);
        mTvSecondFrist = (TextView) findViewById(R.id.tv_orderdetail_secondfrist);
        mTvSecondSecond = (TextView) findViewById(R.id.tv_orderdetail_secondsecond);
        mTvMinFrist = (TextView) findViewById(R.id.tv_orderdetail_minfrist);
        mTvMinSecond = (TextView) findViewById(R.id.tv_orderdetail_minsecond);

        // 订单描述信息
        mTvStatus = (TextView) findViewById(R.id.tv_orderdetail_status);

        mRlValidateCodeInfo = (RelativeLayout) findViewById(R.id.rl_orderdetail_validatecodeinfo);
        mTvValidateCode = (TextView) findViewById(R.id.tv_orderdetail_validatecode);
        mVValidateCodeSplit = (View) findViewById(R.id.v_orderlist_validatecodesplit);

        // 订单编号、下单时间及金额信息
        mTvCode = (TextView) findViewById(R.id.tv_orderdetail_code);
        mTvTime = (TextView) findViewById(R.id.tv_orderdetail_time);
        nTvPrice = (TextView) findViewById(R.id.tv_orderdetail_price);
        nTvFavorablePrice = (TextView) findViewById(R.id.tv_orderdetail_preferential);
        mIvPay = (ImageView) findViewById(R.id.tv_orderdetail_pay);

        // 订单备注信息
        mRlNoteInfo = (RelativeLayout) findViewById(R.id.rl_orderdetail_noteinfo);
        mTvNote = (TextView) findViewById(R.id.tv_orderdetail_note);
        mTvSellType = (TextView) findViewById(R.id.tv_orderdetail_selltype);
        mRlCompanyInfo = (RelativeLayout) findViewById(R.id.rl_orderdetail_companyinfo);
        mTvCompanyImg = (ImageView) findViewById(R.id.iv_orderdetail_companyIcon);
        mTvCompanyName = (TextView) findViewById(R.id.tv_orderdetail_companyname);
        mTvCompanyTelIcon = (ImageView) findViewById(R.id.iv_orderdetail_companytelicon);
        mTvProductNum = (TextView) findViewById(R.id.tv_orderdetail_productnum);

        // 订单买家信息
        mRlContactInfo = (RelativeLayout) findViewById(R.id.ll_orderdetail_contactinfo);
        mTvContact = (TextView) findViewById(R.id.tv_orderdetail_contact);

        mRlAddressInfo = (RelativeLayout) findViewById(R.id.rl_orderdetail_addressinfo);
        mTvUserName = (TextView) findViewById(R.id.tv_orderdetail_username);
        mTvUserTel = (TextView) findViewById(R.id.tv_orderdetail_usertel);
        mTvAddress = (TextView) findViewById(R.id.tv_orderdetail_address);

        mTvInvoiceType = (TextView) findViewById(R.id.tv_orderdetail_invoicetype);
        mTvInvoiceUp = (TextView) findViewById(R.id.tv_orderdetail_invoiceup);
        mTvInvoice = (TextView) findViewById(R.id.tv_orderdetail_invoice);

        mLlOperationSplit = (LinearLayout) findViewById(R.id.ll_orderdetail_operationsplit);
        mTvCancel = (TextView) findViewById(R.id.tv_orderdetail_cancel);
        mTvPayOperation = (TextView) findViewById(R.id.tv_orderdetail_payoperation);
        mTvApplyRefund = (TextView) findViewById(R.id.tv_orderdetail_applyrefund);

        // 发票信息
        mRlInvoiceInfo = (RelativeLayout) findViewById(R.id.rl_orderdetail_invoiceinfo);

        // 订单操作信息
        mLlOperation = (LinearLayout) findViewById(R.id.ll_orderdetail_operation);
        // 订单活动列表
        mLvActivitys = (ListView) findViewById(R.id.lv_orderdetail_productlist);
        mLstData = new ArrayList<ShopOrderActiveModel>();
        mAdapter = new OrderActivitysAdapter(mLstData, mActivity);
        mLvActivitys.setAdapter(mAdapter);
    }

    /**
     * Each listener reads order when it is clicked, not when it is attached, so it uses the most
     * recent successful load.
     */
    private void initListeners() {
        // 取消订单
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Checked again at click time, even though setOrderDetail shows this button only
                // when the flag is set.
                if (!order.HasCancelAction) {
                    ToastUtils.show(mActivity, "订单不能取消", 2);
                    return;
                }
                final CustomDialog dailog = new CustomDialog(mActivity);
                dailog.setMessage("您确定要取消此订单吗?");
                dailog.setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The progress dialog opened here is closed by mCancelOrderHandler once
                        // the server answers, or in cancelOrderAync if starting the thread throws.
                        showProgreessDialog();
                        cancelOrderAync();
                        dailog.dismiss();
                    }
                });
                dailog.setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dailog.dismiss();
                    }
                });

                dailog.setCancelable(true);
                dailog.setCanceledOnTouchOutside(true);
                dailog.show();
            }
        });

        // 支付操作
        mTvPayOperation.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("incomplete-switch")
            @Override
            public void onClick(View arg0) {
                // Payment is refused with a toast unless the last loaded order allows it.
                if (!order.HasPayAction) {
                    ToastUtils.show(mActivity, "暂不能付款，请等待商家确认后再付款！", 2);
                    return;
                }
                // Case 1 fetches a union pay transaction number, case 2 fetches the shop's pay
                // settings for MainPay, and case 3 only shows a toast. Any other value does
                // nothing, which is why the incomplete-switch warning is suppressed.
                switch (order.OPayTypeName) {
                case 1:
                    showProgreessDialog("正在努力获取银联tn中，请稍候...");
                    unionPayAync();
                    break;
                case 2:
                    showProgreessDialog();
                    payTreasureAync();
                    break;
                case 3:
                    ToastUtils.show(mActivity, "货到付款", 1);
                    break;
                }
            }
        });

        // 申请退款
        mTvApplyRefund.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final CustomDialog dailog = new CustomDialog(mActivity);
                dailog.setMessage("您确定要申请退款吗?");
                dailog.setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The refund page gets only the order code. Its result returns under
                        // RequestCode_Refund, and a result of 1 makes onActivityResult reload this
                        // page and the order list.
                        Intent intent = new Intent(mActivity, ActyOrderAppyRefund.class);
                        intent.putExtra("orderCode", order.OrderCode);
                        startActivityForResult(intent, RequestCode_Refund);
                        dailog.dismiss();
                    }
                });
                dailog.setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dailog.dismiss();
                    }
                });

                dailog.setCancelable(true);
                dailog.setCanceledOnTouchOutside(true);
                dailog.show();
            }
        });

        // 拨打电话
        mTvCompanyTelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(mActivity, "click_orderconfirm_callshop");
                // A null Linker list and an empty one both end here, so DialogCallList is only
                // built with at least one entry.
                if (order.Linker == null || order.Linker.size() == 0) {
                    ToastUtils.show(mActivity, "暂无商家电话！", 2);
                    return;
                }
                DialogCallList dialogCallList = new DialogCallList(mActivity, order.Linker, "");
                dialogCallList.show();
            }
        });

        // 小店详情
        mRlCompanyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the shop given by the CompanyId of the loaded order.
                ActyJump.startStoreDetail(mAppContext, order.CompanyId);
            }
        });
    }

    /***********************业务函数************************************/
    // 拉取订单详情
    private void initData() {
        // Shared by onCreate and every reload path; it opens the progress dialog that
        // mGetOrderHandler closes.
        showProgreessDialog();
        getOrderAync();
    }

    /**
     * 异步拉取订单详情信息
     */
    private Handler mGetOrderHandler = new Handler() {
        // Runs on the main thread, because the Handler was created there while the activity was
        // being constructed, so it may touch views.
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            APIResult<ShopOrderDetailModel> result = (APIResult<ShopOrderDetailModel>) msg.obj;
            dismissProgressDialog();
            // A non-zero Code shows the server message, and Code 0 with null Data shows a
            // not-found toast. In both cases order and the views keep what the previous load put
            // there.
            if (result.Code != 0) {
                ToastUtils.show(mActivity, result.Msg, 2);
            } else {
                ShopOrderDetailModel model = result.Data;
                if (model == null) {
                    ToastUtils.show(mActivity, "订单不存在！", 2);
                } else {
                    order = model;
                    setOrderDetail(model);
                }
            }
        }
    };
    // 异步拉取订单详情信息线程对象
    private Thread mTrdGetOrder;

    /**
     * Interrupts and drops any earlier load thread, then starts a new one whose only job is the
     * blocking service call; the result reaches the UI through mGetOrderHandler.
     */
    private void getOrderAync() {
        if (mTrdGetOrder != null) {
            mTrdGetOrder.interrupt();
            mTrdGetOrder = null;
        }
        try {
            mTrdGetOrder = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The network call runs here, off the main thread.
                    APIResult<ShopOrderDetailModel> result = ShopOrderSvc.GetByIdOrder(mAppContext, orderId);// 拉取订单详情
                    Message msg = new Message();
                    msg.obj = result;
                    mGetOrderHandler.sendMessage(msg);
                }
            };
            mTrdGetOrder.start();
        } catch (Exception e) {
            mTrdGetOrder.interrupt();
        }
    }

    /**
     * 设置订单详情
     * 
     * @param model
     *            ShopOrderDetailModel
     */
    private void setOrderDetail(ShopOrderDetailModel model) {
        // A reload replaces the countdown of the order shown before.
        if (countDown != null) {
            countDown.cancel();
        }
        // 设置订单支付时间
        if (!model.HasPayAction && !(model.Status == 7 && !StringUtil.isNullOrEmpty(model.PayTypeId) && model.PayTypeId.equalsIgnoreCase("3"))) {
            // The panel hides unless the order can still be paid, or Status is 7 with PayTypeId
            // equal to "3" ignoring case. For example, HasPayAction false, Status 7 and PayTypeId
            // "3" keeps the panel and counts to the close time, while the same order with
            // PayTypeId "1" hides it.
            mRlPayInfo.setVisibility(View.GONE);
        } else {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // Both ends come from server strings, so the countdown measures from server time
                // to the deadline and does not use the device clock. All the times must parse with
                // this pattern, or the catch below skips the countdown and leaves the panel's
                // visibility as it was.
                Date SystemTime = dateFormat.parse(model.SystemTimeString);
                long startTime = SystemTime.getTime();
                long endTime = 0;

                if (model.HasPayAction) {
                    mTvPayTimeText.setText("支付剩余时间");
                    Date PayTime = dateFormat.parse(model.PayTimeString);
                    endTime = PayTime.getTime();
                } else {
                    mTvPayTimeText.setText("订单完成剩余时间");
                    Date CloseTime = dateFormat.parse(model.CloseTimeString);
                    endTime = CloseTime.getTime();
                }

                // A deadline 90000 ms after the server time shows the panel and counts down from
                // there. A deadline equal to or before it hides the panel and starts no countdown,
                // so onFinishCountDown does not fire for it.
                if (startTime < endTime) {
                    mRlPayInfo.setVisibility(View.VISIBLE);
                    countDown = new TimeCountDown(startTime, endTime);
                    countDown.setTimeRefreshListener(this);
                    countDown.start();
                } else {
                    mRlPayInfo.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
            }
        }

        // 订单描述信息
        mTvStatus.setText(model.StatusName);
        // The validate code row and its divider are shown or hidden together.
        if (!StringUtil.isNullOrEmpty(model.ValidateCode)) {
            mRlValidateCodeInfo.setVisibility(View.VISIBLE);
            mVValidateCodeSplit.setVisibility(View.VISIBLE);
            mTvValidateCode.setText(model.ValidateCode);
        } else {
            mRlValidateCodeInfo.setVisibility(View.GONE);
            mVValidateCodeSplit.setVisibility(View.GONE);
        }

        // 设置商家图片
        if (!StringUtil.isNullOrEmpty(model.CompanyImage)) {
            // The thumbnail size is derived from the screen width; a null or empty CompanyImage
            // uses the default company drawable instead.
            ImgSize imgSize = new ImgSize(ImgSize.Position.AiOrderShop, AppContext.getScreenWidth(mAppContext));
            ImageLoaderUtils.display(imgSize.GetThumbnail(model.CompanyImage), mTvCompanyImg, R.drawable.default_img_company, 300);
        } else {
            mTvCompanyImg.setImageDrawable(mAppContext.getResources().getDrawable(R.drawable.default_img_company));
        }
        mRlCompanyInfo.setVisibility(View.VISIBLE);
        mTvCompanyName.setText(model.CompanyName);

        // 订单编号、下单时间及金额信息
        mTvCode.setText(model.OrderCode);
        mTvTime.setText(model.AddTimeString);
        // Formats with the default locale and two decimals, so an AccountPrice of 12.5 shows as
        // "￥12.50".
        nTvPrice.setText(String.format("￥%.2f", model.AccountPrice));// 这里要获取支付价
        nTvFavorablePrice.setText(String.format("￥%.2f", model.FavorablePrice));// 这里要获取优惠价
        // 订单备注信息
        if (!StringUtil.isNullOrEmpty(model.OrderRemark)) {
            mRlNoteInfo.setVisibility(View.VISIBLE);
            mTvNote.setText(model.OrderRemark);
        } else {
            mRlNoteInfo.setVisibility(View.GONE);
        }
        mTvSellType.setText(model.OrderTypeName);
        // Appending "" hands setText a String, so the count is shown as text.
        mTvProductNum.setText(model.GoodCount + "");
        // 订单买家信息
        if (model.OrderType != 3) {
            // Any OrderType other than 3 shows the name, phone and address; type 3 shows only the
            // buyer phone in the contact row.
            mRlAddressInfo.setVisibility(View.VISIBLE);
            mRlContactInfo.setVisibility(View.GONE);
            mTvUserName.setText(model.BuyerUserName);
            mTvUserTel.setText(model.BuyerPhone);
            mTvAddress.setText(model.BuyerAddress);
        } else {
            // 优惠买单只显示电话
            mRlAddressInfo.setVisibility(View.GONE);
            mRlContactInfo.setVisibility(View.VISIBLE);
            mTvContact.setText(model.BuyerPhone);
        }

        mTvInvoiceType.setText(model.InvoiceType);
        mTvInvoiceUp.setText(model.InvoiceTitle);
        mTvInvoice.setText(model.InvoiceBody);
        // 订单活动列表
        Handler handler = new Handler();
        // The adapter refresh is posted to the main looper instead of running inline. scrollToTop
        // posts after it, so the scroll runs only once the new rows and the list height are in
        // place.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mLstData.clear();
                mLstData.addAll(model.OrderActive);
                // The adapter also receives the order status and code, so its rows are drawn for
                // the order that was just loaded.
                mAdapter.mStatus = model.Status;
                mAdapter.mOrderCode = model.OrderCode;
                mAdapter.notifyDataSetChanged();
                // Called after notifyDataSetChanged so it works from the new rows.
                ListViewUtils.setListViewHeightBasedOnChildren(mLvActivitys);
            }
        });
        scrollToTop();

        // 发票信息
        if (model.HasInvoice) {
            mRlInvoiceInfo.setVisibility(View.VISIBLE);
        } else {
            mRlInvoiceInfo.setVisibility(View.GONE);
        }
        // 支付类型图标
        switch (model.OPayTypeName) {
        // Picks the payment icon from OPayTypeName; any value other than 1 or 2 shows the same
        // icon as 3.
        case 1:
            mIvPay.setImageResource(R.drawable.icon_upay);
            break;
        case 2:
            mIvPay.setImageResource(R.drawable.icon_zhifubao);
            break;
        case 3:
            mIvPay.setImageResource(R.drawable.icon_cod);
            break;
        default:
            mIvPay.setImageResource(R.drawable.icon_cod);
            break;
        }

        /* 订单操作 */
        mLlOperationSplit.setVisibility(View.GONE);
        // Every action view is hidden first, so a reload that drops an action also removes its
        // button.
        mTvApplyRefund.setVisibility(View.GONE);
        mLlOperation.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.GONE);
        mTvPayOperation.setVisibility(View.GONE);

        // The divider shows when at least one of the three actions exists.
        if (model.HasApplyRefundAction || model.HasCancelAction || model.HasPayAction) {
            mLlOperationSplit.setVisibility(View.VISIBLE);
        }
        // A refund action hides cancel and pay, even if their flags are also set.
        if (model.HasApplyRefundAction) {
            mTvApplyRefund.setVisibility(View.VISIBLE);
        } else {
            if (model.HasCancelAction || model.HasPayAction) {
                mLlOperation.setVisibility(View.VISIBLE);
            }
            if (model.HasCancelAction) {
                mTvCancel.setVisibility(View.VISIBLE);
            }
            if (model.HasPayAction) {
                mTvPayOperation.setVisibility(View.VISIBLE);
            }
            // 红灰按钮设置
            if (model.HasCancelAction && !model.HasPayAction) {
                // Cancel is red only when it is the only action; with both cancel and pay it turns
                // grey beside the pay button.
                mTvCancel.setBackgroundResource(R.drawable.btn_red_nor);
            } else {
                mTvCancel.setBackgroundResource(R.drawable.btn_grey_nor);
            }
        }
    }

    /**
     * 异步拉取银联支付tn
     */
    private Handler mUnionPayHandler = new Handler() {
        // Receives the result of fetching the union pay transaction number. On Code 0, Data is
        // that number and is passed to UPPayAssistEx.startPay, whose outcome comes back later
        // through onActivityResult.
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            APIResult<String> result = (APIResult<String>) msg.obj;
            dismissProgressDialog();
            if (result.Code != 0) {
                ToastUtils.show(mActivity, result.Msg, 2);
            } else {
                int ret = UPPayAssistEx.startPay(mActivity, null, null, result.Data, UrlConstant.UIONPAY_MODE);
                if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
                    Log.e(" plugin not found or need upgrade!!!");
                    // 未安装银联安全支付服务,或安装的版本过低
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle("提示");
                    builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
                    // The negative button, labelled to confirm, installs the plugin; the positive
                    // one, labelled to cancel, only closes the dialog.
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            UPPayAssistEx.installUPPayPlugin(mActivity);
                        }
                    });

                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }
    };
    // 异步拉取银联支付tn线程对象
    private Thread mTrdUnionPay;

    /**
     * Uses the same start pattern as getOrderAync; here the catch also closes the progress dialog
     * opened by the pay button.
     */
    private void unionPayAync() {
        if (mTrdUnionPay != null) {
            mTrdUnionPay.interrupt();
            mTrdUnionPay = null;
        }
        try {
            mTrdUnionPay = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The order code and price are read from order on the worker thread, at the
                    // moment it runs.
                    APIResult<String> result = ShopOrderSvc.GetUnionpayTN(mAppContext, order.OrderCode, order.AccountPrice);// 拉取银联支付编号
                    Message msg = new Message();
                    msg.obj = result;
                    mUnionPayHandler.sendMessage(msg);
                }
            };
            mTrdUnionPay.start();
        } catch (Exception e) {
            mTrdUnionPay.interrupt();
            dismissProgressDialog();
        }
    }

    /**
     * 异步拉取支付相关参数
     */
    private Handler mPayTreasureHandler = new Handler() {
        // Here msg.obj is a ShopOrderPayParameterModel, not an APIResult. Its PaySetModel carries
        // the server result, and its OrderCode and AccountPrice are what gets charged.
        @Override
        public void handleMessage(Message msg) {
            ShopOrderPayParameterModel model = (ShopOrderPayParameterModel) msg.obj;
            APIResult<SysCompanyPaySetModel> result = model.PaySetModel;
            dismissProgressDialog();
            if (result.Code != 0) {
                ToastUtils.show(mActivity, result.Msg, 2);
            } else {
                SysCompanyPaySetModel paySetModel = result.Data;
                // The cancel callback is empty, so leaving the payment flow triggers nothing here;
                // the outcome is reported through mPayHandler.
                MainPay pay = new MainPay(mActivity, 10, true, new CacelCallBack() {
                    @Override
                    public void doCance() {
                    }
                }, paySetModel);
                try {
                    // 使用这种叫直接支付
                    String totalPrice = String.format(Locale.US, "%.2f", model.AccountPrice);
                    pay.payDetail(model.OrderCode, "爱店汇订单支付", "爱店汇订单描述", totalPrice, 0, mPayHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(mActivity, "支付宝支付过程出错，支付未成功！", 2);
                }
            }
        }
    };
    // 异步拉取支付相关参数线程对象
    private Thread mTrdPayTreasure;

    /**
     * Uses the same start pattern as unionPayAync, but the result is wrapped together with the
     * order code and price before it is sent.
     */
    private void payTreasureAync() {
        if (mTrdPayTreasure != null) {
            mTrdPayTreasure.interrupt();
            mTrdPayTreasure = null;
        }
        try {
            mTrdPayTreasure = new Thread() {
                @Override
                public void run() {
                    super.run();
                    APIResult<SysCompanyPaySetModel> result = PublicSvc.GetPaySet(mAppContext, order.PayId, order.OrderCode);// 拉取支付相关参数
                    // Copies the code and price next to the settings, so the handler charges the
                    // values that were read on this thread along with the settings.
                    ShopOrderPayParameterModel model = new ShopOrderPayParameterModel();
                    model.PaySetModel = result;
                    model.OrderCode = order.OrderCode;
                    model.AccountPrice = order.AccountPrice;

                    Message msg = new Message();
                    msg.obj = model;
                    mPayTreasureHandler.sendMessage(msg);
                }
            };
            mTrdPayTreasure.start();
        } catch (Exception e) {
            mTrdPayTreasure.interrupt();
            dismissProgressDialog();
        }
    }

    /**
     * 支付结果处理
     */
    private Handler mPayHandler = new Handler() {
        // Only a what of 888 counts as success and reloads the page and the order list; any other
        // what shows a failure toast.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 888) {
                ToastUtils.show(mActivity, "支付成功，如果订单状态未改变，请稍后刷新！", 4);
                initData();
                UIHelper.refreshOrderList(mActivity);
            } else {
                ToastUtils.show(mActivity, "支付失败！", 2);
            }
        }
    };

    /**
     * 异步取消订单
     */
    private Handler mCancelOrderHandler = new Handler() {
        // On success the server message is shown and the page reloads, so the buttons follow the
        // new status.
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            APIResult<String> result = (APIResult<String>) msg.obj;
            dismissProgressDialog();
            if (result.Code != 0) {
                ToastUtils.show(mActivity, result.Msg, 2);
            } else {
                ToastUtils.show(mActivity, result.Msg, 1);
                initData();
                UIHelper.refreshOrderList(mActivity);
            }
        }
    };
    // 异步取消订单线程对象
    private Thread mTrdCancelOrder;

    /**
     * Uses the same start pattern as the other worker methods; it cancels by order.Id from the
     * loaded model, not by the orderId extra.
     */
    private void cancelOrderAync() {
        if (mTrdCancelOrder != null) {
            mTrdCancelOrder.interrupt();
            mTrdCancelOrder = null;
        }
        try {
            mTrdCancelOrder = new Thread() {
                @Override
                public void run() {
                    super.run();
                    APIResult<String> result = ShopOrderSvc.CancelOrder(mAppContext, order.Id);
                    Message msg = new Message();
                    msg.obj = result;
                    mCancelOrderHandler.sendMessage(msg);
                }
            };
            mTrdCancelOrder.start();
        } catch (Exception e) {
            mTrdCancelOrder.interrupt();
            dismissProgressDialog();
        }
    }

    /**
     * Replaced on each scrollToTop call; it only posts to the main looper.
     */
    private Handler mHdrScroll;

    /**
     * Posting lets the scroll run after the work queued before it, in particular the list update
     * posted in setOrderDetail.
     */
    private void scrollToTop() {
        mHdrScroll = new Handler();
        mHdrScroll.post(new Runnable() {
            @Override
            public void run() {
                mSvInfo.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * Comment and refund results reload only on result code 1; every other request code is treated
     * as the union pay result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 评价跳转
        if (requestCode == RequestCode_Comment) {
            if (resultCode == ResultCode_Comment_Success) {
                showProgreessDialog();
                initData();
            }
            // 退款跳转
        } else if (requestCode == RequestCode_Refund) {
            if (resultCode == ResultCode_Refund_success) {
                showProgreessDialog();
                initData();
                UIHelper.refreshOrderList(mActivity);
            }
            // 银联支付结果跳转
        } else {
            // A null intent returns with no dialog and no reload.
            if (data == null) {
                return;
            }
            String msg = "";
            String str = data.getExtras().getString("pay_result");
            // The match ignores case. "success" reloads the page and the list, while "fail" and
            // "cancel" only set the message; any other value leaves msg empty, and the dialog is
            // still shown.
            if (str.equalsIgnoreCase("success")) {
                msg = "支付成功，如果订单状态未改变，请稍后刷新！";
                initData();
                UIHelper.refreshOrderList(mActivity);
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("支付结果通知");
            builder.setMessage(msg);
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

    }

    /**
     * The same page name opens the statistics page here and closes it in onPause.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("订单详情"); // 统计页面
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单详情");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer calls back into a destroyed activity.
        if (countDown != null) {
            countDown.cancel();
        }
    }

    /****************** 接口方法 ********************/
    @Override
    public void onPrepareCountDown() {

    }

    /**
     * When the deadline passes, the order's state may have changed on the server, so the page and
     * the order list are reloaded.
     */
    @Override
    public void onFinishCountDown() {
        initData();
        UIHelper.refreshOrderList(mActivity);
    }

    /**
     * The third array fills the seconds views and the fourth the minutes views, following the
     * parameter order. Each array must hold at least two chars, one per digit view.
     */
    @Override
    public void onRefreshTime(char[] day, char[] hour, char[] second, char[] minute) {
        mTvDayFrist.setText(day[0] + "");
        mTvDaySecond.setText(day[1] + "");
        mTvHourFrist.setText(hour[0] + "");
        mTvHourSecond.setText(hour[1] + "");
        mTvSecondFrist.setText(second[0] + "");
        mTvSecondSecond.setText(second[1] + "");
        mTvMinFrist.setText(minute[0] + "");
        mTvMinSecond.setText(minute[1] + "");
    }
}
