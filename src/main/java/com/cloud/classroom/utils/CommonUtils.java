package com.cloud.classroom.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.cloud.classroom.bean.AppionInfoBean;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.DoObjectiveBean;
import com.cloud.classroom.bean.FileInfo;
import com.cloud.classroom.bean.TeacherClassInfoBean;
import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.bean.UserModule;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared helpers: toasts, strings, dates, sizes, files, screen measures, package details and
 * attachment lists.
 */
public class CommonUtils {

	private static long lastClickTime = 0;

	/** The application, for the helpers that get no context (set by ClassRoomApplication). */
	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	// ---------------------------------------------------------------- toasts

	public static void showShortToast(Context context, String message) {
		if (context == null || TextUtils.isEmpty(message)) {
			return;
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String message) {
		if (context == null || TextUtils.isEmpty(message)) {
			return;
		}
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	// ---------------------------------------------------------------- strings

	/** null becomes "", anything else its text. */
	public static String nullToString(Object object) {
		return object == null ? "" : object.toString();
	}

	/** defaultValue when the text is null or empty, else the text. */
	public static String nullToString(String text, String defaultValue) {
		return TextUtils.isEmpty(text) ? defaultValue : text;
	}

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0 || "null".equals(text);
	}

	/** Base64 (no line breaks) of the UTF-8 bytes; null or "" gives "". */
	public static String encodebase64(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		try {
			return new String(Base64.encode(text.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** The reverse of encodebase64; text that is not Base64 gives "". */
	public static String decodebase64(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		try {
			return new String(Base64.decode(text.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Escapes a value for a quoted SQLite string literal. */
	public static String sqliteEscape(String keyWord) {
		keyWord = nullToString(keyWord);
		keyWord = keyWord.replace("/", "//");
		keyWord = keyWord.replace("'", "''");
		keyWord = keyWord.replace("[", "/[");
		keyWord = keyWord.replace("]", "/]");
		keyWord = keyWord.replace("%", "/%");
		keyWord = keyWord.replace("&", "/&");
		keyWord = keyWord.replace("_", "/_");
		keyWord = keyWord.replace("(", "/(");
		keyWord = keyWord.replace(")", "/)");
		return keyWord;
	}

	public static boolean checkEmail(String email) {
		if (TextUtils.isEmpty(email)) {
			return false;
		}
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
	}

	/** Whether the text is a number, such as "12" or "-3.5". */
	public static boolean isNumber(String text) {
		return !TextUtils.isEmpty(text) && Pattern.matches("^-?\\d+(\\.\\d+)?$", text.trim());
	}

	/** Whether the text is made of Latin letters only. */
	public static boolean isLetter(String text) {
		return !TextUtils.isEmpty(text) && Pattern.matches("^[a-zA-Z]+$", text);
	}

	/** Index of the first white space in text, or -1. */
	public static int isWhiteSpace(String text) {
		return firstIndex(text, "\\s");
	}

	/** Index of the first '$' in text, or -1. */
	public static int isDollor(String text) {
		return nullToString(text).indexOf('$');
	}

	/** Index of the first '&' in text, or -1. */
	public static int isAnd(String text) {
		return nullToString(text).indexOf('&');
	}

	/** Index of the first Chinese character in text, or -1. */
	public static int isChinese(String text) {
		return firstIndex(text, "[\\u4e00-\\u9fa5]");
	}

	private static int firstIndex(String text, String regex) {
		Matcher matcher = Pattern.compile(regex).matcher(nullToString(text));
		return matcher.find() ? matcher.start() : -1;
	}

	// ---------------------------------------------------------------- dates and times

	public static Date getDataFromString(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** "yyyy-MM-dd" to milliseconds; an unreadable date gives 0. */
	public static long stringDateformatToLong(String date) {
		Date d = getDataFromString(date, "yyyy-MM-dd");
		return d == null ? 0 : d.getTime();
	}

	/**
	 * Rewrites a "yyyy-MM-dd HH:mm:ss" (or shorter) date in the given pattern; text that is no date
	 * comes back unchanged.
	 */
	public static String formatStringPattern(String date, String pattern) {
		date = nullToString(date);
		String[] sources = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String source : sources) {
			if (date.length() >= source.length()) {
				Date d = getDataFromString(date, source);
				if (d != null) {
					return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
				}
			}
		}
		return date;
	}

	/**
	 * How long ago a "yyyy-MM-dd HH:mm:ss" time was: 刚刚, N分钟前, N小时前, 昨天 HH:mm, N天前, or the
	 * date itself after a week.
	 */
	public static String dateDifferent(String time) {
		Date date = getDataFromString(nullToString(time), "yyyy-MM-dd HH:mm:ss");
		if (date == null) {
			return nullToString(time);
		}
		long diff = System.currentTimeMillis() - date.getTime();
		long minute = 60 * 1000L;
		long hour = 60 * minute;
		long day = 24 * hour;
		if (diff < minute) {
			return "刚刚";
		} else if (diff < hour) {
			return diff / minute + "分钟前";
		} else if (diff < day) {
			return diff / hour + "小时前";
		} else if (diff < 2 * day) {
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		} else if (diff < 7 * day) {
			return diff / day + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/** Milliseconds as "mm:ss" (or "h:mm:ss" from an hour on). */
	public static String stringFormatterTime(long millis) {
		long totalSeconds = millis / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	/** The weekday (星期一 … 星期日) of a "yyyy-MM-dd" date, or "" when it is no date. */
	public static String getWeekFromDate(String date) {
		Date d = getDataFromString(date, "yyyy-MM-dd");
		if (d == null) {
			return "";
		}
		String[] weeks = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** Whether today falls in the new-year festival season (25 December to 15 February). */
	public static boolean isNewYearFestival() {
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return (month == Calendar.DECEMBER && day >= 25) || month == Calendar.JANUARY
				|| (month == Calendar.FEBRUARY && day <= 15);
	}

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	// ---------------------------------------------------------------- sizes and screen

	/** A byte count for people: "512 B", "1.5 KB", "2.3 MB", "1.1 GB". */
	public static String convertStorage(long size) {
		long kb = 1024;
		long mb = kb * 1024;
		long gb = mb * 1024;
		DecimalFormat format = new DecimalFormat("0.#");
		if (size >= gb) {
			return format.format((float) size / gb) + " GB";
		} else if (size >= mb) {
			return format.format((float) size / mb) + " MB";
		} else if (size >= kb) {
			return format.format((float) size / kb) + " KB";
		}
		return size + " B";
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int getDisplayMetricsWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getDisplayMetricsHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/** Closes the notification shade. */
	public static void collapseStatusBar(Context context) {
		try {
			Object service = context.getSystemService("statusbar");
			service.getClass().getMethod("collapsePanels").invoke(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------- files

	public static boolean isFileExist(String filePath) {
		return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
	}

	public static void deleteFile(String filePath) {
		if (isFileExist(filePath)) {
			new File(filePath).delete();
		}
	}

	/** Deletes the files in a folder and in its subfolders; the folders stay, emptied. */
	public static void deleteFolder(String folderPath) {
		if (TextUtils.isEmpty(folderPath)) {
			return;
		}
		deleteFolder(new File(folderPath));
	}

	private static void deleteFolder(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFolder(child);
			}
		} else {
			file.delete();
		}
	}

	/** Bytes of all files under a folder (or of one file). */
	public static long getFolderSize(String folderPath) {
		return TextUtils.isEmpty(folderPath) ? 0 : getFolderSize(new File(folderPath));
	}

	private static long getFolderSize(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/** The last part of a url or path, without any query: "a/b/c.mp3?x=1" gives "c.mp3". */
	public static String getUrlContrainFileName(String url) {
		url = nullToString(url);
		int query = url.indexOf('?');
		if (query >= 0) {
			url = url.substring(0, query);
		}
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** The extension without the dot, "" when there is none. */
	public static String getExtFromFilename(String filename) {
		filename = getUrlContrainFileName(filename);
		int dotPosition = filename.lastIndexOf('.');
		if (dotPosition < 0) {
			return "";
		}
		return filename.substring(dotPosition + 1);
	}

	/** "a/b/c.wav" gives "c.mp3". */
	public static String transformationWavToMp3Name(String wavPath) {
		String name = getUrlContrainFileName(wavPath);
		int dotPosition = name.lastIndexOf('.');
		if (dotPosition >= 0) {
			name = name.substring(0, dotPosition);
		}
		return name + ".mp3";
	}

	/** The recording of one evaluated sentence, named from its chapter and its id. */
	public static String getSpeechEvaluationAudioFileName(String pid, String id) {
		return nullToString(pid) + "_" + nullToString(id) + ".wav";
	}

	public static FileInfo GetFileInfo(String filePath, long fileSize) {
		File file = new File(filePath);
		FileInfo fileInfo = new FileInfo();
		fileInfo.fileName = file.getName();
		fileInfo.filePath = filePath;
		fileInfo.fileSize = fileSize;
		fileInfo.IsDir = file.isDirectory();
		fileInfo.ModifiedDate = file.lastModified();
		fileInfo.canRead = file.canRead();
		fileInfo.canWrite = file.canWrite();
		fileInfo.isHidden = file.isHidden();
		return fileInfo;
	}

	/** The lines of a raw resource. */
	public static List<String> readFromRaw(Context context, int rawId) {
		List<String> lines = new ArrayList<String>();
		try {
			InputStream in = context.getResources().openRawResource(rawId);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lines;
	}

	public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		if (bitmap != null) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}

	// ---------------------------------------------------------------- attachments

	/** "image", "sound", "video" or "file", from the extension of a path or url. */
	public static String getAttachFileType(String path) {
		String ext = getExtFromFilename(path).toLowerCase(Locale.US);
		if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif")
				|| ext.equals("bmp")) {
			return "image";
		} else if (ext.equals("mp3") || ext.equals("wav") || ext.equals("amr") || ext.equals("aac")
				|| ext.equals("m4a")) {
			return "sound";
		} else if (ext.equals("mp4") || ext.equals("3gp") || ext.equals("avi") || ext.equals("mov")
				|| ext.equals("flv")) {
			return "video";
		}
		return "file";
	}

	/** "audio" for an mp3 option, "image" for a picture, "" for anything else. */
	public static String getOptionTypeByUrl(String url) {
		url = nullToString(url);
		if (url.endsWith(".mp3")) {
			return "audio";
		} else if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg")) {
			return "image";
		}
		return "";
	}

	public static String getAttachFileDefaultDes() {
		return "附件";
	}

	/** The attachments of one type ("image", "sound", …), in their order. */
	public static ArrayList<AttachBean> getAttachBeanTypeList(List<AttachBean> list, String type) {
		ArrayList<AttachBean> result = new ArrayList<AttachBean>();
		if (list != null) {
			for (AttachBean attachBean : list) {
				if (attachBean != null && nullToString(type).equals(attachBean.getFileType())) {
					result.add(attachBean);
				}
			}
		}
		return result;
	}

	public static List<AttachBean> getAttachTypeList(List<AttachBean> list, String type) {
		return getAttachBeanTypeList(list, type);
	}

	/** The position of an attachment in a list (matched by its uuid), or 0 when absent. */
	public static int getAttachBeanIndex(List<AttachBean> list, AttachBean attachBean) {
		if (list != null && attachBean != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getUUid().equals(attachBean.getUUid())) {
					return i;
				}
			}
		}
		return 0;
	}

	/** The local paths of the image attachments. */
	public static ArrayList<String> getAttachImageFilePath(List<AttachBean> list) {
		ArrayList<String> paths = new ArrayList<String>();
		for (AttachBean attachBean : getAttachBeanTypeList(list, "image")) {
			if (!TextUtils.isEmpty(attachBean.getSdCardFileSDPath())) {
				paths.add(attachBean.getSdCardFileSDPath());
			}
		}
		return paths;
	}

	/** Whether some attachment still has to be uploaded. */
	public static boolean hasAttachNotCommit(List<AttachBean> list) {
		if (list != null) {
			for (AttachBean attachBean : list) {
				if (attachBean.needtoUpload()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The uploaded attachments as the JSON list the server stores and hands back, each with its url
	 * and description, the form AttachBean.getAttachBeanList reads.
	 */
	public static String getAttachCommitUrls(List<AttachBean> list) {
		JsonArray urls = new JsonArray();
		if (list != null) {
			for (AttachBean attachBean : list) {
				if (attachBean.isWebUrl()) {
					JsonObject attach = new JsonObject();
					attach.addProperty("url", attachBean.getFileWebUrl());
					attach.addProperty("discription", attachBean.getFileDes());
					urls.add(attach);
				}
			}
		}
		return urls.size() == 0 ? "" : urls.toString();
	}

	/** What shows an attachment's thumbnail: the local file when it exists, else the server url. */
	public static String urlToSmallIcon(AttachBean attachBean) {
		String localPath = attachBean.getSdCardFileSDPath();
		if (isFileExist(localPath)) {
			return localPath;
		}
		return nullToString(attachBean.getFileWebUrl());
	}

	/** Opens a downloaded attachment in the app the system picks for its type. */
	public static void openAttachBean(Activity activity, AttachBean attachBean) {
		String filePath = attachBean.getSdCardFileSDPath();
		if (!isFileExist(filePath)) {
			filePath = getLocalCacheFilePath(attachBean.getBrowFileUrl(), "homeWork");
		}
		openFile(activity, filePath);
	}

	private static void openFile(Activity activity, String filePath) {
		try {
			String ext = getExtFromFilename(filePath).toLowerCase(Locale.US);
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(filePath)), mimeType == null ? "*/*" : mimeType);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			showShortToast(activity, "没有可以打开该文件的应用");
		}
	}

	/** Numbers the topics and builds each one's attachment list from its attachUrl. */
	public static List<DataBaseTopicBean> initDataBaseTopicBeanList(List<DataBaseTopicBean> list) {
		List<DataBaseTopicBean> result = new ArrayList<DataBaseTopicBean>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				DataBaseTopicBean bean = list.get(i);
				bean.setOrder(i + 1);
				bean.initAttachList();
				result.add(bean);
			}
		}
		return result;
	}

	/**
	 * Flattens topics into rows for the objective list: a title row (type 0), one row per option
	 * (type 1) and a closing row (type 2), all carrying the topic's itemId.
	 */
	public static List<DoObjectiveBean> transferDoObjectiveBeanList(List<TopicBean> topicBeanList) {
		List<DoObjectiveBean> rows = new ArrayList<DoObjectiveBean>();
		if (topicBeanList == null) {
			return rows;
		}
		for (TopicBean topicBean : topicBeanList) {
			DoObjectiveBean title = new DoObjectiveBean(topicBean.getId(), 0);
			title.setItemId(topicBean.getItemId());
			title.setContent(topicBean.getTitle());
			title.setSelectionNumber(topicBean.getSelectionNumber());
			title.setAttachUrl(topicBean.getAttachUrl());
			rows.add(title);
			for (TopicBean.TopicOptionBean option : topicBean.getTopicOptionList()) {
				DoObjectiveBean row = new DoObjectiveBean(option.getId(), 1);
				row.setItemId(topicBean.getItemId());
				row.setContent(option.getContent());
				row.setCheckState(option.isCheckState());
				row.setOptionState(option.getOptionState());
				row.setSelectionNumber(topicBean.getSelectionNumber());
				row.setAttachUrl(option.getOptionUrl());
				row.setAttachType(option.getOptionType());
				rows.add(row);
			}
			DoObjectiveBean end = new DoObjectiveBean(topicBean.getId(), 2);
			end.setItemId(topicBean.getItemId());
			rows.add(end);
		}
		return rows;
	}

	/** The reverse of transferDoObjectiveBeanList: topics with their options' check states. */
	public static List<TopicBean> transferTopicBeanList(List<DoObjectiveBean> rows) {
		List<TopicBean> topicBeanList = new ArrayList<TopicBean>();
		TopicBean current = null;
		if (rows == null) {
			return topicBeanList;
		}
		for (DoObjectiveBean row : rows) {
			if (row.getObjectiveType() == 0) {
				current = new TopicBean();
				current.setId(row.getId());
				current.setItemId(row.getItemId());
				current.setTitle(row.getContent());
				current.setSelectionNumber(row.getSelectionNumber());
				current.setAttachUrl(row.getAttachUrl());
				topicBeanList.add(current);
			} else if (row.getObjectiveType() == 1 && current != null) {
				TopicBean.TopicOptionBean option = new TopicBean.TopicOptionBean(row.getId(),
						row.getContent(), row.getOptionState());
				option.setItemId(row.getItemId());
				option.setCheckState(row.isCheckState());
				option.setOptionUrl(row.getAttachUrl());
				option.setOptionType(row.getAttachType());
				current.getTopicOptionList().add(option);
			}
		}
		return topicBeanList;
	}

	/** Distinct grade and subject pairs of a teacher's classes, in their first order. */
	public static List<TeacherClassInfoBean> repeatTeacherDisciplineList(UserModule userModule) {
		List<TeacherClassInfoBean> result = new ArrayList<TeacherClassInfoBean>();
		List<String> keys = new ArrayList<String>();
		if (userModule == null || userModule.getTeacherClassInfo() == null) {
			return result;
		}
		for (TeacherClassInfoBean bean : userModule.getTeacherClassInfo()) {
			String key = nullToString(bean.getGrade()) + "|" + nullToString(bean.getDisciplineCode());
			if (!keys.contains(key)) {
				keys.add(key);
				result.add(bean);
			}
		}
		return result;
	}

	/** Whether the user belongs to the YPSX programme (userIdentify "YPSX"). */
	public static boolean isYPSXUserType(UserModule userModule) {
		return userModule != null && "YPSX".equalsIgnoreCase(nullToString(userModule.getUserIdentify()));
	}

	// ---------------------------------------------------------------- local storage

	/** The download folder of a module ("homeWork", "listen", "ebook", …). */
	public static String getLocalCacheFolderPath(String url, String modularName) {
		SDFileManager manager = new SDFileManager("");
		String folder;
		if ("appLication".equals(modularName)) {
			folder = manager.getDownLoadAppLicationPath();
		} else if ("listen".equals(modularName)) {
			folder = manager.getDownLoadListenResourcePath();
		} else if ("microClass".equals(modularName)) {
			folder = manager.getDownLoadMicroClassResourcePath();
		} else if ("ebook".equals(modularName)) {
			folder = manager.getDownLoadEBooKResourcePath("", nullToString(url));
		} else if ("readingBook".equals(modularName)) {
			folder = manager.getDownLoadReadIngBookPath("", nullToString(url));
		} else if ("homeWork".equals(modularName)) {
			folder = manager.getDownLoadHomeWrokPath();
		} else if ("friendCircle".equals(modularName)) {
			folder = manager.getDownLoadFriendCirclePath();
		} else if ("notification".equals(modularName)) {
			folder = manager.getDownLoadNotificationPath();
		} else {
			folder = manager.getDownLoadPath();
		}
		return folder;
	}

	/** Where a file downloaded from url is kept: its module's folder plus the url's file name. */
	public static String getLocalCacheFilePath(String url, String modularName) {
		return getLocalCacheFolderPath(url, modularName) + File.separator + getUrlContrainFileName(url);
	}

	/** As above, for the files of one book: they go in the book's own sub folder (parentPath). */
	public static String getLocalCacheFilePath(String url, String parentPath, String modularName) {
		SDFileManager manager = new SDFileManager("");
		String folder;
		if ("ebook".equals(modularName)) {
			folder = manager.getDownLoadEBooKResourcePath(parentPath, nullToString(url));
		} else if ("readingBook".equals(modularName)) {
			folder = manager.getDownLoadReadIngBookPath(parentPath, nullToString(url));
		} else {
			folder = getLocalCacheFolderPath(url, modularName) + File.separator + parentPath;
		}
		return folder + File.separator + getUrlContrainFileName(url);
	}

	/** A new file path for a photo, in the picture cache folder. */
	public static String getBitmapFilePath() {
		String folder = new SDFileManager("").getCachePicturePath();
		new File(folder).mkdirs();
		return folder + File.separator + System.currentTimeMillis() + ".jpg";
	}

	/** A new file path for a compressed copy of a photo, in the same folder. */
	public static String getThumbnailsBitmapFilePath() {
		String folder = new SDFileManager("").getCachePicturePath();
		new File(folder).mkdirs();
		return folder + File.separator + "thumbnail_" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * Downloads a picture into the network picture folder and tells the user where it went.
	 * Runs the download on the calling thread; the toast goes to the ui thread.
	 */
	public static void getNetBitmap(final Activity activity, String url) {
		String folder = new SDFileManager("").getCacheNetWorkPicturePath();
		new File(folder).mkdirs();
		final File file = new File(folder, getUrlContrainFileName(url));
		String message;
		HttpURLConnection connection = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			out.close();
			out = null;
			in.close();
			message = "图片已保存到" + file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			message = "图片保存失败";
			if (out != null) {
				closeQuietly(out);
				file.delete();
			}
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			if (connection != null) {
				connection.disconnect();
			}
		}
		final String toast = message;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showShortToast(activity, toast);
			}
		});
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String getSDCardState() {
		return SDFileManager.getSDCardState();
	}

	// ---------------------------------------------------------------- device and packages

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The version code, sent with every request as clientVersion. */
	public static String getPackageVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : String.valueOf(info.versionCode);
	}

	/** The version name that the settings screen shows. */
	public static String getPackageShowVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : nullToString(info.versionName);
	}

	/** The distribution channel named in the manifest's meta-data "CHANNEL", or "". */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return nullToString(info.metaData.get("CHANNEL"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static boolean checkAPPExist(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The icon of an apk file, or null when it is no apk. */
	public static Drawable getApkIcon(String apkPath) {
		PackageManager pm = appContext.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		info.applicationInfo.sourceDir = apkPath;
		info.applicationInfo.publicSourceDir = apkPath;
		return info.applicationInfo.loadIcon(pm);
	}

	/** The package and launcher activity of an installed app, or null when it is not installed. */
	public static AppionInfoBean getAppionInfoBean(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(packageName);
		List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
		if (activities == null || activities.isEmpty()) {
			return null;
		}
		AppionInfoBean bean = new AppionInfoBean();
		bean.setAppPackageName(packageName);
		bean.setActivityName(activities.get(0).activityInfo.name);
		return bean;
	}

	public static boolean checkPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void installApk(Context context, String apkPath) {
		if (!isFileExist(apkPath)) {
			showShortToast(context, "安装文件不存在");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/** The phone's model and system, sent with feedback. */
	public static String collectionPhoneInfo(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("brand:").append(Build.BRAND);
		sb.append(",model:").append(Build.MODEL);
		sb.append(",android:").append(Build.VERSION.RELEASE);
		sb.append(",sdk:").append(Build.VERSION.SDK_INT);
		sb.append(",screen:").append(getDisplayMetricsWidth(context)).append("x")
				.append(getDisplayMetricsHeight(context));
		sb.append(",version:").append(getPackageShowVersion(context));
		return sb.toString();
	}

	/** Logs the app's running tasks (debug aid). */
	public static void logunningTaskInfos(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null) {
			return;
		}
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(10);
		if (tasks == null) {
			return;
		}
		for (ActivityManager.RunningTaskInfo task : tasks) {
			if (task.topActivity != null) {
				LogUtil.v("task", task.topActivity.getClassName() + " (" + task.numActivities + ")");
			}
		}
	}
}
