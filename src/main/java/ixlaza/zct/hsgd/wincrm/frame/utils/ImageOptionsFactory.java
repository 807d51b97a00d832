/*
 * Hands out one lazily built, process-wide ImageOptions with disk and memory caching, RGB_565
 * bitmaps and one placeholder for loading, failure and empty URIs. Both overloads share the same
 * cached field, so whichever runs first decides the settings. If the no-argument version runs
 * first, a later generateOptions(resId) returns the default drawable without EXIF handling or
 * EXACTLY_STRETCHED scaling.
 */
package ixlaza.zct.hsgd.wincrm.frame.utils;

import android.graphics.Bitmap;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;

public class ImageOptionsFactory {
	private static ImageOptions mImageOptions;
	
	public static ImageOptions generateOptions(){
		if(mImageOptions == null){
			mImageOptions = new ImageOptions.Builder()
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnFail(R.drawable.crm_bg_retail_icon_default)
			.showImageForEmptyUri(R.drawable.crm_bg_retail_icon_default)
			.showImageOnLoading(R.drawable.crm_bg_retail_icon_default)
			.build();
		
		}
		
		return mImageOptions;
	}
	
	public static ImageOptions generateOptions(int resId){
		if(mImageOptions == null){
			mImageOptions = new ImageOptions.Builder()
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnFail(resId)
			.showImageForEmptyUri(resId)
			.showImageOnLoading(resId)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.build();
		
		}
		
		return mImageOptions;
	}
}
