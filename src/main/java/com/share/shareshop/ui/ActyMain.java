/*
 * Hosts the app's five bottom tabs, each backed by a fragment created once in onCreate and swapped
 * inside one container by hiding the current fragment and showing or adding the chosen one. Every
 * tab change goes through the radio buttons: code that wants a page checks its button, and the
 * shared checked-change listener logs an analytics event and picks the fragment. An incoming
 * Intent's "tag" extra is held until onResume, which checks the matching tab and then clears it.
 * The cart and member tabs first require login and network, retrying from onActivityResult, and a
 * background thread fetches the cart count, using a sequence number so only the newest reply
 * updates the badge.
 */
package com.share.shareshop.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.base.ADHBaseFragmentActivity;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.adh.update.DownloadManager;
import com.share.shareshop.push.MessagePushService;
import com.share.shareshop.ui.activity.FragAdvActive_;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.ui.base.FragmentBackObserve;
import com.share.shareshop.ui.shop.FragShop;
import com.share.shareshop.ui.shop.FragShop_;
import com.share.shareshop.ui.shoppingcart.FragShoppingCart_;
import com.share.shareshop.ui.user.FragMeCenter_;
import com.share.shareshop.util.ActyJump;
import com.share.uitool.base.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * 应用程序入口界面
 */
public class ActyMain extends ADHBaseFragmentActivity {
    /** 请求会员中心 */
    private static final int ME_CENTER_REQUEST_CODE = 10;
    /** 请求购物车 */
    private static final int CART_REQUEST_CODE = 15;
    private RadioButton rbHome, rbMeCenter, rbShops, rbCart, rbAction;
    private RadioGroup mRadioGroup = null;
    private TextView mTxtCartCount = null;

    /**
     * Values of the "tag" Intent extra read in resultIntent; a missing extra reads as 0, which is
     * TAG_HOME.
     */
    public static final int TAG_HOME = 0;
    public static final int TAG_SHOPS = 1;
    public static final int TAG_ACTION = 2;
    public static final int TAG_CART = 3;
    public static final int TAG_ME = 4;
    /**
     * Set in onCreate and onNewIntent, cleared in onDestroy, and handed out by getInstance.
     */
    private static ActyMain instanse;
    private FragHome homeFrag;
    private FragMeCenter_ meCenterFrag;
    private FragShoppingCart_ fragShopCart;
    private FragAdvActive_ fragAdvActive;
    private FragShop_ shopFrag;
    /** 添加fragment调用传过来的Intent */
    private Intent addFragmentIntent = null;
    /**
     * FragmentManager tag of the fragment now shown, which is always a fragment's canonical class
     * name as set by showFragment.
     */
    private String currentTag;
    // 城市变更后，下次显示活动页时重新加载广告
    private boolean fragAdvResume = false;

    /**
     * Reset to an empty string on every tab check change in pageChange.
     */
    public static String statisticalEventName = "";

    /** 初始化小部件 */
    private void initWidgets() {
        rbHome = (RadioButton) findViewById(R.id.rb_home);
        rbMeCenter = (RadioButton) findViewById(R.id.rb_me_center);
        rbShops = (RadioButton) findViewById(R.id.rb_shops);
        rbCart = (RadioButton) findViewById(R.id.rb_cart);
        rbAction = (RadioButton) findViewById(R.id.rb_action);
        mRadioGroup = (RadioGroup) findViewById(R.id.acty_tab_rg);
        mTxtCartCount = (TextView) findViewById(R.id.main_shopcart_count);
        RelativeLayout.LayoutParams mLltTitleParams = (RelativeLayout.LayoutParams) mRadioGroup.getLayoutParams();
        // 设置导航条高度
        mLltTitleParams.height = ImgSize.GetHeight(720, 98);
        mRadioGroup.setLayoutParams(mLltTitleParams);
        RelativeLayout.LayoutParams mLltTipParams = (RelativeLayout.LayoutParams) mTxtCartCount.getLayoutParams();
        // 设置设置购物车显示的红点位置
        int radioWidth = AppContext.SCREEN_WIDTH / 5;
        mLltTipParams.rightMargin = Integer.parseInt(new DecimalFormat("0").format(radioWidth * 1.2));
        mTxtCartCount.setLayoutParams(mLltTipParams);
        // 设置图片大小
        int iconHeight = ImgSize.GetHeight(720, 52);
        setRadioButtonDrawables(rbHome, iconHeight);
        setRadioButtonDrawables(rbShops, iconHeight);
        setRadioButtonDrawables(rbCart, iconHeight);
        setRadioButtonDrawables(rbAction, iconHeight);
        setRadioButtonDrawables(rbMeCenter, iconHeight);
    }

    /**
     * Squares the top compound drawable (index 1) to iconHeight and re-applies all four, so each
     * button must have a top drawable or drawables[1] is null. It also sets the top margin to a
     * fifth of the icon height and drops the text size to 10 when the icon is under 50 px.
     */
    private void setRadioButtonDrawables(RadioButton mButton, int iconHeight) {
        Drawable[] drawables = mButton.getCompoundDrawables();
        drawables[1].setBounds(0, 0, iconHeight, iconHeight);
        mButton.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        LinearLayout.LayoutParams mParams = (android.widget.LinearLayout.LayoutParams) mButton.getLayoutParams();
        mParams.topMargin = iconHeight / 5;
        if (iconHeight < 50)
            mButton.setTextSize(10);

    }

    /**
     * Order matters: widgets must be found before initEvents attaches listeners, and fragments
     * must exist before any tab is checked. The launch Intent is only stored here, and onResume
     * acts on it once the listeners are in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_main);
        initWidgets();
        instanse = this;
        initFragments();
        initEvents();
        addFragmentIntent = getIntent();
        checkUpdata();
        startMsgService();
    }

    /**
     * A new Intent is only stored; the onResume that follows selects its tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        addFragmentIntent = intent;
        instanse = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resultIntent(addFragmentIntent);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Checks the button named by "tag", which fires pageChange; an unknown value also selects
     * home. If that button is already checked, no change event fires and the shown fragment stays.
     * The field is then nulled so a later resume without a new Intent keeps the current tab. For
     * example, tag 3 checks rbCart, which may open login instead of the cart.
     */
    private void resultIntent(Intent intent) {
        if (intent != null) {
            int tag = intent.getIntExtra("tag", 0);
            switch (tag) {
                case TAG_HOME:
                    initHome();
                    break;
                case TAG_SHOPS:
                    initShops();
                    break;
                case TAG_ACTION:
                    initAction();
                    break;
                case TAG_CART:
                    initCart();
                    break;
                case TAG_ME:
                    initMe();
                    break;
                default:
                    initHome();
                    break;
            }
            addFragmentIntent = null;
        }
    }

    /**
     * Returns the instance recorded by onCreate or onNewIntent, or a newly constructed one when
     * that field is null.
     */
    public static final ActyMain getInstance() {
        if (instanse == null) instanse = new ActyMain();
        return instanse;
    }

    private void initHome() {
        homePage();
    }

    private void initCart() {
        cartPage();
    }

    private void initMe() {
        meCenterPage();
    }

    private void initShops() {
        shopsPage();
    }

    private void initAction() {
        actionPage();
    }

    private void initEvents() {
        rbHome.setOnCheckedChangeListener(pageChange);
        rbShops.setOnCheckedChangeListener(pageChange);
        rbCart.setOnCheckedChangeListener(pageChange);
        rbAction.setOnCheckedChangeListener(pageChange);
        rbMeCenter.setOnCheckedChangeListener(pageChange);
    }

    private void initFragments() {
        homeFrag = new FragHome();
        meCenterFrag = new FragMeCenter_();
        fragShopCart = new FragShoppingCart_();
        fragAdvActive = new FragAdvActive_();
        shopFrag = new FragShop_();
    }

    /**
     * The canonical class name serves as the tag, so each tab's fragment has exactly one tag in
     * the manager.
     */
    private void changeFragment(BaseFragment fragment) {
        showFragment(R.id.fl_content, fragment.getClass().getCanonicalName(), null, fragment);
    }

    /** 显示指定的Fragment */
    private void showFragment(int containerId, String tag, Bundle bundle, BaseFragment newFra) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        // If the requested tag is already current and its fragment exists, the method returns
        // before committing anything; otherwise the current fragment is hidden.
        if (getCurrentTag() != null) {
            if (fragmentManager.findFragmentByTag(getCurrentTag()) != null) {
                if (tag.equals(getCurrentTag())) {
                    return;
                }
                trans.hide(fragmentManager.findFragmentByTag(getCurrentTag()));
            }
        }
        // An added fragment is shown and refreshed. The shop fragment gets onCheckResume and then
        // onFragmentResume. The activity fragment reloads its ads once after a city change, or
        // else gets onCheckResume. Any other fragment gets onFragmentResume, and a fragment not
        // yet added is added under its tag.
        if (newFra.isAdded()) {
            trans.show(newFra);
            if (newFra instanceof FragShop) {
                shopFrag.onCheckResume();
            }
            if (newFra == fragAdvActive && fragAdvResume == true) {
                fragAdvResume = false;
                fragAdvActive.getAdvActiveAsync();
            } else if (newFra instanceof FragAdvActive_) {
                fragAdvActive.onCheckResume();
            } else {
                newFra.onFragmentResume();
            }
        } else {
            trans.add(containerId, newFra, tag);
        }

        // The image memory cache is cleared on every switch. commitAllowingStateLoss lets the
        // commit proceed even after the activity's state was saved.
        ImageLoaderUtils.clearMemoryCache();
        setCurrentTag(tag);
        trans.setTransitionStyle(R.anim.anim_enter).commitAllowingStateLoss();
    }

    /**
     * On a city change, refreshes the shop fragment at once if it is added, and flags the activity
     * fragment so its next showing reloads ads. Passing false does nothing.
     */
    public void setCityChange(boolean flag) {
        if (flag) {
            if (shopFrag.isAdded()) {
                shopFrag.onFragmentResume();
            }
            fragAdvResume = true;
        }
    }

    public String getCurrentTag() {
        return currentTag;
    }

    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

    /**
     * Shared by all five buttons. A button being unchecked also reaches here with isChecked false
     * and is ignored, so only the newly checked button switches fragments. The home tab logs no
     * event.
     */
    private CompoundButton.OnCheckedChangeListener pageChange = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            statisticalEventName = "";
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.rb_home:
                        onChangeHome();
                        break;
                    case R.id.rb_shops:
                        MobclickAgent.onEvent(ActyMain.this, "click_nav_shop");
                        onChangeShops();
                        break;
                    case R.id.rb_action:
                        MobclickAgent.onEvent(ActyMain.this, "click_nav_activity");
                        onChangeAction();
                        break;
                    case R.id.rb_cart:
                        MobclickAgent.onEvent(ActyMain.this, "click_nav_shoppingcar");
                        onChangeCart();
                        break;
                    case R.id.rb_me_center:
                        MobclickAgent.onEvent(ActyMain.this, "click_nav_ucenter");
                        onChangeMeCenter();
                        break;
                }
            }
        }
    };

    /**
     * These helpers only check a button; pageChange does the actual fragment switch.
     */
    private void homePage() {
        rbHome.setChecked(true);
    }

    private void shopsPage() {
        rbShops.setChecked(true);
    }

    private void actionPage() {
        rbAction.setChecked(true);
    }

    private void cartPage() {
        rbCart.setChecked(true);
    }

    private void meCenterPage() {
        rbMeCenter.setChecked(true);
    }

    private void onChangeHome() {
        changeFragment(homeFrag);
    }

    private void onChangeAction() {
        changeFragment(fragAdvActive);
    }

    /**
     * When login is launched, the cart button stays checked but the previous fragment stays
     * visible until onActivityResult calls this again.
     */
    private void onChangeCart() {
        if (!startLogin(CART_REQUEST_CODE)) {
            changeFragment(fragShopCart);
        }
    }

    private void onChangeMeCenter() {
        if (!startLogin(ME_CENTER_REQUEST_CODE)) {
            changeFragment(meCenterFrag);
        }
    }

    private void onChangeShops() {
        changeFragment(shopFrag);
    }

    /**
     * Returns true after launching the login screen, which happens when the user is not logged in
     * or there is no network; callers then skip the switch.
     */
    private boolean startLogin(int requestCode) {
        boolean result = false;
        if (!(ShareCookie.isLoginAuth() && NetUtils.isNetworkAvailable(this))) {
            ActyJump.startLoginActivity(mActivity, requestCode);
            result = true;
        }
        return result;
    }

    /**
     * Results for any request code are re-checked against login and network. If both hold, the
     * cart or member page is retried; otherwise home is checked, undoing the pending selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ShareCookie.isLoginAuth() && NetUtils.isNetworkAvailable(this)) {
            switch (requestCode) {
                case ME_CENTER_REQUEST_CODE:
                    onChangeMeCenter();
                    break;
                case CART_REQUEST_CODE:
                    onChangeCart();
                    break;
            }
        } else {
            homePage();
        }
    }

    /**
     * Time of the last back press made on the home tab.
     */
    private long mCurrTime;

    /**
     * A registered observer may consume the press first, and off the home tab, back returns to
     * home. On home, mCurrTime is updated after every press, so presses at 0 ms and 1500 ms exit,
     * while presses at 0 ms and 2500 ms only show the warning again.
     */
    @Override
    public void onBackPressed() {
        if (mFragmentBackObserve != null && mFragmentBackObserve.doBackPress()) return;
        if (rbHome.isChecked()) {
            if (System.currentTimeMillis() - mCurrTime < 2000) {
                this.finish();
                System.exit(0);
                System.gc();
            } else {
                ToastUtils.show(this, R.string.warn_wether_to_exit, 3);
            }
            mCurrTime = System.currentTimeMillis();
        } else {
            homePage();
        }
    }

    /** 检测新版本 */
    private void checkUpdata() {
        DownloadManager downManger = new DownloadManager(mAppContext, this, false);
        downManger.checkDownloadAsync();
    }

    private void startMsgService() {
        Intent intent = new Intent(this, MessagePushService.class);
        startService(intent);
    }

    public FragHome getHomeFrag() {
        return homeFrag;
    }

    public FragMeCenter_ getMeCenterFrag() {
        return meCenterFrag;
    }

    /**
     * Recreates the cart fragment when null, for example after onDestroy cleared it; the other
     * getters return null in that case.
     */
    public FragShoppingCart_ getShopCartFrag() {
        if (fragShopCart == null) {
            fragShopCart = new FragShoppingCart_();
        }
        return fragShopCart;
    }

    public FragAdvActive_ getActionFrag() {
        return fragAdvActive;
    }

    public FragShop getShopFrag() {
        return shopFrag;
    }

    private FragmentBackObserve mFragmentBackObserve = null;

    public void setFragmentBackObserve(FragmentBackObserve observer) {
        mFragmentBackObserve = observer;
    }

    /**
     * Drops the static instance and fragment references so nothing keeps pointing at this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        instanse = null;
        homeFrag = null;
        meCenterFrag = null;
        fragShopCart = null;
        fragAdvActive = null;
        shopFrag = null;
    }

    private Thread mTrdGetCount;
    /**
     * Sequence number of the newest cart-count request; a reply whose arg1 differs is dropped.
     */
    private int mGetCountSeq;
    /**
     * Created with the activity, so it runs on the main thread. It hides the badge on a null
     * result, a nonzero Code, null Data, or a count of 0 or below.
     */
    private Handler mHdrShowCount = new Handler() {
        public void handleMessage(Message msg) {
            if (msg != null && msg.arg1 == mGetCountSeq) {
                APIResult<Integer> result = (APIResult<Integer>) msg.obj;
                if (result == null || result.Code != 0 || result.Data == null || result.Data <= 0) {
                    hideCartCount();
                } else {
                    showCartCount(result.Data);
                }
            }
        }
    };

    /**
     * Interrupting the earlier thread does not stop a blocking call, so its reply may still
     * arrive; the incremented seq is what makes it ignored. For example, if request 1 replies
     * after request 2 starts, its arg1 of 1 fails against mGetCountSeq 2.
     */
    public void showCartNumberAsync() {
        if (!ShareCookie.isLoginAuth()) {
            hideCartCount();
        } else {
            if (mTrdGetCount != null) {
                mTrdGetCount.interrupt();
                mTrdGetCount = null;
            }

            final int seq = ++mGetCountSeq;
            mTrdGetCount = new Thread() {
                @Override
                public void run() {
                    APIResult<Integer> result = ShopCartSvc.GetCartNumber(mAppContext);
                    Message msg = new Message();
                    msg.obj = result;
                    msg.arg1 = seq;
                    mHdrShowCount.sendMessage(msg);
                }
            };
            mTrdGetCount.start();
        }
    }

    /**
     * Counts over 99 read "99+"; for example, 150 shows "99+" and 42 shows "42".
     */
    private void showCartCount(int count) {
        if (mTxtCartCount != null) {
            if (mTxtCartCount.getVisibility() != View.VISIBLE) {
                mTxtCartCount.setVisibility(View.VISIBLE);
            }
            String strCount = "" + count;
            if (count > 99) {
                strCount = "99+";
            }
            mTxtCartCount.setText(strCount);
        }
    }

    private void hideCartCount() {
        if (mTxtCartCount.getVisibility() != View.GONE) {
            mTxtCartCount.setVisibility(View.GONE);
        }
    }

}
