/*
 * Shows a list of ShopAdModel ads, each row an ImageViewSync picture with an ImageViewClickArea
 * overlay whose cell count is set from ModelNum. getView inflates or reuses a row, loads the
 * picture and binds two per-row listeners. One resizes the row when the image view asks for a
 * measure refresh. The other turns a cell tap into a ShopAdModelDetail through AdvUtil and hands
 * it to the registered OnAdModelClickListener, or shows a toast if none is set.
 */
package com.share.shareshop.adpterx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.model.ShopAdModel;
import com.share.shareshop.adh.model.ShopAdModelDetail;
import com.share.shareshop.util.AdvUtil;
import com.share.shareshop.view.ImageViewClickArea;
import com.share.shareshop.view.ImageViewSync;

import java.util.ArrayList;

public class ListAdvActiveAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ShopAdModel> listModules;

	// 点击事件接口
	private OnAdModelClickListener mAdModelClickListener = null;

	public ListAdvActiveAdapter(Context context,
			ArrayList<ShopAdModel> listModules) {
		this.context = context;
		this.listModules = listModules;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView never reads from a null list.
		return listModules == null ? 0 : listModules.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Recycled rows carry their ViewHolder in the view tag, so the findViewById lookups run
		// only once per inflated row.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.uc_advactive_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.imgAdv = (ImageViewSync) convertView
					.findViewById(R.id.itemlist_advactive_img_adv);
			viewHolder.imgClick = (ImageViewClickArea) convertView
					.findViewById(R.id.itemlist_advactive_img_click);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ShopAdModel moduleAdv = listModules.get(position);
		// A new listener is bound on every call, so a recycled row is sized from the model now
		// shown rather than the one it held before.
		viewHolder.imgAdv.setRefreshMeasureListner(new AdvRefreshMeasureListener(moduleAdv, viewHolder));
		ImageLoaderUtils.display(moduleAdv.ModelPic, viewHolder.imgAdv, R.color.graywhite);
		viewHolder.imgClick.setxAreaCount(moduleAdv.ModelNum);
		viewHolder.imgClick.setOnChildAreaClickListener(new ImageViewClickArea.OnChildAreaClickListener() {
			
			@Override
			public void onChildAreaClick(int xNum, int yNum) {
				// The tapped cell's xNum picks the detail from DetailLst through
				// AdvUtil.findAdvByOrderSort.
				ShopAdModelDetail adv= AdvUtil.findAdvByOrderSort(xNum, moduleAdv.DetailLst);
				if (mAdModelClickListener!=null) {
					mAdModelClickListener.OnAdModelClick(adv);
				} else {
					ToastUtils.show(context, "未定义点击事件！");
				}
			}
		});
		
		return convertView;
	}

	private class AdvRefreshMeasureListener implements ImageViewSync.RefreshMeasureListner {
		private ShopAdModel moduleAdvStore;
		private ViewHolder viewHolder;
		
		public AdvRefreshMeasureListener(ShopAdModel moduleAdvStore, ViewHolder viewHolder) {
			this.moduleAdvStore = moduleAdvStore;
			this.viewHolder = viewHolder;
		}

		@Override
		public void onRefreshMeasure() {
			if (moduleAdvStore.ImgWidth != 0 && moduleAdvStore.ImgHeight != 0) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.imgClick.getLayoutParams();
				// The height keeps the image's aspect ratio at full screen width; a 400x200 image
				// on a 1080-pixel screen gives 200*1080/400 = 540. Multiplying before dividing
				// keeps integer precision.
				lp.height = moduleAdvStore.ImgHeight*AppContext.getScreenWidth(context)/moduleAdvStore.ImgWidth;
				viewHolder.imgAdv.setLayoutParams(lp);
			} else {
				// When either stored dimension is 0, the row takes the full screen height, and the
				// division above is never reached.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.imgClick.getLayoutParams();
				lp.height = AppContext.getScreenHeight(context);
				viewHolder.imgAdv.setLayoutParams(lp);
			}
		}
	}
	
	private class ViewHolder {
		private ImageViewSync imgAdv;
		private ImageViewClickArea imgClick;
	}
	
	/**
	 * 广告位单元格点击接口
	 */
	public interface OnAdModelClickListener {
		/**
		 * 广告位单元格点击事件
		 */
		void OnAdModelClick(ShopAdModelDetail moduleAdv);
	}

	public void setOnAdModelClickListener(
			OnAdModelClickListener mAdModelClickListener) {
		// The field is read at tap time, so a listener set after rows exist still applies to them.
		this.mAdModelClickListener = mAdModelClickListener;
	}
}
