/*
 * Drives a list of goods rows, each with an image, name, sold count, price with a struck-through
 * original price, and add and reduce controls. Before a row is bound, SetShopGoodsCartNum
 * refreshes its CartNumber from cartStatisticalModel or from a pending one-shot change set through
 * changeIndex and changeNum. Clicks are only forwarded: the image passes the model to
 * OnShowGoodInfoListener, and the add and reduce buttons pass it to OnGoToCartListener. Icons
 * follow the cart count and the stock.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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
import com.share.shareshop.adh.model.AiOrderCartStatisticalModel;
import com.share.shareshop.adh.model.AiOrderShopGoodsModel;
import com.share.uitool.base.StringUtil;

import java.util.ArrayList;

public class AiOrderShopGoodsAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ArrayList<AiOrderShopGoodsModel> list;

    private Context mContext;

    /**
     * When its GoodId equals a row's Id, that row's CartNumber is replaced with TotalGoodIdNumber
     * on every bind.
     */
    public AiOrderCartStatisticalModel cartStatisticalModel;

    /**
     * changeIndex and changeNum form a one-shot update. A changeIndex of -1 means none is pending,
     * and it is reset to -1 once applied.
     */
    public int changeIndex = -1;
    public String goodId = "";
    public int changeNum = 0;

    public AiOrderShopGoodsAdapter(Activity content, ArrayList<AiOrderShopGoodsModel> list) {
        inflater = LayoutInflater.from(content);
        this.mContext = content;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AiOrderShopGoodsModel getItem(int index) {
        return list == null ? null : list.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The statistical model takes precedence, and the one-shot change is tried only when it does
     * not match. Example: with changeIndex 3, changeNum 2 and row 3's Id "A" not matching GoodId,
     * binding row 3 sets its CartNumber to 2 and clears changeIndex. Later binds then leave that
     * row alone. When GoodId does match, the change stays pending.
     */
    public void SetShopGoodsCartNum(int pos, String id) {
        if (cartStatisticalModel != null && !StringUtil.isNullOrEmpty(cartStatisticalModel.GoodId) && !StringUtil.isNullOrEmpty(id)
                && cartStatisticalModel.GoodId.equals(id)) {

            list.get(pos).CartNumber = cartStatisticalModel.TotalGoodIdNumber;

        } else {
            // Position and Id must both match, so a row at changeIndex with a different Id leaves
            // the change pending.
            if (changeIndex != -1 && !StringUtil.isNullOrEmpty(id) && changeIndex == pos && !StringUtil.isNullOrEmpty(id) && list.get(pos).Id.equals(id)) {
                list.get(pos).CartNumber = changeNum;
                changeIndex = -1;
            }
        }

    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.uc_aiorder_goodinfo, null);
            viewHolder = new ViewHolder();

            viewHolder.ivGoodImage = (ImageView) convertView.findViewById(R.id.aiorderr_goodlist_img_iv);
            viewHolder.tvGoodName = (TextView) convertView.findViewById(R.id.aiorder_goodlist_name_tv);
            viewHolder.tvSoldNum = (TextView) convertView.findViewById(R.id.aiorder_goodlist_soldnum_tv);

            viewHolder.ivReduceNum = (ImageView) convertView.findViewById(R.id.aiorder_goodlist_reducenum_iv);
            viewHolder.tvAddCartNum = (TextView) convertView.findViewById(R.id.aiorder_goodlist_addcartnum_tv);
            viewHolder.ivAddNum = (ImageView) convertView.findViewById(R.id.aiorder_goodlist_addnum_iv);

            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.aiorder_goodlist_price_tv);
            viewHolder.tvOldPrice = (TextView) convertView.findViewById(R.id.aiorder_goodlist_oldprice_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AiOrderShopGoodsModel model = (AiOrderShopGoodsModel) getItem(position);

        // Must run before CartNumber is read below.
        SetShopGoodsCartNum(position, model.Id);

        if (!StringUtil.isNullOrEmpty(model.Image)) {
            // The thumbnail URL is sized for the AiOrderGood slot and the screen width. A null or
            // empty Image falls back to the default drawable in the else branch.
            ImgSize imgSize = new ImgSize(ImgSize.Position.AiOrderGood, AppContext.getScreenWidth(mContext));
            String imgUrl = imgSize.GetThumbnail(model.Image);
            ImageLoaderUtils.display(imgUrl, viewHolder.ivGoodImage, R.drawable.default_img_goods);
        } else {
            viewHolder.ivGoodImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_img_goods));
        }
        // Set again on every bind so the listener captures this row's model rather than the one a
        // recycled view last showed.
        viewHolder.ivGoodImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onShowGoodInfoListener != null) {
                    onShowGoodInfoListener.OnShowGoodInfo(model);
                }
            }
        });
        viewHolder.tvGoodName.setText(model.Name);
        viewHolder.tvSoldNum.setText("已售" + String.valueOf(model.HavePinNumber) + "份");

        // The reduce button and count are hidden by default and shown only when CartNumber > 0,
        // which resets recycled rows.
        viewHolder.ivReduceNum.setVisibility(View.GONE);
        viewHolder.tvAddCartNum.setVisibility(View.GONE);
        Drawable addDrawable = mContext.getResources().getDrawable(R.drawable.ai_icon_add);
        if (model.CartNumber > 0) {
            viewHolder.ivReduceNum.setVisibility(View.VISIBLE);
            viewHolder.tvAddCartNum.setVisibility(View.VISIBLE);

            String number = String.valueOf(model.CartNumber);

            if (model.CartNumber > 99) {
                number = "99+";
            }

            viewHolder.tvAddCartNum.setText(number);

            addDrawable = mContext.getResources().getDrawable(R.drawable.ai_icon_add_press);
        }

        int stock = model.Stock;
        int number = model.CartNumber;
        viewHolder.ivAddNum.setImageDrawable(addDrawable);
        viewHolder.ivAddNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onGoToCartListener != null) {
                    onGoToCartListener.OnGoToCart(model, 1);
                }
            }
        });

        // Shows the end icon when one more item would exceed stock. Stock 5 with CartNumber 5
        // gives 5 < 6, so the end icon shows. Stock 5 with CartNumber 4 gives 5 < 5, false, so the
        // normal icon stays. The click listener is set in either case.
        if (stock < number + 1) {
            viewHolder.ivAddNum.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ai_icon_add_end));
        }

        Drawable reduceDrawable = mContext.getResources().getDrawable(R.drawable.ai_icon_reduce);
        // The pressed reduce icon shows only above 1, so a count of exactly 1 keeps the normal
        // icon.
        if (model.CartNumber > 1) {
            reduceDrawable = mContext.getResources().getDrawable(R.drawable.ai_icon_reduce_press);
        }
        viewHolder.ivReduceNum.setImageDrawable(reduceDrawable);
        viewHolder.ivReduceNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onGoToCartListener != null) {
                    onGoToCartListener.OnGoToCart(model, 0);
                }
            }
        });

        // Two decimals, so a Price of 12.5 displays as "￥12.50".
        viewHolder.tvPrice.setText(String.format("￥%.2f", model.Price));
        // ORs the strike-through flag into the existing paint flags, keeping the others. Repeating
        // it on each bind changes nothing further.
        viewHolder.tvOldPrice.getPaint().setFlags(viewHolder.tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tvOldPrice.setText(String.format("￥%.2f", model.OriginalPrice));
        return convertView;
    }

    private class ViewHolder {
        ImageView ivGoodImage;
        TextView tvGoodName;
        TextView tvSoldNum;

        ImageView ivReduceNum;
        TextView tvAddCartNum;
        ImageView ivAddNum;

        TextView tvPrice;
        TextView tvOldPrice;
    }

    private OnGoToCartListener onGoToCartListener;

    public void setOnGoToCartListener(OnGoToCartListener onGoToCartListener) {
        this.onGoToCartListener = onGoToCartListener;
    }

    /**
     * type is 1 from the add button and 0 from the reduce button.
     */
    public interface OnGoToCartListener {
        void OnGoToCart(AiOrderShopGoodsModel model, int type);
    }

    private OnShowGoodInfoListener onShowGoodInfoListener;

    public void setOnShowGoodInfoListener(OnShowGoodInfoListener onShowGoodInfoListener) {
        this.onShowGoodInfoListener = onShowGoodInfoListener;
    }

    public interface OnShowGoodInfoListener {
        void OnShowGoodInfo(AiOrderShopGoodsModel model);
    }
}
