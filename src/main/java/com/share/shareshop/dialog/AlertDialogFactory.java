/*
 * Static helpers that build dialogs and popups without showing them, so callers must call show()
 * themselves. They cover an overlay notice, a quick popup menu, a goods-details dialog, a
 * phone-call confirmation, a sell-type chooser and a plain notice.
 */
package com.share.shareshop.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.share.shareshop.e.EnumSellType;
import com.share.shareshop.ui.base.PopWinQuick;

import java.util.List;

public class AlertDialogFactory {

	/**
	 * 创建自定义提示Dialog
	 * 
	 * @param acty
	 * @param msg
	 *            弹窗提示信息
	 * @return
	 */
	public static ContentOverlayDialog getContentOverlayDialog(Activity acty,
			String msg,
			final android.content.DialogInterface.OnClickListener l) {

		ContentOverlayDialog dialog = new ContentOverlayDialog(acty);
		dialog.setTitle("提示");
		dialog.setMsg(msg);
		dialog.setOnOkLisenter(l);
		return dialog;
	}

	/**
	 * 创建快捷菜单PopupWindow
	 * 
	 * @param acty
	 * @return
	 */
	public static PopWinQuick createQuickPopupMenu(Activity acty) {
		PopWinQuick popupMenu = new PopWinQuick(acty);
		return popupMenu;
	}

	public static GoodsDetailsDialog createGoodsDetailsDialog(Context context) {
		GoodsDetailsDialog detailsDialog = new GoodsDetailsDialog(context);
		return detailsDialog;
	}

	/**
	 * 弹出打电话确认对话框
	 * 
	 * @return
	 */
	static Dialog createDialogCall(Context context, final String phone) {
		// Package-private: DialogCallList uses it for a tapped contact. Confirming dismisses the
		// dialog, then starts ACTION_CALL with a tel: URI, which dials at once and needs the
		// Android CALL_PHONE permission.
		return new AlertDialog.Builder(context).setTitle("确认拨号")
				.setMessage("是否确认拨打号码：" + phone)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intentCall = new Intent();
						intentCall.setAction(Intent.ACTION_CALL);
						intentCall.setData(Uri.parse("tel:" + phone));
						context.startActivity(intentCall);
					}

				}).setNegativeButton("取消", null).create();
	}

	/**
	 * 选择卖货类型对话框
	 * 
	 * @param context
	 * @param listTypeIds
	 * @param didalogOnclClickListener
	 * @return
	 */
	public static Dialog createDialogChooseSellType(Context context,
			List<Integer> listTypeIds,
			DialogInterface.OnClickListener didalogOnclClickListener) {
		// Labels come from EnumSellType.toString for each ID in order, so the index passed to the
		// click listener is the same index in listTypeIds; an empty list gives a dialog with no
		// items.
		String[] strs = new String[listTypeIds.size()];
		for (int i = 0; i < strs.length; i++) {
			strs[i] = EnumSellType.getEnumById(listTypeIds.get(i)).toString();
		}

		return new AlertDialog.Builder(context).setTitle("选择卖货类型")
				.setItems(strs, didalogOnclClickListener).setNegativeButton("取消",null).create();
	}

	public static Dialog createDialogToast(Context context, String message,
			DialogInterface.OnClickListener dOncClickListener) {
		// There is only a positive button; an AlertDialog button closes the dialog after calling
		// the listener, and the listener may be null.
		return new AlertDialog.Builder(context).setTitle("提示")
				.setMessage(message)
				.setPositiveButton("确认", dOncClickListener).create();
	}

}
