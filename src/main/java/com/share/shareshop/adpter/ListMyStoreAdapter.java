/*
 * List adapter for the user's stores, with an optional extra last row that opens the add-store
 * screen. Each store row shows either a visit button or a request button, depending on the store's
 * button type. The request button asks for confirmation and then calls OnlineController with this
 * adapter as the Refresh callback. The result comes back through onRefresh, which matches the task
 * id chosen in RequestOnClickListener and shows a follow-up dialog.
 */
package com.share.shareshop.adpter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.controller.OnlineController;
import com.share.shareshop.controller.Refresh;
import com.share.shareshop.dialog.AlertDialogFactory;
import com.share.shareshop.model.MyStore;
import com.share.shareshop.ui.shop.ActyShopDetail_;
import com.share.shareshop.ui.user.ActyMyStoreAdd;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class ListMyStoreAdapter extends BaseAdapter implements Refresh
{

	private Context context;
	private List<MyStore> listStores;
	/**
	 * When true, getCount adds one row past the stores for the add-other entry.
	 */
	private boolean isShowAddOther = false;

	public ListMyStoreAdapter(Context context, List<MyStore> listStores)
	{
		super();
		this.context = context;
		this.listStores = listStores;
	}

	@Override
	public int getCount()
	{
		// Example: three stores give a count of 4 with the extra row and 3 without it.
		if (isShowAddOther)
		{
			return listStores.size() + 1;
		}
		else
		{
			return listStores.size();
		}
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	public boolean isShowAddOther()
	{
		return isShowAddOther;
	}

	/**
	 * This does not call notifyDataSetChanged, so the list shows or hides the extra row only after
	 * the caller refreshes it.
	 */
	public void setShowAddOther(boolean isShowAddOther)
	{
		this.isShowAddOther = isShowAddOther;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.uc_mystore_item, null);
			viewHolder = new ViewHolder();
			viewHolder.txtAddOther = (TextView) convertView.findViewById(R.id.itemlist_mystore_txt_addother);
			viewHolder.txtStoreName = (TextView) convertView.findViewById(R.id.itemlist_mystore_txt_name);
			viewHolder.btnOnline = (Button) convertView.findViewById(R.id.itemlist_mystore_btn_online);
			viewHolder.btnStroll = (Button) convertView.findViewById(R.id.itemlist_mystore_btn_stroll);
			viewHolder.imgInterval = (ImageView) convertView.findViewById(R.id.itemlist_mystore_img_interval);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 初始化不可见
		viewHolder.btnStroll.setVisibility(View.GONE);
		viewHolder.btnOnline.setVisibility(View.GONE);
		viewHolder.txtStoreName.setVisibility(View.GONE);
		viewHolder.txtAddOther.setVisibility(View.GONE);

		// Hiding every part first matters because a recycled row keeps the visibility of the row
		// it last showed. The divider is then hidden only under the last row, which is the
		// add-other row when that row is shown.
		if (position == getCount() - 1)
		{
			viewHolder.imgInterval.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.imgInterval.setVisibility(View.VISIBLE);
		}
		// With three stores and the extra row on, position 3 takes this branch, so listStores.get
		// is never called with an index past the list.
		if (isShowAddOther && position == getCount() - 1)
		{
			viewHolder.txtAddOther.setVisibility(View.VISIBLE);
			viewHolder.txtAddOther.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intentAdd = new Intent(context, ActyMyStoreAdd.class);
					context.startActivity(intentAdd);
				}
			});
		}
		else
		{
			final MyStore store = listStores.get(position);
			viewHolder.txtStoreName.setVisibility(View.VISIBLE);
			viewHolder.txtStoreName.setText(store.getName());
			// Button type 1 shows only the visit button. Any other value shows the request button,
			// labelled for a goods request when the type is 3 and for going online otherwise.
			if (store.getBtnType() == 1)
			{
				viewHolder.btnStroll.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.btnOnline.setVisibility(View.VISIBLE);
				if (store.getBtnType() == 3)
				{
					viewHolder.btnOnline.setText("请求上商品");
				}
				else
				{
					viewHolder.btnOnline.setText("请求上线");
				}
			}
			// Both listeners are set on every store row even though one button stays hidden, so a
			// recycled row never keeps the previous store's listener.
			viewHolder.btnOnline.setOnClickListener(new RequestOnClickListener(store));
			viewHolder.btnStroll.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					MobclickAgent.onEvent(context, "click_ucenter_myshop_shopping");
					Intent intentDetail = new Intent(context, ActyShopDetail_.class);
					intentDetail.putExtra("intentkey_string_storeid", store.getID());
					context.startActivity(intentDetail);
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the store of its row, so the confirm dialog and the request use the store that was
	 * bound when the listener was created.
	 */
	private class RequestOnClickListener implements View.OnClickListener
	{

		private MyStore store;

		public RequestOnClickListener(MyStore store)
		{
			super();
			this.store = store;
		}

		@Override
		public void onClick(View v)
		{
			int taskId = 0;
			String title = "";
			String message = "";
			// Type 3 maps to the goods-request task id and texts, and every other type maps to the
			// go-online task. The chosen id is copied into a final local so the dialog callback
			// can read it.
			if (store.getBtnType() == 3)
			{
				MobclickAgent.onEvent(context, "click_ucenter_myshop_askproduct");
				taskId = TASKID_REQUESTONLINEPRO;
				title = "请求上商品";
				message = "是否确认请求上商品";
			}
			else
			{
				MobclickAgent.onEvent(context, "click_ucenter_myshop_askonline");
				taskId = TASKID_REQUESTONLINE;
				title = "请求上线";
				message = "是否确认请求上线";
			}
			final int tId = taskId;

			AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确认", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					// Sends the task id, the current user's id, the store id, and the store's
					// click type, button type and extra-row flag as strings. This adapter is
					// passed as the callback that receives the result.
					OnlineController.RequestOnLineHandler(tId, ShareCookie.getUserBean().getUserId(), store.getID(), store.isClickType() + "", store.getBtnType() + "", isShowAddOther + "", ListMyStoreAdapter.this);
				}
			}).setNegativeButton("取消", null);
			builder.show();

		}
	}

	private class ViewHolder
	{
		private TextView txtStoreName;
		private TextView txtAddOther;
		private Button btnOnline;
		private Button btnStroll;
		private ImageView imgInterval;
	}

	@Override
	public boolean isCallback()
	{
		return true;
	}

	@Override
	public void onPrepare()
	{
	}

	@Override
	public void onPrepare(int taskId)
	{
	}

	@Override
	public void onRefresh(int taskId, Object... params)
	{
		// Only the two request task ids are handled; any other id does nothing.
		switch (taskId)
		{
		case TASKID_REQUESTONLINE:

			AlertDialogFactory.createDialogToast(context, "您的请求已提交，我们会尽快处理，感谢您对乐购坊的支持", null).show();
			break;
		case TASKID_REQUESTONLINEPRO:

			@SuppressWarnings("unchecked")
			final HashMap<String, Object> temp = (HashMap<String, Object>) params[1];
			final String storeId = temp.get("ID").toString();
			AlertDialog.Builder dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("您的请求已提交，我们会尽快处理，感谢您对乐购坊的支持").setPositiveButton("去店逛逛", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					Intent intentDetail = new Intent(context, ActyShopDetail_.class);
					intentDetail.putExtra("intentkey_string_storeid", storeId);
					context.startActivity(intentDetail);
				}
			}).setNegativeButton("取消", null);
			dialog.show();

			break;

		default:
			break;
		}
	}

	@Override
	public void onFailed(int taskId, int errorCode, String errorMsg)
	{
		
	}

	/**
	 * Task ids passed to OnlineController and matched again in onRefresh to pick the follow-up
	 * dialog.
	 */
	private static final int TASKID_REQUESTONLINE = 1221;
	private static final int TASKID_REQUESTONLINEPRO = 1222;

}
