/*
 * Turns a list of favorable-product models into list rows, each showing a product image, a type
 * badge and button background, the name, and old and new prices. The adapter keeps a reference to
 * the caller's list, not a copy, so the row count and contents follow whatever that list holds
 * when the view asks. Rows are recycled: a ViewHolder stored in each inflated view's tag caches
 * its child views, so findViewById runs only when a row is first created.
 */
package com.share.shareshop.adpterx;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.model.BizDetailNewFavorableModel;

import java.util.ArrayList;

public class ListProActiveAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must be non-null, because getCount calls size() on it and getView reads items by position.
	 */
	private ArrayList<BizDetailNewFavorableModel> listPros;

	public ListProActiveAdapter(Context c,
			ArrayList<BizDetailNewFavorableModel> list) {

		this.context = c;
		this.listPros = list;
	}

	@Override
	public int getCount() {
		return listPros.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int p, View v, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// A null view means the list has nothing to recycle, so the row is inflated and its holder
		// attached. Otherwise the holder set at inflation is reused.
		if (v == null) {
			v = View.inflate(context, R.layout.uc_pro_active_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgPro = (ImageView) v
					.findViewById(R.id.itemlist_favorable_img_show);
			viewHolder.imgTypeIcon = (ImageView) v
					.findViewById(R.id.itemlist_favorable_img_typeicon);
			viewHolder.imgTypeGo = (ImageView) v
					.findViewById(R.id.itemlist_favorable_img_qiang);
			viewHolder.txtName = (TextView) v
					.findViewById(R.id.itemlist_favorable_txt_name);
			viewHolder.txtNewPrice = (TextView) v
					.findViewById(R.id.itemlist_favorable_txt_nowprice);
			viewHolder.txtOldPrice = (TextView) v
					.findViewById(R.id.itemlist_favorable_txt_oldprice);
			v.setTag(viewHolder);
		} else {
			// This cast works because every view handed back for reuse was inflated by this
			// adapter and tagged with a ViewHolder.
			viewHolder = (ViewHolder) v.getTag();
		}

		// Every view is fully rebound from the item at this position, so a recycled row never
		// keeps an earlier item's image, badge or prices.
		BizDetailNewFavorableModel pro = listPros.get(p);
		ImageLoaderUtils.display(UrlConstant.getImgBaseUri()
				+ pro.ProPic, viewHolder.imgPro,
				R.drawable.default_img_goods);

		// Only ProType 1 gets the tuan drawables. Any other value, such as 0 or 2, falls into the
		// miao branch.
		if (pro.ProType == 1) {
			viewHolder.imgTypeIcon.setImageResource(R.drawable.view_storedetail_tuan);
			viewHolder.imgTypeGo.setImageResource(R.drawable.back_storedetail_qiang);	//团购按钮背景
		} else {
			viewHolder.imgTypeIcon.setImageResource(R.drawable.view_storedetail_miao);
			viewHolder.imgTypeGo.setImageResource(R.drawable.back_storedetail_miao);	//秒杀按钮背景
		}
		
		viewHolder.txtName.setText(pro.ProName);

		// The strike-through flag is OR-ed into the existing paint flags so the other flags are
		// kept. Repeating it on a recycled row changes nothing.
		viewHolder.txtOldPrice.getPaint().setFlags(   
				viewHolder.txtOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG   );
		// The price is concatenated without formatting, so the text is the yuan sign followed by
		// the field's string form.
		viewHolder.txtOldPrice.setText("￥" + pro.ProOldPrice);
		
		viewHolder.txtNewPrice.setText("￥" + pro.ProNowPrice);

		return v;
	}

	private class ViewHolder {
		private ImageView imgPro;
		private ImageView imgTypeIcon;
		private ImageView imgTypeGo;
		private TextView txtName;
		private TextView txtNewPrice;
		private TextView txtOldPrice;
	}
}
