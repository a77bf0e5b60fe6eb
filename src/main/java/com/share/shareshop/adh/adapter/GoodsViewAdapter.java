/*
 * Lists goods as text rows, each with a name, current price, struck-through old price and an
 * add-to-cart button, but no image. Views are reused through a ViewHolder stored in the view tag.
 * Tapping the button goes to the caller's shared listener, with the goods as the button's tag.
 * Tapping anywhere else on the row opens the product detail screen for that goods' Id through
 * ActyJump.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.model.ShopGoodsListItemModel;
import com.share.shareshop.util.ActyJump;

import java.util.List;

public class GoodsViewAdapter extends BaseAdapter {

	private Context mContext;
	
	private LayoutInflater inflater;
	private List<ShopGoodsListItemModel> list;
	private View.OnClickListener mLsnAddCart;

	public GoodsViewAdapter(Context context,
			List<ShopGoodsListItemModel> list, View.OnClickListener lsnAddCart) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.mLsnAddCart = lsnAddCart;
		mContext = context;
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.uc_goods_view_item, null);
			holder = new ViewHolder();
			// These view ids are looked up from R.goods_item_list, not R.id.
			holder.nameTv = (TextView) convertView
					.findViewById(R.goods_item_list.name);
			holder.priceTv = (TextView) convertView
					.findViewById(R.goods_item_list.price);
			holder.oldPriceTv = (TextView) convertView
					.findViewById(R.goods_item_list.old_price);
			holder.oldPriceTv.getPaint().setFlags(
					holder.oldPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.btnAddCar = (Button) convertView
					.findViewById(R.goods_item_list.shopcar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the row click listener created below can capture it.
		final ShopGoodsListItemModel good = getItem(position);
		holder.nameTv.setText(good.ProName);
		holder.priceTv.setText("￥"+AppContext.formatPrice(good.ProNowPrice));
		holder.oldPriceTv.setText("￥" + AppContext.formatPrice(good.ProOldPrice));
		// Retagged each bind, so the shared listener sees the goods this recycled row now shows.
		holder.btnAddCar.setTag(good);
		holder.btnAddCar.setOnClickListener(mLsnAddCart);
		// A new listener on each bind replaces the one from the row's previous use, so the detail
		// screen opens for the goods currently shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View arg0) {
				ActyJump.startProDetail(mContext,good.Id);
				}
			});
		return convertView;
	}

	private class ViewHolder {
		public TextView nameTv;
		public TextView priceTv;
		public TextView oldPriceTv;
		public Button btnAddCar;
	}

}
