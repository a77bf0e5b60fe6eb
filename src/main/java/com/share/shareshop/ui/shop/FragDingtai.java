/*
 * Shows a table-booking form for one shop: a date-time field, party size, a requirements field,
 * phone, name, a remark, and two radio choices. The shop id and a notice text come from the
 * fragment arguments. Tapping the date field opens a time-picker dialog that writes the chosen
 * time into the field in TIME_DF format. Submit first validates the date, phone and name, then
 * posts the form with the user id and a token. On a success reply it clears the form. Validation
 * later parses the date field with the same format.
 */
package com.share.shareshop.ui.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.support.http.HttpCallBack;
import com.android.support.http.HttpClientAsync;
import com.android.support.http.HttpParams;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.model.BaseEntity;
import com.share.shareshop.ui.TitleBar;
import com.share.shareshop.ui.base.ShareBaseFragActivityCommon;
import com.share.shareshop.ui.base.TitleBarFragment;
import com.share.shareshop.util.DesUtil;
import com.share.shareshop.util.OOMKillerUtil;
import com.share.shareshop.widget.timepicker.TimePicker;
import com.share.uitool.base.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FragDingtai extends TitleBarFragment implements View.OnClickListener{

    /**
     * The dialog writes this pattern into mDate and checkDate parses it back, so both sides must
     * keep the same pattern.
     */
    private final SimpleDateFormat TIME_DF = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    
    private ShareBaseFragActivityCommon mContext;
    private View mContentView;
    
    private TextView mDate;
    private EditText mNum;
    private EditText  mYaoqiu;
    private EditText  mPhone;
    private EditText  mName;
    private EditText  mComment;
    private RadioButton mMale;
    private RadioButton mNo;
    
    private String mShopId = "";
    private String mNoticeStr = "";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a ShareBaseFragActivityCommon, or this cast throws; mContext
        // is later used for the window, the dialog and the input service.
        mContext = (ShareBaseFragActivityCommon ) getActivity();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard using mContentView's window token, so it relies on onCreateView
        // having run first.
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mContentView .getWindowToken() ,0);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = OOMKillerUtil.safetyInflate(inflater, R.layout.frag_dingtai);
        initTitle(mContentView);
        // Arguments are read before initView because initView shows mNoticeStr in the remark text.
        initShopInfo();
        initView();
        return mContentView;
    }

    @Override
    protected void initTitle(TitleBar titleBar) {
        super.initTitle(titleBar);
        titleBar.getBtnBack().setVisibility(View.VISIBLE);
        titleBar.getTextTitle().setText("订台");
    }
    
    private void initShopInfo() {
        Bundle args = getArguments();
        if (args != null) {
            mShopId = args.getString(UrlConstant.KEY_SHOPDINGTAI_ID);
            mNoticeStr = args.getString(UrlConstant.KEY_SHOPDINGTAI_NOTICE);
        }
    }
    
    private void initView() {
        // Keeps the keyboard hidden when the screen opens; it still shows when an input field is
        // tapped.
        mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        TextView remarkText = (TextView) mContentView.findViewById(R.shop_detail_dingtai.remark);
        mDate = (TextView) mContentView.findViewById(R.shop_detail_dingtai.date);
        mNum = (EditText) mContentView.findViewById(R.shop_detail_dingtai.num);
        mYaoqiu = (EditText) mContentView.findViewById(R.shop_detail_dingtai.yaoqiu);
        mPhone = (EditText) mContentView.findViewById(R.shop_detail_dingtai.phone);
        mName = (EditText) mContentView.findViewById(R.shop_detail_dingtai.name);
        mComment = (EditText) mContentView.findViewById(R.shop_detail_dingtai.comment);
        mMale = (RadioButton) mContentView.findViewById(R.shop_detail_dingtai.male);
        mNo = (RadioButton) mContentView.findViewById(R.shop_detail_dingtai.no);
        // When the notice is null or empty, a fixed placeholder text is shown instead.
        remarkText.setText(StringUtil.isNullOrEmpty(mNoticeStr) ? "暂无!" : mNoticeStr);
        mDate.setOnClickListener(this);
        mContentView.findViewById(R.shop_detail_dingtai.submit).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.shop_detail_dingtai.date:
                showDateAndTimeDialog();
                break;
            case R.shop_detail_dingtai.submit:
                submit();
                break;
            default:
                break;
        }
    }
    
    private void showDateAndTimeDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.common_timepicker, null);
        builder.setView(view);
        // Declared final so the positive-button listener can read the picker's current value when
        // tapped.
        final TimePicker mTimePicker = (TimePicker) view.findViewById(R.id.time_picker);
        builder.setTitle("选则就餐时间");
        // Only a confirm button is set; closing the dialog any other way leaves mDate unchanged.
        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDate.setText(TIME_DF.format(mTimePicker.getDateTime().convertToDate()));
                dialog.cancel();
            }
        }).show();
    }
    
    private void submit() {
        if(checkInfo()) {
            HttpParams httpParems = new HttpParams();
            httpParems.put("type", "1");
            httpParems.put("UserId", ShareCookie.getUserBean().getUserId());
            httpParems.put("UserName", mName.getText().toString().trim());
            httpParems.put("Phone", mPhone.getText().toString().trim());
            // Sex is 0 when mMale is checked and 1 otherwise; IsForOrther below is likewise 0 when
            // mNo is checked and 1 otherwise.
            httpParems.put("Sex", mMale.isChecked() ? 0 : 1);
            // Party size and RoomType are not validated, so they may be sent as empty strings.
            httpParems.put("PeopleNum", mNum.getText().toString().trim());
            httpParems.put("ToStoreTime", mDate.getText().toString().trim());
            httpParems.put("IsForOrther", mNo.isChecked() ? 0 : 1);
            httpParems.put("CompanyId", mShopId);
            httpParems.put("Remark", mComment.getText().toString().trim());
            httpParems.put("RoomType", mYaoqiu.getText().toString().trim());
            httpParems.put("ClientType", "2");
            httpParems.put("ClientMobileType", Build.MODEL);
            httpParems.put("token", DesUtil.getToken());
            // The reply is parsed as BaseEntity. onHttpStarted shows the progress dialog, and both
            // the success and the failure paths dismiss it.
            HttpClientAsync.getInstance().post(UrlConstant.url_shop_detail_dingtai, httpParems, new HttpCallBack() {

                @Override
                public void onHttpSuccess(Object result) {
                    try {
                        BaseEntity entity = (BaseEntity)result;
                        // The server's message is shown for both success and failure replies; only
                        // a success reply clears the form.
                        showToast(entity.getMsg());
                        if (entity.getSuccess()) {
                            mDate.setText("");
                            mNum.setText("");
                            mYaoqiu.setText("");
                            mPhone.setText("");
                            mName.setText("");
                            mComment.setText("");
                            // Resets both radio groups to the choices that send 0 for Sex and
                            // IsForOrther.
                            mMale.setChecked(true);
                            mNo.setChecked(true);
                        }
                    }catch (Exception e) {
                        showToast("出错啦...");
                    }finally {
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onHttpStarted() {
                    showProgreessDialog();
                }

                @Override
                public void onHttpFailure(Exception ex) {
                    showToast("订台请求失败...");
                    dismissProgressDialog();
                }
                
            },BaseEntity.class);
        }
    }
    
    private boolean checkInfo() {
        boolean flag = false;
        // Checks run in order: date present, date in the future, phone, then name. Only the first
        // failing check shows a toast. For example, an empty date with an empty phone reports only
        // the date.
        if (StringUtil.isNullOrEmpty(mDate.getText().toString().trim())) {
            showToast("请选择订台日期");
        }else if(!checkDate(mDate.getText().toString().trim())){
            showToast("订台日期必须晚于当前时间");
        }else if(StringUtil.isNullOrEmpty(mPhone.getText().toString().trim())){
            showToast("请输入联系电话号码");
        }else if(StringUtil.isNullOrEmpty(mName.getText().toString().trim())){
            showToast("请输入联系人姓名");
        }else {
            flag = true;
        }
        return flag;
    }
    
    private boolean checkDate(String time) {
        boolean flag = false;
        try {
            // A field that cannot be parsed with TIME_DF throws ParseException, which is
            // swallowed, so checkDate returns false and the future-date toast is shown.
            Long reslutTime =  TIME_DF.parse(time).getTime();
            // The comparison is strict and at millisecond resolution, so a time equal to now
            // fails. Because the pattern has no seconds, a time earlier within the current minute
            // also fails.
            if(reslutTime>new Date().getTime()){
                flag = true;
            }
        } catch (ParseException e) {}
        return flag;
    }
}
