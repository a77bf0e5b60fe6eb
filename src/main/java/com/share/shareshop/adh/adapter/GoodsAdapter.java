/*
 * Lists goods items, each with a thumbnail, name, current price, struck-through old price,
 * activity label and add-to-cart button. Rows are reused through a ViewHolder in the view tag, and
 * each bind reloads the image and text for the item at that position. One caller-supplied click
 * listener serves every add-to-cart button. Each button carries its goods as its tag, so that
 * listener can tell which item was tapped.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.helper.ShopGoodsUtil;
import com.share.shareshop.adh.model.ShopGoodsListItemModel;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater inflater;
	private List<ShopGoodsListItemModel> list;
	/**
	 * Shared by all rows, so it must read the clicked view's tag to find the
	 * ShopGoodsListItemModel.
	 */
	private View.OnClickListener mLsnAddCart;
	
	public GoodsAdapter(Context context, List<ShopGoodsListItemModel> list,
			View.OnClickListener lsnAddCart) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.mLsnAddCart = lsnAddCart;
		mContext = context;
	}

	public void setData(List<ShopGoodsListItemModel> datas) {
	}

	@Override
	public int getCount() {
		return this.list == null ? 0 : this.list.size();
	}

	@Override
	public ShopGoodsListItemModel getItem(int position) {
		return this.list == null ? null : this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InflateParams", "InlinedApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.uc_goods_item, null);
			// Inflating with a null parent drops the layout's own root size. A fixed row height
			// from ImgSize.GetHeight and full width are therefore set here as list layout params.
			int height = ImgSize.GetHeight(720, 198);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
			convertView.setLayoutParams(lp);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.home_like_item_img);
			holder.nameTv = (TextView) convertView
					.findViewById(R.id.home_like_item_name);
			holder.nameTv.setEllipsize(TextUtils.TruncateAt.END);
			holder.textActivity = (TextView) convertView
					.findViewById(R.id.home_like_item_img_activity);
			holder.priceTv = (TextView) convertView
					.findViewById(R.id.home_like_item_price);
			holder.oldPriceTv = (TextView) convertView
					.findViewById(R.id.home_like_item_old_price);
			// OR-ing the flag keeps the paint's existing flags and adds strike-through to the old
			// price.
			holder.oldPriceTv.getPaint().setFlags(
					holder.oldPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.btnAddCar = (Button) convertView
					.findViewById(R.id.home_like_item_btn_add_car);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ShopGoodsListItemModel good = getItem(position);
		// Built on each bind from the screen width; it turns ProPicBase64 into the thumbnail
		// address for the GoodsList position.
		ImgSize imgSize = new ImgSize(ImgSize.Position.GoodsList,
				AppContext.getScreenWidth(mContext));
		
		ImageLoaderUtils.display(imgSize.GetThumbnail(good.ProPicBase64), holder.img,
				R.drawable.default_img_goods);
		holder.nameTv.setText(good.ProName);
		holder.priceTv.setText("￥"+AppContext.formatPrice(good.ProNowPrice));
		holder.oldPriceTv.setText("￥" + AppContext.formatPrice(good.ProOldPrice));
		
		// ShopGoodsUtil handles the activity label on every bind, using this goods' data.
		ShopGoodsUtil.initActivity(good, holder.textActivity);
		
		// The button is retagged on every bind, so a recycled button reports the goods now shown
		// rather than the one it held before.
		holder.btnAddCar.setTag(good);
		holder.btnAddCar.setOnClickListener(mLsnAddCart);
		
		return convertView;
	}

	private class ViewHolder {
		public ImageView img;
		public TextView nameTv;
		public TextView priceTv;
		public TextView oldPriceTv;
		public Button btnAddCar;
		public TextView textActivity;
	}
}
