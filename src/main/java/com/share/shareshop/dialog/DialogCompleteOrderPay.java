/*
 * Two-button dialog built from dialog_completeorder_pay. Confirm and Cancel each dismiss the
 * dialog, then call their optional listener. Views and click handlers are wired in onCreate, so
 * they exist only once the dialog is first shown.
 */
package com.share.shareshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.share.shareshop.R;

public class DialogCompleteOrderPay extends Dialog implements View.OnClickListener {
    private ConfirmListener mConfirmListener;
    private CancelListener mCancelListener;

    private TextView mBtnConfirm;
    private TextView mBtnCancel;

    public DialogCompleteOrderPay(Context context, ConfirmListener conFirmListener,
            CancelListener cancelListener) {
        super(context, R.style.DialogProgress);
        this.mConfirmListener = conFirmListener;
        this.mCancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both buttons are looked up here; clicks on any other view fall to the default branch and
        // do nothing.
        setContentView(R.layout.dialog_completeorder_pay);
        initView();
        initListener();
    }

    private void initView() {
        mBtnConfirm = (TextView)findViewById(R.id.dialog_completeorder_tv_confirm);
        mBtnCancel = (TextView)findViewById(R.id.dialog_completeorder_tv_cancel);
    }

    private void initListener() {
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_completeorder_tv_cancel:
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog does not stack on this one; either listener may be null.
                dismiss();
                if (mCancelListener != null) {
                    mCancelListener.onCancel();
                }
                break;
            case R.id.dialog_completeorder_tv_confirm:
                dismiss();
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirm();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Called after the confirm text is tapped and the dialog has been dismissed.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Called after the cancel text is tapped and the dialog has been dismissed; the back key does
     * not trigger it.
     */
    public interface CancelListener {
        void onCancel();
    }

}
