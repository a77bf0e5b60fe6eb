/*
 * Fills a list of completed-order rows, one per CompleteOrderModel, each showing a message, the
 * shop picture and name, the item count, the total price and a pay-type icon, plus three clickable
 * controls. getView reuses rows through a ViewHolder kept in the view tag and rebinds every field
 * on each call. A click on the phone icon or on either action text goes through one
 * OperateOnClickListener made for that bind, which hands the row's model to the
 * CompleteOrderOperate callbacks the caller supplied. The second action text switches between a
 * return-home label and a pay-now label, and pay type and payment status decide its colour and
 * enabled state.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.constant.AppConstant;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.model.shopcart.CompleteOrderModel;
import com.share.uitool.base.StringUtil;

import java.util.List;

public class CompleteOrderAdapter extends BaseAdapter {
	

	private Context mContext;
	private LayoutInflater inflater;
	private List<CompleteOrderModel> list;
	/**
	 * Receives every row click. It is not null-checked, so a null here fails on the first click.
	 */
	private CompleteOrderOperate operate;

	public CompleteOrderAdapter(Context context,
			List<CompleteOrderModel> list,
			CompleteOrderOperate operate) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.operate = operate;
		this.mContext = context;
	}
	
	/**
	 * Implemented by the host. Each method receives the model of the clicked row, and toPayOrHome
	 * also receives the view that was tapped.
	 */
	public interface CompleteOrderOperate{
		void callPhone(CompleteOrderModel orderModel);
		void toOrderDetail(CompleteOrderModel orderModel);
		void toPayOrHome(CompleteOrderModel orderModel,View view);
	}
	

	@Override
	public int getCount() {
		return this.list == null?0:this.list.size();
	}

	@Override
	public CompleteOrderModel getItem(int position) {
		return this.list == null?null:this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged, so the caller must do that
	 * for the list to redraw.
	 */
	public void setList(List<CompleteOrderModel> list) {
		this.list = list;
	}

	@SuppressLint({ "InflateParams", "InlinedApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.uc_completeorder, null);
			viewHolder.tvMsg =  (TextView) convertView.findViewById(R.id.completeorder_tv_msg);		
			viewHolder.ivShopPic =  (ImageView) convertView.findViewById(R.id.completeorder_img_shoppic);	
			viewHolder.tvShopName =  (TextView) convertView.findViewById(R.id.completeorder_tv_shopname);
			// Caps the shop name at a width taken from ImgSize.GetHeight, so a long name stops at
			// that width instead of growing with its text.
			int nameMaxWidth = ImgSize.GetHeight(720, 340);
			viewHolder.tvShopName.setMaxWidth(nameMaxWidth);
			viewHolder.ivShopPhone =  (ImageView) convertView.findViewById(R.id.completeorder_iv_shopphone);	
			viewHolder.tvShopProNum =  (TextView) convertView.findViewById(R.id.completeorder_iv_goodcount);	
			viewHolder.tvShopPrice =  (TextView) convertView.findViewById(R.id.completeorder_iv_goodprice);	
			viewHolder.ivPayTypeIcon =  (ImageView) convertView.findViewById(R.id.completeorder_iv_paytypeicon);
			viewHolder.tvSubmit1 =  (TextView) convertView.findViewById(R.id.completeorder_tv_submit1);	
			viewHolder.tvSubmit2 =  (TextView) convertView.findViewById(R.id.completeorder_tv_submit2);			
			// Keeps the text colours as inflated, so the cash-on-delivery branch can restore them
			// on a recycled row that an earlier bind recoloured.
			viewHolder.tvSubmit2DefaultColors = viewHolder.tvSubmit2.getTextColors();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		CompleteOrderModel entity = getItem(position);
		
		// split takes a regex, so the bar is escaped. "Shop|Ready" gives two parts, and because
		// trailing empty parts are dropped, "Shop|" gives only one.
		String[] msgArr = entity.Msg.split("\\|");
		
        if(msgArr != null && msgArr.length>=0){
        	  String mString = msgArr[0];
        	  // A second part goes on a new line only when it is present and non-empty, so
        	  // "Shop|Ready" shows "Shop" above "Ready". Any parts after the second are ignored.
        	  if(msgArr.length>1 && msgArr[1]!=null && !StringUtil.isNullOrEmpty(msgArr[1])){
        		  		  mString += "\n"+msgArr[1];
        	  }
        	viewHolder.tvMsg.setText(mString);

        }
		
		// Pic is appended to the image base URI to form the address loaded into the shop picture.
		ImageLoaderUtils.display(UrlConstant.getImgBaseUri() + entity.Pic, viewHolder.ivShopPic, R.drawable.default_img_company,50);
		viewHolder.tvShopName.setText(entity.Name);
		viewHolder.tvShopProNum.setText(entity.GoodCount+" 件");
		// Two decimals are always shown; for example, an AccountPrice of 12.5 displays as
		// "￥12.50".
		viewHolder.tvShopPrice.setText("￥"+String.format("%.2f",entity.AccountPrice));
		// PayTypeId is a string, and parseInt throws NumberFormatException unless it holds a
		// decimal integer.
		AppConstant.showPayTypeIcon(viewHolder.ivPayTypeIcon,Integer.parseInt(entity.PayTypeId));
		// pay type 3: cash on delivery
		if(entity.PayTypeId.equals(String.valueOf(3))){
			viewHolder.tvSubmit2.setText("返回首页");
			// Colour and enabled state are set in every branch because rows are recycled.
			// Otherwise a view left grey and disabled by an earlier paid row would keep that state
			// here.
			viewHolder.tvSubmit2.setTextColor(viewHolder.tvSubmit2DefaultColors);
			viewHolder.tvSubmit2.setEnabled(true);
		}else{
			viewHolder.tvSubmit2.setText("立即支付");
			Resources resource = mContext.getResources();
			// shoppingcart_property goes with the disabled, already-paid state, and
			// shoppingcart_hjprice with an order still awaiting payment.
			ColorStateList tvSubmitCsl = resource.getColorStateList(R.color.shoppingcart_property);
			ColorStateList tvSubmitCslHover = resource.getColorStateList(R.color.shoppingcart_hjprice);
			
			
			// payment status 2: already paid
			if(entity.PaymentStatus==2){
				viewHolder.tvSubmit2.setTextColor(tvSubmitCsl);
				viewHolder.tvSubmit2.setEnabled(false);
			}else{
				viewHolder.tvSubmit2.setTextColor(tvSubmitCslHover);
				viewHolder.tvSubmit2.setEnabled(true);
			}
		}
		
				
		// A new listener per bind ties clicks to this row's entity. Keeping the listener of the
		// recycled view would report the order that row showed before.
		OperateOnClickListener oOnClicListener = new OperateOnClickListener(entity);
		
		viewHolder.ivShopPhone.setOnClickListener(oOnClicListener);
		viewHolder.tvSubmit1.setOnClickListener(oOnClicListener);
		viewHolder.tvSubmit2.setOnClickListener(oOnClicListener);
		
		return convertView;
	}
	
	private class OperateOnClickListener implements View.OnClickListener{
		
		private CompleteOrderModel completeOrderModel;
		
		public OperateOnClickListener(CompleteOrderModel completeOrderModel){
			this.completeOrderModel = completeOrderModel;
		}
		@Override
		public void onClick(View v) {
			// Dispatching on view id lets one listener serve all three controls. Clicks from any
			// other id are ignored.
			switch (v.getId()) {
			case R.id.completeorder_iv_shopphone:
				operate.callPhone(completeOrderModel);
				break;
			case R.id.completeorder_tv_submit1:
				operate.toOrderDetail(completeOrderModel);
				break;
			case R.id.completeorder_tv_submit2:
				operate.toPayOrHome(completeOrderModel,v);
				break;
			default:
				break;
			}
			
		}
		
	}
	
	
	private class ViewHolder {
		/**提示文字*/
		private TextView tvMsg;
		/**图片*/
		private ImageView ivShopPic;
		/**店铺名*/
		private TextView tvShopName;
		/**拨打店铺电话*/
		private ImageView ivShopPhone;
		/***产品数量*/
		private TextView tvShopProNum;
		/**商品总价格*/
		private TextView tvShopPrice;
		/**付款方式icon*/
		private ImageView ivPayTypeIcon;
		/**查看订单详情*/
		private TextView tvSubmit1;
		/**去支付/返回首页*/
		private TextView tvSubmit2;
		/**tvSubmit2 text colours as inflated*/
		private ColorStateList tvSubmit2DefaultColors;
	}

}
