/*
 * Feeds an expandable list where each group is a shop and each child is one of its goods. The
 * group row shows the shop name, a certification icon, the business area, the distance and the
 * shop's first two goods inline. Goods from index 2 on become the children, so getChild and
 * getChildrenCount both offset by two. A "view other N goods" row, shown while the shop's ShowMore
 * flag is set, clears the flag and expands the group. The caller supplies all click behaviour
 * through four listeners, with the cart button and shop views carrying their model in the view
 * tag.
 */
package com.share.shareshop.adh.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotor.tools.util.StringUtils;
import com.velrotor.tools.view.CustomExpandableListView;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.helper.ShopGoodsUtil;
import com.share.shareshop.adh.model.ShopGoodsListItemModel;
import com.share.shareshop.adh.model.ShopItemModel;
import com.share.shareshop.adh.widget.lltGoodsItem;
import com.share.shareshop.util.DistanceUtil;

import java.util.ArrayList;

public class ShopItemAdapter extends BaseExpandableListAdapter {

	/**
	 * 上下文
	 */
	private Context mContext;

	/**
	 * 内容
	 */
	private ArrayList<ShopItemModel> mList;

	/**
	 * mLsnAddCart is set on child cart buttons tagged with the goods and is passed to the inline
	 * items. mLsnGoods goes on the inline items, mLsnShopGoods on the "look all" view tagged with
	 * the shop, and mLsnTop is called directly on every group bind.
	 */
	private OnClickListener mLsnAddCart;
	private OnClickListener mLsnGoods;
	private OnClickListener mLsnShopGoods;
	private OnClickListener mLsnTop;

	/**
	 * 构造器（初始化）
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            内容
	 */
	public ShopItemAdapter(Context context, ArrayList<ShopItemModel> list, OnClickListener lsnAddCart, OnClickListener lsnGoods,
			OnClickListener lsnShopGoods, OnClickListener lsnTop) {
		this.mContext = context;
		this.mList = list;
		this.mLsnAddCart = lsnAddCart;
		this.mLsnGoods = lsnGoods;
		this.mLsnShopGoods = lsnShopGoods;
		this.mLsnTop = lsnTop;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Child 0 is Goods[2], because Goods[0] and Goods[1] are already shown inline in the group
		// row.
		return mList.get(groupPosition).Goods.get(childPosition + 2);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	private class GoodsItemViewHolder {
		public ImageView img; // 商品图
		public TextView nameTv;
		public TextView textActivity; // 活动标
		public TextView priceTv;
		public TextView oldPriceTv;
		public Button btnAddCar;
		public LinearLayout lltExtra;
	}

	@Override
	public View getChildView(int groupIndex, int position, boolean isLastChild, View convertView, ViewGroup parent) {
		// The inflater serves both the row and the optional "look all" view added below.
		LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		GoodsItemViewHolder holder;
		if (convertView == null) {
			convertView = vi.inflate(R.layout.uc_goods_item, parent, false);
			holder = new GoodsItemViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.home_like_item_img);
			holder.nameTv = (TextView) convertView.findViewById(R.id.home_like_item_name);
			holder.nameTv.setEllipsize(TextUtils.TruncateAt.END);
			holder.textActivity = (TextView) convertView.findViewById(R.id.home_like_item_img_activity);
			holder.priceTv = (TextView) convertView.findViewById(R.id.home_like_item_price);
			holder.oldPriceTv = (TextView) convertView.findViewById(R.id.home_like_item_old_price);
			// The strike-through flag is set once at inflation and stays on the paint when the row
			// is reused.
			holder.oldPriceTv.getPaint().setFlags(holder.oldPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.btnAddCar = (Button) convertView.findViewById(R.id.home_like_item_btn_add_car);
			holder.lltExtra = (LinearLayout) convertView.findViewById(R.id.ugi_llt_extra);
			convertView.setTag(holder);
		} else {
			holder = (GoodsItemViewHolder) convertView.getTag();
		}

		ShopGoodsListItemModel good = (ShopGoodsListItemModel) getChild(groupIndex, position);
		// The thumbnail URL comes from ImgSize for the goods-list slot and the current screen
		// width, applied to ProPicBase64.
		ImgSize imgSize = new ImgSize(ImgSize.Position.GoodsList, AppContext.getScreenWidth(mContext));
		ImageLoaderUtils.display(imgSize.GetThumbnail(good.ProPicBase64), holder.img, R.drawable.default_img_goods);
		holder.nameTv.setText(good.ProName);
		// Prices are prefixed with the fullwidth yen/yuan sign, U+FFE5.
		holder.priceTv.setText("\uffe5" + AppContext.formatPrice(good.ProNowPrice));
		holder.oldPriceTv.setText("\uffe5" + AppContext.formatPrice(good.ProOldPrice));
		// 活动标
		ShopGoodsUtil.initActivity(good, holder.textActivity);

		// 添加购物车
		holder.btnAddCar.setTag(good);
		// The listener finds the goods through the tag set just above.
		holder.btnAddCar.setOnClickListener(mLsnAddCart);

		ShopItemModel shop = (ShopItemModel) getGroup(groupIndex);
		// 商品是否超过总数，查看店铺其他商品
		holder.lltExtra.removeAllViews();
		int iRelativeWidth = 198;
		// Example: with TotalGoodsCount 25 and 10 goods loaded, the child showing Goods[9] gets
		// the "look all" view and a height of 294 instead of 198. indexOf matches by equals and
		// returns the first match.
		if (shop.TotalGoodsCount > 10 && shop.Goods.indexOf(good) == shop.Goods.size() - 1) {
			iRelativeWidth = 294;
			View viewExtra = vi.inflate(R.layout.uc_look_all, parent, false);
			viewExtra.setTag(shop);
			viewExtra.setOnClickListener(mLsnShopGoods);
			holder.lltExtra.addView(viewExtra);
		}

		// The height is set on every bind, so a recycled row goes back to 198 after it has shown
		// "look all".
		final int height = ImgSize.GetHeight(720, iRelativeWidth);
		final AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		convertView.setLayoutParams(lp);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// With 5 goods the count is 3. With 1 good it would be -1, so it is clamped to 0.
		int count = mList.get(groupPosition).Goods.size() - 2;
		return count < 0 ? 0 : count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	private class ViewHolder {
		public View mViewTop;
		public View mSplitView;
		public TextView tvName;
		public TextView tvArea;
		public TextView tvDistance;
		public lltGoodsItem goodsItem1;
		public lltGoodsItem goodsItem2;
		public RelativeLayout rltOther;
		public ImageView ivArrow;
		public TextView tvOtherCount;
		public View mViewBottomLine;
	}

	@Override
	public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.uc_goods_group_item, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.uc_product_group_shop_name); // 店铺名称
			holder.tvName.setMaxWidth(ImgSize.GetHeight(720, 410));
			holder.tvName.setEllipsize(TextUtils.TruncateAt.END);
			holder.tvArea = (TextView) convertView.findViewById(R.id.uc_product_group_shop_area);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.uc_product_group_shop_distance);
			holder.rltOther = (RelativeLayout) convertView.findViewById(R.id.uc_product_group_rlt_other);
			holder.ivArrow = (ImageView) convertView.findViewById(R.id.uc_product_group_iv_arrow);
			holder.tvOtherCount = (TextView) convertView.findViewById(R.id.uc_product_group_other);
			holder.mSplitView = convertView.findViewById(R.id.uc_product_group_shop_split);
			holder.mViewTop = convertView.findViewById(R.id.uc_product_group_view_top);
			holder.goodsItem1 = (lltGoodsItem) convertView.findViewById(R.id.uc_product_group_goods_1);
			holder.goodsItem2 = (lltGoodsItem) convertView.findViewById(R.id.uc_product_group_goods_2);
			holder.mViewBottomLine = convertView.findViewById(R.id.uc_product_group_view_bottom_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The top spacer is hidden only above the first group.
		if (position == 0) {
			holder.mViewTop.setVisibility(View.GONE);
		} else {
			holder.mViewTop.setVisibility(View.VISIBLE);
		}

		ShopItemModel group = (ShopItemModel) getGroup(position);
		// 是否诚信店铺
		if (group.IsCert) {
			int iconHeight = ImgSize.GetHeight(720, 48);
			Drawable[] drawables = holder.tvName.getCompoundDrawables();
			drawables[2] = mContext.getResources().getDrawable(R.drawable.icon_certification);
			drawables[2].setBounds(0, 0, iconHeight, iconHeight);
			holder.tvName.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
		} else {
			holder.tvName.setCompoundDrawables(null, null, null, null);
		}
		holder.tvName.setText(group.Name);
		holder.tvArea.setText(group.BusinessCircleName);
		// The separator shows only when there is an area name to separate from the distance.
		if (StringUtils.isNullOrEmpty(group.BusinessCircleName)) {
			holder.mSplitView.setVisibility(View.GONE);
		} else {
			holder.mSplitView.setVisibility(View.VISIBLE);
		}

		// Both inline items are hidden first and then shown according to the goods count, so a
		// recycled row never keeps stale goods.
		holder.goodsItem1.setVisibility(View.GONE);
		holder.goodsItem2.setVisibility(View.GONE);
		if (group.Goods.size() > 0) {
			holder.goodsItem1.setVisibility(View.VISIBLE);
			holder.goodsItem1.setData(group.Goods.get(0), mLsnAddCart);
			holder.goodsItem1.setOnClickListener(mLsnGoods);
		}
		if (group.Goods.size() > 1) {
			holder.goodsItem2.setVisibility(View.VISIBLE);
			holder.goodsItem2.setData(group.Goods.get(1), mLsnAddCart);
			holder.goodsItem2.setOnClickListener(mLsnGoods);
		}

		holder.tvDistance.setText(DistanceUtil.getDistance(group.Range));
		// Example: 5 goods with ShowMore set shows "查看本店其它3件商品", matching getChildrenCount = 3.
		// Once the tap clears ShowMore, later binds take the else branch and the row stays hidden.
		if (group.Goods.size() > 2 && group.ShowMore) {
			holder.tvOtherCount.setText("查看本店其它" + (group.Goods.size() - 2) + "件商品");
			holder.mViewBottomLine.setVisibility(View.VISIBLE);
			holder.rltOther.setVisibility(View.VISIBLE);
			holder.rltOther.setTag(group);
			holder.rltOther.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// The tag holds the group. indexOf gives its current group index for
					// expandGroup. The bottom line is looked up through the row's parent
					// LinearLayout, and the list is expected to be that layout's own parent.
					ShopItemModel shop = (ShopItemModel) view.getTag();
					if (shop != null) {
						shop.ShowMore = false;

						final int pos = mList.indexOf(shop);
						if (pos >= 0) {
							View mBottomLine = ((LinearLayout) view.getParent()).findViewById(R.id.uc_product_group_view_bottom_line);
							if (mBottomLine != null) {
								mBottomLine.setVisibility(View.GONE);
							}
							view.setVisibility(View.GONE);
							final CustomExpandableListView mExpandableListView = (CustomExpandableListView) view.getParent().getParent();
							if (mExpandableListView != null) {
								// expandGroup with an animate flag needs API 14 or later; older
								// versions expand without animation.
								if (Build.VERSION.SDK_INT >= 14) {
									mExpandableListView.expandGroup(pos, true);
								} else {
									mExpandableListView.expandGroup(pos);
								}
							}
						}
					}
				}
			});
		} else {
			holder.rltOther.setVisibility(View.GONE);
			holder.mViewBottomLine.setVisibility(View.GONE);
		}

		// Each time a group row is bound, the caller receives the name view tagged with that
		// group's position.
		holder.tvName.setTag(position);
		mLsnTop.onClick(holder.tvName);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
