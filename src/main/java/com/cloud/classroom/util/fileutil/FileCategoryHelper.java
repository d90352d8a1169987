/*
 * Sorts files into categories by extension and queries the Android media store for one category.
 * getCategoryFromPath checks the extension against fixed lists in order. query picks the content
 * URI for the category, adds a LIKE filter on the path for the non-media kinds, and applies a sort
 * order. mCategory only records whatever category the caller last set.
 */
package com.cloud.classroom.util.fileutil;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;

import com.cloud.classroom.utils.CommonUtils;

import java.util.Locale;

/**
 * The kinds of files on the device (music, video, picture, …) and the media-store query that lists
 * the files of one kind: column 0 the size, column 1 the path (FileExplorerGridFromCourseFragment
 * reads them so).
 */
public class FileCategoryHelper {

	/** The values are the FileCategoryType codes the file explorer takes (1 music … 8 other). */
	public enum FileCategory {
		All(0), Music(1), Video(2), Picture(3), Theme(4), Doc(5), Zip(6), Apk(7), Other(8);

		private final int value;

		FileCategory(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private static final String[] MUSIC = { "mp3", "wav", "amr", "aac", "m4a", "ogg", "wma", "mid" };
	private static final String[] VIDEO = { "mp4", "3gp", "avi", "mkv", "flv", "wmv", "mov", "rmvb", "mpeg" };
	private static final String[] PICTURE = { "jpg", "jpeg", "png", "gif", "bmp", "webp" };
	private static final String[] DOC = { "txt", "doc", "docx", "pdf", "xls", "xlsx", "ppt", "pptx", "log", "xml", "ini", "lrc" };
	private static final String[] ZIP = { "zip", "rar" };

	private final Context mContext;
	private FileCategory mCategory = FileCategory.All;

	public FileCategoryHelper(Context context) {
		mContext = context;
	}

	public FileCategory getCurCategory() {
		return mCategory;
	}

	public void setCurCategory(FileCategory category) {
		mCategory = category;
	}

	public static FileCategory getCategoryFromPath(String path) {
		// Matching ignores case: the extension is lower-cased with a fixed locale, so "PHOTO.JPG"
		// maps to Picture whatever the device language.
		String ext = CommonUtils.getExtFromFilename(path).toLowerCase(Locale.US);
		if (matches(ext, MUSIC)) {
			return FileCategory.Music;
		} else if (matches(ext, VIDEO)) {
			return FileCategory.Video;
		} else if (matches(ext, PICTURE)) {
			return FileCategory.Picture;
		} else if (ext.equals("mtz")) {
			return FileCategory.Theme;
		} else if (matches(ext, DOC)) {
			return FileCategory.Doc;
		} else if (matches(ext, ZIP)) {
			return FileCategory.Zip;
		} else if (ext.equals("apk")) {
			return FileCategory.Apk;
		}
		// Any extension on none of the lists gives Other.
		return FileCategory.Other;
	}

	private static boolean matches(String ext, String[] exts) {
		for (String e : exts) {
			if (e.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	/** The files of a category, sorted; null when the media store can't be read. */
	public Cursor query(FileCategory fc, FileSortHelper.SortMethod sort) {
		Uri uri;
		String selection = null;
		String[] args = null;
		switch (fc) {
		case Music:
			// Music, video and pictures have their own media tables, so they need no path filter.
			uri = MediaStore.Audio.Media.getContentUri("external");
			break;
		case Video:
			uri = MediaStore.Video.Media.getContentUri("external");
			break;
		case Picture:
			uri = MediaStore.Images.Media.getContentUri("external");
			break;
		case Theme:
		case Doc:
		case Zip:
		case Apk:
			uri = MediaStore.Files.getContentUri("external");
			String[] exts = fc == FileCategory.Theme ? new String[] { "mtz" }
					: fc == FileCategory.Doc ? DOC : fc == FileCategory.Zip ? ZIP : new String[] { "apk" };
			StringBuilder sb = new StringBuilder();
			args = new String[exts.length];
			// Builds one "DATA LIKE ?" term per extension, joined by OR, with each pattern passed
			// as a bound argument. For Zip this gives two terms with the arguments "%.zip" and
			// "%.rar".
			for (int i = 0; i < exts.length; i++) {
				if (i > 0) {
					sb.append(" OR ");
				}
				sb.append(FileColumns.DATA).append(" LIKE ?");
				args[i] = "%." + exts[i];
			}
			selection = sb.toString();
			break;
		default:
			// All and Other land here and list the whole files table without a filter.
			uri = MediaStore.Files.getContentUri("external");
		}
		String[] columns = { FileColumns.SIZE, FileColumns.DATA, FileColumns.DATE_MODIFIED };
		try {
			return mContext.getContentResolver().query(uri, columns, selection, args, sortOrder(sort));
		} catch (Exception e) {
			return null;
		}
	}

	private static String sortOrder(FileSortHelper.SortMethod sort) {
		// A null sort method leaves the order to the provider.
		if (sort == null) {
			return null;
		}
		switch (sort) {
		case size:
			return FileColumns.SIZE + " asc";
		case date:
			// Date sorting is newest first; the other orders ascend.
			return FileColumns.DATE_MODIFIED + " desc";
		case type:
			return FileColumns.MIME_TYPE + " asc";
		default:
			// Any other sort method orders by title.
			return FileColumns.TITLE + " asc";
		}
	}
}
