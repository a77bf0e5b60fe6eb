/*
 * Keeps key/value settings such as the access token, secret and expiry in a Java Properties file
 * named config inside the app-private directory config, through one lazily created shared
 * instance. Every read reloads the whole file. Every write reloads it, changes one key and
 * rewrites the whole file, so nothing is cached in memory. The class also holds static broadcast
 * action names, an APK file path and lists shared across screens.
 */
package com.share.shareshop;

import android.annotation.SuppressLint;
import android.content.Context;

import com.velrotor.tools.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * 应用程序配置类：用于保存用户相关信息及设置
 */
@SuppressLint("NewApi")
public class AppConfig
{
    // 设备唯一ID的配置键
    static final String CONF_APP_UNIQUEID = "APP_UNIQUEID";

    private static final String APP_CONFIG = "config";
    private static final String CONF_COOKIE = "cookie";
    private static final String CONF_ACCESSTOKEN = "accessToken";
    private static final String CONF_ACCESSSECRET = "accessSecret";
    private static final String CONF_EXPIRESIN = "expiresIn";

    private Context mContext;
    private static AppConfig appConfig;
    public static final int defaultMinUpdateDay = 1; // 定义默认的更新时间：1天

    @SuppressLint("SdCardPath")
    public final static String apkDir = "/mnt/sdcard/"; // APK存放的文件夹路径

    public final static String apkFileName = "aidianhui.apk"; // APK存放的文件名

    public static ArrayList<String> isActShopCategoryFirstLoadIdStrings = new ArrayList<String>();
    public static ArrayList<String> isShopOrderMenuFirstLoadStrings = new ArrayList<String>();
    public static ArrayList<String> isShopFragMenuFirstLoadStrings = new ArrayList<String>();
    public static ArrayList<String> isGoodCollectionFirstLoadStrings = new ArrayList<String>();
    public static ArrayList<String> isShopCollectionFirstLoadStrings = new ArrayList<String>();

    // 广播Actions
    public static String LoginBoradAction = "com.velrotor.action.LOGIN";
    public static String CollectBoradAction = "com.velrotor.action.COLLECT";
    public static String ChangeCityBoradAction = "com.velrotor.action.CHANGECITY";
    public static String MsgBoradAction = "com.velrotor.action.ACTMSGS";
    public static String CartNumBoradAction = "com.velrotor.action.CARTNUM";

    /**
     * The context is stored only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    static AppConfig getAppConfig(Context context)
    {
        if (appConfig == null)
        {
            appConfig = new AppConfig();
            appConfig.mContext = context;
        }
        return appConfig;
    }

    String get(String key)
    {
        Properties props = get();
        // A missing key or an unreadable file yields null, since get() falls back to an empty
        // Properties.
        return (props != null) ? props.getProperty(key) : null;
    }

    /**
     * Any failure while opening or parsing is swallowed, and an empty or partly loaded Properties
     * is returned. Errors from the close in finally are ignored too, including when no stream was
     * opened.
     */
    private Properties get()
    {
        FileInputStream fis = null;
        Properties props = new Properties();
        try
        {
            File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
            fis = new FileInputStream(dirConf.getPath() + File.separator + APP_CONFIG);

            props.load(fis);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            try
            {
                fis.close();
            }
            catch (Exception e)
            {
            }
        }
        return props;
    }

    private void setProps(Properties p)
    {
        FileOutputStream fos = null;
        try
        {
            // getDir creates the private directory if needed, so the first write also creates the
            // file that later reads load.
            File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
            File conf = new File(dirConf, APP_CONFIG);
            fos = new FileOutputStream(conf);

            // store rewrites every property in the file, which is why set passes in the full
            // reloaded set rather than only the changed key.
            p.store(fos, null);
            fos.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                fos.close();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Read-modify-write: other keys already on disk survive, and a key set twice keeps only its
     * latest value. A null value makes Properties throw NullPointerException.
     */
    void set(String key, String value)
    {
        Properties props = get();
        props.setProperty(key, value);
        setProps(props);
    }

    public String getCookie()
    {
        return get(CONF_COOKIE);
    }

    public void setAccessToken(String accessToken)
    {
        set(CONF_ACCESSTOKEN, accessToken);
    }

    public String getAccessToken()
    {
        return get(CONF_ACCESSTOKEN);
    }

    public void setAccessSecret(String accessSecret)
    {
        set(CONF_ACCESSSECRET, accessSecret);
    }

    public String getAccessSecret()
    {
        return get(CONF_ACCESSSECRET);
    }

    public void setExpiresIn(long expiresIn)
    {
        set(CONF_EXPIRESIN, String.valueOf(expiresIn));
    }

    public long getExpiresIn()
    {
        // setExpiresIn stores the number as decimal text, for example 3600 becomes "3600", which
        // is parsed back into a long here.
        return StringUtils.toLong(get(CONF_EXPIRESIN));
    }

}
