package com.cloud.classroom.audiorecord;

import com.cloud.classroom.bean.TextBookChapterBean;

import java.util.ArrayList;

/**
 * 音频播放状态变化接口
 * 
 */
public interface OnPlaybackStateChangeListener {

    /**
     * 刷新播放进度
     * 
     * @param currentTime
     *            当前播放时间
     * @param duration
     *            一共时长
     * @param totalTime
     *            当前播放时间以及总时长
     */
    void onPlayProgressUpdate(String currentTime, int duration, int totalTime);

    /**
     * 
     * 播放列表改变
     * 
     * @param mp3File
     *            MP3音频文件对象
     * @param changeTextbookChapterBean
     *            改变的章节列表
     */
    void onChangePlayAudioList(MP3FileBean mp3File, ArrayList<TextBookChapterBean> changeTextbookChapterBean);

    /**
     * 播放新的MP3音频
     * 
     * @param mp3FileBean
     *            准备要播放的MP3音频
     */
    void onPlayNewMP3(MP3FileBean mp3FileBean);

    /**
     * 播放状态改变
     * 
     * @param mp3FileBean
     *            MP3音频文件对象
     * @param result
     *            结果信息
     */
    void onMP3Played(MP3FileBean mp3FileBean, String result);

    /**
     * 暂停状态改变
     * 
     * @param mp3FileBean
     *            MP3音频文件对象
     * @param result
     *            结果信息
     */
    void onMP3Paused(MP3FileBean mp3FileBean, String result);

    /**
     * 播放完成状态改变
     * 
     * @param mp3FileBean
     *            MP3音频文件对象
     * @param result
     *            结果信息
     */
    void onCompletion(MP3FileBean mp3FileBean, String result);

    /**
     * 播放器停止状态改变
     * 
     * @param mp3FileBean
     *            MP3音频文件对象
     * @param result
     *            结果信息
     */
    void onMP3Stopped(MP3FileBean mp3FileBean, String result);

    /**
     * 播放器出错
     * 
     * @param mp3File
     *            MP3音频文件对象
     * @param what
     *            播放器错误码
     * @param extra
     *            播放器的错误信息
     */
    void onError(MP3FileBean mp3File, String what, String extra);

    /**
     * 数据缓冲完成
     * 
     * @param mp3File
     *            MP3音频文件对象
     * @param result
     *            结果信息
     */
    void onPrepared(MP3FileBean mp3File, String result);

    /**
     * 在播放器播放数据的跳转写入新数据的位置后
     * 
     * @param mp3File
     *            MP3音频文件对象
     * @param result
     *            结果信息
     */
    void onSeekComplete(MP3FileBean mp3File, String result);

    /**
     * 开始缓冲
     * 
     * @param mp3File
     *            MP3音频文件对象
     * @param result
     *            结果信息
     */
    void onStartPrepared(MP3FileBean mp3File, String result);

    /**
     * 播放模式改变
     * 
     * @param playMode
     *            新的播放模式
     */
    void onPlayModeChanged(int playMode);

}
