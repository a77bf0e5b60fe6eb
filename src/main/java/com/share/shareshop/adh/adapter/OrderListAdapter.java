/*
 * Backs a list of shop orders and binds each row through a ViewHolder that is kept in the row's
 * tag, so recycled rows skip the view lookups. For each row, initData fills in the header,
 * company, product images and totals. It then decides which of the cancel, pay and apply-refund
 * actions to show and rebinds the click listeners. Cancel and pay taps show the holder's progress
 * dialog and start a worker thread that calls a service. The worker posts its result to a Handler
 * on the UI thread, which hides the progress and either shows a toast, launches a payment SDK or
 * refreshes the order list.
 */
package com.share.shareshop.adh.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotor.tools.util.StringUtils;
import com.velrotor.tools.util.ToastUtils;
import com.velrotor.tools.view.CustomProgressDialog;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.helper.UIHelper;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ShopOrderItemGoodModel;
import com.share.shareshop.adh.model.ShopOrderItemModel;
import com.share.shareshop.adh.model.ShopOrderPayParameterModel;
import com.share.shareshop.adh.model.SysCompanyPaySetModel;
import com.share.shareshop.adh.services.PublicSvc;
import com.share.shareshop.adh.services.ShopOrderSvc;
import com.share.shareshop.pay.fiapay.CacelCallBack;
import com.share.shareshop.pay.fiapay.MainPay;
import com.share.shareshop.ui.user.ActyOrderAppyRefund;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.view.CustomDialog;
import com.share.shareshop.view.UcProductImage;
import com.share.uitool.base.Log;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The list is held by reference and nothing here calls notifyDataSetChanged, so the list view only
 * redraws when the caller asks it to after changing or replacing the data.
 */
public class OrderListAdapter extends BaseAdapter {

    /**
     * Used by every row for dialogs, analytics events and starting screens, so it is handed to
     * each ViewHolder on creation.
     */
    private Activity mActivity;
    /**
     * May be null; getCount then reports zero rows, so getView is never asked for a position.
     */
    private List<ShopOrderItemModel> mLstOrders;

    public OrderListAdapter(List<ShopOrderItemModel> lstOrder, Activity activity) {
        this.mLstOrders = lstOrder;
        this.mActivity = activity;
    }

    /**
     * Replaces the held list rather than appending to it: with 10 orders held, passing a 5-order
     * list leaves 5 rows.
     */
    public void addAll(List<ShopOrderItemModel> lstOrder) {
        this.mLstOrders = lstOrder;
    }

    @Override
    public int getCount() {
        return mLstOrders == null ? 0 : mLstOrders.size();
    }

    @Override
    public ShopOrderItemModel getItem(int position) {

        return mLstOrders == null ? null : mLstOrders.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids are only meaningful for the list currently held.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle; its holder is created once
        // and stored in the tag, so later reuses go straight to the getTag branch.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.uc_orderlist_item, null);
            holder = new ViewHolder(convertView, mActivity);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every call rebinds all data and listeners, because a recycled row still shows the order
        // it was last bound to.
        holder.initData(mLstOrders.get(position));
        return convertView;
    }

    /**
     * One holder exists per inflated row view and owns that row's view references, progress
     * dialog, worker threads and result handlers; threads capture the tapped order's values as
     * final parameters, so their results refer to that order.
     */
    static class ViewHolder {

        private ImageView mTvCodeIcon;
        private TextView mCodeTv;// 编号
        private TextView mStatusTv;// 状态

        private RelativeLayout mRlCompanyInfo;// 商家信息栏，点击后进入商家专区
        private ImageView mCompanyImageIv;// 图片
        private TextView mCompanyNameTv;// 商家名称
        private TextView mDateTimeTv;// 交易时间

        RelativeLayout mRlGoodInfo;// 商品信息栏,单张商品图片，点击后进入订单详情
        private LinearLayout mProductImgLlt;// 商品图片列表
        private TextView mProductNameTv;// 商品名称
        private TextView mPropertyTv;// 属性

        private TextView mTotalCountTv;// 数量
        private TextView mTotalMoneyTv;// 实付金额


        private View mOperationV;// 操作区域

        private TextView mCancelTv;// 取消
        private TextView mPayTv;// 付款
        private TextView mApplyRefundTv;// 申请退款
        private View mCentenV;// 中间分割
        private View mVpplyRefundEnd;// 申请退款分割


        private Context mContext;
        CustomProgressDialog mProgress;// 进度条

        AppContext appContext;
        Activity mActivity;

        /**
         * Each field keeps the last worker of its kind, so a new request first interrupts the
         * earlier one and drops the reference.
         */
        private Thread mTrdUnionPay;
        private Thread mTrdPayTreasure;

        /**
         * Looks up every child view once; mProgress is shown before each network request and
         * hidden by the matching handler.
         */
        public ViewHolder(View contentView, Activity activity) {
            mActivity = activity;
            mContext = contentView.getContext();
            // The cast requires the application class to be AppContext, which the service calls
            // below take as their context.
            appContext = (AppContext) mContext.getApplicationContext();
            mProgress = new CustomProgressDialog(mContext);

            mTvCodeIcon = (ImageView) contentView.findViewById(R.id.iv_orderitem_codeicon);
            mCodeTv = (TextView) contentView.findViewById(R.id.tv_orderitem_code);
            mStatusTv = (TextView) contentView.findViewById(R.id.tv_orderitem_status);

            mRlCompanyInfo = (RelativeLayout) contentView.findViewById(R.id.rl_orderitem_companyinfo);
            mCompanyImageIv = (ImageView) contentView.findViewById(R.id.iv_orderitem_shopicon);
            mCompanyNameTv = (TextView) contentView.findViewById(R.id.tv_orderitem_shopname);
            mDateTimeTv = (TextView) contentView.findViewById(R.id.tv_orderitem_time);

            mRlGoodInfo = (RelativeLayout) contentView.findViewById(R.id.rl_orderitem_goodinfo);
            mProductImgLlt = (LinearLayout) contentView.findViewById(R.id.ll_orderitem_llt_imgs);
            mProductNameTv = (TextView) contentView.findViewById(R.id.tv_orderitem_goodname);
            mPropertyTv = (TextView) contentView.findViewById(R.id.tv_orderitem_goodattr);
            mTotalCountTv = (TextView) contentView.findViewById(R.id.tv_orderitem_totalnum);
            mTotalMoneyTv = (TextView) contentView.findViewById(R.id.tv_orderitem_totalmoney);

            mOperationV = contentView.findViewById(R.id.v_orderitem_end);
            mCancelTv = (TextView) contentView.findViewById(R.id.tv_orderitem_cancel);
            mPayTv = (TextView) contentView.findViewById(R.id.tv_orderitem_pay);
            mApplyRefundTv = (TextView) contentView.findViewById(R.id.tv_orderitem_applyrefund);
            mCentenV = contentView.findViewById(R.id.v_orderitem_centersplit);
            mVpplyRefundEnd = contentView.findViewById(R.id.v_orderitem_applyrefundend);
        }

        public void initData(final ShopOrderItemModel model) {
            // OrderType 2 gets the takeout icon; any other value, including 0, gets the scene
            // icon.
            if (model.OrderType == 2) {
                mTvCodeIcon.setImageResource(R.drawable.icon_takeout);
            } else {
                mTvCodeIcon.setImageResource(R.drawable.icon_scene);
            }
            mCodeTv.setText(model.OrderCode);
            mStatusTv.setText(model.StatusName);

            // A null or empty image skips loading and sets the default company drawable directly;
            // otherwise the thumbnail URL is sized from the screen width through ImgSize.
            if (!StringUtil.isNullOrEmpty(model.CompanyImage)) {
                ImgSize imgSize = new ImgSize(ImgSize.Position.AiOrderShop, AppContext.getScreenWidth(mContext));
                ImageLoaderUtils.display(imgSize.GetThumbnail(model.CompanyImage), mCompanyImageIv, R.drawable.default_img_company, 300);
            } else {
                mCompanyImageIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_img_company));
            }

            mCompanyNameTv.setText(model.CompanyName);
            mDateTimeTv.setText(model.AddTimeString);
            mTotalCountTv.setText(String.valueOf(model.GoodCount));
            // Formats with the default locale, so 12.5 shows as "12.50", or as "12,50" in a locale
            // that uses a comma for decimals.
            mTotalMoneyTv.setText(String.format("%.2f", model.AccountPrice));

            initProductImgs(model.OrderGood);

            // The action flags come from the order itself, so button visibility is recomputed on
            // every bind.
            initOperations(model.HasCancelAction, model.HasPayAction, model.HasApplyRefundAction);

            // Listeners are rebound last so their closures capture the order now shown in the row,
            // not an earlier one.
            initListeners(model);
        }


        /**
         * 初始化商品图片列表，只有一件商品时显示名称和属性
         *
         * @param lstProduct
         */
        public void initProductImgs(ArrayList<ShopOrderItemGoodModel> lstProduct) {
            // Both labels are hidden first so that a recycled row that showed a single-product
            // order does not keep its name when rebound to a multi-product order.
            mProductNameTv.setVisibility(View.GONE);
            mPropertyTv.setVisibility(View.GONE);

            // Clears the previous binding's thumbnails; without this, images would pile up each
            // time the row is recycled.
            mProductImgLlt.removeAllViews();
            if (lstProduct != null && lstProduct.size() >= 1) {
                int productSize = lstProduct.size();
                for (ShopOrderItemGoodModel product : lstProduct) {
                    UcProductImage image = new UcProductImage(mActivity);
                    image.set(product.Image, product.ActiveType);
                    mProductImgLlt.addView(image);
                    // With three products the strip gets three images and no name; with one
                    // product it gets one image plus the name, and the property only if it is
                    // non-empty.
                    if (productSize == 1) {
                        mProductNameTv.setText(product.Name);
                        mProductNameTv.setVisibility(View.VISIBLE);

                        if (!StringUtils.isNullOrEmpty(product.Property)) {
                            mPropertyTv.setText(product.Property);
                            mPropertyTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        /**
         * 根据action判断用户可操作的功能(申请退款 显示与否)
         *
         * @param canCancel
         * @param canPay
         */
        private void initOperations(boolean canCancel, boolean canPay, boolean canRefundAction) {
            // Every action view and divider is reset to GONE so that a recycled row's earlier
            // state never leaks; only the permitted ones are shown again below.
            mCancelTv.setVisibility(View.GONE);
            mPayTv.setVisibility(View.GONE);
            mApplyRefundTv.setVisibility(View.GONE);
            mOperationV.setVisibility(View.GONE);
            mCentenV.setVisibility(View.GONE);
            mVpplyRefundEnd.setVisibility(View.GONE);
            // The operation area appears for cancel or pay only, not for refund alone.
            if (canCancel || canPay) {
                mOperationV.setVisibility(View.VISIBLE);
            }
            // Refund takes precedence: flags (true, true, true) show only the refund button,
            // (true, false, false) show cancel alone in the ai_num color, and (true, true, false)
            // show cancel, pay and the center divider.
            if (canRefundAction) {
                mApplyRefundTv.setVisibility(View.VISIBLE);
                mVpplyRefundEnd.setVisibility(View.VISIBLE);
                mApplyRefundTv.setTextColor(mContext.getResources().getColor(R.color.ai_num));
            } else {
                if (canCancel) {
                    mCancelTv.setVisibility(View.VISIBLE);
                    if (!canPay) {
                        mCancelTv.setTextColor(mContext.getResources().getColor(R.color.ai_num));
                    }
                }
                if (canPay) {
                    mPayTv.setVisibility(View.VISIBLE);
                    mCentenV.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 初始化各事件处理Listener
         */
        public void initListeners(final ShopOrderItemModel model) {
            // The bar and the image strip both open the order detail, because the strip's own
            // listener takes taps on its area.
            mRlGoodInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mActivity, "click_ucenter_orders_click");
                    ActyJump.startOrderDetail(mActivity, model.Id);
                }
            });
            mProductImgLlt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gives the bar its pressed look, so a tap on the images gives the same
                    // feedback as a tap on the bar.
                    mRlGoodInfo.setPressed(true);// 显示商品信息栏的按下状态
                    MobclickAgent.onEvent(mActivity, "click_ucenter_orders_click");
                    ActyJump.startOrderDetail(mActivity, model.Id);
                }
            });
            //取消订单事件绑定
            mCancelTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The flag is rechecked at tap time; the toast branch covers a tap while it is
                    // false.
                    if (model.HasCancelAction) {
                        final CustomDialog dailog = new CustomDialog(mActivity);
                        dailog.setMessage("您确定要取消此订单吗?");
                        dailog.setPositiveButton("", new View.OnClickListener() {
                            public void onClick(View v) {
                                // The progress dialog is shown before the request starts and is
                                // hidden in mCancelOrderHandler.
                                mProgress.show();
                                cancelOrderAync(model.Id);
                                dailog.dismiss();
                            }
                        });
                        dailog.setNegativeButton("", new View.OnClickListener() {
                            public void onClick(View v) {
                                dailog.dismiss();
                            }
                        });
                        // Back or an outside tap closes the dialog without sending any request.
                        dailog.setCancelable(true);
                        dailog.setCanceledOnTouchOutside(true);
                        dailog.show();
                    } else {
                        ToastUtils.show(mActivity, "订单不能取消", 2);
                    }
                }
            });

            //付款事件绑定
            mPayTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (!model.HasPayAction) {
                        ToastUtils.show(mActivity, "暂不能付款，请等待商家确认后再付款！", 2);
                    } else {
                        // OPayTypeName holds an int code: 1 starts UnionPay, 2 starts Alipay, 3
                        // only shows a cash-on-delivery toast, and any other value does nothing.
                        switch (model.OPayTypeName) {
                            case 1:
                                // 银联支付
                                mProgress.show();
                                unionPayAync(model.OrderCode, model.AccountPrice);
                                break;
                            case 2:
                                // 支付宝
                                mProgress.show();
                                payTreasureAync(model.PayId, model.OrderCode, model.AccountPrice);
                                break;
                            case 3:
                                // 货到付款
                                ToastUtils.show(mActivity, "货到付款", 1);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            //申请退款
            mApplyRefundTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    final CustomDialog dailog = new CustomDialog(mActivity);
                    dailog.setMessage("您确定要申请退款吗?");
                    dailog.setPositiveButton("", new View.OnClickListener() {
                        public void onClick(View v) {
                            // Confirming opens the refund screen with the order code under the key
                            // "orderCode" and request code 3, so the result comes back to the
                            // hosting activity's onActivityResult.
                            Intent intent = new Intent(mActivity, ActyOrderAppyRefund.class);
                            intent.putExtra("orderCode", model.OrderCode);
                            mActivity.startActivityForResult(intent, 3);
                            dailog.dismiss();
                        }
                    });
                    dailog.setNegativeButton("", new View.OnClickListener() {
                        public void onClick(View v) {
                            dailog.dismiss();
                        }
                    });
                    dailog.setCancelable(true);
                    dailog.setCanceledOnTouchOutside(true);
                    dailog.show();
                }
            });
            mRlCompanyInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the store screen from the application context, not from the activity
                    // used elsewhere.
                    ActyJump.startStoreDetail(appContext, model.CompanyId);
                }
            });
        }

        /**
         * 银联支付
         */
        final void unionPayAync(final String orderCode, final double accountPrice) {
            // Drops any earlier UnionPay worker before starting a new one for this tap.
            if (mTrdUnionPay != null) {
                mTrdUnionPay.interrupt();
                mTrdUnionPay = null;
            }
            try {
                mTrdUnionPay = new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        // Runs off the UI thread; on Code 0 the Data string is what the handler
                        // passes to UPPayAssistEx.startPay.
                        APIResult<String> result = ShopOrderSvc.GetUnionpayTN(appContext, orderCode, accountPrice);

                        Message msg = new Message();
                        msg.obj = result;
                        // The Message carries the whole APIResult to the UI thread, where
                        // mUnionPayHandler reads msg.obj.
                        mUnionPayHandler.sendMessage(msg);
                    }

                };
                mTrdUnionPay.start();
            } catch (Exception e) {
                mTrdUnionPay.interrupt();
                mProgress.hide();
            }
        }

        // 银联支付
        Handler mUnionPayHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                APIResult<String> result = (APIResult<String>) msg.obj;
                mProgress.hide();
                // Code 0 means success; any other code shows the server's message and stops.
                if (result.Code != 0) {
                    ToastUtils.show(mActivity, result.Msg, 2);
                } else {
                    // 调用接口
                    int ret = UPPayAssistEx.startPay(mActivity, null, null, result.Data, UrlConstant.UIONPAY_MODE);
                    // Return values 2 and -1 lead to the install prompt; any other value leaves
                    // the payment to the plugin, with no result handled here.
                    if (ret == 2 || ret == -1) {
                        // 需要重新下载安装银联支付控件
                        Log.e(" plugin not found or need upgrade!!!");
                        // 弹出对话框
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setTitle("提示");
                        builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

                        // The button labelled 确定 installs the plugin; the one labelled 取消 only
                        // closes the prompt.
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                UPPayAssistEx.installUPPayPlugin(mActivity);
                            }
                        });

                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
            }
        };

        /**
         * 支付宝交易
         */
        final void payTreasureAync(final String payId, final String orderCode, final double accountPrice) {
            // 支付宝交易
            if (mTrdPayTreasure != null) {
                mTrdPayTreasure.interrupt();
                mTrdPayTreasure = null;
            }
            try {
                // Pay settings, order code and amount are bundled into one model because a Message
                // carries a single obj.
                mTrdPayTreasure = new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        // Fetches the pay settings for this payId and order; the result is
                        // forwarded unchanged, so the handler does the Code check.
                        APIResult<SysCompanyPaySetModel> result = PublicSvc.GetPaySet(appContext, payId, orderCode);
                        ShopOrderPayParameterModel model = new ShopOrderPayParameterModel();
                        model.PaySetModel = result;
                        model.OrderCode = orderCode;
                        model.AccountPrice = accountPrice;

                        Message msg = new Message();
                        msg.obj = model;
                        mPayTreasureHandler.sendMessage(msg);
                    }
                };
                mTrdPayTreasure.start();
            } catch (Exception e) {
                mTrdPayTreasure.interrupt();
                mProgress.hide();
            }
        }

        // 支付宝支付
        Handler mPayTreasureHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                ShopOrderPayParameterModel model = (ShopOrderPayParameterModel) msg.obj;
                APIResult<SysCompanyPaySetModel> result = model.PaySetModel;
                mProgress.hide();
                // Returns early so that MainPay is never built from a failed result.
                if (result.Code != 0) {
                    ToastUtils.show(mActivity, result.Msg, 2);
                    return;
                }

                SysCompanyPaySetModel paySetModel = result.Data;
                // The empty CacelCallBack means a user cancel inside the payment flow triggers
                // nothing in this adapter.
                MainPay pay = new MainPay(mActivity, 0x0a, true, new CacelCallBack() {
                    @Override
                    public void doCance() {
                    }
                }, paySetModel);
                try {
                    // The amount is sent as a two-decimal string, e.g. 99.9 becomes "99.90".
                    String totalPrice = String.format(Locale.US, "%.2f", model.AccountPrice);
                    // The outcome of the payment arrives as a message on mPayHandler.
                    pay.payDetail(model.OrderCode, "爱店汇订单支付", "爱店汇订单描述", totalPrice, 0, mPayHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(mActivity, "支付宝支付过程出错，支付未成功！", 2);
                }
            }
        };

        /**
         * A message whose what is 888 counts as success; any other what is reported as a failure.
         */
        Handler mPayHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 888) {
                    ToastUtils.show(mActivity, "支付成功，如果订单状态未改变，请稍后刷新！", 4);
                    // A successful payment refreshes the order list so the row can pick up its new
                    // status and buttons.
                    UIHelper.refreshOrderList(mActivity);
                } else {
                    ToastUtils.show(mActivity, "支付失败！", 2);
                }
            }
        };


        /**
         * 取消订单
         */
        private Thread mTrdCancelOrder;

        final void cancelOrderAync(final String id) {
            if (mTrdCancelOrder != null) {
                mTrdCancelOrder.interrupt();
                mTrdCancelOrder = null;
            }
            try {
                mTrdCancelOrder = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Runs on the worker thread; the result goes to mCancelOrderHandler, which
                        // hides the progress shown by the confirm button.
                        APIResult<String> result = ShopOrderSvc.CancelOrder(appContext, id);

                        Message msg = new Message();
                        msg.obj = result;
                        mCancelOrderHandler.sendMessage(msg);
                    }
                };
                mTrdCancelOrder.start();
            } catch (Exception e) {
                mTrdCancelOrder.interrupt();
                mProgress.hide();
            }
        }

        Handler mCancelOrderHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                APIResult<String> result = (APIResult<String>) msg.obj;
                mProgress.hide();
                // Both outcomes show the server's Msg; only success also refreshes the list so
                // that the cancelled order's status and buttons update.
                if (result.Code != 0) {
                    ToastUtils.show(mActivity, result.Msg, 2);
                } else {
                    ToastUtils.show(mActivity, result.Msg, 1);
                    UIHelper.refreshOrderList(mActivity);
                }
            }
        };

    }
}
