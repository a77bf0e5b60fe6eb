/*
 * Lists ad modules in a popup-style screen and opens whatever each tapped module points to. The
 * Intent carries an ad type and a serialized payload: a whole ShopAdvertiseModel for combination
 * ads, whose ModelLst is used, or a bare list for main and store ads. Taps reach the adapter's
 * click listener, which routes by TargetType to product, shop, group-buy or sales screens. It can
 * also fetch a linked ad on a background thread, whose result mHandler passes to AdvUtil. A
 * non-empty static event name is logged on resume and then cleared.
 */
package com.share.shareshop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ShopAdModel;
import com.share.shareshop.adh.model.ShopAdModelDetail;
import com.share.shareshop.adh.model.ShopAdvertiseModel;
import com.share.shareshop.adh.services.AdvertSvc;
import com.share.shareshop.adpterx.ListAdvActiveAdapter;
import com.share.shareshop.dialog.AlertDialogFactory;
import com.share.shareshop.ui.goods.ActyProductDetail;
import com.share.shareshop.ui.shop.ActyShopDetail_;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.util.AdvUtil;
import com.share.uitool.base.Log;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 弹窗广告
 */
public class ActyPopAdv extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys: the int ad type, and the serialized payload whose class depends on that type.
     */
    public static final String INTENTKEY_INT_ADVTYPE = "intentkey_int_advtype";
    public static final String INTENTKEY_LIST_MAINDMODULE = "intentkey_list_maindmodule";
    /** 广告类型-组合广告 */
    public static final int ADVTYPE_COMBINATION = 1;
    /**
     * Main and store types both carry a bare ShopAdModel list under INTENTKEY_LIST_MAINDMODULE.
     */
    public static final int ADVTYPE_MAIN = 2;
    /** 广告类型-店铺活动 */
    public static final int ADVTYPE_STORE = 3;

    public static String statisticalEventName = "";

    private ListView listViewModule;
    private ListAdvActiveAdapter moduleAdapter;
    /** 广告列表 */
    private ArrayList<ShopAdModel> listModule;
    /** 广告类型 */
    private int advType;
    private AppContext mAppContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.acty_popadv);
        super.onCreate(savedInstanceState);
        mAppContext = (AppContext) getApplicationContext();
        // initData must run first, because initView and initListener both use the adapter it
        // builds.
        initData();
        initView();
        initListener();
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // This progress dialog is dismissed in mHandler on any message it receives.
        showProgreessDialog();
    }

    @Override
    protected void initTitle(TitleBar titleBar) {
        super.initTitle(titleBar);
        titleBar.getTextTitle().setText("详情");
        titleBar.getBtnBack().setVisibility(View.VISIBLE);
        // Opens a quick popup menu anchored at the tapped button.
        titleBar.showImgBtnRight(R.drawable.title_icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogFactory.createQuickPopupMenu(acty).show(v);
            }
        });
    }

    private void initData() {
        // A missing extra means combination, whose payload is read directly, so it must not be
        // null. An unknown type leaves listModule null.
        advType = getIntent().getIntExtra(INTENTKEY_INT_ADVTYPE, ADVTYPE_COMBINATION);
        switch (advType) {
            case ADVTYPE_COMBINATION:
                ShopAdvertiseModel adv = (ShopAdvertiseModel) getIntent().getSerializableExtra(INTENTKEY_LIST_MAINDMODULE);
                listModule = adv.ModelLst;
                break;
            case ADVTYPE_MAIN:
            case ADVTYPE_STORE:
                listModule = (ArrayList<ShopAdModel>) getIntent().getSerializableExtra(INTENTKEY_LIST_MAINDMODULE);
                break;
        }
        // An empty or missing list only warns; the adapter is still built with it.
        if (listModule == null || listModule.size() == 0) {
            showToast("当前广告没有内容！");
        }
        moduleAdapter = new ListAdvActiveAdapter(this, listModule);
    }

    private void initView() {
        listViewModule = (ListView) findViewById(R.id.popadv_list_advmodule);
        listViewModule.setAdapter(moduleAdapter);
        findViewById(R.id.popadv_ll_cancel).setOnClickListener(this);
    }

    private void initListener() {
        moduleAdapter.setOnAdModelClickListener(new ListAdvActiveAdapter.OnAdModelClickListener() {
            @Override
            public void OnAdModelClick(ShopAdModelDetail adv) {
                // Stays null for cases that launch on their own or need no screen, so only an
                // assigned intent is started below.
                Intent intent = null;
                if (adv == null) {
                    ToastUtils.show(mAppContext, R.string.activeadvertise_error, 2);
                } else {
                    // TargetType 1 opens a product, 2 a shop, 3 an activity by ActiveType, and 4
                    // fetches a linked ad; any other value does nothing.
                    switch (adv.TargetType) {
                        case 1: // 商品详情界面
                            intent = new Intent(mAppContext, ActyProductDetail.class);
                            intent.putExtra("intentkey_string_detailid", adv.LinkAdvertiseId);
                            break;
                        case 2: // 商店详情界面
                            intent = new Intent(mAppContext, ActyShopDetail_.class);
                            intent.putExtra("intentkey_string_storeid", adv.LinkAdvertiseId);
                            break;
                        case 3: // 活动
                            // Group-buy either opens an external page by URL with type 4, or a
                            // product with protype 1. Flash-sale opens a product with protype 2,
                            // and any other type opens the sales page directly.
                            switch (adv.ActiveType) {
                                case 1://团购商品
                                    if (adv.IsExternalTuan) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("type", 4);
                                        bundle.putString("url", adv.TuanUrl);
                                        intent = new Intent(mAppContext, ActyAdvertDetail.class).putExtras(bundle);
                                    } else {
                                        intent = new Intent(mAppContext, ActyProductDetail.class);
                                        intent.putExtra("intentkey_string_detailid", adv.LinkAdvertiseId);
                                        intent.putExtra("intentkey_string_protype", 1);
                                    }
                                    break;
                                case 2://抢购商品
                                    intent = new Intent(mAppContext, ActyProductDetail.class);
                                    intent.putExtra("intentkey_string_detailid", adv.LinkAdvertiseId);
                                    intent.putExtra("intentkey_string_protype", 2);
                                    break;
                                default:// 店铺活动详情
                                    ActyJump.startSalesActivity(mAppContext, "活动详情", adv.CompanyId, adv.LinkAdvertiseId);
                                    break;
                            }
                            break;
                        case 4: // 加载关联广告
                            getAdvertAsync(adv.LinkAdvertiseId);
                            break;
                    }
                    if (intent != null) {
                        // Starting from the application context, which is not an Activity,
                        // requires FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mAppContext.startActivity(intent);
                    }
                }
            }
        });
    }

    private Thread mThrGetAdvert = null;

    /**
     * Interrupts any earlier fetch thread before starting a new one. The reply is posted with what
     * 1, and exceptions are only logged.
     */
    private void getAdvertAsync(final String id) {
        try {
            if (mThrGetAdvert != null) {
                mThrGetAdvert.interrupt();
                mThrGetAdvert = null;
            }
            mThrGetAdvert = new Thread() {
                @Override
                public void run() {
                    APIResult<ShopAdvertiseModel> advert = AdvertSvc.GetAdvert(mAppContext, id);
                    Message msg = Message.obtain();
                    msg.obj = advert;
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            };
            mThrGetAdvert.start();
        } catch (Exception e) {
            Log.e("ActivityPopAdv", e);
        }
    }

    /**
     * For what 1, a nonzero Code shows the server's Msg; otherwise AdvUtil opens the ad content,
     * and any exception there is logged rather than thrown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            if (msg.what == 1) {
                APIResult<ShopAdvertiseModel> result = (APIResult<ShopAdvertiseModel>) msg.obj;
                if (result.Code != 0)
                    ToastUtils.show(mAppContext, result.Msg);
                else {
                    try {
                        AdvUtil.toAdvContent(mAppContext, result.Data);
                    } catch (Exception ex) {
                        Log.e("ActivityPopAdv", ex);
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the cancel area is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.popadv_ll_cancel:
                this.finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for this screen starts here and ends in onPause. The event name is cleared
        // after each resume, so it is logged at most once.
        MobclickAgent.onPageStart("弹出窗广告");
        MobclickAgent.onResume(this);
        if (!StringUtil.isNullOrEmpty(statisticalEventName))
            MobclickAgent.onEvent(ActyPopAdv.this, statisticalEventName);
        statisticalEventName = "";
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("弹出窗广告");
        MobclickAgent.onPause(this);
    }
}
