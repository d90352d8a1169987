/*
 * Records camera video with audio into an MP4 file in the app's cache video folder and reports
 * progress through a Handler. The constructor fixes the output path from the cache folder and the
 * given file name. startRecording configures a MediaRecorder on the shared Camera, then prepares
 * and starts it. stopRecording stops the recorder, frees it and relocks the camera. The
 * isRecording flag and the mediarecorder field are the shared state: startRecording does nothing
 * while isRecording is true, and stopRecording does nothing when no recorder exists. Results are
 * posted to the Handler as Messages whose what is start, stop or error and whose obj is a text
 * string.
 */
package com.cloud.classroom.videorecord;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.SDFileManager;

import java.io.File;
import java.io.IOException;

/**
 *  MP4录制
 */ 
public class MP4Recorder implements MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener { // 录制类
	
	/** 摄像头*/
	private Camera myCamera;
	private MediaRecorder mediarecorder;
	private String mFileName;
	private Handler mHandler;
	private boolean isRecording = false;
	private String lastFilePath;
	/**
	 * Message what codes posted to mHandler: start after a successful start(), stop at the end of
	 * stopRecording, and error for a failure or a reported limit.
	 */
	public static final  int start = 0x0;
	public static final  int stop = 0x1;
	public static final  int error = -1;
	
	public String getLastFilePath() {
		return lastFilePath;
	}

	public boolean isRecording() {
		return isRecording;
	}

	public MP4Recorder(Camera mCamera,Handler mHandler,String mFileName){
		this.myCamera = mCamera;
		this.mFileName = mFileName;
		this.mHandler = mHandler;
		SDFileManager mSDFileManager = ClassRoomApplication.getInstance().getSdFileManager();
		// Computed once, so every startRecording call on this instance deletes and then writes the
		// same file, and getLastFilePath returns this path whether or not anything was recorded.
		this.lastFilePath = mSDFileManager.getCacheVideoPath()+File.separator+mFileName;
	}
	
    /**
     *  进行录制操作
     */
    public void startRecording(CamcorderProfile camcorderProfile,SurfaceView mSurface,int mFrameRate,int width,int height) {
    	
    	// A null or empty file name makes the whole call do nothing, and no message is sent.
    	if(mFileName!=null&&!mFileName.equals("")){
    		//原来有文件先删除
    		 if(CommonUtils.isFileExist(lastFilePath)){
    			 CommonUtils.deleteFile(lastFilePath);
             }
    		 
    		if(!isRecording){
	            // A recorder left over from an earlier run is reset to its initial state and
	            // reused instead of being allocated again.
	            if (mediarecorder == null){
	                mediarecorder = new MediaRecorder();
	            }else{
	                mediarecorder.reset();
	            }
	          
	            //設置錄制            
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		            // The camera must be unlocked before setCamera so the recorder can take it
		            // over; stopRecording and releaseAndLockCamera lock it again afterwards.
		            myCamera.unlock();
		            mediarecorder.setCamera(myCamera);
	            }else{
		            if (myCamera != null) {
		            	myCamera.release();
		            }
	            }
	           
	            //设置视频和音频来源
	            mediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
	            
	            mediarecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
	            
	            //设置输出格式
              	mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            	
              	//设置视频编码
            	mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
           
              	mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

                mediarecorder.setVideoSize(width, height);
                // Caps the rate at 30: a request of 60 becomes 30, while 24 is passed through
                // unchanged.
                int frameRate = mFrameRate > 30 ? 30 : mFrameRate;
                mediarecorder.setVideoFrameRate(frameRate);
                
              	mediarecorder.setVideoEncodingBitRate(camcorderProfile.videoBitRate);
            	
              	mediarecorder.setOutputFile(lastFilePath);
                mediarecorder.setPreviewDisplay(mSurface.getHolder().getSurface());

            	// 准备录制
	            try {
	            	// On any prepare failure an error message is sent, isRecording stays false,
	            	// the recorder is released and the camera is locked again.
	            	mediarecorder.prepare();
	            } catch (IllegalStateException e) {
	                e.printStackTrace();
	                releaseAndLockCamera();
	                sendMessage(error, "录制视频失败");
	                return ;
	            } catch (IOException e) {
	                e.printStackTrace();
	                releaseAndLockCamera();
	                sendMessage(error, "录制视频失败");
	                return ;
	            }catch(Exception e) {
	            	e.printStackTrace();
	            	releaseAndLockCamera();
	            	sendMessage(error, "录制视频失败");
	            	return ;
	            }
	            
	            try {
	            	// The listeners are attached after prepare and before start, so limit events
	            	// raised during recording reach onInfo.
	            	mediarecorder.setOnInfoListener(this);  //监听
	            	mediarecorder.setOnErrorListener(this);  //监听
	                // 开始录制
	            	mediarecorder.start();
	            } catch (IllegalStateException e) {
	            	e.printStackTrace();
	            	releaseAndLockCamera();
	            	sendMessage(error, "录制视频失败");
	            	return ;
	            }catch(Exception e) {
	            	e.printStackTrace();
	            	releaseAndLockCamera();
	            	sendMessage(error, "录制视频失败");
	            	return ;
	            }
	           
	            // isRecording becomes true only after start() succeeds, so any earlier failure
	            // leaves the object ready for another startRecording call.
	            sendMessage(start, "开始录制视频");
	            isRecording = true;
    		}
        }
    }
    /**
     * 停止录制
     */
    public void stopRecording() {
        // With no recorder the call does nothing and sends no stop message.
        if (mediarecorder != null) {
        	try{
	        	if(isRecording){
	                // stop() throws a RuntimeException if no valid data was recorded. The catch
	                // then releases the recorder and locks the camera.
	                mediarecorder.stop();  
	                // 释放资源
	                releaseMediaRecorder();
	                // lock camera for later use
	                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	                  	myCamera.lock();
	                }
	        	}
        	}catch(Exception e){
        		e.printStackTrace();
        		releaseAndLockCamera();
        		sendMessage(error, "录制视频失败");
        	}
        	// Reached on both the normal path and the failing path, so a failed stop posts error
        	// and then stop.
        	isRecording = false;
        	mediarecorder = null;
            sendMessage(stop, "录制视频结束");
        }
    }
 
    /**
     * 其他回调
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
       
    }
 
    /**
     * 录制信息回调
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
    	// Only posts a message; nothing here stops the recorder or clears isRecording, and other
    	// info codes are ignored.
    	switch(what){
    	case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED :
    		sendMessage(error, "限制录制视频时长已到，停止录制");
    		break;
    	case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
    		sendMessage(error, "限制录制视频大小已到，停止录制");
    		break;
    	case MediaRecorder.MEDIA_RECORDER_INFO_UNKNOWN:
    		sendMessage(error, "录制视频失败");
    		break;
    	    default:
    		    break;
    	}
    }
    
    /**
     * 释放MediaRecorder
     */
    public void releaseMediaRecorder() {
    	// Resets before releasing and nulls the field, so the next startRecording allocates a new
    	// recorder; any exception is reported as an error message.
    	try{
	        if (mediarecorder != null) {
	        	mediarecorder.reset();
	        	mediarecorder.release();
	        	mediarecorder = null;
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    		sendMessage(error, "录制视频失败");
    	}
    }
 
    private void releaseAndLockCamera() {
    	releaseMediaRecorder();
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
    		// A lock failure is only logged, so the caller can still post its error message and
    		// return.
    		try {
    			myCamera.lock();
    		} catch (RuntimeException e) {
    			e.printStackTrace();
    		}
    	}
    }

    /**
     * 消息发送
     * @param what
     * @param msg
     */
	private void sendMessage(int what, String msg) {
    	// A new Message is built on each call; mHandler must be non-null, and the message is
    	// handled on the handler's thread.
    	Message message = new Message();
        message.what = what;
        message.obj = msg;
        mHandler.sendMessage(message);
    }
}
