/*
 * Holds one upload request: the local file path, a server directory, the POST endpoint and an
 * integer state from UpLoadFileState. UpLoadFileService reads it back with getSerializableExtra,
 * and UpLoadFileJob writes its state as upload callbacks arrive.
 */
package com.cloud.classroom.upload;

import java.io.Serializable;
import java.util.HashMap;

public class UpLoadFileBean implements Serializable {

	private static final long serialVersionUID = -6161708898438263320L;
	// The upload host follows the server setting that ClassRoomApplication reads ("classroom.server").
	private String url = System.getProperty("classroom.server", "http://files.example/") + "file/fileUpload.do";
	private String filePath = "";//上传文件路径
	private String webFileDir = "";//访问文件所存的路径
	/**
	 * A new bean starts in wait, and UpLoadFileService leaves a matching job in wait untouched.
	 */
	private int nState = UpLoadFileState.wait;

	public UpLoadFileBean(String filePath, String webFileDir) {
		this.filePath = filePath;
		this.webFileDir = webFileDir;
	}

	/**
	 * Always returns a new, empty map; nothing is put into it.
	 */
	public HashMap<String, String> getUpLoadParams() {
		HashMap<String, String> map = new HashMap<String, String>();

		return map;
	}

	/**
	 * Plain int codes compared only for equality; the service branches on uploading, error and
	 * scuess.
	 */
	public static class UpLoadFileState {
		public static final int error = 13;
		public static final int scuess = 12;
		public static final int unneedupload = -12;
		public static final int uploading = 11;
		public static final int start = 10;
		public static final int wait = -11;
	}

	public int getnState() {
		return nState;
	}

	public void setnState(int nState) {
		this.nState = nState;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
