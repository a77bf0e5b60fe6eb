/*
 * Drives the avatar picking flow on ActyPicPick with three request codes. A photo from the camera
 * or the gallery is passed to doCropPhoto, which asks the system crop activity for a 200×200
 * square written to a fixed file. getCropPath then finds the result from that file or from a
 * returned bitmap. The camera path is kept in activity.imgPath between steps, because the crop
 * step falls back to it.
 */
package com.share.shareshop.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.share.shareshop.UrlConstant;
import com.share.shareshop.ui.user.ActyPicPick;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像选取：拍照 / 相册 / 裁剪，结果回到 ActyPicPick.onActivityResult
 */
public class PictureActivityUtil {

	/** 拍照 */
	public static final int REQUEST_TAKE_PHOTO = 168;
	/** 相册选图 */
	public static final int REQUEST_PICK_PHOTO = 169;
	/** 裁剪 */
	public static final int REQUEST_CROP_PHOTO = 170;

	private static final String CROP_FILE_NAME = "head_crop.jpg";
	private static final int CROP_SIZE = 200;

	/**
	 * 调用相机拍照，照片存到 IMG_STORAGE_PATH，路径记在 activity.imgPath
	 */
	public static void doTakePhoto(ActyPicPick activity) {
		// The millisecond timestamp gives each photo its own file name.
		File file = new File(UrlConstant.IMG_STORAGE_PATH, "photo_" + System.currentTimeMillis() + ".jpg");
		// The camera writes to the given file, so its path is saved here for doCropPhoto to use.
		activity.imgPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	/**
	 * 从相册选图
	 */
	public static void doPickPhotoFromGallery(ActyPicPick activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	/**
	 * 裁剪：相册返回的图片（data.getData()），或拍照存下的 activity.imgPath；裁剪结果写到 getCropFile
	 */
	public static void doCropPhoto(ActyPicPick activity, Intent data) {
		Uri source;
		// A gallery result carries the image URI in data. A camera result has none, so the saved
		// imgPath is used.
		if (data != null && data.getData() != null) {
			source = data.getData();
		} else {
			source = Uri.fromFile(new File(activity.imgPath));
		}
		File cropFile = getCropFile();
		// The old crop file is removed, so getCropPath's existence check can only find this crop's
		// output.
		cropFile.delete();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		// The 1:1 aspect with a 200×200 output gives a square avatar.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		intent.putExtra("scale", true);
		// Asks for the result in the output file rather than as a bitmap in the extras.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
	}

	/**
	 * 裁剪后的图片路径；裁剪程序只返回了位图（extras 的 "data"）时先存成文件。都没有时返回 null
	 */
	public static String getCropPath(ActyPicPick activity, Intent data) {
		File cropFile = getCropFile();
		// An empty file is not accepted, so a crop that created the file but wrote nothing falls
		// through to the bitmap check.
		if (cropFile.exists() && cropFile.length() > 0) {
			return cropFile.getAbsolutePath();
		}
		Bundle extras = data != null ? data.getExtras() : null;
		Object bitmap = extras != null ? extras.get("data") : null;
		// This handles crop apps that return the image as a "data" bitmap extra. It is saved as
		// JPEG at quality 90 into the same crop file.
		if (bitmap instanceof Bitmap) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(cropFile);
				((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
				return cropFile.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Returns null when there is neither a non-empty crop file nor a bitmap extra, or when
		// saving the bitmap failed.
		return null;
	}

	private static File getCropFile() {
		return new File(UrlConstant.IMG_STORAGE_PATH, CROP_FILE_NAME);
	}
}
