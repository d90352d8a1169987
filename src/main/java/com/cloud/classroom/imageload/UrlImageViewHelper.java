package com.cloud.classroom.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cloud.classroom.util.fileutil.FileCategoryHelper;
import com.cloud.classroom.util.fileutil.FileIconHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Helper class for loading images into an {@link ImageView}.
 * 
 */

public final class UrlImageViewHelper {

	public  static final String HttpCommomHeader="http://";

	/**
	 * Load-type constants passed as mImageLoadType: 1 rounds the corners, 2 crops to a circle, 3
	 * leaves the shape; any other value makes the picture branches load nothing at all.
	 */
	public final static  int  ImageRoundRectType = 1;
	
	public final static  int  ImageRoundType = 2;
	
	
	public final static  int  ImageNormalType = 3;
	
	private static LruCache<String, Bitmap> lruCache;



	/**
	 * Each loader fits the image inside the view, shows defaultRes while loading, skips the fade
	 * animation and Glide's memory cache, and keeps only the source data in the disk cache.
	 */
	private static void showNormalTypeImageView(Context context , ImageView imageView, String imageUrl , int defaultRes){
		Glide.with(context).load(imageUrl).fitCenter().placeholder(defaultRes).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
	}

	private static void showRoundTypeImageView(Context context , ImageView imageView , String imageUrl , int defaultRes){
		// Same as the normal loader plus a rounded-corner transformation with radius 30 and margin
		// 0.
		Glide.with(context).load(imageUrl).fitCenter().placeholder(defaultRes).dontAnimate().bitmapTransform(new RoundedCornersTransformation(context,30,0)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
	}

	private static void showCircleTypeImageView(Context context, ImageView imageView , String imageUrl , int defaultRes){
		// Same as the normal loader plus a circular crop.
		Glide.with(context).load(imageUrl).fitCenter().placeholder(defaultRes).dontAnimate().bitmapTransform(new CropCircleTransformation(context)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
	}

	public static void setUrlDrawable(Context context , ImageView imageView, String url, int defaultResource , int mImageLoadType) {
		if(TextUtils.isEmpty(url)){
			imageView.setImageResource(defaultResource);
		} else{
			boolean isWebUrl =  UrlImageViewHelper.isWebUrl(url);
			if(!isWebUrl){//本地文件按文件类型处理
				UrlImageViewHelper.loadSDCardFileByFileType(context, url, imageView, defaultResource , mImageLoadType);
			} else{
				if(mImageLoadType == ImageNormalType){
					showNormalTypeImageView(context, imageView, url,defaultResource);
				} else if(mImageLoadType == ImageRoundRectType){
					showRoundTypeImageView(context, imageView, url, defaultResource);
				} else if(mImageLoadType == ImageRoundType){
					showCircleTypeImageView(context, imageView, url, defaultResource);
				}
			}
		}
	}
	


	/** The same, with the image view's own context. */
	public static void setUrlDrawable(ImageView imageView, String url, int defaultResource, int mImageLoadType) {
		setUrlDrawable(imageView.getContext(), imageView, url, defaultResource, mImageLoadType);
	}

	/** The same; the thumbnail size is left to the view's own bounds. */
	public static void setUrlDrawable(ImageView imageView, String url, int defaultResource, ImageSize size, int mImageLoadType) {
		setUrlDrawable(imageView.getContext(), imageView, url, defaultResource, mImageLoadType);
	}

	public static boolean  isWebUrl(String filePath){
		String url = CommonUtils.nullToString(filePath);
		return url.startsWith(UrlImageViewHelper.HttpCommomHeader) || url.startsWith("https://");
	}


	private static void loadSDCardFileByFileType(Context context, String filePath, ImageView fileImage , int defaultIcon , int mImageLoadType){
		
		String absoluteFilePath = CommonUtils.nullToString(filePath);
		
		FileCategoryHelper.FileCategory fc = FileCategoryHelper.getCategoryFromPath(absoluteFilePath);
		// Video and Apk set a bitmap directly, which may be null if no thumbnail or icon is
		// produced; Music shows the caller's default icon; only Picture goes through Glide and
		// honours mImageLoadType; anything else gets an icon chosen by file extension.
		switch (fc) {
		case Video:
			Bitmap videoBitmap = getVideoBitmap(absoluteFilePath);
			fileImage.setImageBitmap(videoBitmap);
			break;
		case Music:
			fileImage.setImageResource(defaultIcon);
			break;
		case Apk:
			Bitmap apkBitmap = getApkBitmap(absoluteFilePath);
			fileImage.setImageBitmap(apkBitmap);
			break;
		case Picture:
			if(mImageLoadType == ImageNormalType){
				showNormalTypeImageView(context, fileImage, absoluteFilePath,defaultIcon);
			} else if(mImageLoadType == ImageRoundRectType){
				showRoundTypeImageView(context, fileImage, absoluteFilePath, defaultIcon);
			} else if(mImageLoadType == ImageRoundType){
				showCircleTypeImageView(context, fileImage, absoluteFilePath, defaultIcon);
			}
			break;
		default:
			fileImage.setImageResource(FileIconHelper.getFileIcon(CommonUtils.getExtFromFilename(absoluteFilePath)));
			break;
		}
	}
	
	
	private static Bitmap getVideoBitmap(String filePath){
		 // MINI_KIND asks for the smaller thumbnail size; the frame is decoded on the calling
		 // thread, and the result is null if the file cannot be decoded.
		 Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath,MediaStore.Video.Thumbnails.MINI_KIND);
		return bitmap;
	}
	
	
	private static Bitmap getApkBitmap(String filePath){
		Drawable d = CommonUtils.getApkIcon(filePath);
		// No drawable from CommonUtils.getApkIcon means no bitmap; the caller then sets a null
		// bitmap on the view.
		if (d == null) {
			return null;
		}
		// A BitmapDrawable gives its bitmap directly; any other drawable type is drawn into a
		// new bitmap of its intrinsic size.
		if (!(d instanceof BitmapDrawable)) {
			// Math.max(1, ...) covers drawables that report -1 or 0 as intrinsic size, since
			// createBitmap rejects non-positive sizes; such a drawable is drawn into a 1x1 bitmap.
			Bitmap drawn = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(drawn);
			d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			d.draw(canvas);
			return drawn;
		}
		BitmapDrawable bd = (BitmapDrawable)d;
		return bd.getBitmap();
	}

}
