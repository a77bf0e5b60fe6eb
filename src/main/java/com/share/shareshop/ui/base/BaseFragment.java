/*
 * Supplies shared plumbing for the app's support-library fragments. It caches the host Activity
 * and AppContext in onCreate, owns one lazily created progress dialog, wires a standard title bar,
 * and shows or hides the loading and error placeholders found inside a root view the caller passes
 * in. The loading and error layouts are kept mutually exclusive: showing one hides the other. The
 * Refresh task callbacks are empty defaults, and isCallback reports true from onAttach until
 * onDestroy. onDestroy recycles bitmaps held in mLstBitmaps, releases the dialog and clears the
 * image memory cache.
 */
package com.share.shareshop.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotor.tools.util.ToastUtils;
import com.velrotor.tools.view.CustomProgressDialog;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.controller.Refresh;
import com.share.uitool.base.Log;
import com.share.uitool.base.StringUtil;

import java.util.ArrayList;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements Refresh {

    /**
     * 内容主视图
     */
    protected View mContentView;

    /**
     * 宿主Activity
     */
    public Activity mActivity;

    /**
     * Returned by isCallback; set true in onAttach and false in onDestroy, so it is true only
     * while the fragment is attached and not yet destroyed.
     */
    private boolean callBack = false;

    /**
     * 是否正在加载
     */
    private boolean isLoading = false;

    /**
     * 应用程序全局对象
     */
    public AppContext mAppContext = null;

    /**
     * 系统图片对象List
     */
    public ArrayList<Bitmap> mLstBitmaps = null;

    /**
     * 标题栏左侧返回按钮
     */
    protected ImageButton titleLeftImg;

    /**
     * 标题栏右侧相关按钮
     */
    protected TextView titleRightImg;

    /**
     * 标题栏上面的字符串
     */
    protected TextView titleTv;

    /**
     * 系统的自顶向下的第一个View
     */
    protected View topView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after onAttach, so getActivity() is non-null here. The cast on the next
        // line requires the application class to be AppContext, or it throws ClassCastException.
        mActivity = getActivity();
        mAppContext = ((AppContext) mActivity.getApplicationContext());
        // The image loader's memory cache is cleared on every fragment creation, giving up cached
        // bitmaps to free heap; onDestroy does the same.
        ImageLoaderUtils.clearMemoryCache();
    }

    /**
     * 显示 加载中
     */
    public void showProgreessDialog() {
        showProgreessDialog("");
    }

    /**
     * 结束当前Fragment
     */
    public void onFinish() {
        finishWithAnim(true);
    }

    /**
     * 跳转Activity
     *
     * @param classz  目标Class对象
     * @param isfinish 是否结束当前Activity
     */
    public void turnToActivity(Class<?> classz, boolean isfinish) {
        startActivity(new Intent(getActivity(), classz));
        // The target is started first, and the host is finished only when isfinish is true; with
        // false the host stays on the back stack.
        finishWithAnim(isfinish);
    }

    /**
     * 跳转Activity
     *
     * @param clazz    目标Class对象
     * @param bundle   跳转参数
     * @param isfinish 是否结束当前Activity
     */
    public void turnToActivity(Class<?> clazz, Bundle bundle, boolean isfinish) {
        // The bundle's entries become Intent extras for the target Activity to read.
        startActivity(new Intent(getActivity(), clazz).putExtras(bundle));
        finishWithAnim(isfinish);
    }

    /**
     * 结束Activity
     *
     * @param isfinish
     */
    private void finishWithAnim(boolean isfinish) {
        if (isfinish) {
            // This finishes the whole host Activity, not just this fragment, and needs the
            // fragment to be attached so that getActivity() is non-null.
            getActivity().finish();
        }
    }

    /**
     * 显示 加载中
     *
     * @param msg 加载框中的提示信息
     */
    public void showProgreessDialog(String msg) {
        // A detached fragment has no Activity window to host a dialog, so the call is ignored.
        if (getActivity() != null) {
            // One dialog is reused for the fragment's lifetime: it is created on first use and
            // released in onDestroy.
            if (pDialog == null) {
                pDialog = new CustomProgressDialog(getActivity());
                pDialog.setMessage(msg);
            }
            // The message is set on every call so that a reused dialog shows the latest text.
            pDialog.setMessage(msg);
            pDialog.show();
        }
    }

    /**
     * 消失 加载中
     */
    public void dismissProgressDialog() {
        // Does nothing if the dialog was never created or was already released in onDestroy.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    public void showToast(Context context, String msg) {
        if (getActivity() != null) {
            // The guard checks this fragment's attachment, even though the toast uses the context
            // that was passed in.
            ToastUtils.show(context, msg);
        }
    }

    /**
     * 显示 气泡
     *
     * @param msg
     */
    public void showToast(String msg) {
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), msg);
        }
    }

    private CustomProgressDialog pDialog;

    /**
     * v must contain title_left_img and title_right_img; otherwise findViewById returns null and
     * the setVisibility calls throw. The back button is forced visible and the right action
     * hidden.
     */
    protected void initTitle(View v) {
        titleLeftImg = (ImageButton) v.findViewById(R.id.title_left_img);
        titleLeftImg.setVisibility(View.VISIBLE);
        titleRightImg = (TextView) v.findViewById(R.id.title_right_img);
        titleRightImg.setVisibility(View.GONE);
        titleTv = (TextView) v.findViewById(R.id.title_tv);
        topView = v.findViewById(R.id.title_top);
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive after detach, so the host is checked again before its back
                // handling is called.
                if (BaseFragment.this.getActivity() != null) {
                    BaseFragment.this.getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * 初始化ErrorView
     *
     * @param view 传入调用ListView的整个View（该View为综合loading，noData的Root节点）
     */
    private void initErrorView(View view, int type) {
        // Callers are initErrorViewWithNoData and initErrorViewWithWrongNetwork, which pass type 1
        // and 2. Type 3 selects the empty-search look.
        if (view == null) {
            Log.e("Error parameter 'view' when initErrorView");
            return;
        }
        View errorLayout = view.findViewById(R.id.layout_error);
        ImageView iv = (ImageView) view.findViewById(R.id.img_error);
        TextView tv = (TextView) view.findViewById(R.id.tv_error);
        // All three children must exist inside view, usually from an included placeholder layout;
        // if any one is missing, the method only logs and changes nothing.
        if (errorLayout == null || iv == null || tv == null) {
            Log.e("You should check out that is correctly include XML file");
            return;
        }
        // A type outside 1 to 3 keeps the previous image and text but still shows the layout and
        // sets the click listener.
        switch (type) {
            case 1:
                iv.setImageResource(R.drawable.error_net);
                tv.setText(getResources().getString(R.string.error_str_nodata));
                break;
            case 2:
                iv.setImageResource(R.drawable.error_refreshing);
                tv.setText(getResources().getString(R.string.error_str_net));
                break;
            case 3:
                iv.setImageResource(R.drawable.error_search);
                tv.setText(getResources().getString(R.string.error_str_search));
                break;
        }
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are forwarded only while isLoading is false, so a retry is not started
                // during a load.
                if (!isLoading) {
                    onErrorViewClickd();
                }
            }
        });
        // Loading is hidden only when the error layout was not already visible. layout_loading
        // must also exist in view, because the null checks above do not cover it.
        if (errorLayout.getVisibility() != View.VISIBLE) {
            errorLayout.setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_loading).setVisibility(View.GONE);
        }
    }

    /**
     * 错误View点击回调
     */
    protected void onErrorViewClickd() {
    }

    /**
     * 占位时，没有数据
     *
     * @param view 传入调用ListView的整个View（该View为综合loading，noData的Root节点）
     */
    public void initErrorViewWithNoData(View view) {
        initErrorView(view, 1);
    }

    /**
     * 占位时，网络出错情况
     *
     * @param view 传入调用ListView的整个View（该View为综合loading，noData的Root节点）
     */
    public void initErrorViewWithWrongNetwork(View view) {
        initErrorView(view, 2);
    }

    /**
     * 初始化加载中View
     *
     * @param view 传入调用ListView的整个View（该View为综合loading，noData的Root节点）
     */
    public void initLoadingView(View view) {
        initLoadingView(view, "");
    }

    /**
     * 初始化加载中View
     *
     * @param view  传入调用ListView的整个View（该View为综合loading，noData的Root节点）
     * @param words 需要显示的文字
     */
    protected void initLoadingView(View view, String words) {
        if (view == null) {
            Log.e("Error parameter 'view' when initErrorView");
            return;
        }
        View loadingLayout = view.findViewById(R.id.layout_loading);
        ImageView iv = (ImageView) view.findViewById(R.id.img_loading);
        TextView tv = (TextView) view.findViewById(R.id.tv_loading);
        if (loadingLayout == null || iv == null || tv == null) {
            Log.e("You should check out that is correctly include XML file");
            return;
        }
        // Spins the image a full 360 degrees about its own centre (pivot 0.5f, 0.5f of its size)
        // once every 1000 ms. LinearInterpolator keeps the speed constant, and a repeat count of
        // -1 repeats it without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(-1);
        iv.startAnimation(rotateAnimation);
        // Null or empty words keep whatever text the layout already shows.
        if (!StringUtil.isNullOrEmpty(words)) {
            tv.setText(words);
        }
        // This mirrors initErrorView: layout_error must exist in view, because it is hidden
        // without a null check.
        if (loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_error).setVisibility(View.GONE);
        }
        // 拦截点击，避免穿透到下层
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * 隐藏错误View
     *
     * @param view 传入调用ListView的整个View（该View为综合loading，noData的Root节点）
     */
    protected void hideErrorView(View view) {
        hideErrorOrLoadingView(view, R.id.layout_error);
    }

    /**
     * 隐藏初始化加载中View
     *
     * @param view 传入调用ListView的整个View（该View为综合loading，noData的Root节点）
     */
    public void hideLoadingView(View view) {
        hideErrorOrLoadingView(view, R.id.layout_loading);
    }

    /**
     * 隐藏初始化加载view
     *
     * @param view     父view
     * @param resource 控件id
     */
    private void hideErrorOrLoadingView(View view, int resource) {
        // A missing root or id only logs; nothing is thrown. The error and loading hide methods
        // share this path.
        if (view == null) {
            Log.e("Error parameter 'view' when initErrorView");
            return;
        }
        View layout = view.findViewById(resource);
        if (layout == null) {
            Log.e("You should check out that is correctly include XML file");
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callBack = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bitmaps placed in mLstBitmaps are recycled here, so they must not be drawn after
        // destroy. Null and already-recycled entries are skipped.
        if (mLstBitmaps != null) {
            for (Bitmap mBitmap : mLstBitmaps) {
                if (mBitmap != null && !mBitmap.isRecycled()) {
                    mBitmap.recycle();
                }
            }
            mLstBitmaps = null;
            // The list is dropped before gc is requested, so the recycled bitmaps are no longer
            // referenced from here.
            System.gc();
        }
        // The dialog is dismissed and dropped so its window does not outlive the fragment; a later
        // showProgreessDialog would create a new one.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
        callBack = false;
        ImageLoaderUtils.clearMemoryCache();
    }

    /**
     * These task callbacks do nothing by default. BaseGoodsFragment overrides the taskId variants
     * for its add-to-cart task.
     */
    public void onPrepare() {
    }

    public void onPrepare(int taskId) {
    }

    public void onRefresh(int taskId, Object... params) {
    }

    public void onFailed(int taskId, int errorCode, String errorMsg) {
    }

    @Override
    public boolean isCallback() {
        return callBack;
    }

    /**
     * 供子类重写的恢复回调
     */
    public void onFragmentResume() {

    }

    /**
     * Unchecked cast to whatever type the caller expects, so a mismatch shows up as
     * ClassCastException at the call site. mContentView is never assigned in this class, so a
     * subclass must set it first.
     */
    public <T extends View> T viewById(int id) {
        View v = mContentView.findViewById(id);
        return (T) v;
    }
}
