/*
 * Drives a list of company rows, each showing a thumbnail, name, introduction, star rating,
 * distance, deal and view counts, and favourite state. Every shown field is set in both branches
 * of each check on every bind, so recycled rows keep no stale text, icons or visibility. Distance
 * shows only when both map coordinates are positive, and its text comes from Range rather than
 * from the coordinates. Most view ids come from R.shop_item_normal.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.model.ShopCompanyItemModel;
import com.share.shareshop.util.DistanceUtil;
import com.share.uitool.base.StringUtil;

import java.util.ArrayList;

public class BizAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<ShopCompanyItemModel> list;
    private Context mContext;

    public BizAdapter(Context context, ArrayList<ShopCompanyItemModel> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ShopCompanyItemModel getItem(int index) {
        return list == null ? null : list.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.uc_biz_item, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.shop_item_normal.img);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.shop_item_normal.name);
            viewHolder.introduceTv = (TextView) convertView.findViewById(R.shop_item_normal.body);
            viewHolder.rating = (RatingBar) convertView.findViewById(R.shop_item_normal.rating_bar);
            viewHolder.distanceTv = (TextView) convertView.findViewById(R.shop_item_normal.distance);
            // This lookup uses an id from R.shop_detail rather than R.shop_item_normal.
            viewHolder.distanceImg = (ImageView) convertView.findViewById(R.shop_detail.imgs);
            viewHolder.sellNumTv = (TextView) convertView.findViewById(R.shop_item_normal.success);
            viewHolder.hitNumTv = (TextView) convertView.findViewById(R.shop_item_normal.browse);
            viewHolder.collectIcon = (ImageView) convertView.findViewById(R.shop_item_normal.collect_icon);
            viewHolder.collectTv = (TextView) convertView.findViewById(R.shop_item_normal.collect_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShopCompanyItemModel entity = getItem(position);
        // ProPicBase64 is passed directly to GetThumbnail for the GoodsList slot, with the default
        // company image given to display.
        ImgSize imgSize = new ImgSize(ImgSize.Position.GoodsList, AppContext.getScreenWidth(mContext));
        String imgUrl = imgSize.GetThumbnail(entity.ProPicBase64);
        ImageLoaderUtils.display(imgUrl, viewHolder.img, R.drawable.default_img_company);
        viewHolder.nameTv.setText(entity.Name);
        // A null or empty introduction shows the placeholder text instead.
        viewHolder.introduceTv.setText(StringUtil.isNullOrEmpty(entity.Introduction) ? "暂无详情" : entity.Introduction);
        // IconNum is cast to float because RatingBar takes a float rating.
        viewHolder.rating.setRating((float) entity.IconNum);
        // If either coordinate is zero or negative, both the distance icon and the distance text
        // are hidden.
        if (entity.MapLat <= 0 || entity.MapLng <= 0) {
            viewHolder.distanceImg.setVisibility(View.GONE);
            viewHolder.distanceTv.setVisibility(View.GONE);
        } else {
            viewHolder.distanceImg.setVisibility(View.VISIBLE);
            viewHolder.distanceTv.setVisibility(View.VISIBLE);
            // The text is built from entity.Range by DistanceUtil, not computed from MapLat and
            // MapLng.
            viewHolder.distanceTv.setText(DistanceUtil.getDistance(entity.Range));
        }
        // A SellNum of 12 displays "成交(12)", and HitNum is formatted the same way.
        viewHolder.sellNumTv.setText("成交(" + entity.SellNum + ")");
        viewHolder.hitNumTv.setText("浏览(" + entity.HitNum + ")");
        // Each branch sets both the icon and the label, so recycled rows never mix favourite
        // states.
        if (entity.IsColl) {
            viewHolder.collectIcon.setImageResource(R.drawable.goods_item_icon_collected);
            viewHolder.collectTv.setText("已收藏");
        } else {
            viewHolder.collectIcon.setImageResource(R.drawable.goods_item_icon_uncollect);
            viewHolder.collectTv.setText("未收藏");
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView img;
        private TextView nameTv;
        private TextView introduceTv;
        private RatingBar rating;
        private TextView distanceTv;
        private ImageView distanceImg;
        private TextView sellNumTv;
        private TextView hitNumTv;
        private ImageView collectIcon;
        private TextView collectTv;
    }
}
