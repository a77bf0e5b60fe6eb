/*
 * Feeds a category list where each row shows a top-level category's icon and display name above a
 * flow of sub-category cells, three to a line in left, middle and right widths. getView binds the
 * row and builds each cell through setView, which also makes a tap open either a deeper category
 * screen or a goods list. Past eight children, a "more" button takes the ninth slot and the rest
 * wait in a list; tapping the button removes it and appends them in place. Pixel sizes come from
 * ImgSize.GetHeight against a 720 base.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotor.tools.util.ListUtils;
import com.velrotor.tools.util.StringUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.model.ShopCategoryTreeModel;
import com.share.shareshop.ui.ActyCategory;
import com.share.shareshop.ui.ActyCategory_;
import com.share.shareshop.ui.goods.ActyGoodsList;
import com.share.shareshop.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopCategoryListAdapter extends BaseAdapter {

	/**
	 * The application context creates the cells and starts activities; the ActyCategory is used
	 * for inflation and for building the goods-list intent.
	 */
	private AppContext mAppContext = null;
	/** 上下布局间距 */
	private final int llMargin = ImgSize.GetHeight(720, 24);
	/** 每行的左边子分类宽度 */
	private final int cateLeftWidth = ImgSize.GetHeight(720, 224);
	/** 每行的中间子分类宽度 */
	private final int cateMidWidth = ImgSize.GetHeight(720, 223);
	/** 每行的右边子分类宽度 */
	private final int cateRightWidth = ImgSize.GetHeight(720, 224);
	/** 每行子分类高度 */
	private final int cateHeight = ImgSize.GetHeight(720, 96);

	/**
	 * 上下文
	 */
	private ActyCategory mContext;

	/**
	 * 内容
	 */
	private List<ShopCategoryTreeModel> list;

	/** 加载布局 */
	private LayoutInflater inflater = null;

	/**
	 * 构造器（初始化）
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            内容
	 */
	public ShopCategoryListAdapter(ActyCategory context, List<ShopCategoryTreeModel> list) {

		this.mContext = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		mAppContext = (AppContext) mContext.getApplicationContext();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return list == null ? 0 : list.size();
	}

	@Override
	public ShopCategoryTreeModel getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds an explicit intent; only the goods-list branch of setView uses it.
	 */
	private static final Intent getIntent(Context ctx, Class<?> clz) {
		return new Intent(ctx, clz);
	}

	/**
	 * 配置一个子分类
	 * 
	 * @param m
	 *            子分类数据
	 * @param i
	 *            子分类排列位置，用于定义其布局参数，宽度具体程度要视屏幕宽度以及留白而定；
	 * @return 子分类视图
	 */
	private TextView setView(final ShopCategoryTreeModel m, int i) {
		TextView tv = new TextView(mAppContext);
		// Picks the width from the column: i = 0 gives t = 1 (left), i = 1 gives 2 (middle), i = 2
		// gives 0 (right). The "more" button built at index 8 also uses the right width, matching
		// (8 + 1) % 3 = 0.
		int t = (i + 1) % 3;
		FlowLayout.LayoutParams paramsTv = null;
		if (t == 1) {
			paramsTv = new FlowLayout.LayoutParams(cateLeftWidth, cateHeight);
		} else if (t == 2) {
			paramsTv = new FlowLayout.LayoutParams(cateMidWidth, cateHeight);
		} else {
			paramsTv = new FlowLayout.LayoutParams(cateRightWidth, cateHeight);
		}
		tv.setLayoutParams(paramsTv);

		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setSingleLine(true);
		// Caps the text at 200 units, inside the 223–224 unit cell, so long names end in an
		// ellipsis.
		tv.setMaxWidth(ImgSize.GetHeight(720, 200));
		tv.setText(m.DisplayName);
		tv.setGravity(Gravity.CENTER);
		ColorStateList csl = mAppContext.getResources().getColorStateList(R.color.black);
		tv.setTextColor(csl);
		tv.setSingleLine(true);
		tv.setBackgroundResource(R.drawable.shopcate_item_background);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A category with children reopens the category screen one level down with flat
				// id/name extras; a leaf goes to the goods list with the same values packed in a
				// Bundle under "bundle".
				if (m.HasChild) {
					Intent intent = new Intent(mAppContext, ActyCategory_.class);
					intent.putExtra("intentkey_string_ActShopCategoryCateId", m.Id);
					intent.putExtra("intentkey_string_ActShopCategoryCateName", m.Name);
					// NEW_TASK is needed because startActivity is called on the application
					// context rather than on an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mAppContext.startActivity(intent);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("name", m.Name);
					bundle.putString("id", m.Id);

					Intent intent = getIntent(mContext, ActyGoodsList.class);
					intent.putExtra("bundle", bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mAppContext.startActivity(intent);
				}

			}
		});
		return tv;
	}

	@Override
	@SuppressLint({ "InlinedApi", "InflateParams" })
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The FlowLayout margins do not depend on the row's data, so they are set only once,
			// when the row is inflated.
			convertView = inflater.inflate(R.layout.uc_shopcategory_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.shopcategory_iv_img);
			holder.name = (TextView) convertView.findViewById(R.id.shopcategory_tv_name);
			holder.childCateList = (FlowLayout) convertView.findViewById(R.id.shopcategory_llt_cat);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(0, llMargin, 0, llMargin);
			holder.childCateList.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getCount returned the list size, so the list is non-null whenever a row is requested.
		final ShopCategoryTreeModel model = list.get(position);
		holder.name.setText(model.DisplayName);
		String picUrl = model.PicUrl;

		// The image URL is the fixed host prefix plus PicUrl. The fallback branch also replaces
		// any icon left over from a recycled row.
		if (!StringUtils.isNullOrEmpty(picUrl)) {
			ImageLoaderUtils.display("http://img.imagehost.example" + picUrl, holder.imageView, R.drawable.default_shopcate_icon);
		} else {
			holder.imageView.setImageResource(R.drawable.default_shopcate_icon);
		}
		final int imageViewSize = ImgSize.GetHeight(720, 40);
		LinearLayout.LayoutParams paramsImageView = new LinearLayout.LayoutParams(imageViewSize, imageViewSize);

		holder.imageView.setLayoutParams(paramsImageView);
		// 复用的视图需先清除上次添加的子分类
		holder.childCateList.removeAllViews();
		if (!ListUtils.isEmpty(model.Children)) {
			// 仅显示前8个子分类+1个more按钮，多余的子分类在more中展示；
			final List<ShopCategoryTreeModel> children = new ArrayList<ShopCategoryTreeModel>(model.Children);
			// Example: with 12 children a placeholder goes in at index 8, giving 13 entries. Cells
			// 0–7 are shown, i = 8 adds the "more" button, and i = 9–12 (original children 8–11)
			// go into mList. With exactly nine children no placeholder is added, so the ninth
			// child itself reaches i == 8.
			if (ListUtils.getSize(model.Children) > 9) {
				ShopCategoryTreeModel model2 = new ShopCategoryTreeModel();
				model2.Id = "";
				model2.Name = "";
				children.add(8, model2);
			}
			int i = 0;
			final ArrayList<ShopCategoryTreeModel> mList = new ArrayList<ShopCategoryTreeModel>();
			for (ShopCategoryTreeModel item : children) {
				if (i == 8) {
					// 添加切换按钮
					if (item.Id != "") {
						mList.add(item);
					}
					final LinearLayout linearLayout = new LinearLayout(mAppContext);
					FlowLayout.LayoutParams paramslinearLayout = new FlowLayout.LayoutParams(cateRightWidth, cateHeight);
					linearLayout.setLayoutParams(paramslinearLayout);
					linearLayout.setBackgroundResource(R.drawable.shopcate_item_background);
					linearLayout.setGravity(Gravity.CENTER);
					ImageView iView = new ImageView(mAppContext);
					int iViewWidth = ImgSize.GetHeight(720, 32);
					int iViewHeight = ImgSize.GetHeight(720, 17);
					LinearLayout.LayoutParams paramsTv = new LinearLayout.LayoutParams(iViewWidth, iViewHeight);
					iView.setLayoutParams(paramsTv);
					@SuppressWarnings("deprecation")
					Drawable drawable = mAppContext.getResources().getDrawable(R.drawable.shopcate_more);
					iView.setImageDrawable(drawable);
					linearLayout.addView(iView);
					// Captured so the tap appends the hidden children to this row's FlowLayout.
					// mList is complete by then because the loop has finished.
					final ViewHolder holder1 = holder;
					linearLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// The button removes itself before the append. Numbering starts at 8
							// so setView continues the column cycle where the first eight cells
							// stopped.
							ViewGroup vGroup = (ViewGroup) view.getParent();
							vGroup.removeView(linearLayout);
							int index = 8;
							for (ShopCategoryTreeModel shopCategoryTreeModel : mList) {
								holder1.childCateList.addView(setView(shopCategoryTreeModel, index));
								index++;
							}

						}
					});
					holder.childCateList.addView(linearLayout);

				} else if (i < 8) {
					holder.childCateList.addView(setView(item, i));
				} else {
					mList.add(item);
				}
				i++;
			}
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView name;
		FlowLayout childCateList;
	}
}
