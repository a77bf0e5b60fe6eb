/*
 * Builds shop summary rows, each showing image, name, distance, special offer and a delivery line.
 * The delivery line is formatted from the minimum order amount and the delivery range. A shop
 * image is loaded through ImageLoaderUtils from an address that ImgSize derives using the screen
 * width, with default_img_goods as the placeholder. default_img_goods is also set directly when
 * there is no image. The adapter keeps no state beyond the list it was given.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.model.AiOrderShopModel;
import com.share.uitool.base.StringUtil;

import java.util.ArrayList;

public class AiOrderShopAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<AiOrderShopModel> list;

    public AiOrderShopAdapter(Context context, ArrayList<AiOrderShopModel> list) {
        this.inflater = LayoutInflater.from(context);
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AiOrderShopModel getItem(int position) {
        // Null only for a null list, in which case getCount is 0 and no row is asked for.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.uc_aiorder_shopinfo, null);

            holder = new ViewHolder();
            holder.ivShopImage = (ImageView) convertView.findViewById(R.id.aiorder_shopimg_iv);
            holder.tvShopName = (TextView) convertView.findViewById(R.id.aiorder_shopname_tv);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.aiorder_distance_tv);
            holder.tvSpecialName = (TextView) convertView.findViewById(R.id.aiorder_specialgood_tv);
            holder.tvSpecialgood = (TextView) convertView.findViewById(R.id.aiorder_specialgood_name_tv);
            holder.tvDistribution = (TextView) convertView.findViewById(R.id.aiorder_distribution_tv);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AiOrderShopModel model = getItem(position);

        // The else branch sets the default image so a recycled view does not keep the previous
        // shop's picture.
        if (!StringUtil.isNullOrEmpty(model.Image)) {

            // A new ImgSize is built for each bind from the current screen width, and its
            // GetThumbnail result is what gets loaded.
            ImgSize size = new ImgSize(ImgSize.Position.AiOrderShop, AppContext.getScreenWidth(mContext));

            ImageLoaderUtils.display(size.GetThumbnail(model.Image), holder.ivShopImage, R.drawable.default_img_goods);
        } else {
            holder.ivShopImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_img_goods));
        }



        holder.tvShopName.setText(model.Name);

        // Cleared instead of left alone, since a recycled view may still hold another shop's
        // distance.
        if (!StringUtil.isNullOrEmpty(model.Distance)) {
            holder.tvDistance.setText(model.Distance);
        } else {
            holder.tvDistance.setText("");
        }

        // The special offer label shows only when there is an offer; otherwise the text is cleared
        // as well, for recycled views.
        if (!StringUtil.isNullOrEmpty(model.SpecialOffer)) {
            holder.tvSpecialName.setVisibility(View.VISIBLE);
            holder.tvSpecialgood.setText(model.SpecialOffer);
        } else {
            holder.tvSpecialgood.setText("");
            holder.tvSpecialName.setVisibility(View.GONE);
        }

        // Example: ShippingAmount 20 gives "20.00元起送", and DeliveryDistance 3.5 then appends " /
        // 配送范围3.50千米". A distance of 0 or less leaves out the range part.
        String distribution = String.format("%.2f元起送", model.ShippingAmount);

        if (model.DeliveryDistance > 0) {
            distribution += String.format(" / 配送范围%.2f千米", model.DeliveryDistance);
        }

        holder.tvDistribution.setText(distribution);

        return convertView;
    }

    private class ViewHolder {
        ImageView ivShopImage;
        TextView tvShopName;
        TextView tvDistance;
        TextView tvSpecialName;
        TextView tvSpecialgood;
        TextView tvDistribution;
    }
}
