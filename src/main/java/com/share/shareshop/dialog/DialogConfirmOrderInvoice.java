/*
 * Collects a customer's invoice choices in a dialog and reports them back: whether to issue an
 * invoice, a company or personal type, a typed title, and a body picked from a popup built from
 * the supplied list. The constructor only stores the starting values and colours. onCreate
 * inflates the layout, then initView presets the widgets from those values, and only after that
 * does initListener attach the listeners. On confirm, onClick reads the widgets back, normalises
 * the fields, hands them to InvoiceConfirmListener once and dismisses; cancel just dismisses.
 */
package com.share.shareshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.R;
import com.share.shareshop.modelx.Filter;
import com.share.shareshop.util.FilterMenu;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*
* 
*发票信息
*
*/

public class DialogConfirmOrderInvoice extends Dialog implements View.OnClickListener {

	private LayoutInflater inflater;
	/**
	 * Starting state of the on/off switcher; on confirm it is overwritten with the result that is
	 * sent to the listener.
	 */
	private boolean mIsInvoice;
	
	private String mType;
	private String mTitle;
	private String mBody;
	private Context mContext; 
	/**
	 * This is the context passed to super and used for the popup menu and toasts, while mContext
	 * serves resources and analytics.
	 */
	private Context mActy;
	
	private TextView mBtnCancel;
	private TextView mBtnConfirm;
	
	private InvoiceConfirmListener mInvoiceConfirmListener;
	/**
	 * Text colour for the unselected switcher label; mStateCslHover (white) marks the selected
	 * one.
	 */
	private ColorStateList mStateCsl;
	private ColorStateList  mStateCslHover;
	
	private RadioGroup mInvoiceStateGroup;
	private RadioButton mInvoiceStateGroupOpen;
	private RadioButton mInvoiceStateGroupClose;
	
	private RadioGroup mInvoiceType;
	private RadioButton mInvoiceTypeCompany;
	private RadioButton mInvoiceTypePersonal;
	
	private EditText mInvoiceTitle;
	private TextView mInvoiceBody;
	private ArrayList<String> mBodyList;
	
	public DialogConfirmOrderInvoice(Context context, Context ctx, boolean isInvoice, String type, String title, String body,
			ArrayList<String> bodyList, InvoiceConfirmListener invoiceConFirmListener) {
		// The dialog window and theme come from the first context, while the inflater and
		// resources come from the second.
		super(context, R.style.DialogProgress);
		
		this.inflater = LayoutInflater.from(ctx);
		mInvoiceConfirmListener = invoiceConFirmListener;
		mContext = ctx;
		mActy = context;
		mIsInvoice = isInvoice;
		mType = type;
		mTitle = title;
		mBody = body;
		mBodyList = bodyList;
		
		Resources resource = ctx.getResources();
		mStateCsl = resource.getColorStateList(R.color.shoppingcart_hjprice);
		mStateCslHover = resource.getColorStateList(R.color.white);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirmorder_invoice);
		
		initView();
		initListener();
	}

	private void initView () {
		mBtnConfirm = (TextView) findViewById(R.id.dialog_confirmorder_invoice_tv_cancel);
		mBtnCancel = (TextView) findViewById(R.id.dialog_confirmorder_invoice_tv_confirm);
		
		mInvoiceStateGroup = (RadioGroup) findViewById(R.id.confirmorder_invoice_switcher);
		mInvoiceStateGroupOpen = (RadioButton) findViewById(R.id.confirmorder_invoice_switcher_open);
		mInvoiceStateGroupClose = (RadioButton) findViewById(R.id.confirmorder_invoice_switcher_close);
		
		// This only ever turns the switcher on; when false, the layout's default checked state and
		// colours stay until the change listener fires.
		if (mIsInvoice) {
			mInvoiceStateGroupOpen.setChecked(true);
			mInvoiceStateGroupOpen.setTextColor(mStateCslHover);
			mInvoiceStateGroupClose.setTextColor(mStateCsl);
		}
		
		mInvoiceType = (RadioGroup) findViewById(R.id.confirmorder_invoice_type);
		mInvoiceTypeCompany = (RadioButton) findViewById(R.id.confirmorder_invoice_type_company);
		mInvoiceTypePersonal = (RadioButton) findViewById(R.id.confirmorder_invoice_type_person);
		mInvoiceTitle = (EditText) findViewById(R.id.confirmorder_invoice_et_title);
		
		// Only the value "公司" preselects the company type; any other non-empty value leaves the
		// type group at its layout default and the hint unchanged.
		if (!StringUtil.isNullOrEmpty(mType)) {
			
			if (mType.equalsIgnoreCase("公司")) {
				mInvoiceTypeCompany.setChecked(true);
				mInvoiceTitle.setHint(R.string.invoiceCompany);
			} 
		}
		
		if (!StringUtil.isNullOrEmpty(mTitle)) {
			mInvoiceTitle.setText(mTitle);
		}
		
		mInvoiceBody = (TextView) findViewById(R.id.confirmorder_invoice_tv_body);
		
		
		final FilterMenu filterMenu = new FilterMenu(mActy);
		
		// A picked entry's name is written into the view the menu was shown from, which is
		// mInvoiceBody, so confirm reads the choice back from that TextView.
		filterMenu.setOnClickListener(new FilterMenu.OnClickListener() {
			
			@Override
			public void onClick(View showView, Filter filter) {
				TextView text = (TextView) showView;
				text.setText(filter.name);
			}
		});
		// Each body string becomes a Filter keyed "0", and only its name is displayed; mBodyList
		// must be non-null here.
		final List<Filter> filters = new ArrayList<Filter>();
		
		for (String info : mBodyList) {
			Filter filter = new Filter();
			filter.key = "0";
			filter.name = info;
			
			filters.add(filter);
		}
		
		
		mInvoiceBody.setOnClickListener(new View.OnClickListener() {
			  
			@Override
			public void onClick(View v) { 
				filterMenu.show(v, filters);
				 
			}
		});
		
		// If no body was passed in, the first list entry is used, so an empty mBodyList would
		// throw IndexOutOfBoundsException.
		if (!StringUtil.isNullOrEmpty(mBody)) {
			mInvoiceBody.setText(mBody);
		} else {
			mInvoiceBody.setText(mBodyList.get(0));
		}
	}
	
	private void initListener () {
		// Attaching listeners after initView's setChecked calls keeps the preselection from
		// logging an analytics event or recolouring twice.
		mInvoiceStateGroup.setOnCheckedChangeListener(rGroupChangeLisnter);
		mInvoiceType.setOnCheckedChangeListener(rInvoiceLisenter);
		mBtnCancel.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
	}
	
	private RadioGroup.OnCheckedChangeListener rGroupChangeLisnter = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Every switcher change is logged, then both labels are recoloured from the group's
			// current checked id rather than from the checkedId argument.
			MobclickAgent.onEvent(mContext, "click_orderconfirm_bill");
			
			
			if (mInvoiceStateGroup.getCheckedRadioButtonId() == R.id.confirmorder_invoice_switcher_open) {
				mInvoiceStateGroupOpen.setTextColor(mStateCslHover);
				mInvoiceStateGroupClose.setTextColor(mStateCsl);
			} else {
				mInvoiceStateGroupOpen.setTextColor(mStateCsl);
				mInvoiceStateGroupClose.setTextColor(mStateCslHover);
			}
			
		}
	};
	
	private RadioGroup.OnCheckedChangeListener rInvoiceLisenter = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only the hint changes with the type; any title already typed is kept.
			switch (checkedId) {
			case R.id.confirmorder_invoice_type_person:
				mInvoiceTitle.setHint(R.string.invoicePersion);
				
				break;
				
			case R.id.confirmorder_invoice_type_company:
				mInvoiceTitle.setHint(R.string.invoiceCompany);
				
				break;
				
			default:
				break;
			
			}
			
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_confirmorder_invoice_tv_cancel:
			this.dismiss();
			break;
			
		case R.id.dialog_confirmorder_invoice_tv_confirm:
			
			// Without a listener, confirm just dismisses and the stored fields keep their starting
			// values.
			if (mInvoiceConfirmListener != null) {
				//是否发票
				if (mInvoiceStateGroup.getCheckedRadioButtonId() == R.id.confirmorder_invoice_switcher_open) {
					mIsInvoice = true;
					mTitle = mInvoiceTitle.getText().toString();
					mBody = mInvoiceBody.getText().toString();
					
					// Any checked id other than person, including nothing checked, is treated as
					// company, so the title then becomes mandatory.
					if (mInvoiceType.getCheckedRadioButtonId() == R.id.confirmorder_invoice_type_person) {
						mType = "个人";
						
					} else {
						//企业
						mType = "公司";
						
						// An empty company title shows a toast and returns before dismiss, leaving
						// the dialog open and the listener uncalled.
						if (StringUtil.isNullOrEmpty(mTitle)) {
							ToastUtils.show(mActy, "如果要出具发票，请输入发票抬头");
							return;
						}
						
					}
					
						
				} else {
					//不发票
					mIsInvoice = false;
					// With invoicing off, the strings are reset to empty rather than null, so the
					// listener never receives stale values.
					mType = "";
					mTitle = "";
					mBody = "";

				}
				
				// For a personal invoice, an empty title is passed through without a prompt.
				mInvoiceConfirmListener.onInvoiceConfirm(mIsInvoice, mType, mTitle, mBody);
			}
			this.dismiss();
			break;
		
		}
	}
	
	public interface InvoiceConfirmListener {
		void onInvoiceConfirm(boolean isInvoice, String type, String title, String body);
	}

}
