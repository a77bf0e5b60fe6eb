/*
 * Feeds the rows of the shipping address list, showing contact name, phone and address, plus a
 * default label on entries with IsTop set. The items start empty; addDatas appends to them and
 * marks the adapter initialised, and clearDatas empties them, and both notify the list view. In
 * choose mode, the row whose Id equals the id given to the constructor gets the hover icon.
 * getSelectAddressBean looks up that same id among the items. getDefaultAdressBean returns
 * whichever IsTop entry getView bound last, so it depends on rows having been drawn.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adh.model.UserShipingAddress;
import com.share.uitool.base.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 个人中心的地址管理列表适配器
 */
public class AdressAdminAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<UserShipingAddress> items = new ArrayList<UserShipingAddress>();//地址集合
    /**
     * Set by the first addDatas and never reset, not even by clearDatas, so isInit reports whether
     * data was ever loaded, even if the list is empty now.
     */
    private boolean init = false;
    /**
     * Filled in by getView, not by addDatas. It stays null until an IsTop row is drawn and is not
     * cleared by clearDatas.
     */
    private UserShipingAddress defalutAdressBean;//字段显示为默认
    private String selectAddrBeanId;//选择的地址
    /**
     * getView unboxes this in an if test, so the flag given to the constructor must not be null.
     */
    private Boolean isAddressChoose;//是否是可点击选择

    public AdressAdminAdapter(Context context, String id, Boolean flag) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selectAddrBeanId = id;
        this.isAddressChoose = flag;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UserShipingAddress getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InlinedApi", "InflateParams"})
    @Override
    public View getView(int position, View v, ViewGroup parent) {//地址管理 adapter
        ViewHolder holder = null;
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.uc_adress_admin_item, null);//该地址信息显示
            holder.nameTv = (TextView) v.findViewById(R.id.tv_address_username);//用户姓名
            holder.telTv = (TextView) v.findViewById(R.id.tv_address_usertel);//手机号码
            holder.adressTv = (TextView) v.findViewById(R.id.tv_address_useradress);//详细地址
            holder.selectTv = (TextView) v.findViewById(R.id.tv_address_select);//是否默认地址
            holder.iconIv = (ImageView) v.findViewById(R.id.iv_address_manager_goedit);//选择图标
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        UserShipingAddress bean = getItem(position);
        holder.nameTv.setText(bean.LinkUserName);//收货人姓名
        holder.adressTv.setText(bean.Address);//收货人详细地址
        holder.telTv.setText(bean.LinkTel);//收货人电话

        //选择地址时显示图片
        if (isAddressChoose) {
            // Calling equals on the selected id leaves a null bean.Id harmless. When not in choose
            // mode, the icon is left as the layout sets it.
            if (!StringUtil.isNullOrEmpty(selectAddrBeanId) && selectAddrBeanId.equals(bean.Id)) {
                holder.iconIv.setBackgroundResource(R.drawable.address_icon_square_hover);
            } else {
                holder.iconIv.setBackgroundResource(R.drawable.address_icon_square);
            }
        }
        // Visibility is set in both branches because a recycled view may still show the label from
        // another address.
        if (bean.IsTop) {
            holder.selectTv.setVisibility(View.VISIBLE);
            this.defalutAdressBean = bean;
        } else {
            holder.selectTv.setVisibility(View.GONE);
        }
        return v;
    }


    /**
     * 增加地址列表
     *
     * @param rows 地址集合
     */
    public void addDatas(List<UserShipingAddress> rows) {
        init = true;
        // Appends rather than replaces, so reloading needs clearDatas first or entries are listed
        // twice.
        items.addAll(rows);
        notifyDataSetChanged();
    }

    /**
     * 清除地址列表
     */
    public void clearDatas() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 判断是否已经初始化
     *
     * @return boolean
     */
    public boolean isInit() {
        return init;
    }

    /**
     * 获取默认地址
     *
     * @return 默认地址
     */
    public UserShipingAddress getDefaultAdressBean() {
        return defalutAdressBean;
    }

    /**
     * 获取选择的地址，未找到时返回第一个地址
     *
     * @return 选择的地址，列表为空时返回 null
     */
    public UserShipingAddress getSelectAddressBean() {
        // Example: with items A (Id "1") and B (Id "2"), id "2" returns B, while id "9" or an
        // empty id returns A. An empty list returns null.
        UserShipingAddress ras = null;
        if (items != null && !items.isEmpty()) {
            if (!TextUtils.isEmpty(selectAddrBeanId)) {
                Iterator<UserShipingAddress> iterator = items.iterator();
                while (iterator.hasNext()) {
                    UserShipingAddress ram = iterator.next();
                    if (selectAddrBeanId.equals(ram.Id)) {
                        ras = ram;
                        break;
                    }
                }
                if (ras == null) {
                    ras = items.get(0);
                }
            } else {
                ras = items.get(0);
            }
        }
        return ras;
    }

    private class ViewHolder {
        private TextView nameTv;//姓名
        private TextView telTv;//电话号码
        private TextView adressTv;//收货地址
        private TextView selectTv;//是否默认
        private ImageView iconIv;//选择图标
    }

}
