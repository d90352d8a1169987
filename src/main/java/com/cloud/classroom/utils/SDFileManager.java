/*
 * Computes and creates the app's folder tree on external storage under a xueduoduo root. The
 * constructor Base64-encodes the user id into a per-user folder name, then initFolderParams
 * derives every path string from it. Download folders sit directly under the shared root, while
 * cache folders sit under the user's folder. The paths stay plain strings until initAppFolder or
 * createFolder makes the directories. clearFolder empties files from them but keeps the
 * directories, and static helpers report storage state and capacity.
 */
package com.cloud.classroom.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;

public class SDFileManager {

	/**
	 * Both static paths are read once, when the class loads, from the external storage directory.
	 */
	public static String SdCardPath = Environment.getExternalStorageDirectory().toString();
	public static String rootPath = Environment.getExternalStorageDirectory() + File.separator + "xueduoduo";
	
	// 用户账号信息经，Base64编码后，作为用户文件夹的名字
	private String userFolderName = "";

	/**
	 * Ends with a separator when a user id was given, so later appends land inside it. With no
	 * user id it is the root plus a trailing separator.
	 */
	private String userPath = "";// 用户文件夹

	private String downLoadPath = "";// 下载路径
	private String downLoadAppLicationPath = "";// 下载基础应用
	private String downLoadListenResourcePath = "";// 下载听力资源
	private String downLoadMicroClassResourcePath = "";// 下载微课资源
	private String downLoadEBooKResourcePath = "";// 下载电子课本资源
	private String downLoadReadIngBookPath = "";// 下载点读书资源
	private String downLoadHomeWrokPath = "";// 下载作业资源
	private String downLoadFriendCirclePath = "";// 下载班级圈资源
	private String downLoadNotificationPath = "";// 班级圈消息
	
	private String loaclCachePath = "";// 用户缓存文件

	private String cacheAudioPath = "";// 使用的音频
	private String cacheVideoPath = "";// 使用的视频
	private String cacheScreenShotPath = "";// 截屏
	private String cachePicturePath = "";// 拍摄照片
	private String aiEngineAudioPath = "";// 缓存评测生成的音频文件
	private String cacheNetWorkPicturePath = "";// 从网络下载使用图片
	
	
	/**
	 * A null or empty user id leaves userFolderName empty, so user data falls back to the root.
	 * The cache then becomes rootPath/cache instead of rootPath/<encoded id>/cache.
	 */
	public SDFileManager(String userid) {
		setUserPathParams(userid);
		String user = "";
		if (!userFolderName.equals("")) {
			user = userFolderName + File.separator;
		}
		initFolderParams(user);
	}

	private void setUserPathParams(String userid) {
		if (TextUtils.isEmpty(userid)) {
			this.userFolderName = "";
		} else {
			// NO_WRAP stops Base64 from inserting line breaks into the folder name. For example,
			// the id "abc" encodes to "YWJj".
			byte[] encodedUserId = Base64.encode(userid.getBytes(), Base64.NO_WRAP);
			userFolderName = new String(encodedUserId);
		}
	}

	/**
	 * This is public, so calling it again with another suffix re-points every path. The argument
	 * is appended as-is, so it must be empty or end with a separator.
	 */
	public void initFolderParams(String userFolder) {

		userPath = rootPath + File.separator + userFolder;
		
		// No separator is added here because userFolder already ends with one. For example,
		// root/YWJj/ plus cache gives root/YWJj/cache.
		loaclCachePath = userPath + "cache";

		// Download folders are built from rootPath, not userPath, so every user on the device
		// shares them.
		downLoadPath = rootPath + File.separator + "download";
		downLoadAppLicationPath = downLoadPath + File.separator + "appLication";
		downLoadListenResourcePath = downLoadPath + File.separator + "listen";
		downLoadMicroClassResourcePath = downLoadPath + File.separator + "microClass";
		downLoadEBooKResourcePath = downLoadPath + File.separator + "ebook";
		downLoadReadIngBookPath = downLoadPath + File.separator + "readingBook";
		downLoadHomeWrokPath = downLoadPath + File.separator + "homeWork";
		downLoadFriendCirclePath = downLoadPath + File.separator + "friendCircle";
		downLoadNotificationPath = downLoadPath + File.separator + "notification";
		
		
		cacheAudioPath = loaclCachePath + File.separator + "Audio";
		// The engine audio folder is nested inside the audio cache, so clearing cacheAudioPath
		// recursively also removes its files.
		aiEngineAudioPath = cacheAudioPath + File.separator + "engineAudio";
		cacheVideoPath = loaclCachePath + File.separator + "Video";
		cacheScreenShotPath = loaclCachePath + File.separator + "ScreenShot";
		cachePicturePath = loaclCachePath + File.separator + "Photo";
		cacheNetWorkPicturePath = loaclCachePath + File.separator + "Picture";

	}

	/**
	 * 初始化APP所需文件夹
	 */
	public void initAppFolder(){
		// Folders are created only when CommonUtils.getSDCardState() returns "0"; otherwise
		// nothing happens and nothing is reported. Each createSingleFolder call uses mkdirs, so
		// the listed order is not needed for parents to exist.
		if (CommonUtils.getSDCardState().equals("0")) {
			// 根目录
			
			createSingleFolder(rootPath);
			
			createSingleFolder(userPath);

			createSingleFolder(downLoadPath);

			createSingleFolder(downLoadAppLicationPath);

			createSingleFolder(downLoadListenResourcePath);
			
			createSingleFolder(downLoadMicroClassResourcePath);
			
			createSingleFolder(downLoadEBooKResourcePath);
			
			createSingleFolder(downLoadReadIngBookPath);
			
			createSingleFolder(downLoadHomeWrokPath);
			
			createSingleFolder(downLoadFriendCirclePath);
			
			createSingleFolder(downLoadNotificationPath);

			createSingleFolder(loaclCachePath);

			createSingleFolder(cacheAudioPath);
			
			createSingleFolder(cacheVideoPath);
			
			createSingleFolder(cachePicturePath);
			
			createSingleFolder(cacheNetWorkPicturePath);
			
			createSingleFolder(cacheScreenShotPath);

			createSingleFolder(aiEngineAudioPath);
		}
	}
	/**
	 * 创建所需文件夹
	 */
	public void createFolder(){
		// Performs the same storage check and creates the same folders as initAppFolder.
		if (CommonUtils.getSDCardState().equals("0")) {
			// 根目录
			
			createSingleFolder(rootPath);
			
			createSingleFolder(userPath);

			createSingleFolder(downLoadPath);
			
			createSingleFolder(downLoadAppLicationPath);

			createSingleFolder(downLoadListenResourcePath);
			
			createSingleFolder(downLoadMicroClassResourcePath);
			
			createSingleFolder(downLoadEBooKResourcePath);
			
			createSingleFolder(downLoadReadIngBookPath);
			
			createSingleFolder(downLoadHomeWrokPath);
			
			createSingleFolder(downLoadFriendCirclePath);
			
			createSingleFolder(downLoadNotificationPath);

			createSingleFolder(loaclCachePath);

			createSingleFolder(cacheAudioPath);
			
			createSingleFolder(cacheVideoPath);
			
			createSingleFolder(cachePicturePath);
			
			createSingleFolder(cacheNetWorkPicturePath);
			
			createSingleFolder(cacheScreenShotPath);
			
			createSingleFolder(aiEngineAudioPath);
		}
	}
	/**
	 * 清空所需文件夹
	 */
	public void clearFolder(){
		// Only files are removed: deleteFolder recurses into subfolders but keeps every directory,
		// so the tree need not be re-created afterwards. rootPath, userPath, downLoadPath and
		// loaclCachePath are never passed directly, so files lying directly inside them survive.
		if (CommonUtils.getSDCardState().equals("0")) {
			deleteFolder(downLoadAppLicationPath);
			
			deleteFolder(downLoadListenResourcePath);
			
			deleteFolder(downLoadMicroClassResourcePath);
			
			deleteFolder(downLoadEBooKResourcePath);
			
			deleteFolder(downLoadReadIngBookPath);
			
			deleteFolder(downLoadHomeWrokPath);
			
			deleteFolder(downLoadFriendCirclePath);
			
			deleteFolder(downLoadNotificationPath);
			
			deleteFolder(cacheAudioPath);
			
			deleteFolder(cacheVideoPath);
			
			deleteFolder(cachePicturePath);
			
			deleteFolder(cacheNetWorkPicturePath);
			
			deleteFolder(cacheScreenShotPath);
			
			deleteFolder(aiEngineAudioPath);
			
			// The log line is written only when the storage check passed and the folders were
			// visited.
			LogUtil.v("清空文件夹");
		}
	}
	
	

	public String getAiEngineAudioPath() {
		return aiEngineAudioPath;
	}

	/**
	 * 本地缓存路径
	 * @return the loaclCachePath
	 */
	public String getLoaclCachePath() {
		return loaclCachePath;
	}

	/**
	 * @return the downLoadPath
	 */
	public String getDownLoadPath() {
		return downLoadPath;
	}

	/**
	 * @return the cacheAudioPath
	 */
	public String getCacheAudioPath() {
		return cacheAudioPath;
	}

	/**
	 * @return the cacheVideoPath
	 */
	public String getCacheVideoPath() {
		return cacheVideoPath;
	}

	/**
	 * @return the cacheScreenShotPath
	 */
	public String getCacheScreenShotPath() {
		return cacheScreenShotPath;
	}

	/**
	 * @return the cachePicturePath
	 */
	public String getCachePicturePath() {
		return cachePicturePath;
	}
	
	/**
	 * @return the cacheNetWorkPicturePath
	 */
	public String getCacheNetWorkPicturePath() {
		return cacheNetWorkPicturePath;
	}

	/**
	 * 清除文件夹下的文件（不会删除目录）
	 * 
	 * @param path
	 */
	public static void deleteFolder(String path) {
		// Returns quietly for a missing path, a plain file, or when listFiles gives null. Delete
		// results are ignored, so a file that cannot be removed stays in place without notice.
		File folder = new File(path);
		if (!folder.exists() || !folder.isDirectory())
			return;
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File childfile : files) {
			if (childfile.isDirectory()) {
				deleteFolder(childfile.getAbsolutePath());
			} else {
				childfile.delete();
			}
		}

	}

	/**
	 * 单个文件夹创建
	 * 
	 * @param path
	 */
	public static void createSingleFolder(String path) {
		// mkdirs also creates any missing parent folders. Its false result on failure is ignored,
		// so callers cannot tell whether the folder now exists.
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 获取SDCard的总容量和可用容量<br>
	 * 
	 * @return 如果有sdCard返回SDCardInfo对象，包含SDCard总容量、可用容量<br>
	 *         如果无SDCard或读取失败返回null
	 */
	public static SDCardInfo getSDCardInfo() {
		// Only the MEDIA_MOUNTED state counts. Read-only or missing media returns null.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		SDCardInfo sd = null;
		if (sdCardExist) {
			File pathFile = Environment.getExternalStorageDirectory();

			try {
				StatFs statfs = new StatFs(pathFile.getPath());

				// 获取SDCard上BLOCK总数
				long nTotalBlocks = statfs.getBlockCount();

				// 获取SDCard上每个block的SIZE
				long nBlocSize = statfs.getBlockSize();

				// 获取可供程序使用的Block的数量
				long nAvailaBlock = statfs.getAvailableBlocks();

				// 获取剩下的所有Block的数量(包括预留的一般程序无法使用的块)
				long nFreeBlock = statfs.getFreeBlocks();

				sd = new SDCardInfo();
				// Bytes are blocks times block size. For example, 1,000,000 blocks of 4096 bytes
				// give 4,096,000,000. Both factors are long, so large cards do not overflow int.
				sd.total = nTotalBlocks * nBlocSize; // 总空间
				// Uses available blocks rather than free blocks, so space reserved from ordinary
				// apps is left out of the figure.
				sd.free = nAvailaBlock * nBlocSize; // 可用空间
			} catch (IllegalArgumentException e) {
				// StatFs can throw IllegalArgumentException for an unusable path. The error is
				// logged and sd stays null, so the caller receives null.
				LogUtil.v("log", e.toString());
			}
		}
		return sd;
	}

	/**
	 * SDCard信息
	 */
	public static class SDCardInfo {
		/**
		 * 总容量，以字节为单位
		 */
		public long total;

		/**
		 * 可用容量，以字节为单位
		 */
		public long free;
	}

	/**
	 * @return the downLoadAppLicationPath
	 */
	public String getDownLoadAppLicationPath() {
		return downLoadAppLicationPath;
	}

	/**
	 * @return the downLoadListenResourcePath
	 */
	public String getDownLoadListenResourcePath() {
		return downLoadListenResourcePath;
	}

	/**
	 * @return the downLoadMicroClassResourcePath
	 */
	public String getDownLoadMicroClassResourcePath() {
		return downLoadMicroClassResourcePath;
	}

	/**
	 * @return the downLoadEBooKResourcePath
	 */
	public String getDownLoadEBooKResourcePath(String parentPath,String itemUrl) {
		// Only .mp3 items go into a per-parent subfolder, created on demand; any other item shares
		// the base ebook folder. For example, parentPath "unit1" with "a.mp3" gives ebook/unit1,
		// but with "a.pdf" it gives ebook. The suffix test is case-sensitive, so "A.MP3" lands in
		// the base folder.
		String folder = "";
		if (itemUrl.endsWith(".mp3")) {
			folder = downLoadEBooKResourcePath + File.separator + parentPath;
			createSingleFolder(folder);
		}else {
			folder = downLoadEBooKResourcePath;
		}
		return folder;
	}

	/**
	 * @return the downLoadHomeWrokPath
	 */
	public String getDownLoadHomeWrokPath() {
		return downLoadHomeWrokPath;
	}

	/**
	 * @return the downLoadFriendCirclePath
	 */
	public String getDownLoadFriendCirclePath() {
		return downLoadFriendCirclePath;
	}

	/**
	 * @return the downLoadNotificationPath
	 */
	public String getDownLoadNotificationPath() {
		return downLoadNotificationPath;
	}

	/**
	 * @return the downLoadReadIngBookPath
	 */
	public String getDownLoadReadIngBookPath(String parentPath,String itemUrl) {
		// Audio files and .png, .jpg or .jpeg images go into parentPath's subfolder, created on
		// demand. Everything else stays in the readingBook folder itself. Matching is
		// case-sensitive.
		String folder = "";
		if (itemUrl.endsWith(".mp3")) {
			folder = downLoadReadIngBookPath + File.separator + parentPath;
			createSingleFolder(folder);
		}else if (itemUrl.endsWith(".png")||itemUrl.endsWith(".jpg")||itemUrl.endsWith(".jpeg")) {
			folder = downLoadReadIngBookPath + File.separator + parentPath;
			createSingleFolder(folder);
		}else {
			folder = downLoadReadIngBookPath;
		}
		return folder;
	}
	
	/**
	 * 获取SDCard状态
	 * @return <br>
	 *   		"0"：SDCard存在且可以使用<br>
	 *          其他：描述SD卡当前状态的提示信息<br>
	 */
	public static String getSDCardState() {
        // Maps each Environment storage state to "0" when mounted, or to a user-facing message for
        // the other states. Any unlisted state gets the generic failure message. Every branch
        // returns a non-null string, so callers compare the result with "0".
        String Sdcardstate = Environment.getExternalStorageState();
        return Sdcardstate.equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? "0" :
                (Sdcardstate.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY) ? "SD目前是为只读状态,请设稍后再试" :
                        (Sdcardstate.equalsIgnoreCase(Environment.MEDIA_REMOVED) ? "SD不存在" :
                                (Sdcardstate.equalsIgnoreCase(Environment.MEDIA_SHARED) ? "SD卡正与PC等外部设备相连接,请断开与外部连接后再试" :
                                   (Sdcardstate.equalsIgnoreCase(Environment.MEDIA_BAD_REMOVAL) ? "SD卡在挂载状态下被错误取出" :
                                      (Sdcardstate.equalsIgnoreCase(Environment.MEDIA_CHECKING) ? "正在检查SD卡中,请设稍后再试" :
                                        (Sdcardstate.equalsIgnoreCase(Environment.MEDIA_NOFS) ? "SD卡文件系统不被支持" :
                                           (Sdcardstate.equalsIgnoreCase(Environment.MEDIA_UNMOUNTABLE) ? "SD卡在无法被挂载" :
                                              (Sdcardstate.equalsIgnoreCase(Environment.MEDIA_UNMOUNTED) ? "SD卡未被挂载" : "SD卡发生故障，无法读取状态")
                                           )))))));
    }
}
