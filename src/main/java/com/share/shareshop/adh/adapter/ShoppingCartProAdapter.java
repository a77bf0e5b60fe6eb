/*
 * Renders a shopping cart in a list, one row per shop, each row holding a shop header followed by
 * nested activity blocks that contain goods rows and, in some cases, gift rows. getView reuses the
 * header views through a ViewHolder, then showActives rebuilds the row's activity container,
 * calling showPro and, when the condition is met, showGift for each activity. Clicks and quantity
 * changes pass through small listener classes to the ShoppingCartOperate callback given to the
 * constructor, and the adapter never assigns to model fields itself. The isEditable flag and the
 * list are read only while views are built, so changes to them show up only when rows are bound
 * again, such as after notifyDataSetChanged.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.model.shopcart.UserCompanyActivity;
import com.share.shareshop.adh.model.shopcart.UserCompanyShopCart;
import com.share.shareshop.adh.model.shopcart.UserShopCartGifts;
import com.share.shareshop.adh.model.shopcart.UserShopCartGoods;
import com.share.shareshop.view.MarqueeTextView;
import com.share.shareshop.view.NumControl;
import com.share.uitool.base.StringUtil;

import java.util.List;

/**
 * 购物车商品适配器
 */
public class ShoppingCartProAdapter extends BaseAdapter {

	/**
	 * Shops to display, in row order. It may be null; getCount and getItem then treat the cart as
	 * empty.
	 */
	private List<UserCompanyShopCart> list;

	private LayoutInflater inflater;

	private Context mContext;

	/**
	 * Host callback that receives every click and every quantity change from the rows, so all cart
	 * changes happen outside the adapter.
	 */
	private ShoppingCartOperate cartOperate;

	/**
	 * Edit mode hides the goods and gift names and shows the quantity stepper, the property-change
	 * text and the gift-change control instead.
	 */
	private boolean isEditable = false;

	public ShoppingCartProAdapter(Context context,
			List<UserCompanyShopCart> list, ShoppingCartOperate cartOperate) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.cartOperate = cartOperate;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks for no items and never reaches
		// getItem.
		return list == null ? 0 : list.size();
	}

	@Override
	public UserCompanyShopCart getItem(int position) {
		// With a non-null list the position goes straight to List.get, so an out-of-range position
		// throws instead of returning null.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when shops are added or removed.
		return position;
	}

	/**
	 * Only swaps the reference; the list view is not told, so the caller has to trigger the
	 * refresh itself.
	 */
	public void setShopCart(List<UserCompanyShopCart> list) {
		this.list = list;
	}

	public boolean isEditable() {
		return isEditable;
	}

	/**
	 * Takes effect only when rows are next bound, because showPro and showGift read the flag while
	 * building views.
	 */
	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	@SuppressLint({ "InflateParams", "InlinedApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Inflation and view lookups happen only for new rows; a recycled row gets its holder back
		// from the tag set below.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.uc_shoppingcart_pro, null);

			viewHolder.llCheckAll = (LinearLayout) convertView
					.findViewById(R.id.shoppingcart_ll_checkall);
			viewHolder.ivCheckAll = (ImageView) convertView
					.findViewById(R.id.shoppingcart_img_checkall);
			viewHolder.tvShopName = (TextView) convertView
					.findViewById(R.id.shoppingcart_tv_shopname);
			viewHolder.tvShopName.setMaxWidth(ImgSize.GetHeight(720, 300));
			viewHolder.ivShopPhone = (ImageView) convertView
					.findViewById(R.id.shoppingcart_tv_shopphone);
			viewHolder.tvShopQcd = (TextView) convertView
					.findViewById(R.id.shoppingcart_tv_shopqcd);
			viewHolder.llShopSellTypeInfo = (LinearLayout) convertView
					.findViewById(R.id.shoppingcart_ll_selltypeinfo);
			viewHolder.mTvShopSellTypeInfo = (MarqueeTextView) convertView
					.findViewById(R.id.shoppingcart_mtv_selltypeinfo);
			viewHolder.vShopSellTypeInfo = convertView
					.findViewById(R.id.shoppingcart_v_selltypeinfo);
			viewHolder.tvShopProNum = (TextView) convertView
					.findViewById(R.id.shoppingcart_tv_shoppronum);
			viewHolder.tvShopPrice = (TextView) convertView
					.findViewById(R.id.shoppingcart_tv_shopprice);
			viewHolder.tvShopYh = (TextView) convertView
					.findViewById(R.id.shoppingcart_tv_shopyh);
			viewHolder.llPro = (LinearLayout) convertView
					.findViewById(R.id.shoppingcart_ll_cartpro);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 为控件赋值
		UserCompanyShopCart entity = getItem(position);

		// Both branches set an image because a recycled row still shows the previous shop's
		// checkbox state.
		if (entity.IsCheckedAll) {
			viewHolder.ivCheckAll
					.setImageResource(R.drawable.checkbox_selected);
		} else {
			viewHolder.ivCheckAll.setImageResource(R.drawable.checkbox);
		}
		viewHolder.tvShopName.setText(entity.Name);

		// 是否有起送标志
		if (!StringUtil.isNullOrEmpty(entity.SellTypeInfo)) {
			// The container, the divider and the marquee text are shown or hidden together, and
			// the empty branch also clears the text so a recycled row cannot keep another shop's
			// notice.
			viewHolder.llShopSellTypeInfo.setVisibility(View.VISIBLE);
			viewHolder.vShopSellTypeInfo.setVisibility(View.VISIBLE);
			viewHolder.mTvShopSellTypeInfo.setVisibility(View.VISIBLE);
			viewHolder.mTvShopSellTypeInfo.setText(entity.SellTypeInfo);
		} else {
			viewHolder.llShopSellTypeInfo.setVisibility(View.GONE);
			viewHolder.vShopSellTypeInfo.setVisibility(View.GONE);
			viewHolder.mTvShopSellTypeInfo.setVisibility(View.GONE);
			viewHolder.mTvShopSellTypeInfo.setText("");
		}
		// For example, TotalProSum 3 gives "共 3 件商品".
		viewHolder.tvShopProNum.setText("共 " + entity.TotalProSum + " 件商品");
		// %.2f rounds to two decimals, so TotalAmount 12.5 shows as "￥12.50". The discount below
		// is formatted the same way.
		viewHolder.tvShopPrice.setText("￥"
				+ String.format("%.2f", entity.TotalAmount));
		viewHolder.tvShopYh.setText("优惠：￥"
				+ String.format("%.2f", entity.PreferentialPrice));

		// 显示购物车单店下活动
		showActives(entity.Activity, viewHolder.llPro, entity.Id);

		// A new listener is made on every bind so that it holds the shop now shown in the row, not
		// the shop the recycled row showed before. All four header views share it and it
		// dispatches on view id.
		CartShopOperateOnClickListener oOnClicListener = new CartShopOperateOnClickListener(
				entity);
		viewHolder.llCheckAll.setOnClickListener(oOnClicListener);
		viewHolder.tvShopName.setOnClickListener(oOnClicListener);
		viewHolder.ivShopPhone.setOnClickListener(oOnClicListener);
		viewHolder.tvShopQcd.setOnClickListener(oOnClicListener);

		return convertView;
	}

	private void showActives(List<UserCompanyActivity> listAct,
			LinearLayout llPro, String companyId) {
		// Clears the activity blocks from the last bind; without this a recycled row would pile up
		// the old shop's activities below the new ones.
		llPro.removeAllViews();

		// listAct must not be null. An empty list leaves the container empty, showing only the
		// shop header.
		for (int i = 0; i < listAct.size(); i++) {
			final UserCompanyActivity act = listAct.get(i);

			// Activity blocks, goods and gifts are inflated fresh on every bind; only the shop
			// header is recycled.
			LinearLayout llActiveContent = (LinearLayout) inflater.inflate(
					R.layout.uc_shoppingcart_active, null);

			LinearLayout llActPro = (LinearLayout) llActiveContent
					.findViewById(R.id.shoppingcartactive_ll_cartpro);
			LinearLayout llActGift = (LinearLayout) llActiveContent
					.findViewById(R.id.shoppingcartactive_ll_cartgift);

			// 显示活动下的商品
			showPro(act.Goods, llActPro, companyId, act);

			// 显示活动下的赠品
			if (act.Type == 3 && act.IsSatisfy && act.Gifts.size() > 0) {
				// Gifts appear only for a type 3 activity that is satisfied and has at least one
				// gift. showPro tests the same condition to choose the last goods row's divider.
				showGift(act.Gifts, llActGift, companyId, act);
			}
			llPro.addView(llActiveContent);
		}
	}

	private void showPro(List<UserShopCartGoods> listPros,
			LinearLayout llPro, String companyId,
			UserCompanyActivity userCompanyActivity) {
		// The container here is always freshly inflated, so this clears whatever the layout put in
		// it.
		llPro.removeAllViews();

		for (int i = 0; i < listPros.size(); i++) {
			final UserShopCartGoods product = listPros.get(i);
			LinearLayout llProContent = (LinearLayout) inflater.inflate(
					R.layout.uc_shoppingcart_pro_normal, null);
			LinearLayout checkLlPro = (LinearLayout) llProContent
					.findViewById(R.id.shoppingcart_ll_procheck);
			ImageView checkPro = (ImageView) llProContent
					.findViewById(R.id.shoppingcart_img_procheck);
			ImageView imgPro = (ImageView) llProContent
					.findViewById(R.id.shoppingcart_img_proimg);
			TextView namePro = (TextView) llProContent
					.findViewById(R.id.shoppingcart_tv_proname);
			// The name width is set in code and the name is placed right of the product image,
			// with a 12-pixel left margin because setMargins takes pixels.
			RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
					ImgSize.GetHeight(720, 246),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			nameParams.addRule(RelativeLayout.RIGHT_OF,
					R.id.shoppingcart_img_proimg);
			nameParams.setMargins(12, 0, 0, 0);
			namePro.setLayoutParams(nameParams);
			TextView propertyPro = (TextView) llProContent
					.findViewById(R.id.shoppingcart_tv_proproperty);
			TextView c_propertyPro = (TextView) llProContent
					.findViewById(R.id.shoppingcart_tv_changeproproperty);
			TextView pricePro = (TextView) llProContent
					.findViewById(R.id.shoppingcart_tv_proprice);
			TextView oldPricePro = (TextView) llProContent
					.findViewById(R.id.shoppingcart_tv_oldprice);
			TextView numPro = (TextView) llProContent
					.findViewById(R.id.shoppingcart_tv_num);
			LinearLayout activityPro = (LinearLayout) llProContent
					.findViewById(R.id.shoppingcart_ll_activity);
			View lineProChang = (View) llProContent
					.findViewById(R.id.shoppingcart_v_pro_chang);
			View lineProDuan = (View) llProContent
					.findViewById(R.id.shoppingcart_v_pro_duan);

			View numControlView = (View) llProContent
					.findViewById(R.id.shoppingcart_ll_chanagesellnum);

			// In edit mode the property text is swapped for the clickable change-property text
			// only when the product has a property. Otherwise both keep their layout defaults,
			// since the row was just inflated.
			if (isEditable) {
				namePro.setVisibility(View.GONE);
				numControlView.setVisibility(View.VISIBLE);
				if (!StringUtil.isNullOrEmpty(product.Property)) {
					propertyPro.setVisibility(View.GONE);
					c_propertyPro.setVisibility(View.VISIBLE);
				}

			} else {
				namePro.setVisibility(View.VISIBLE);
				numControlView.setVisibility(View.GONE);
				propertyPro.setVisibility(View.VISIBLE);
				c_propertyPro.setVisibility(View.GONE);
			}

			// NumControl wraps the stepper view and is built even in view mode, where that view is
			// hidden.
			NumControl numControl = new NumControl(numControlView, this.mContext);

			if (product.IsSelect) {
				checkPro.setImageResource(R.drawable.checkbox_selected);
			} else {
				checkPro.setImageResource(R.drawable.checkbox);
			}

			// The image URL is the image base URI followed by Pic, with default_img_goods shown
			// until it loads or if it fails.
			ImageLoaderUtils.display(
					UrlConstant.getImgBaseUri() + product.Pic, imgPro,
					R.drawable.default_img_goods);
			namePro.setText(product.Name);
			propertyPro.setText(product.Property);
			c_propertyPro.setText(product.Property);
			pricePro.setText("￥"
					+ String.format("%.2f", product.PreferentialPrice));
			oldPricePro.setText("￥" + String.format("%.2f", product.CostPrice));
			// OR-ing in the strike-through flag keeps the paint's other flags, so the cost price
			// is crossed out next to the discounted price.
			oldPricePro.getPaint().setFlags(
					oldPricePro.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			numPro.setText("x" + product.Number);
			// The stepper gets its value before the change listener is attached at the end of the
			// loop, so this initial value is not reported as a change. Its range is 1 to Stock.
			numControl.setNum(product.Number);
			numControl.setMinNum(1);
			numControl.setMaxNum(product.Stock);

			// 是否显示活动
			if (userCompanyActivity.ActivityId.equalsIgnoreCase("0")) {
				activityPro.setVisibility(View.GONE);
				lineProChang.setVisibility(View.VISIBLE);
				lineProDuan.setVisibility(View.GONE);
			} else {
				// 是否有赠送与循环商品
				if (userCompanyActivity.Goods.size() > 1
						&& (i + 1 < listPros.size())) {
					// Goods here is the same list as listPros, so every goods row except the last
					// gets the short divider. With 3 goods, i=0 and i=1 are short and i=2 falls to
					// the gift check below.
					lineProChang.setVisibility(View.GONE);
					lineProDuan.setVisibility(View.VISIBLE);
				} else {
					// The last goods row gets the short divider when gift rows follow it, and the
					// long one when it ends the activity block.
					if (userCompanyActivity.Type == 3
							&& userCompanyActivity.IsSatisfy
							&& userCompanyActivity.Gifts.size() > 0) {
						lineProChang.setVisibility(View.GONE);
						lineProDuan.setVisibility(View.VISIBLE);
					} else {
						lineProChang.setVisibility(View.VISIBLE);
						lineProDuan.setVisibility(View.GONE);
					}
				}

				// The activity name and message repeat on every goods row that belongs to the
				// activity.
				activityPro.setVisibility(View.VISIBLE);

				TextView activityName = (TextView) llProContent
						.findViewById(R.id.shoppingcart_tv_activityname);
				activityName.setText(userCompanyActivity.ActivityName);
				TextView activityMsg = (TextView) llProContent
						.findViewById(R.id.shoppingcart_tv_activitymsg);
				activityMsg.setText(userCompanyActivity.ActivityMsg);
			}

			// The listener holds this product, so the checkbox, image, name and property-change
			// views all act on it.
			CartProOperateOnClickListener oOnClicListener = new CartProOperateOnClickListener(
					product);
			checkLlPro.setOnClickListener(oOnClicListener);
			c_propertyPro.setOnClickListener(oOnClicListener);
			imgPro.setOnClickListener(oOnClicListener);
			namePro.setOnClickListener(oOnClicListener);

			// Quantity changes go through CartProSumChangeListener, which drops values equal to
			// the product's current Number.
			numControl.setOnNumChangeListener(new CartProSumChangeListener(
					product));

			llPro.addView(llProContent);
		}
	}

	private void showGift(List<UserShopCartGifts> listGift,
			LinearLayout llGift, String companyId,
			UserCompanyActivity acitvity) {
		// The gift container is freshly inflated, so this only clears what the layout put in it.
		llGift.removeAllViews();

		for (int i = 0; i < listGift.size(); i++) {
			UserShopCartGifts gift = listGift.get(i);
			LinearLayout llGiftContent = (LinearLayout) inflater.inflate(
					R.layout.uc_shoppingcart_gift_normal, null);
			ImageView imgGift = (ImageView) llGiftContent
					.findViewById(R.id.shoppingcart_img_giftimg);
			TextView nameGift = (TextView) llGiftContent
					.findViewById(R.id.shoppingcart_tv_giftname);
			TextView priceGift = (TextView) llGiftContent
					.findViewById(R.id.shoppingcart_tv_giftprice);
			TextView oldPriceGift = (TextView) llGiftContent
					.findViewById(R.id.shoppingcart_tv_giftoldprice);
			TextView numGift = (TextView) llGiftContent
					.findViewById(R.id.shoppingcart_tv_giftnum);
			LinearLayout changeLlGift = (LinearLayout) llGiftContent
					.findViewById(R.id.shoppingcart_ll_changegift);
			TextView changeGift = (TextView) llGiftContent
					.findViewById(R.id.shoppingcart_tv_changegift);

			View lineGiftChang = (View) llGiftContent
					.findViewById(R.id.shoppingcart_v_gift_chang);
			View lineGiftDuan = (View) llGiftContent
					.findViewById(R.id.shoppingcart_v_gift_duan);

			// Edit mode replaces the gift name with the change-gift control.
			if (isEditable) {
				nameGift.setVisibility(View.GONE);
				changeLlGift.setVisibility(View.VISIBLE);
			} else {
				nameGift.setVisibility(View.VISIBLE);
				changeLlGift.setVisibility(View.GONE);
			}

			// Every gift except the last gets the short divider. With 2 gifts, the first is short
			// and the second long. The size check is already implied by i + 1 < size.
			if (listGift.size() > 1 && (i + 1 < listGift.size())) {
				lineGiftChang.setVisibility(View.GONE);
				lineGiftDuan.setVisibility(View.VISIBLE);
			} else {
				lineGiftChang.setVisibility(View.VISIBLE);
				lineGiftDuan.setVisibility(View.GONE);
			}

			ImageLoaderUtils.display(UrlConstant.getImgBaseUri() + gift.Pic,
					imgGift, R.drawable.default_img_goods);
			nameGift.setText(gift.Name);
			priceGift.setText("￥"
					+ String.format("%.2f", gift.PreferentialPrice));
			oldPriceGift.setText("￥" + String.format("%.2f", gift.CostPrice));
			oldPriceGift.getPaint().setFlags(
					oldPriceGift.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			numGift.setText("x" + gift.Number);

			// The listener holds the activity and shop, not the single gift, so every gift row of
			// one activity sends the same getGift call.
			CartGiftOperateOnClickListener oOnClicListener = new CartGiftOperateOnClickListener(
					acitvity, companyId);
			changeGift.setOnClickListener(oOnClicListener);

			llGift.addView(llGiftContent);
		}
	}

	/**
	 * Caches the shop header views of one recycled row. The activity, goods and gift views are
	 * looked up fresh on each bind instead.
	 */
	private class ViewHolder {

		// 全选框
		private LinearLayout llCheckAll;
		private ImageView ivCheckAll;
		// 店名
		private TextView tvShopName;
		// 电话
		private ImageView ivShopPhone;
		// 起送区间
		private LinearLayout llShopSellTypeInfo;
		private MarqueeTextView mTvShopSellTypeInfo;
		private View vShopSellTypeInfo;
		private TextView tvShopQcd;
		// 商品总数
		private TextView tvShopProNum;
		// 商品价格
		private TextView tvShopPrice;
		// 优惠价格
		private TextView tvShopYh;
		// 购物车商品
		private LinearLayout llPro;
	}

	/**
	 * Maps header clicks to callback methods by view id; clicks from any other view are ignored.
	 */
	private class CartShopOperateOnClickListener implements
			View.OnClickListener {

		private UserCompanyShopCart userCompanyShopCart;

		public CartShopOperateOnClickListener(
				UserCompanyShopCart userCompanyShopCart) {
			this.userCompanyShopCart = userCompanyShopCart;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shoppingcart_ll_checkall:
				cartOperate.changeCompanyChecked(userCompanyShopCart);
				break;
			case R.id.shoppingcart_tv_shopname:
				cartOperate.toShopDetail(userCompanyShopCart);
				break;
			case R.id.shoppingcart_tv_shopphone:
				cartOperate.callPhone(userCompanyShopCart);
				break;
			case R.id.shoppingcart_tv_shopqcd:
				cartOperate.mergeShop(userCompanyShopCart);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The product image and name both open the goods detail; the checkbox toggles selection and
	 * the property text asks for a property change.
	 */
	private class CartProOperateOnClickListener implements
			View.OnClickListener {

		private UserShopCartGoods userShopCartGoods;

		public CartProOperateOnClickListener(
				UserShopCartGoods userShopCartGoods) {
			this.userShopCartGoods = userShopCartGoods;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shoppingcart_ll_procheck:
				cartOperate.changeProductChecked(userShopCartGoods);
				break;
			case R.id.shoppingcart_img_proimg:
				cartOperate.toGoodDetail(userShopCartGoods);
				break;
			case R.id.shoppingcart_tv_proname:
				cartOperate.toGoodDetail(userShopCartGoods);
				break;
			case R.id.shoppingcart_tv_changeproproperty:
				cartOperate.changeProperty(userShopCartGoods);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only the change-gift text is wired to this listener, which hands the activity and shop id to
	 * getGift.
	 */
	private class CartGiftOperateOnClickListener implements
			View.OnClickListener {

		private UserCompanyActivity userCompanyActivity;
		private String companyId;

		public CartGiftOperateOnClickListener(
				UserCompanyActivity userCompanyActivity, String companyId) {
			this.userCompanyActivity = userCompanyActivity;
			this.companyId = companyId;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shoppingcart_tv_changegift:
				cartOperate.getGift(userCompanyActivity, companyId);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Forwards stepper changes only when the value differs from the product's Number. That field
	 * is not updated here, so the host has to refresh the model and rebind.
	 */
	private class CartProSumChangeListener implements NumControl.OnNumChangeListener {
		private UserShopCartGoods userShopCartGoods;

		public CartProSumChangeListener(UserShopCartGoods userShopCartGoods) {
			this.userShopCartGoods = userShopCartGoods;
		}

		@Override
		public void onChange(View view, int num) {
			if (num != userShopCartGoods.Number) {
				cartOperate.updateCartProductSum(num, userShopCartGoods);
			}
		}
	}

	/**
	 * Implemented by the screen that owns the cart. Each method receives the model object of the
	 * row or item the user touched, and the adapter expects the host to apply the change and
	 * refresh the list.
	 */
	public interface ShoppingCartOperate {

		// 修改公司是否被选中
		public void changeCompanyChecked(
				UserCompanyShopCart userCompanyShopCart);

		// 修改商品是否被选中
		public void changeProductChecked(UserShopCartGoods userShopCartGoods);

		// 更新购物车商品数量
		public void updateCartProductSum(int num,
				UserShopCartGoods userShopCartGoods);

		// 更改购物车商品属性
		public void changeProperty(UserShopCartGoods userShopCartGoods);

		// 商品跳转到详情
		public void toGoodDetail(UserShopCartGoods userShopCartGoods);

		// 店铺跳转
		public void toShopDetail(UserCompanyShopCart userCompanyShopCart);

		// 获取礼物
		public void getGift(UserCompanyActivity userCompanyActivity,
				String companyId);

		// 单店铺留言
		public void mergeShop(UserCompanyShopCart userCompanyShopCart);

		// 店铺打电话
		public void callPhone(UserCompanyShopCart userCompanyShopCart);
	}
}
