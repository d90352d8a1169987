package com.cloud.classroom.download;

/**下载监听器
 * 
 *
 */
public interface DownLoadFileListener 
{
    /**
     * 下载开始
     * 
     * @param downloadURL
     */
    public void onDownLoadStart(String downloadURL);

    /**
     * 下载进度
     * 
     * @param downloadURL
     * @param fileSize
     *            文件总大小
     * @param fileCurrentSize
     *            文件当前大小
     * @param speed
     *            下载速度
     */
    public void onDownLoadLoading(String downloadURL, long fileSize, long fileCurrentSize, long speed);

    /**
     * 下载成功
     * 
     * @param downloadURL
     */
    public void onDownLoadSuccess(String downloadURL);

    /**
     * 下载完成
     * 
     * @param downloadURL
     */
    public void onDownLoadFinish(String downloadURL);

    /**
     * 下载暂停
     * 
     * @param downloadURL
     */
    public void onDownLoadPause(String downloadURL);

    /**
     * 下载失败
     * 
     * @param downloadURL
     */
    public void onDownLoadFailure(String downloadURL, String error);

    /**
     * 下载停止
     * 
     * @param downloadURL
     */
    public void onDownLoadStop(String downloadURL);
}
