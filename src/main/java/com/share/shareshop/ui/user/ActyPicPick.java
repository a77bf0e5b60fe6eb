/*
 * Lets the user take or pick a photo, crop it and upload it as the user's head image, from a
 * full-width, right-aligned window. The camera and gallery buttons first pass checkSDCard, then
 * hand off to PictureActivityUtil. Results return through onActivityResult: request codes 168 and
 * 169 lead to cropping, and 170 yields the cropped file path in headimg. uploadAsync sends that
 * path to MemberSvc.UploadHeadImg on a background thread. mHandler then updates the stored
 * UserBean on the main thread and returns the new image to the caller with result code 1.
 */
package com.share.shareshop.ui.user;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.services.MemberSvc;
import com.share.shareshop.model.UserBean;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.util.FileUtil;
import com.share.shareshop.util.PictureActivityUtil;
import com.share.uitool.base.StringUtil;

import java.io.File;

/**
 * 选择图片
 */
public class ActyPicPick extends BaseActivity {
	public String imgPath;
	/**
	 * Path of the cropped image, set in onActivityResult and read by the upload thread; a null or
	 * empty value makes the upload report failure.
	 */
	public String headimg;

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo:

				// Both photo actions are gated on checkSDCard, which shows its own message when it
				// returns false.
				if (checkSDCard()) {
					try {
						PictureActivityUtil.doTakePhoto(ActyPicPick.this);
					} catch (Exception e) {

						e.printStackTrace();
						showToast("无法打开相机");
					}
				}
				break;
			case R.id.btn_pick_photo:
				if (checkSDCard()) {
					try {
						PictureActivityUtil.doPickPhotoFromGallery(ActyPicPick.this);
					} catch (Exception e) {
						e.printStackTrace();
						showToast("无法打开相册");
					}
				}
				break;
			case R.id.btn_cancel:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		 
		setContentView(R.layout.alert_dialog);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The window takes the full display width, no dimming and right gravity, so the layout
		// shows as an undimmed strip at the right.
		p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕宽度
		p.alpha = 1.0f; // 设置背景的透明度
		p.dimAmount = 0.0f;// 去背景遮罩
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.RIGHT);
		// Creates the image storage directory up front; the result of mkdirs is not checked.
		File dirfile = new File(UrlConstant.IMG_STORAGE_PATH);
		if (!dirfile.exists()) {
			dirfile.mkdirs();
		}
		Button takePicBtn = (Button) this.findViewById(R.id.btn_take_photo);
		Button seePicBtn = (Button) this.findViewById(R.id.btn_pick_photo);
		Button cacleBtn = (Button) this.findViewById(R.id.btn_cancel);
		seePicBtn.setOnClickListener(itemsOnClick);
		takePicBtn.setOnClickListener(itemsOnClick);
		cacleBtn.setOnClickListener(itemsOnClick);
	}

	private boolean checkSDCard() {
		boolean flag = false;
		if (!FileUtil.isHasSdcard()) {
			AppContext.showToast("没有找到SD卡或者正在使用请关闭usb连接模式");
		} else {
			long f = FileUtil.getSDFreeSize();
			// A free size below 2, in the units FileUtil.getSDFreeSize returns, counts as too
			// little space.
			if (f < 2) {
				Toast.makeText(ActyPicPick.this, "亲，您的存储空间不足了", Toast.LENGTH_SHORT)
						.show();
			} else {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回结果为OK时处理选图、拍照和裁剪结果
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 168:
				PictureActivityUtil.doCropPhoto(ActyPicPick.this, data);
				break;
			case 169:
				PictureActivityUtil.doCropPhoto(ActyPicPick.this, data);
				break;
			case 170:
				headimg = PictureActivityUtil.getCropPath(ActyPicPick.this, data);
			
				// The progress dialog is dismissed by mHandler on every outcome, including an
				// empty path.
				showProgreessDialog("图片上传中..");
				uploadAsync();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 得到SD卡路径
	 * 
	 * @return
	 */
	public String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		return sdDir.toString();

	}
	
	private Thread mUploadTread = null;

	/**
	 * Built on the main thread, so it runs there; what 0 means no image path, and what 1 carries
	 * the service result in obj.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			if (msg.what == 0) {
				ToastUtils.show(mAppContext, "图像上传失败请重试！", 2);
			} else {
				@SuppressWarnings("unchecked")
				APIResult<String> result = (APIResult<String>) msg.obj;
				// A non-zero code shows the server message and keeps the screen open for another
				// try.
				if (result.Code != 0) {
					showToast(result.Msg);
				} else {
					// The cached UserBean is read, changed and written back so later screens see
					// the new head image.
					UserBean userBean = ShareCookie.getUserBean();
					userBean.setUHeadImg(result.Data);
					ShareCookie.setUserBean(userBean);
					showToast("头像修改成功");
					
					Intent intent = new Intent();
					intent.putExtra("HeadImg", result.Data);
					// Result code 1 with the "HeadImg" extra hands the uploaded image value back
					// to the launching activity.
					ActyPicPick.this.setResult(1, intent);
					finish();
					
				}
			}
		};
	};
	
	private void uploadAsync() {
		try {			
			// run never checks the interrupt flag, so a dropped thread may still post its message
			// to mHandler.
			if (mUploadTread != null) {
				mUploadTread.interrupt();
				mUploadTread = null;
			}
			mUploadTread = new Thread() {
				@Override
				public void run() {
					if (StringUtil.isNullOrEmpty(headimg)) {
						mHandler.sendEmptyMessage(0);
					} else {
						APIResult<String> result = MemberSvc.UploadHeadImg(mAppContext, headimg);
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				}
			};
			mUploadTread.start();
		} catch (Exception e) {
			ToastUtils.show(mAppContext, "系统错误！");
		}
	}
	
	
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
