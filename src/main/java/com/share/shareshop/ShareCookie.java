/*
 * Stores the login state, the signed-in user's profile and counters, push settings, screen flags
 * and the cart count in one SharedPreferences file named storexml, reached through
 * ApplicationUtil's application context. Each accessor opens the file again, writes with commit so
 * the save finishes before it returns, and reads with a fallback default. Some methods open the
 * file in MODE_MULTI_PROCESS and others in MODE_PRIVATE, but both use the same file name.
 * setUserBean also stores the password encrypted with AESCoder and saves the counters through
 * setUserCount; getUserBean reverses both steps. The class also defines the external storage paths
 * that AppContext creates at start-up.
 */
package com.share.shareshop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.share.shareshop.model.UserBean;
import com.share.shareshop.model.UserCountBean;
import com.share.shareshop.util.AESCoder;
import com.share.shareshop.util.ApplicationUtil;

public class ShareCookie
{    
    
    /**
     * Package-private so that AppContext can create these folders; built once from the external
     * storage root when the class loads.
     */
    final static String SHARE_STORAGE_PATH = Environment
            .getExternalStorageDirectory() + "/NanNing/";

    final static String SHARE_STORAGE_PHOTO_PATH = SHARE_STORAGE_PATH
            + "/Photo/";

    /**
     * Preference key under which the cart count is stored.
     */
    private final static String SHOP_CAR_NUM = "shop_car_num";

    /**
     * Key passed to AESCoder both to encrypt and to decrypt the stored password, so both sides
     * must use the same value.
     */
    private static String masterPassword = "share";
    
    /**
     * Plain static field that is not persisted, so it resets whenever the process restarts.
     */
    public static boolean isLoginedGetAdv = false;
    
    public ShareCookie()
    {
        
    }
    
    /**
     * Removes every key in storexml, including the login flag, the user data, the push settings
     * and the cart count.
     */
    public static void Clear()
    {
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_MULTI_PROCESS);
        store.edit().clear().commit();
    }
    
    /**
     * Folder for this package under external storage; it needs AppContext.onCreate to have set the
     * instance, which is why AppContext assigns it first.
     */
    static String getDownloadPath()
    {
        return Environment.getExternalStorageDirectory() + "/Android/data/"
                + AppContext.getInstance().getPackageName() + "/cache/";
    }
    
    public static void setLoginAuth(boolean auth)
    {
        
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = store.edit();
        editor.putBoolean("loginauth", auth);
        editor.commit();
    }
    
    /**
     * loginauth defaults to false, so a store that has never been written counts as logged out.
     */
    public static boolean isLoginAuth()
    {
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_MULTI_PROCESS);
        return store.getBoolean("loginauth", false);
    }
    
    /**
     * A null user makes this return false and write nothing. If encryption throws, userpass keeps
     * its old value while the other fields are still saved.
     */
    public static boolean setUserBean(UserBean user)
    {
        if (user == null)
            return false;
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = store.edit();
        editor.putString("usersid", user.getUserId());
        try
        {
            editor.putString("userpass",
                    AESCoder.encrypt(masterPassword, user.getPwd()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        editor.putString("name", user.getUName());
        editor.putString("phone", user.getUPhone());
        editor.putString("headphoto", user.getUHeadImg());
        editor.putString("token", user.getTokenKey());
        // setUserCount opens its own editor and commits on its own, so the counters are saved
        // before the profile fields below; a null count leaves the old counters in place.
        setUserCount(user.getCount());
        editor.commit();
        return true;
    }
    
    /**
     * Always builds a UserBean and never returns null; when nothing is stored, the name, phone,
     * photo and token fields come back empty and the counters come back as "0".
     */
    public static UserBean getUserBean()
    {
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_MULTI_PROCESS);
        String userid = store.getString("usersid", "");
        String pass = "";
        try
        {
            // If decryption throws, pass stays empty.
            pass = AESCoder.decrypt(masterPassword,
                    store.getString("userpass", ""));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        String name = store.getString("name", "");
        String phone = store.getString("phone", "");
        String header = store.getString("headphoto", "");
        String token = store.getString("token", "");
        UserCountBean countBean = getUserCount();
        UserBean user = new UserBean(userid, pass, name, phone, header, token,
                countBean);
        return user;
    }
    
    /**
     * Returns false and writes nothing when count is null.
     */
    private static boolean setUserCount(UserCountBean count)
    {
        if (count == null)
            return false;
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = store.edit();
        editor.putString("orderCount", count.getOrderCount());
        editor.putString("collCount", count.getCollCount());
        editor.putString("msgCount", count.getMsgCount());
        editor.putString("UAllPoint", count.getUAllPoint());
        editor.putString("roomCount", count.getRoomCount());
        editor.commit();
        return true;
    }
    
    /**
     * Each counter is a string that defaults to "0" when it was never saved.
     */
    private static UserCountBean getUserCount()
    {
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_MULTI_PROCESS);
        UserCountBean bean = new UserCountBean(store.getString("orderCount",
                "0"), store.getString("collCount", "0"), store.getString(
                "msgCount", "0"), store.getString("UAllPoint", "0"),
                store.getString("roomCount", "0"));
        return bean;
    }
    
    /**
     * Writes the savepassword flag; isAutoLogin reads a separate key, auto.
     */
    public static void setSavePassword(boolean save)
    {
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = store.edit();
        editor.putBoolean("savepassword", save);
        editor.commit();
    }
    
    /**
     * auto defaults to false when it was never written.
     */
    public static boolean isAutoLogin()
    {
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_PRIVATE);
        return store.getBoolean("auto", false);
    }
    
    @SuppressLint("InlinedApi")
    public static void setCanPush(Boolean can)
    {
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = store.edit();
        editor.putBoolean("push_enable", can);
        editor.commit();
    }
    
    /**
     * Push counts as enabled when the key has never been written.
     */
    @SuppressLint("InlinedApi")
    public static boolean isCanPush()
    {
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_MULTI_PROCESS);
        return store.getBoolean("push_enable", true);
    }
    
    /**
     * Stores a string under any key the caller picks; a tag equal to one of the fixed keys, such
     * as usersid or token, overwrites that value. Always returns true.
     */
    public static boolean setInfoByTag(String tag, String values)
    {
        
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = store.edit();
        editor.putString(tag, values);
        editor.commit();
        return true;
    }
    
    /**
     * Returns an empty string for an unknown tag.
     */
    public static String getInfoByTag(String tag)
    {
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_PRIVATE);
        return store.getString(tag, "");
    }
    
    public static void setPushTime(String string)
    {
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = store.edit();
        editor.putString("push_time", string);
        editor.commit();
    }
    
    /**
     * The default range runs from 00:00 to 24:00, which covers the whole day.
     */
    public static String getPushTime()
    {
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_MULTI_PROCESS);
        return store.getString("push_time", "00:00-24:00");
    }
    
    /**
     * Stores a marker string for true and an empty string for false; isBackPress compares against
     * the same marker, so the two must change together.
     */
    public static void setIsBackPress(boolean goBack)
    {
        SharedPreferences share = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        if (goBack)
            editor.putString("home_frag_is_backpress", "yes you true");
        else
            editor.putString("home_frag_is_backpress", "");
        editor.commit();
        editor.clear();
        
    }
    
    /**
     * True only when the stored text equals the marker written by setIsBackPress; a missing key
     * gives false.
     */
    public static boolean isBackPress()
    {
        SharedPreferences share = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_PRIVATE);
        return "yes you true".equals(share.getString("home_frag_is_backpress",
                ""));
    }
    
    /**
     * Uses the same marker scheme as setIsBackPress, but under its own key.
     */
    public static void setFromMap(boolean fromMap)
    {
        SharedPreferences share = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        if (fromMap)
            editor.putString("kind_frag_from_map", "yes you true");
        else
            editor.putString("kind_frag_from_map", "");
        editor.commit();
        editor.clear();
        
    }
    
    /**
     * Coordinates are kept as strings with a default of "0.0", so callers must parse them;
     * setInfoByTag with the tags mapx and mapy writes to these keys.
     */
    public static String getMapX()
    {
        SharedPreferences share = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_PRIVATE);
        return share.getString("mapx", "0.0");
    }

    public static String getMapY()
    {
        SharedPreferences share = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_PRIVATE);
        return share.getString("mapy", "0.0");
    }
    
    /**
     * Synchronized on the class, so concurrent calls to this setter take turns; the getter is not
     * synchronized.
     */
    public synchronized static void setShopCarNum(String num)
    {
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = store.edit();
        editor.putString(SHOP_CAR_NUM, num);
        editor.commit();
    }
    
    /**
     * Reports "0" while logged out, whatever count is stored.
     */
    public static String getShopCarNum()
    {
        if (!isLoginAuth())
            return "0";
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_PRIVATE);
        return store.getString(SHOP_CAR_NUM, "0");
    }

    /**
     * Uses the usersid key, the same key setUserBean writes, so whichever call runs last decides
     * the stored ID.
     */
    public static void setServierUserUid(String serverUserId)
    {
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = store.edit();
        editor.putString("usersid", serverUserId);
        editor.commit();
    }

    public static String getServierUserUid()
    {
        SharedPreferences store = ApplicationUtil.getApplicationContext()
                .getSharedPreferences("storexml", Context.MODE_PRIVATE);
        // Defaults to "-1" here, while getUserBean reads the same key with an empty default, so a
        // missing ID looks different through the two paths.
        return store.getString("usersid", "-1");
    }
}
