/*
 * Binds the shopping cart's settlement-type list to a ListView, one row per CartSellType taken
 * from the ShopCart passed in or set later. Each row fills its header from the settlement type,
 * then showActives inflates one block per activity, and each block holds the products drawn by
 * showPro or showProEdit depending on the isEditable mode. Every click on a row, activity, gift or
 * product is sent to the CartOperate callback through small listener objects that capture the item
 * they belong to. Per row, a pre-draw listener decides whether the intro's expand arrow is shown,
 * and the intro click listener toggles between short and full text.
 */
package com.share.shareshop.adpterx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.e.EnumSellType;
import com.share.shareshop.modelx.CartActive;
import com.share.shareshop.modelx.CartProduct;
import com.share.shareshop.modelx.CartSellType;
import com.share.shareshop.modelx.ShopCart;
import com.share.shareshop.view.NumControl;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 购物车结算方式列表的适配器
 * <br>在adapter中调用，ListView中的点击事件请通过{@link #CartOperate}向外发送
 * <br>在调用前，请设置{@link #ShopCart}，否则没有显示，使用{@link #setShopCart(shopCart)}.
 */
public class ListCartSellTypeAdapter extends BaseAdapter {
	/**
	 * Used to build the inflater, to construct NumControl in edit rows and as the context for
	 * MobclickAgent analytics events.
	 */
	private Context context;
	/** 购物车实体 **/
	private ShopCart shopCart;

	/**
	 * Receives every user action from the rows; the adapter changes no cart data itself, it only
	 * forwards the action and the affected item.
	 */
	private CartOperate cartOperate;

	/**
	 * Built once in the constructor and reused for the row layout and for every activity and
	 * product block inflated during binding.
	 */
	private LayoutInflater mInflater;

	/**
	 * Caches the header views of one inflated row so a recycled convertView can be rebound without
	 * calling findViewById again; it is stored as the row view's tag.
	 */
	private class ViewHolder {
		// 结算方式图标
		private ImageView imgTypeIcon;
		// 详情展开按钮
		private ImageView imgOpenIntro;
		// 选中按钮
		private ImageView imgChecked;
		// 结算方式名称
		private TextView txtTypeName;
		// 结算方式总价
		private TextView txtTotalPrice;
		// 优惠价格
		private TextView txtPreferentialPrice;
		// 结算方式简介
		private TextView txtTypeIntro;
		// 结算方式详细简介
		private TextView txtTypeIntroDetail;
		// 活动包含的list
		private LinearLayout llActive;
		// 结算方式简介ll
		private LinearLayout llTypeIntro;
		// 合并订单按钮
		private Button btnMerge;
		// 整单转单按钮
		private Button btnTransWhole;
	}

	/**
	 * shopCart may be null here; getCount then reports zero rows until setShopCart supplies one.
	 */
	public ListCartSellTypeAdapter(Context context, ShopCart shopCart,
			CartOperate cartOperate) {
		this.context = context;
		this.shopCart = shopCart;
		this.cartOperate = cartOperate;
		mInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null cart counts as an empty list, so the ListView never calls getItem or getView for
		// it.
		return shopCart == null ? 0 : shopCart.getCompanySellTypesShopCar()
				.size();
	}

	@Override
	public Object getItem(int position) {
		// Called only for positions below getCount, so shopCart is non-null here.
		return shopCart.getCompanySellTypesShopCar().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * The list does not refresh by itself; the new cart is shown only once the rows are redrawn,
	 * for example after the caller invokes notifyDataSetChanged.
	 */
	public void setShopCart(ShopCart shopCart) {
		this.shopCart = shopCart;
	}

	/**
	 * Selects the layout of every row: false shows check boxes and the merge button, true shows
	 * quantity controls, delete and transfer actions.
	 */
	private boolean isEditable;

	public boolean isEditable() {
		return isEditable;
	}

	/**
	 * Only stores the flag; as with setShopCart, rows already on screen keep their old mode until
	 * the list is redrawn.
	 */
	public void setEditable(boolean isEditable) {
		if (this.isEditable != isEditable) {
			this.isEditable = isEditable;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A fresh row is inflated and its views are looked up once; otherwise the holder saved in
		// the recycled view's tag is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.uc_cart_selltype_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgTypeIcon = (ImageView) convertView.findViewById(R.id.itemlist_cartselltype_img_typeicon);
			viewHolder.imgOpenIntro = (ImageView) convertView.findViewById(R.id.itemlist_cartselltype_img_introopen);
			viewHolder.imgChecked = (ImageView) convertView.findViewById(R.id.itemlist_cartselltype_img_check);
			viewHolder.txtTypeName = (TextView) convertView.findViewById(R.id.itemlist_cartselltype_txt_typename);
			viewHolder.txtTotalPrice = (TextView) convertView.findViewById(R.id.itemlist_cartselltype_txt_totalprice);
			viewHolder.txtPreferentialPrice = (TextView) convertView.findViewById(R.id.itemlist_cartselltype_txt_preferencetialprice);
			viewHolder.txtTypeIntro = (TextView) convertView.findViewById(R.id.itemlist_cartselltype_txt_typeintro);
			viewHolder.txtTypeIntroDetail = (TextView) convertView.findViewById(R.id.itemlist_cartselltype_txt_typeintrodetail);
			viewHolder.llActive = (LinearLayout) convertView.findViewById(R.id.itemlist_cartselltype_ll_active);
			viewHolder.llTypeIntro = (LinearLayout) convertView.findViewById(R.id.itemlist_cartselltype_ll_typeintro);
			viewHolder.btnMerge = (Button) convertView.findViewById(R.id.itemlist_cartselltype_btn_merge);
			viewHolder.btnTransWhole = (Button) convertView.findViewById(R.id.itemlist_cartselltype_btn_trans);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The item for this position; the listeners created below keep a reference to it, so each
		// click reports the settlement type of the row it was bound with.
		final CartSellType cartSellType = shopCart
				.getCompanySellTypesShopCar().get(position);
		// The icon comes from looking up the settlement number in EnumSellType.
		viewHolder.imgTypeIcon.setImageResource(EnumSellType.getEnumById(
				cartSellType.getCompanySellNumber()).getIcon());
		viewHolder.txtTypeName.setText(cartSellType.getCompanySellTypeName());
		// Amounts are shown with two decimals after the yuan sign, e.g. a total of 12.5 becomes
		// "￥12.50" and 3 becomes "￥3.00".
		viewHolder.txtTotalPrice.setText("￥"+String.format("%.2f",cartSellType.getTotalAmount()));
		viewHolder.txtPreferentialPrice.setText("￥"+String.format("%.2f", cartSellType.getPreferentialPrice()));
		viewHolder.txtTypeIntro.setText(cartSellType
				.getCompanySellTypeIntroduce());
		viewHolder.txtTypeIntroDetail.setText(cartSellType
				.getCompanySellTypeIntroduce());
		// Every bind resets the intro to collapsed, since a recycled row may still be expanded
		// from the item it showed before.
		viewHolder.txtTypeIntro.setVisibility(View.VISIBLE);
		viewHolder.txtTypeIntroDetail.setVisibility(View.GONE);
		viewHolder.imgOpenIntro.setImageResource(R.drawable.view_shopcart_selltypeintro_open);
		// In edit mode the settlement-type check box and merge button are hidden; whole-order
		// transfer appears only when the type lists at least one transfer target.
		if (isEditable) {
			viewHolder.imgChecked.setVisibility(View.GONE);
			if (cartSellType.getSellTypeTransformOrderType() == null
					|| cartSellType.getSellTypeTransformOrderType().size() <= 0) {
				viewHolder.btnMerge.setVisibility(View.GONE);
				viewHolder.btnTransWhole.setVisibility(View.GONE);
			} else {
				viewHolder.btnMerge.setVisibility(View.GONE);
				viewHolder.btnTransWhole.setVisibility(View.VISIBLE);
			}
		} else {
			// In normal mode merge is always offered and the check image mirrors whether every
			// product of the type is selected.
			viewHolder.btnMerge.setVisibility(View.VISIBLE);
			viewHolder.btnTransWhole.setVisibility(View.GONE);
			viewHolder.imgChecked.setVisibility(View.VISIBLE);
			if (cartSellType.isSellTypeCheckedAll()) {
				viewHolder.imgChecked
						.setImageResource(R.drawable.view_shopcart_check_yes);
			} else {
				viewHolder.imgChecked
						.setImageResource(R.drawable.view_shopcart_check_no);
			}
		}
		// 结算方式简介是否显示
		if (TextUtils.isEmpty(cartSellType.getCompanySellTypeIntroduce())) {
			// An empty or null intro hides the whole intro row, arrow included.
			viewHolder.llTypeIntro.setVisibility(View.GONE);
		} else {
			viewHolder.llTypeIntro.setVisibility(View.VISIBLE);
		}
		// 显示促销活动内容
		showActives(cartSellType, viewHolder.llActive);
		// 结算方式简介展开收起事件.
		IntroOnClickListener introOnClickListener = new IntroOnClickListener(viewHolder);
		// One listener instance serves the arrow, the short text and the full text, so a tap on
		// any of them toggles the same holder.
		viewHolder.imgOpenIntro.setOnClickListener(introOnClickListener);
		viewHolder.txtTypeIntro.setOnClickListener(introOnClickListener);
		viewHolder.txtTypeIntroDetail.setOnClickListener(introOnClickListener);
		// cartSellType操作事件.
		CartSellTypeOperateOnClickListener cartSellTypeOperateOnClickListener = new CartSellTypeOperateOnClickListener(
				cartSellType);
		// The check image, merge and transfer buttons share one listener that tells them apart by
		// view id.
		viewHolder.btnMerge.setOnClickListener(cartSellTypeOperateOnClickListener);
		viewHolder.btnTransWhole.setOnClickListener(cartSellTypeOperateOnClickListener);
		viewHolder.imgChecked.setOnClickListener(cartSellTypeOperateOnClickListener);
		// txtIntro的treeoberser.
		ViewTreeObserver txtTypeIntreoTreeObserver = viewHolder.txtTypeIntro.getViewTreeObserver();
		// The pre-draw listener added on the previous bind is kept in txtTypeIntro's tag; removing
		// it first keeps recycled rows from piling up listeners that measure stale settlement
		// types.
		if(viewHolder.txtTypeIntro.getTag() != null){
			txtTypeIntreoTreeObserver.removeOnPreDrawListener((OnPreDrawListener) viewHolder.txtTypeIntro.getTag());
		}
		IntroOnPreDrawListener drawListener = new IntroOnPreDrawListener(cartSellType, viewHolder);
		// The new listener is saved in the tag so the next bind of this row can remove it.
		txtTypeIntreoTreeObserver.addOnPreDrawListener(drawListener);
		viewHolder.txtTypeIntro.setTag(drawListener);
		return convertView;
	}

	/**
	 * 显示促销活动
	 * @param cartSellType
	 * @param llActive 活动LinearLayout
	 */
	@SuppressLint("InflateParams")
	private void showActives(CartSellType cartSellType,LinearLayout llActive){
		// Rebuilds the activity blocks inside llActive from scratch on every bind, each block
		// holding its activity header, gift area and product list.
		List<CartActive> listActives = cartSellType.getCompanyActivityShopCar();
		// Old blocks are cleared first because llActive belongs to a recycled row and would
		// otherwise keep blocks from an earlier item.
		llActive.removeAllViews();
		for (int i = 0; i < listActives.size(); i++) {
			LinearLayout llActiveContent = (LinearLayout) mInflater.inflate(
					R.layout.uc_shopcart_active, null);
			LinearLayout llPro = (LinearLayout) llActiveContent
					.findViewById(R.id.itemll_shopcartactive_ll_cartpro);
			//活动名称
			TextView txtActiveName = (TextView) llActiveContent.findViewById(R.id.itemll_shopcartactive_txt_activename);
			//领取赠品txt
			TextView txtGiftInfo = (TextView) llActiveContent.findViewById(R.id.itemll_shopcartactive_txt_giftinfo);
			LinearLayout llActiveInfo = (LinearLayout) llActiveContent.findViewById(R.id.itemll_shopcartactive_ll_activeinfo);
			LinearLayout llActiveName = (LinearLayout) llActiveContent.findViewById(R.id.itemll_shopcartactive_ll_activename);
			//赠品区域
			LinearLayout llGift = (LinearLayout) llActiveContent.findViewById(R.id.itemll_shopcartactive_ll_gift);
			ImageView imgIntevalGift = (ImageView)llActiveContent.findViewById(R.id.itemll_shopcartactive_img_intervalgift);
			//阴影线
			ImageView imgDottle = (ImageView)llActiveContent.findViewById(R.id.itemll_shopcartactive_img_dottle);
			CartActive cartActive = listActives.get(i);
			// An activity id of "0" is shown with no header at all, only its products; any other
			// id gets the name and gift area.
			if (cartActive.getCompanyActivityID().equals("0")) {
				llActiveInfo.setVisibility(View.GONE);
			} else {
				llActiveInfo.setVisibility(View.VISIBLE);
				try {
					// Software layer for the dashed separator; on platforms without setLayerType
					// the NoSuchMethodError is swallowed and the image is drawn normally.
					imgDottle.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				} catch (NoSuchMethodError e) {
					//版本太低  不设置阴影图片
				}
				// The name area and the gift area each get their own listener, which sorts clicks
				// by view id into goActives or getGift.
				llActiveName.setOnClickListener(new CartActiveOperateOnclickListener(cartActive,cartSellType.getCompanySellNumber()));
				txtActiveName.setText(cartActive.getCompanyActivityName());
				// Only a negative gift number hides the gift area; INVISIBLE keeps its space so
				// the header layout does not shift, and zero still shows the gift line.
				if(cartActive.getGiftNumber()<0){
					llGift.setVisibility(View.INVISIBLE);
					imgIntevalGift.setVisibility(View.GONE);
				}else{
					llGift.setVisibility(View.VISIBLE);
					imgIntevalGift.setVisibility(View.VISIBLE);
					// Shows received over total, e.g. 1 gift taken out of 3 reads "领取赠品(1/3)".
					txtGiftInfo.setText("领取赠品("+cartActive.getHaveGiftNumber()+"/"+cartActive.getGiftNumber()+")");
					llGift.setOnClickListener(new CartActiveOperateOnclickListener(cartActive,cartSellType.getCompanySellNumber()));
				}
			}
			// The activity's product list goes through the edit or normal renderer according to
			// the current mode.
			if(isEditable){
				showProEdit(listActives.get(i).getCompanyGoodsShopCar(), cartSellType.getCompanySellNumber(), llPro);
			}else{
				showPro(listActives.get(i).getCompanyGoodsShopCar(), cartSellType.getCompanySellNumber(), llPro);
			}
			llActive.addView(llActiveContent);
		}
	}
	
	/**
	 * 显示所有商品，包括赠品 （非编辑状态）
	 * @param listPro 商品列表
	 * @param sellTypeId 结算方式编号
	 * @param llPro 需要显示的linearlayout
	 */
	@SuppressLint("InflateParams")
	private void showPro(List<CartProduct> listPro, int sellTypeId,LinearLayout llPro){
		// Cleared first for the same reason as llActive: the container may come from a recycled
		// row.
		llPro.removeAllViews();
		for (int i = 0; i < listPro.size(); i++) {
			CartProduct cartPro = listPro.get(i);
			LinearLayout llProContent;
			// Gifts use their own layout, which has no check box, so the check image is looked up
			// only for regular products.
			if (cartPro.isGift()) {
				llProContent = (LinearLayout) mInflater.inflate(R.layout.uc_shopcart_giftpro, null);
			} else {
				llProContent = (LinearLayout) mInflater.inflate(R.layout.uc_shopcart_cartpro, null);
			}
			ImageView imgDottedLine = (ImageView)llProContent.findViewById(R.id.dottedline);
			View imgDottedLine2 = llProContent.findViewById(R.id.dottedline_2);
			ImageView imgPro = (ImageView)llProContent.findViewById(R.id.itemll_shopcartcartpro_img_pro);
			TextView txtProName = (TextView)llProContent.findViewById(R.id.itemll_shopcartcartpro_txt_proname);
			TextView txtPrice = (TextView)llProContent.findViewById(R.id.itemll_shopcartcartpro_txt_price);
			TextView txtOldPrice = (TextView)llProContent.findViewById(R.id.itemll_shopcartcartpro_txt_oldprice);
			TextView txtBuySum = (TextView)llProContent.findViewById(R.id.itemll_shopcartcartpro_txt_buysum);
			//赠品没有选中按钮
			if(!cartPro.isGift()){
				// The check image reflects isSelect; its click asks the callback to set the
				// opposite state.
				ImageView imgChecked = (ImageView)llProContent.findViewById(R.id.itemll_shopcartcartpro_img_check);
				if (cartPro.isSelect()) {
					imgChecked
							.setImageResource(R.drawable.view_shopcart_check_yes);
				} else {
					imgChecked
							.setImageResource(R.drawable.view_shopcart_check_no);
				}
				imgChecked.setOnClickListener(new CartProOperateOnClicListener(cartPro,sellTypeId));
			}
			//虚线使用软件绘制，版本太低时跳过
			try {
				// Same software-layer setup as the activity separator, skipped when the platform
				// lacks setLayerType.
				imgDottedLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			} catch (NoSuchMethodError e) {
			}
			// The first product in the list shows the alternate separator dottedline_2, and every
			// later one shows the dashed line above it.
			if (i ==0) {
				imgDottedLine.setVisibility(View.GONE);
				imgDottedLine2.setVisibility(View.VISIBLE);
			} else {
				imgDottedLine.setVisibility(View.VISIBLE);
				imgDottedLine2.setVisibility(View.GONE);
			}
			// The image address is the image base URI joined with the product's picture path; the
			// default goods image is the placeholder.
			ImageLoaderUtils.display(String.valueOf(UrlConstant.getImgBaseUri())+cartPro.getProPic(), imgPro,R.drawable.default_img_goods);
			txtProName.setText(cartPro.getProName());
			txtPrice.setText("￥"+String.format("%.2f", cartPro.getPreferentialPrice()));
			// Adds strike-through to the existing paint flags with a bitwise OR so the old price
			// is crossed out without clearing other flags.
			txtOldPrice.getPaint().setFlags(txtOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  
			txtOldPrice.setText("￥"+String.format("%.2f", cartPro.getCostPrice()));
			txtBuySum.setText(String.valueOf(cartPro.getProNumber()));
			//商品操作事件
			CartProOperateOnClicListener onClicListener = new CartProOperateOnClicListener(cartPro,sellTypeId);
			// One shared listener handles name, quantity and image; gifts are filtered out in the
			// listener before opening product details.
			txtProName.setOnClickListener(onClicListener);
			txtBuySum.setOnClickListener(onClicListener);
			imgPro.setOnClickListener(onClicListener);
			llPro.addView(llProContent);
		}
	}
	
	/**
	 * 显示商品列表中的商品（编辑状态）
	 * @param listPro 活动中的商品列表
	 * @param sellTypeId 结算方式
	 * @param llPro 显示商品用的容器
	 */
	@SuppressLint("InflateParams")
	private void showProEdit(List<CartProduct> listPro,int sellTypeId,LinearLayout llPro){
		// Edit-mode renderer: one block per non-gift product with a quantity stepper, delete and
		// optional transfer action.
		llPro.removeAllViews();
		for (int i = 0; i < listPro.size(); i++) {
			// Gifts are skipped with continue, but i still counts them, so the first-row separator
			// rule follows list position rather than the order shown.
			CartProduct cartPro = listPro.get(i);
			if (cartPro.isGift()) {
				//赠品不再编辑界面展示
				continue;
			} else {
				LinearLayout llProContent = (LinearLayout) mInflater.inflate(R.layout.uc_shopcart_proedit, null);
				ImageView imgDottedLine = (ImageView)llProContent.findViewById(R.id.dottedline);
				View imgDottedLine2 = llProContent.findViewById(R.id.dottedline_2);
				ImageView imgPro = (ImageView)llProContent.findViewById(R.id.itemll_shopcartproedit_img_pro);
				TextView txtProName = (TextView)llProContent.findViewById(R.id.itemll_shopcartproedit_txt_proname);
				TextView txtPrice = (TextView)llProContent.findViewById(R.id.itemll_shopcartproedit_txt_price);
				TextView txtOldPrice = (TextView)llProContent.findViewById(R.id.itemll_shopcartproedit_txt_oldprice);
				View numControlView = llProContent.findViewById(R.id.itemll_shopcartproedit_numview_buysum);
				// NumControl wraps the stepper view found in the block; it is created per bind.
				NumControl numControl = new NumControl(numControlView,context);
				LinearLayout llDelete = (LinearLayout)llProContent.findViewById(R.id.itemll_shopcartproedit_ll_deletepro);
				LinearLayout llTrans = (LinearLayout)llProContent.findViewById(R.id.itemll_shopcartproedit_ll_transpro);
				//虚线使用软件绘制，版本太低时跳过
				try {
					imgDottedLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				} catch (NoSuchMethodError e) {
				}
				if (i ==0) {
					imgDottedLine.setVisibility(View.GONE);
					imgDottedLine2.setVisibility(View.VISIBLE);
				} else {
					imgDottedLine.setVisibility(View.VISIBLE);
					imgDottedLine2.setVisibility(View.GONE);
				}
				ImageLoaderUtils.display(String.valueOf(UrlConstant.getImgBaseUri())+cartPro.getProPic(), imgPro,R.drawable.default_img_goods);
				txtProName.setText(cartPro.getProName());
				txtPrice.setText("￥"+String.format("%.2f", cartPro.getPreferentialPrice()));
				txtOldPrice.setText("￥"+String.format("%.2f", cartPro.getCostPrice()));
				// Quantity is limited to between 1 and the product's stock.
				numControl.setNum(cartPro.getProNumber());
				numControl.setMinNum(1);
				numControl.setMaxNum(cartPro.getProStock());
				// The transfer action appears only when the product lists at least one transfer
				// target.
				if(cartPro.getProTransformOrderType() == null || cartPro.getProTransformOrderType().size() == 0){
					llTrans.setVisibility(View.GONE);
				}else{
					llTrans.setVisibility(View.VISIBLE);
				}
				CartProOperateOnClicListener oOnClicListener = new CartProOperateOnClicListener(cartPro,sellTypeId);
				txtProName.setOnClickListener(oOnClicListener);
				llDelete.setOnClickListener(oOnClicListener);
				llTrans.setOnClickListener(oOnClicListener);
				imgPro.setOnClickListener(oOnClicListener);
				// The change listener is attached after setNum, so setting the initial quantity is
				// not reported through CartProSumChangeListener.
				numControl.setOnNumChangeListener(new CartProSumChangeListener(cartPro));
				llPro.addView(llProContent);
			}
		}
		
	}

	/**
	 * 购物车的操作, 点击 可以操作商品状态(选中状态) 结算方式(选中状态if!isEditable) 活动(跳转) 赠品
	 * 合并订单if(!isEditable) 整单转单if(isEditable) 删除商品if(isEditable) 转单商品if(isEditable)
	 */
	public interface CartOperate {
		// 跳转到商品详情
		void toProDetail(CartProduct cartProduct,int sellTypeId);

		// 修改商品的选中状态
		void changeProductChecked(boolean checked, CartProduct cartProduct);

		// 修改结算方式的选中状态
		void changeSellTypeChecked(boolean checked, CartSellType cartSellType);

		// 跳转到活动详情
		void goActives(CartActive cartActive);

		// 领取指定活动的赠品
		void getGift(CartActive cartActive, int sellTypeId);

		// 弹出购买数量选择提示
		void showDialogUpdateProSum(CartProduct cartProduct);

		// 更新购物车中商品购买的数量
		void updateCartProductSum(int proSum, CartProduct cartProduct);

		// 转单指定的商品
		void transCartProduct(CartProduct cartProduct);

		// 删除购物车中商品
		void deleteCartProduct(CartProduct cartProduct);

		// 将结算方式中所有商品进行转单操作
		void transCartSellType(CartSellType cartSellType);

		// 将结算方式中所有商品进行合并操作
		void mergeCartSellType(CartSellType cartSellType);
	}

	/**
	 * 活动上的操作
	 */
	private class CartActiveOperateOnclickListener implements
			OnClickListener {
		// 购物车活动
		private CartActive cartActive;
		// 结算方式id
		private int sellTypeId;

		/**
		 * Keeps the activity and the settlement number so getGift can report which settlement type
		 * the gift belongs to.
		 */
		public CartActiveOperateOnclickListener(CartActive cartActive, int sellTypeId) {
			super();
			this.cartActive = cartActive;
			this.sellTypeId = sellTypeId;
		}

		@Override
		public void onClick(View v) {
			// The same class is attached to both the activity name area and the gift area; the
			// clicked view's id picks the callback.
			switch (v.getId()) {
			// 点击切换到对应的活动的页面
			case R.id.itemll_shopcartactive_ll_activename:
				cartOperate.goActives(cartActive);
				break;
			// 点击领取赠品 
			case R.id.itemll_shopcartactive_ll_gift:
				cartOperate.getGift(cartActive, sellTypeId);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 合并订单，和整单转单点击事件
	 */
	private class CartSellTypeOperateOnClickListener implements OnClickListener {
		private CartSellType cartSellType;

		public CartSellTypeOperateOnClickListener(CartSellType cartSellType) {
			super();
			this.cartSellType = cartSellType;
		}

		@Override
		public void onClick(View v) {
			// Dispatch by id of the header view that was clicked; ids not listed here are ignored.
			switch (v.getId()) {
			// 选中按钮点击
			case R.id.itemlist_cartselltype_img_check:
				// Passes the inverse of the current all-checked state, e.g. a fully checked type
				// is asked to become unchecked.
				cartOperate.changeSellTypeChecked(
						!cartSellType.isSellTypeCheckedAll(), cartSellType);
				break;
			// 合单按钮点击
			case R.id.itemlist_cartselltype_btn_merge:
				// Each action button logs its analytics event before forwarding the settlement
				// type to the callback.
				MobclickAgent.onEvent(context, "click_shoppingcar_addorder");
				cartOperate.mergeCartSellType(cartSellType);
				break;
			// 整单转单按钮点击
			case R.id.itemlist_cartselltype_btn_trans:
				MobclickAgent.onEvent(context, "click_shoppingcar_changeall");
				cartOperate.transCartSellType(cartSellType);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 购物车商品的操作
	 */
	private class CartProOperateOnClicListener implements OnClickListener {
		private CartProduct cartProduct;
		private int sellTypeId;
		public CartProOperateOnClicListener(CartProduct cartProduct,int sellTypeId) {
			super();
			this.cartProduct = cartProduct;
			this.sellTypeId = sellTypeId;
		}

		@Override
		public void onClick(View v) {
			// Ids from both the normal and edit product layouts land here, since one listener
			// class serves both renderers.
			switch (v.getId()) {
			// 改变商品的选中状态
			case R.id.itemll_shopcartcartpro_img_check:
				cartOperate.changeProductChecked(!cartProduct.isSelect(),
						cartProduct);
				break;
			// 跳转到商品详情
			case R.id.itemll_shopcartcartpro_img_pro:
			case R.id.itemll_shopcartcartpro_txt_proname:
			case R.id.itemll_shopcartproedit_img_pro:
			case R.id.itemll_shopcartproedit_txt_proname:
				// Gifts have no detail page, so clicks on a gift's name or image do nothing.
				if (!cartProduct.isGift()) {
					cartOperate.toProDetail(cartProduct,sellTypeId);
				}
				break;
			// 显示修改商品购买数量的dialog
			case R.id.itemll_shopcartcartpro_txt_buysum:
				// Reached from the quantity text in the normal layout; the edit layout uses the
				// NumControl stepper instead.
				cartOperate.showDialogUpdateProSum(cartProduct);
				break;
				// 商品的转单
			case R.id.itemll_shopcartproedit_ll_transpro:
				// Transfer and delete are present only in the edit layout and log an analytics
				// event before calling back.
				MobclickAgent.onEvent(context, "click_shoppingcar_changeorder");
				cartOperate.transCartProduct(cartProduct);
				break;
				// 商品的删除
			case R.id.itemll_shopcartproedit_ll_deletepro:
				MobclickAgent.onEvent(context, "click_shoppingcar_delete");
				cartOperate.deleteCartProduct(cartProduct);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 更新商品数量
	 */
	private class CartProSumChangeListener implements
			NumControl.OnNumChangeListener {
		private CartProduct cartProduct;

		public CartProSumChangeListener(CartProduct cartProduct) {
			super();
			this.cartProduct = cartProduct;
		}

		@Override
		public void onChange(View view, int num) {
			// Ignores changes that match the stored quantity, so the callback runs only when the
			// number really differs, e.g. stepping from 2 to 3.
			if (num != cartProduct.getProNumber()) {
				cartOperate.updateCartProductSum(num, cartProduct);
			}
		}
	}

	/**
	 * 结算方式的简介展开和收起
	 */
	private class IntroOnClickListener implements OnClickListener {
		private ViewHolder viewHolder;

		public IntroOnClickListener(ViewHolder viewHolder) {
			super();
			this.viewHolder = viewHolder;
		}

		@Override
		public void onClick(View v) {
			// The short intro's visibility is the current state: visible means collapsed, so the
			// click expands and swaps in the close arrow, and the reverse collapses.
			if (viewHolder.txtTypeIntro.getVisibility() == View.VISIBLE) {
				viewHolder.txtTypeIntro.setVisibility(View.GONE);
				viewHolder.txtTypeIntroDetail.setVisibility(View.VISIBLE);
				viewHolder.imgOpenIntro.setImageResource(R.drawable.view_shopcart_selltypeintro_close);
			} else {
				viewHolder.txtTypeIntro.setVisibility(View.VISIBLE);
				viewHolder.txtTypeIntroDetail.setVisibility(View.GONE);
				viewHolder.imgOpenIntro.setImageResource(R.drawable.view_shopcart_selltypeintro_open);

			}

		}
	}

	/**
	 * 简介文字超出宽度时才显示展开按钮
	 */
	private class IntroOnPreDrawListener implements OnPreDrawListener {
		private CartSellType sellType;
		private ViewHolder viewHolder;

		public IntroOnPreDrawListener(CartSellType sellType,
				ViewHolder viewHolder) {
			super();
			this.sellType = sellType;
			this.viewHolder = viewHolder;
		}

		@Override
		public boolean onPreDraw() {
			// Shows the arrow only when the intro's drawn width exceeds the short text view's
			// width, e.g. text measuring 320 px in a 280 px view; a null intro hides it.
			if(sellType.getCompanySellTypeIntroduce() != null && viewHolder.txtTypeIntro.getPaint().measureText(sellType.getCompanySellTypeIntroduce()) > viewHolder.txtTypeIntro.getMeasuredWidth()){
				viewHolder.imgOpenIntro.setVisibility(View.VISIBLE);
			}else{
				viewHolder.imgOpenIntro.setVisibility(View.GONE);
			}
			// Returning true lets every frame draw; this check runs before each draw while the
			// listener stays registered.
			return true;
		}
	}
}
