/*
 * Lets the user review one product of an order and posts the review to the server. Product name
 * and picture come from the serialized "bean" extra and the order code from "OrderCode". Both
 * extras are expected, since bean is used at once. doComment checks the text, then turns the radio
 * buttons, rating bar and checkbox into values for sumitInfo. sumitInfo posts them with
 * HttpClientAsync, and its callback shows and hides the progress dialog and ends the screen with
 * result 1 on success.
 */
package com.share.shareshop.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.support.http.HttpCallBack;
import com.android.support.http.HttpClientAsync;
import com.android.support.http.HttpParams;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.model.BaseEntity;
import com.share.shareshop.model.ShopListBean;
import com.share.shareshop.model.UserBean;
import com.share.uitool.base.Log;
import com.share.uitool.base.StringUtil;
import com.share.uitool.view.urlimage.UrlImageViewHelper;

public class ActyOrderComment extends ADHBaseActivity {
	private EditText infoEt;
	private Button submitBtn;
	private ShopListBean bean;
	private RadioButton rBtn1,rBtn2;
	private RatingBar ratingBar;
	private CheckBox cBox;
	private TextView nameTv;
	private String OrderCode;//订单编号
	private ImageView img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_order_comment);
		bean=(ShopListBean) getIntent().getSerializableExtra("bean");
		OrderCode=(String) getIntent().getSerializableExtra("OrderCode");
		infoEt=(EditText)findViewById(R.id.et_content);
		submitBtn=(Button)findViewById(R.id.btn_submit);
		mNavBar.mTvTitle.setText("我要评价");
		rBtn1=(RadioButton)findViewById(R.id.rbtn1);
		rBtn2=(RadioButton)findViewById(R.id.rbtn2);
		ratingBar=(RatingBar)findViewById(R.id.rbar);
		cBox=(CheckBox)findViewById(R.id.cbox);
		nameTv=(TextView)findViewById(R.id.tv_name);
		// bean is dereferenced with no check, so this screen requires the "bean" extra.
		nameTv.setText(bean.getProName());
		img=(ImageView)findViewById(R.id.img);
		// The picture path is appended to the image base URI, and the default goods image shows
		// until it loads or if it fails.
		UrlImageViewHelper.setUrlDrawable(img, UrlConstant.getImgBaseUri()+bean.getProPic(),R.drawable.default_img_goods);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				doComment();
			}
		});
	}
	
	private void doComment()
	{
		String info=infoEt.getText().toString().trim();
		if(StringUtil.isNullOrEmpty(info))
		{
			showToast("请先输入内容");
		}
		else
		{
			// Type defaults to 1 when neither radio button is checked; rBtn1 gives 2 and rBtn2
			// gives 3, and rBtn1 is tested first.
			int  Type=1;
			if(rBtn1.isChecked())
			{
				Type=2;
			}else if(rBtn2.isChecked())
			{
				Type=3;
			}
			// The rating is sent as the bar's float as is, for example 3.5.
			float  rank=ratingBar.getRating();
			boolean  IsNoName=cBox.isChecked();
			sumitInfo(info,Type,rank ,IsNoName);
		}
	}


	/**
	 * 提交数据
	 * 
	 * @param info
	 * @param type
	 * @param rank
	 * @param isNoName
	 */
	private void sumitInfo(String info,int type,float rank,boolean isNoName) {
		// The user bean is used without a null check, so this assumes a stored user.
		UserBean userbean = ShareCookie.getUserBean();
		HttpParams params = new HttpParams();
		params.put("UserId", userbean.getUserId());
		params.put("Info", info);
		params.put("Rank", rank);
		params.put("TypeComm", type);
		// Lowercase "type" is always sent as 2, separate from TypeComm, which carries the radio
		// choice.
		params.put("type",2);
		params.put("ID", bean.getProId());
		params.put("OrderCode", OrderCode);
		// The anonymity flag goes to the server as the string "1" or "0".
		params.put("IsNoName", isNoName?"1":"0");
		Log.e("url==="+UrlConstant.url_user_comment+"?"+params.toString());
		// The response is parsed into BaseEntity; onHttpStarted shows the progress dialog, and
		// both success and failure dismiss it.
		HttpClientAsync.getInstance().post(UrlConstant.url_user_comment,
				params, new HttpCallBack() {

					@Override
					public void onHttpSuccess(Object obj) {
						dismissProgressDialog();
						BaseEntity baseEntity = (BaseEntity) obj;
						// A null entity leaves the screen open with no message; a failed entity
						// shows the server's message and stays so the user can retry.
						if (baseEntity != null) {
							if (baseEntity.getSuccess()) {
								showToast("感谢，评价成功!");
								// Result code 1 lets the caller know the review was saved.
								setResult(1);
								finish();
							} else {
								showToast(baseEntity.getMsg());
							}
						}
					}

					@Override
					public void onHttpStarted() {
						showProgreessDialog();
					}

					@Override
					public void onHttpFailure(Exception ex) {
						dismissProgressDialog();
						showToast("网络错误");
					}
				}, BaseEntity.class);
	}

}
