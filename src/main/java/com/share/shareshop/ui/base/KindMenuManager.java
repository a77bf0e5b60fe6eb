/*
 * Wires a row of drop-down menus over a shared mask view: buildMenu attaches click listeners to
 * each menu's title, its content list or grid, and the mask. changeMenuState closes the open menu
 * and opens another, with showOrHideMenu running the slide, fade and arrow animations. Picking an
 * item either opens a callback-built second-level ListView or records the choice and reports it
 * through MenuEventCallBack. MenuSelectRecord holds which menu is open, the chosen item per menu
 * and whether a second level is showing; buildMenu must run before any click, since the listeners
 * and the record are created there.
 */
package com.share.shareshop.ui.base;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.share.shareshop.R;
import com.share.shareshop.model.KindMenuDataStruct;
import com.share.shareshop.model.KindMenuStruct;
import com.share.uitool.base.Log;

import java.util.List;

/**
 * 
 * @描述: 下拉菜单的生成，注：为了方便ui的修改，理论上，可以自己创建布局文件，
 *      这个菜单会自动的为这个布局文件填充上点击事件，但要满足的要求是：当某个菜单打开时，需要一个遮盖菜单，
 *      除此之外，打开关闭都需要动画，这两个菜单的id返回值都必须是RelativeLayout或者LineaeLayout
 * 
 * 
 * 
 */
public class KindMenuManager {

	private KindMenuManager() {

	}

	private Context mContext;
	private List<KindMenuStruct> mMenuData;
	private int mMenuCount;
	private boolean mIsMenuShow = false;
	private MenuSelectRecord mRecord = null;
	private View mMaskView;
	private MenuEventCallBack mCallBack;
	/**
	 * Stops the arrow from rotating more than once while a second-level menu is open.
	 */
	private boolean mIsNeedToPlayArrowAnim = true;

	/**
	 * 
	 * @param context
	 * @param maskView
	 *            所有菜单点击相同时隐藏这一层
	 * @param data
	 *            由菜单数据占的布局构造的数据
	 * @param callback
	 *            点击回调
	 */
	public KindMenuManager(Context context, View maskView,
			List<KindMenuStruct> data, MenuEventCallBack callback) {
		mContext = context;
		mMaskView = maskView;
		mMenuData = data;
		mCallBack = callback;
	}

	/**
	 * 获取当前菜单的显示状态，未生成待显示则为false
	 * 
	 * @return
	 */
	public boolean getMenuState() {
		return mIsMenuShow;
	}

	/**
	 * 获取每个菜单的选中记录
	 * 
	 * @return
	 */
	public MenuSelectRecord getMenuSelectRecord() {
		return mRecord;
	}

	/**
	 * 根据菜单的数据生成立即可用的菜单，这里会先生成默认打开的子菜单项
	 * 
	 * @return
	 */
	public KindMenuManager buildMenu() {
		// The record is created only once, so calling buildMenu again keeps the mFirstItem array
		// sized for the first menu count.
		mMenuCount = mMenuData == null ? 0 : mMenuData.size();
		if (mRecord == null) {
			mRecord = new MenuSelectRecord();
			mRecord.mFirstItem = new int[mMenuCount];
		}
		for (int idx = 0; idx < mMenuCount; idx++) {
			final int position = idx;
			// 用于实现子菜单的AdapterView
			AdapterView.OnItemClickListener fisrtMenuItem = new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						final int itemPosition, long id) {
					initSecondMenu(false, v, position, itemPosition);
				}
			};
			/*
			 * 这里同时对菜单内容进行点击事件的绑定，菜单的初始值由构建时附带的对应值决定
			 */
			if (mMenuData.get(idx).menuContent instanceof GridView) {
				GridView gView = ((GridView) mMenuData.get(idx).menuContent);
				gView.setOnItemClickListener(fisrtMenuItem);
			} else if (mMenuData.get(idx).menuContent instanceof LinearLayout) {
				// A LinearLayout must hold its ListView as first child; item 0 is then selected
				// silently, because initState true suppresses the onClick callback.
				ListView lView = (ListView)((LinearLayout)mMenuData.get(idx).menuContent).getChildAt(0);
				lView.setOnItemClickListener(fisrtMenuItem);
				initSecondMenu(true, lView, idx, 0);
			} else {
				System.out.println("id:" + idx);
				// Any other content is cast to ListView and throws ClassCastException if it is not
				// one.
				ListView lView = ((ListView) mMenuData.get(idx).menuContent);
				lView.setOnItemClickListener(fisrtMenuItem);
			}
			mMenuData.get(idx).eventObserver
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							changeMenuState(position);
						}
					});
		}

		// Tapping the mask closes whichever menu is open, along with the mask.
		mMaskView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeMenuState(mRecord.NO_MENU_SHOW);
			}
		});
		return this;
	}

	/*
	 * 点击回调，initState在默认动态打开某个菜单或者某个菜单的子菜单时，不会触发点击事件
	 */
	private void initSecondMenu(boolean initState, View v, final int position,
			final int itemPosition) {
		if (mMenuData == null || mMenuData.isEmpty())
			return;
		try {
			// Only itemPosition ends up checked; an out-of-range index throws, is caught and
			// printed, and the adapter is not refreshed.
			List<KindMenuDataStruct> tmp = mMenuData.get(position).hasSecondMenu;
			if (tmp != null) {
				for (KindMenuDataStruct iterator : tmp) {
					iterator.isChecked = false;
				}
				mMenuData.get(position).hasSecondMenu.get(itemPosition).isChecked = true;
				mMenuData.get(position).adapter
						.setNotifyDataSetChanged(mMenuData.get(position).hasSecondMenu);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mMenuData.get(position).hasSecondMenu != null
					&& mMenuData.get(position).hasSecondMenu.get(itemPosition).hasSecondMenu) {
				// 当前项的子菜单需要再次展开
				buildSecondMenu(position, itemPosition);
				mRecord.mSecondMenuIsShow = true;
				showOrHideMenu(true, true,
						mMenuData.get(position).secondMenuContent,
						R.anim.menu_left_in);
			} else {
				// Otherwise the menu closes, the choice is stored in mFirstItem, and the callback
				// fires only for user clicks, not the default selection.
				try {
					buildSecondMenu(position, itemPosition);// 进行已点击内容同步的界面显示
				} catch (Exception E) {}
				changeMenuState(mRecord.NO_MENU_SHOW);// 隐藏已展开的子菜单
				mRecord.mFirstItem[position] = itemPosition;
				if (!initState) {// 省略默认展开的子菜单的时间处理,即此处的回调函数仅针对用户点击
					mCallBack.onClick(v, position, itemPosition);
				}
			}
		} catch (Exception e) {
			Log.e("MyApplication", e);
		}
	}

	/*
	 * 此方法用于生成子菜单Listview，要求第一个Item菜单的对象为View
	 */
	private void buildSecondMenu(final int menuIdx, final int itemIdx) {
		// 通知目标view生成子菜单内容
		mMenuData.get(menuIdx).secondMenuContent = mCallBack.getSecondView(
				menuIdx, itemIdx);
		// A fresh ListView is requested from the callback each time; a second-level click closes
		// all menus before reporting the three indices.
		mMenuData.get(menuIdx).secondMenuContent
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int secondItemPosition, long id) {
						changeMenuState(mRecord.NO_MENU_SHOW);
						mCallBack.onSecondViewClick(v, menuIdx, itemIdx,
								secondItemPosition);
					}
				});
	}

	/**
	 * 改变菜单状态
	 * 
	 * @param clickId
	 */
	private void changeMenuState(int clickId) {
		// isChangeMenu is true only when one menu is open and another is clicked, so the mask
		// stays put while panels swap. Example: menu 0 open, click 1: menu 0 fades out, menu 1
		// slides in. Click 1 again: it closes and mFirstMenuId becomes NO_MENU_SHOW.
		boolean isChangeMenu = mRecord.mFirstMenuId != mRecord.NO_MENU_SHOW
				&& clickId != mRecord.mFirstMenuId
				&& clickId != mRecord.NO_MENU_SHOW;
		// 关闭已打开菜单
		if (mRecord.mFirstMenuId != mRecord.NO_MENU_SHOW) {
			if (mRecord.mSecondMenuIsShow) {
				mRecord.mSecondMenuIsShow = false;
				showOrHideMenu(false, isChangeMenu,
						mMenuData.get(mRecord.mFirstMenuId).menuContent,
						R.anim.menu_alpha_out);
			} else {
				showOrHideMenu(false, isChangeMenu,
						mMenuData.get(mRecord.mFirstMenuId).menuContent,
						R.anim.menu_alpha_out);
			}
		}

		// 未打开菜单、或者打开的菜单不是点击的菜单时，将要打开点击的菜单
		if (mRecord.mFirstMenuId != clickId && clickId != mRecord.NO_MENU_SHOW
				&& clickId < mMenuCount) {
			// clickId below mMenuCount keeps the index inside mMenuData.
			mRecord.mFirstMenuId = clickId;
			mIsMenuShow = true;
			showOrHideMenu(true, isChangeMenu,
					mMenuData.get(mRecord.mFirstMenuId).menuContent,
					R.anim.slide_top_in);
		} else {
			// 出现此情况时，表示不打开菜单项
			mRecord.mFirstMenuId = mRecord.NO_MENU_SHOW;
			mIsMenuShow = false;
		}
	}

	/*
	 * 菜单展现隐藏的动画显现, 该代码不具备普遍写法，只适用于所有菜单都位于头部，并且是linearlayout嵌套listview
	 * 如果菜单需要另外的显示效果，请自行修改该方法
	 */
	private void showOrHideMenu(final boolean isShow,
			boolean isChangeMenu, View menu, int anim) {
		if (menu == null)
			return;
		Animation menuAnim = AnimationUtils.loadAnimation(mContext, anim);
		if (isShow) {
			menu.setVisibility(View.VISIBLE);
			menu.startAnimation(menuAnim);
			// 切换菜单的时候，要告诉系统，遮盖的动画和背景不需要动
			if (!isChangeMenu) {
				mMaskView.setVisibility(View.VISIBLE);
				mMaskView.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.menu_alpha_in));
			}
		} else {
			menu.startAnimation(menuAnim);
			menu.setVisibility(View.INVISIBLE);
			if (!isChangeMenu) {
				mMaskView.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.menu_alpha_out));
				mMaskView.setVisibility(View.GONE);
			}
		}

		// With a second level showing, the arrow never turns to the open position, and at most one
		// closing turn plays until a call without a second level sets the flag again.
		if (mRecord.mSecondMenuIsShow) {
			if (mIsNeedToPlayArrowAnim && !isShow)
				openOrCloseMenuAnim(
						mMenuData.get(mRecord.mFirstMenuId).arrow, isShow);
			mIsNeedToPlayArrowAnim = false;
		} else {
			// 播放小箭头动画
			openOrCloseMenuAnim(
					mMenuData.get(mRecord.mFirstMenuId).arrow, isShow);
			mIsNeedToPlayArrowAnim = true;
		}

	}

	/**
	 * 菜单展开和关闭时的小箭头动画，当前方法不具有普遍性，需要单独编写
	 * 
	 * @param isOpen
	 */
	private void openOrCloseMenuAnim(ImageView mMenuArrow, boolean isOpen) {
		if (mMenuArrow == null)
			return;
		if (isOpen) {
			// Turns the arrow 180 degrees about its centre over 200 ms; fill-after keeps it in the
			// end position.
			RotateAnimation ra = new RotateAnimation(0, -180,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			ra.setInterpolator(new LinearInterpolator());
			ra.setDuration(200);
			ra.setFillAfter(true);
			mMenuArrow.startAnimation(ra);
		} else {
			RotateAnimation ra = new RotateAnimation(-180, 0,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			ra.setInterpolator(new LinearInterpolator());
			ra.setDuration(200);
			ra.setFillAfter(true);
			mMenuArrow.startAnimation(ra);
		}
	}

	private class MenuSelectRecord {
		/**
		 * 当前打开的1级菜单，不允许外部改变值
		 */
		private final int NO_MENU_SHOW = -1;
		/**
		 * -1 while no menu is open; otherwise the index of the open menu in mMenuData.
		 */
		private int mFirstMenuId = NO_MENU_SHOW;
		/**
		 * 1级菜单的选中情况
		 */
		private int[] mFirstItem;
		/**
		 * 当前打开的2级菜单
		 */
		private boolean mSecondMenuIsShow = false;
	}

	/**
	 * 菜单项数据改变和点击的回调
	 * 
	 */
	public interface MenuEventCallBack {
		/**
		 * 点击事件的回调
		 * 
		 * @param v
		 * @param menuId
		 * @param itemId
		 */
		public void onClick(View v, int menuId, int itemId);

		/**
		 * 当前菜单有子菜单时，子菜单事件的回调， 在这个点击事件回调之后，点击子菜单项目的事件回调
		 * 
		 * @param menuId
		 * @param itemId
		 */
		public ListView getSecondView(int menuId, int itemId);

		/**
		 * 子菜单的点击事件
		 * 
		 * @param v
		 * @param menuId
		 * @param itemId
		 * @param itemItemId
		 */
		public void onSecondViewClick(View v, int menuId, int itemId,
				int itemItemId);
	}
}
