/*
 * Application subclass that stores itself in a static field when created, so static helpers and
 * other classes can reach the process-wide context through getInstance. onCreate creates the
 * storage folders, caches the screen size, sets up the image loader and the crash handler, and
 * sets the shared log flag. The class also offers per-thread price and date formatters, a login
 * check that sends the user to the login screen, and lazily built image and location managers. It
 * wraps app config access and a process-local broadcast bus built on LocalBroadcastManager. Static
 * helpers that use getInstance only work after onCreate has run.
 */
package com.share.shareshop;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.velrotor.tools.util.StringUtils;
import com.velrotor.tools.util.ToastUtils;
import com.baidu.location.BDLocation;
import com.share.shareshop.R;
import com.share.shareshop.adh.helper.BMapLoactionManager;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.services.ApiClient;
import com.share.shareshop.ui.user.ActyMe;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.util.CrashHandler;
import com.share.shareshop.view.CustomDialog;
import com.share.uitool.base.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.UUID;

import net.tsz.afinal.FinalBitmap;

public class AppContext extends Application
{
    
    /**
     * Set only by onCreate from the display metrics, in pixels; zero before that.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    // constant
    public static final String PRICE_SYMBOL = "￥";
    
    public static final String strKey = "YOUR_BAIDU_MAP_KEY";
    
    // 定位管理器
    private BMapLoactionManager mLocManager = null;
    
    // 得到app实例
    private static AppContext mInstance;
    
    // 图片缓存
    private FinalBitmap mFinalBitmap = null;
    
    /**
     * Copied into Log.DEBUG during onCreate.
     */
    private static final boolean DEBUG = true;

    private Boolean mIsLogin = false;
    
    /**
     * Static, so every AppContext reference shares this flag even though its accessors are
     * instance methods.
     */
    private static Boolean mIsChangedCity = false;
    
    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static AppContext getInstance()
    {
        return mInstance;
    }

    /**
     * DecimalFormat is not thread-safe, so each thread gets its own instance from this
     * ThreadLocal.
     */
    private static final ThreadLocal<DecimalFormat> priceFormat = new ThreadLocal<DecimalFormat>() {
        @Override
        protected DecimalFormat initialValue() {
            return new DecimalFormat("#0.00");
        }
    };
    
    /**
     * Always two decimals and at least one integer digit: 3.5 gives 3.50 and 12 gives 12.00.
     */
    public static String formatPrice(double d) {
        return priceFormat.get().format(d);
    }
    
    /**
     * SimpleDateFormat is not thread-safe either, so each thread keeps its own copy.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };
    
    /**
     * Parses text such as 2000-01-02 03:04:05 in the default time zone and returns epoch
     * milliseconds; any exception while parsing is printed and the method returns 0.
     */
    public static long formatTimeMillis(String time)
    {
        long millis = 0;
        try
        {
            millis = dateFormater.get().parse(time).getTime();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return millis;
    }
    
    @Override
    public void onCreate()
    {
        // Assigned before anything else, so code run by the steps below, such as
        // ShareCookie.getDownloadPath during initEnvironment, can already call getInstance.
        mInstance = this;
        super.onCreate();
        // 全局初始化操作
        initEnvironment();

        // Measured once at start-up; this class does not set these fields anywhere else.
        SCREEN_WIDTH = getScreenWidth(this);
        SCREEN_HEIGHT = getScreenHeight(this);
        
        // 初始化图片工具
        ImageLoaderUtils.initImageLoader(this);

        Log.DEBUG = DEBUG;

        CrashHandler.getInstance().init(getApplicationContext());//在此处初始化CrashHandler
    }
    
    /**
     * Creates each folder, with any missing parents, only if it does not already exist; the result
     * of mkdirs is not checked.
     */
    private void initEnvironment()
    {
        File shareLocalFile = new File(ShareCookie.SHARE_STORAGE_PATH);
        if (!shareLocalFile.exists())
        {
            shareLocalFile.mkdirs();
        }
        File cacheFile = new File(ShareCookie.SHARE_STORAGE_PHOTO_PATH);
        if (!cacheFile.exists())
        {
            cacheFile.mkdirs();
        }
        File imageCacheFile = new File("/NanNing/cache/images/");
        if (!imageCacheFile.exists())
        {
            imageCacheFile.mkdirs();
        }
        File download = new File(ShareCookie.getDownloadPath());
        if (!download.exists())
        {
            download.mkdirs();
        }
    }
    
    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }
    
    public static int getScreenWidth(Context ctx)
    {
        return getMetrics(ctx).widthPixels;
    }
    
    public static int getScreenHeight(Context ctx)
    {
        return getMetrics(ctx).heightPixels;
    }
    
    /**
     * Both screen-size helpers read from the resource display metrics of the context they are
     * given.
     */
    private static DisplayMetrics getMetrics(Context ctx)
    {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm;
    }
    
    /**
     * The positive button opens ActyMe and the negative button only closes the dialog; both
     * buttons dismiss it.
     */
    private static void toLoginDialog(final Activity contex)
    {
        final CustomDialog dailog = new CustomDialog(contex);
        dailog.setMessage("您需要先登录,去登录");
        dailog.setPositiveButton("", new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                
                // 跳转到指定界面
                Intent intent = new Intent(contex, ActyMe.class);
                contex.startActivity(intent);
                
                dailog.dismiss();
            }
        });
        dailog.setNegativeButton("", new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                dailog.dismiss();
            }
        });
        dailog.show();
    }
    
    /**
     * Returns true when ShareCookie holds the login flag; otherwise it opens the login screen
     * through ActyJump and returns false, so callers should stop their action on false.
     */
    public static boolean checkLoginState(final Activity contex)
    {
        if (ShareCookie.isLoginAuth())
        {
            return true;
        }
        else
        {
            ActyJump.startLoginActivity(contex);
        }
        return false;
    }
    
    /**
     * Before onCreate sets the instance, the message is dropped without any output.
     */
    public static void showToast(String msg)
    {
        if (mInstance != null)
        {
            ToastUtils.show(mInstance, msg);
        }
    }
    
    /**
     * 获取App配置信息
     */
    public String getProperty(String key)
    {
        // Both property accessors go through the AppConfig obtained for this context.
        return AppConfig.getAppConfig(this).get(key);
    }
    
    /**
     * 设置App配置信息
     */
    public void setProperty(String key, String value)
    {
        AppConfig.getAppConfig(this).set(key, value);
    }
    
    /**
     * 获取App唯一标识
     */
    public String getAppId()
    {
        // On the first call a random UUID is made and stored under APP_UNIQUEID, so later calls
        // return the same ID until that entry is cleared.
        String uniqueID = getProperty("APP_UNIQUEID");
        if (StringUtils.isNullOrEmpty(uniqueID))
        {
            uniqueID = UUID.randomUUID().toString();
            setProperty("APP_UNIQUEID", uniqueID);
        }
        return uniqueID;
    }

    /**
     * 获得图片工具管理器
     */
    public FinalBitmap getBmpManager()
    {
        // Created on first use and then reused; image_null is shown both while an image loads and
        // after a load fails.
        if (mFinalBitmap == null)
        {
            mFinalBitmap = FinalBitmap.create(this);
            mFinalBitmap.configLoadingImage(R.drawable.image_null);
            mFinalBitmap.configLoadfailImage(R.drawable.image_null);
        }
        return mFinalBitmap;
    }
    
    /**
     * 获取定位管理器
     */
    public BMapLoactionManager getLocManager()
    {
        // Created on first use and then reused for every later location request.
        if (mLocManager == null)
        {
            mLocManager = new BMapLoactionManager(this);
        }
        return mLocManager;
    }
    
    /**
     * 获取定位
     */
    public BDLocation getLocationData()
    {
        return getLocManager().getLocationData();
    }
    
    /**
     * 取得是否是切换城市
     */
    public Boolean getIsChangedCity()
    {
        return mIsChangedCity;
    }

    /**
     * 重新设置是否是切换城市状态
     */
    public void setIsChangedCity(Boolean isChangedCity)
    {
        // Writes the static field, so the new value is seen through every AppContext reference.
        mIsChangedCity = isChangedCity;
    }

    public void setIsLogin(Boolean isLogin)
    {
        mIsLogin = isLogin;
    }

    public Boolean getIsLogin()
    {
        return mIsLogin;
    }
    
    /**
     * 用户注销
     */
    public void logOut()
    {
        // Empties the stored appHeaderValue entry and then ApiClient's copy.
        setProperty("appHeaderValue", "");
        ApiClient.cleanHeaderValue();
    }
    
    public static void sendLocalBroadcast(Intent intent)
    {
        // sendBroadcastSync runs the matching receivers on the calling thread before it returns;
        // the context comes from getInstance, so onCreate must have run.
        LocalBroadcastManager.getInstance(getInstance()).sendBroadcastSync(
                intent);
    }
    
    public static void registerLocalReceiver(BroadcastReceiver receiver,
            IntentFilter filter)
    {
        // Receivers registered here only get intents sent through this process-local manager, so
        // each should be removed later with unregisterLocalReceiver.
        LocalBroadcastManager.getInstance(getInstance()).registerReceiver(
                receiver, filter);
    }
    
    public static void unregisterLocalReceiver(BroadcastReceiver receiver)
    {
        LocalBroadcastManager.getInstance(getInstance()).unregisterReceiver(
                receiver);
    }
}
