/*
 * Lists the addresses of one group, each row with a delete button. The button's tag carries the
 * row position and model, and one shared click listener hands them to the DelAddressLienter.
 * SimpleDelAddressLisenter shows a confirmation dialog, runs the delete call on a background
 * thread and posts the result to a handler, which shows the result message and on code 0 removes
 * the matching row. appContext is static so the nested static class can reach it, and each
 * constructor or setter call overwrites it for every instance.
 */
package com.share.shareshop.adpterx;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.CommonlyUsedAddressModel;
import com.share.shareshop.adh.services.MemberSvc;
import com.share.shareshop.dialog.AlertDialogFactory;

public class AddressAdapter extends ABaseAdapter<CommonlyUsedAddressModel> {
    /**
     * Shared by all AddressAdapter instances; the last assignment wins.
     */
    static AppContext appContext;
    private DelAddressLienter delAddressLienter;

    AddressAdapter(AppContext appCtx, Context context) {
        super(context, R.layout.uc_address_item);
        AddressAdapter.appContext = appCtx;
    }

    void setDelAddressLienter(AppContext appCtx, DelAddressLienter delAddressLienter) {
        this.delAddressLienter = delAddressLienter;
        AddressAdapter.appContext = appCtx;
    }

    @Override
    protected IViewHolder<CommonlyUsedAddressModel> getViewHolder() {
        return new AddressViewHolder();
    }


    /**
     * One listener serves every row and tells rows apart only by the ItemData tag set in
     * buildData; with no DelAddressLienter set, clicks do nothing.
     */
    private View.OnClickListener delL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ItemData itemData = (ItemData) v.getTag();
            if (delAddressLienter != null) {
                delAddressLienter.onAction(itemData.position, (CommonlyUsedAddressModel) itemData.obj);
            }
        }
    };


    private class AddressViewHolder implements IViewHolder<CommonlyUsedAddressModel> {
        private TextView textName, textDetails;
        private Button btnDel;


        @Override
        public void createView(View v) {
            textName = (TextView) v.findViewById(R.id.text_address_name);
            textDetails = (TextView) v.findViewById(R.id.text_address_details);
            btnDel = (Button) v.findViewById(R.id.btn_del);
        }

        @Override
        public void buildData(int position, CommonlyUsedAddressModel obj) {
            textName.setText(obj.Name);
            textDetails.setText(obj.Address);

            // The ItemData is reused when the same recycled button is bound again, so only its
            // fields change per bind.
            ItemData itemData = (ItemData) btnDel.getTag();
            if (itemData == null) {
                itemData = new ItemData();
            }
            itemData.position = position;
            itemData.obj = obj;
            btnDel.setTag(itemData);
            btnDel.setOnClickListener(delL);
        }


    }





    interface DelAddressLienter extends OnItemActionLisenter<CommonlyUsedAddressModel> {

    }

    /**
     * Default delete handler: ties a delete request to the hosting Activity for the dialog and
     * toast, and to the adapter whose row is removed.
     */
    static class SimpleDelAddressLisenter implements DelAddressLienter {

        AddressAdapter adapter;
        Activity acty;

        SimpleDelAddressLisenter(Activity acty, AddressAdapter adapter) {
            this.adapter = adapter;
            this.acty = acty;
        }

        @Override
        public void onAction(final int position, final CommonlyUsedAddressModel obj) {

            // The delete starts only from the click listener passed to this dialog, which
            // dismisses it first.
            AlertDialogFactory.getContentOverlayDialog(acty, "是否要删除该地址?",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deleteCommonlyUsedAddressAsync(position, obj.Id);
                        }
                    }).show();
        }


        private Thread mTrdGetApkInfo = null;

        /**
         * Only the newest thread is kept in mTrdGetApkInfo; any earlier one is interrupted and
         * dropped before the new one starts.
         */
        final void deleteCommonlyUsedAddressAsync(final int position,final  String id) {
            if (mTrdGetApkInfo != null) {
                mTrdGetApkInfo.interrupt();
                mTrdGetApkInfo = null;
            }
            mTrdGetApkInfo = new Thread() {
                @Override
                public void run() {
                    // The network call runs here, off the UI thread; results go back through the
                    // handler, so the toast and list change run on the handler's thread.
                    APIResult<Boolean> obj = MemberSvc.DeleteCommonlyUsedAddress(appContext, id);
                    // The row position travels in msg.what, the API result in msg.obj and the id in the data.
                    Message msg = Message.obtain();
                    msg.obj = obj;
					msg.what = position;
					msg.getData().putString("id", id);
					deleteCommonlyUsedAddressHandler.sendMessage(msg);
                }
            };
            mTrdGetApkInfo.start();
        }
        /**
         * Built without a Looper argument, so it binds to the thread constructing this listener,
         * the UI thread when it is made in AddressManagerAdapter's createView.
         */
        Handler deleteCommonlyUsedAddressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // A message carrying no result is ignored.
                if (msg != null && msg.obj != null) {
                    @SuppressWarnings("unchecked")
                    APIResult<Boolean> result = (APIResult<Boolean>) msg.obj;
                    // The server's message is shown on success and on failure alike.
                    ToastUtils.show(acty, result.Msg);
                    // Only code 0 counts as success and removes the row.
                    if (result.Code == 0) {
						// Searching by id rather than using msg.what still finds the right row if
						// positions moved between the click and the reply; an unmatched id changes
						// nothing.
						String id = msg.getData().getString("id");
						// The row is looked up by the id of the deleted address.
						for (int i = 0; id != null && i < adapter.getCount(); i++) {
							CommonlyUsedAddressModel model = adapter.getItem(i);
							if (model != null && id.equals(model.Id)) {
								adapter.delItem(model);
								break;
							}
						}
                    }
                }

            }
        };

    }

}
