/*
 * Lets the user change a product quantity that starts at initNum and is limited to 1 through
 * maxNum. Confirming dismisses the dialog and reports the new count only when it differs from the
 * start value; closing reports nothing.
 */
package com.share.shareshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.share.shareshop.R;
import com.share.shareshop.view.NumControlView;

/**
 * 修改商品件数
 * 
 */
public class DialogUpdateProSum extends Dialog implements View.OnClickListener
{
	private NumControlView numView;
	private ImageView imgClose;
	private Button btnConfirm;
	private int initNum; // 初始值
	private int maxNum; // 最大值(库存量)
	private ConfirmNumListener confirmNumListener;

	public DialogUpdateProSum(Context context, int initNum, int maxNum, ConfirmNumListener confirmNumListener)
	{
		super(context, R.style.DialogProgress);
		this.initNum = initNum;
		this.maxNum = maxNum;
		this.confirmNumListener = confirmNumListener;
	}

	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_updateprosum);
		// 初始化控件
		numView = (NumControlView) findViewById(R.id.diaupdateprosum_num_sum);
		imgClose = (ImageView) findViewById(R.id.diaupdateprosum_img_close);
		btnConfirm = (Button) findViewById(R.id.diaupdateprosum_btn_confirm);
		// 初始化数据
		numView.setNum(initNum);
		// A minimum of 1 keeps the quantity from reaching zero here.
		numView.setMinNum(1);
		numView.setMaxNum(maxNum);
		// 设置监听器
		imgClose.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	/**
	 * 事件监听器
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.diaupdateprosum_img_close: // 点击关闭
				dismiss();
				break;
			case R.id.diaupdateprosum_btn_confirm: // 点击确定按钮
				// The dialog is dismissed first; numView still holds its value, so it is read
				// afterwards.
				dismiss();
				// An unchanged count, for example 3 confirmed as 3, calls no listener; 3 changed
				// to 5 passes 5.
				if (numView.getCurrNum() != initNum)
				{
					confirmNumListener.onConfirmNum(numView.getCurrNum());
				}
				break;
		}
	}

	/**
	 * 确定数量监听器（调用确定的回调函数）
	 */
	public interface ConfirmNumListener
	{
		/**
		 * Receives the confirmed quantity, and is called only when it changed.
		 */
		public abstract void onConfirmNum(int currNum);
	}

}
