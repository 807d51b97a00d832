/*
 * Shared base for the photo helpers: subclasses record the saved file in mOutUriPath through
 * savebitmap, and handPhotoBitmap and jumpActivity hand bitmaps and launch intents to the
 * ITakePhotoActivity callback inside a ForeTask.
 */
package zct.hsgd.component.libadapter.wintakecropphoto;

import android.content.Intent;
import android.graphics.Bitmap;

import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsDir;

public class TakeCropPhotoHelperBase {

	protected ITakePhotoActivity mAddPhoto;

	protected String mOutUriPath;

	protected String savebitmap(String prefix,Bitmap bitmap) {
		// The name is the prefix followed by the current millisecond count and ".jpg".
		String filename = prefix + System.currentTimeMillis() + ".jpg";
		String path = UtilsDir.getImgPath() + filename;
		// The built path is returned even when saving fails; only mOutUriPath becomes null then,
		// so success must be read from outUriPath.
		if (UtilsBitmap.saveBitmap(bitmap, path, null)) {
			mOutUriPath = path;
		} else {
			mOutUriPath = null;
		}
		return path;
	}

	public String outUriPath() {
		return mOutUriPath;
	}

	public void handPhotoBitmap(final Bitmap bitmap) {
		new ForeTask() {
			@Override
			public void onFore() {
				mAddPhoto.addPhoto(bitmap);
			}
		}.start();
	}


	public void jumpActivity(final Intent intent, final int code) {
		new ForeTask() {
			@Override
			public void onFore() {
				mAddPhoto.jumpActivity(intent, code);
			}
		}.start();
	}

}
