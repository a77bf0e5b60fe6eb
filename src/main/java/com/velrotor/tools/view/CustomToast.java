/*
 * Builds a custom toast view with an icon and a message, and shows it through a new Toast. The
 * icon depends on a message type code. The view is inflated once when constructed, and each show
 * call rewrites its icon and text before handing it to a Toast. The shorter show overloads default
 * to a long duration and the info type.
 */
package com.velrotor.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotor.tools.R;

public class CustomToast extends LinearLayout{
	
	private ImageView mIcon = null;
	private TextView mMsg = null;
	private View mLayout = null;
	private Context mContext = null;
	
	public final static int MSG_TYPE_SUCC = 1;
	public final static int MSG_TYPE_ERROR = 2;
	public final static int MSG_TYPE_ALERT = 3;
	public final static int MSG_TYPE_INFO = 4;
	
	public CustomToast(Context context) {
		super(context);
		initView(context);
	}
	
	public CustomToast(Context context, AttributeSet attrs){
		super(context,attrs);
		initView(context);
	}
	
	private void initView(Context context){
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Because a root is passed, the inflated children attach to this layout and inflate
		// returns this view, so mLayout is the CustomToast itself.
		mLayout = inflater.inflate(R.layout.uc_toast, this);
		mIcon = (ImageView)findViewById(R.id.toast_icon);
		mMsg = (TextView)findViewById(R.id.toast_msg);
	}
	
	public void show(String msg, int msgType, int time){
		int imgId = R.drawable.toast_default_icon;
		// Any code outside the four constants keeps the default icon, the same icon that
		// MSG_TYPE_INFO picks.
		switch(msgType){
		case MSG_TYPE_SUCC:
			imgId = R.drawable.toast_suc_icon;
			break;
		case MSG_TYPE_ERROR:
			imgId = R.drawable.toast_err_icon;
			break;
		case MSG_TYPE_ALERT:
			imgId = R.drawable.toast_alert_icon;
			break;
		case MSG_TYPE_INFO:
			imgId = R.drawable.toast_default_icon;
			break;
		}
		
		mIcon.setBackgroundResource(imgId);
		mMsg.setText(msg);
		
		Toast toast = new Toast(mContext);
		toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
		toast.setView(mLayout);
		// The time value is given straight to setDuration, so callers are expected to pass
		// Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
		toast.setDuration(time);
		toast.show();
	}
	
	public void show(String msg, int msgType){
		show(msg, msgType, Toast.LENGTH_LONG);
	}
	
	public void show(String msg){
		show(msg, MSG_TYPE_INFO);
	}
}
