package com.cloud.classroom.upload;

/**
 * 文件上传回调接口
 * 
 */
public interface UpLoadFileListener {
	/**
	 * 更新上传状态
	 * 
	 * @param filePath
	 *            本地文件路径
	 */
	public void onUpLoadStart(String filePath);

	/**
	 * 更新上传进度
	 * 
	 * @param total
	 *            总大小
	 * @param current
	 *            当前进度
	 */
	public void onUpLoadLoading(String filePath, long total, long current);

	/**
	 * 上传成功后回调
	 * 
	 */
	public void onUpLoadSuccess(String filePath, String fileUrl);

	/**
	 * 上传失败回调
	 * 
	 */
	public void onUpLoadFailure(String filePath);

}
