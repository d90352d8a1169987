package com.cloud.classroom.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files for CropImageActivity and CompressImageActivity: decode a file scaled down to
 * fit the given bounds, and write a bitmap out as a JPEG file.
 */
public class PictureUtils {

	/** Decodes filePath with a sample size that keeps it no larger than about maxWidth x maxHeight. */
	public static Bitmap getBitmapFromFile(String filePath, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int sample = 1;
		if (maxWidth > 0 && maxHeight > 0) {
			while (options.outWidth / (sample * 2) >= maxWidth
					&& options.outHeight / (sample * 2) >= maxHeight) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static void bitmapToFile(Bitmap bitmap, String filePath) throws IOException {
		File file = new File(filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
