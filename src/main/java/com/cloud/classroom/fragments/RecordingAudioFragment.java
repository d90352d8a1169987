/*
 * Records audio through a bound RecorderService and shows either a countdown from a maximum time
 * or an elapsed-time count. The one control button calls recordAudio, which toggles. When not
 * bound, it starts the service with a PAUSE action and binds it with the target file path. When
 * bound, it unbinds and passes the file path to the host's onStopRecord. After connecting, the
 * service's code-1 message starts a one-second tick chain in handleMessage, and a negative code
 * unbinds and reports an empty path. The bind flag is shared by all of these steps, and the host
 * must implement OnRecordAudioListener.
 */
package com.cloud.classroom.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.audiorecord.RecorderService;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class RecordingAudioFragment extends BaseFragment implements Handler.Callback{

	/**
	 * Argument keys used by newInstance and read back in onCreate.
	 */
	public final static String RecordAudioFilePath = "RecordAudioFilePath";
	public final static String RecordAudioMaxTime = "RecordAudioMaxTime";
	
	private RelativeLayout recordRootView;
	private TextView audioRecordTime;
	private ImageView audioRecord;
	private ImageView recordCancel;
	private Button recordButton;
	/**
	 * True from the bind request until unbind or disconnect. It keeps unbindService from being
	 * called on a connection that is not bound.
	 */
	private boolean bind = false;
	
	/**
	 * Changed by 1000 on each one-second tick, so it is in the same millisecond units as
	 * recordMaxTime.
	 */
	private int recordDuration = -1;
	/**
	 * Messages sent to this handler are processed by handleMessage, since the fragment is its
	 * callback.
	 */
	private Handler mUpdateHandler = new Handler(this);
	
	private OnRecordAudioListener listener;
	
	/**
	 * 没点击保存按钮前给一个临时的存储文件
	 */
	private String audioFilePath = "";
	
	/**
	 * 最大录音时间
	 */
	private int recordMaxTime = -1;
	
	public static RecordingAudioFragment newInstance (String mAudioFilePath, int mRecordMaxTime){
		RecordingAudioFragment fragment = new RecordingAudioFragment();
		Bundle b = new Bundle();
		b.putString(RecordAudioFilePath, mAudioFilePath);
		b.putInt(RecordAudioMaxTime, mRecordMaxTime);
		fragment.setArguments(b);
		return fragment;
	}
	
	
	
	 @Override
	public void onAttach(Activity activity) {
		 super.onAttach(activity);
		 try {
	    	listener = (OnRecordAudioListener) activity;
	    }catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString()
	                + " must implement OnRecordAudioListener");
	    }
	 }
	 
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 Bundle args = getArguments();
		 if(args != null){
			 audioFilePath = args.getString(RecordAudioFilePath);
			 // getInt gives 0 when the key is absent, which selects count-up mode.
			 recordMaxTime = args.getInt(RecordAudioMaxTime);
		 }
	 }
	 
	 @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
		 View rootView = inflater.inflate(R.layout.fragment_recordaudio, container, false);
		 
		 recordRootView = (RelativeLayout) rootView.findViewById(R.id.record_root_view);
		 audioRecordTime = (TextView) rootView.findViewById(R.id.record_audio_time);
		 // The display starts at the maximum time before any recording begins.
		 audioRecordTime.setText(CommonUtils.stringFormatterTime(recordMaxTime));
		 audioRecord = (ImageView) rootView.findViewById(R.id.attachment_audio);
		 recordCancel = (ImageView) rootView.findViewById(R.id.record_cancel);
		 recordButton = (Button) rootView.findViewById(R.id.control_button);
		 recordButton.setText("点击按钮开始录音");
		 recordButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				recordAudio();
			}
		 });
		 recordCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(null != listener){
					listener.onRecordAudioClose();
				}
			}
		 });
		 
		 // A positive maximum makes the counter start there and count down; otherwise it starts at
		 // 0 and counts up.
		 if(recordMaxTime > 0){
			 recordDuration = recordMaxTime;
		 }else{
			 recordDuration = 0;
		 }
		 return rootView;
	 }
	 
	 @Override
	public void onDetach() {
		 super.onDetach();
		 // Both onDetach and onDestroy unbind; the bind flag makes the second call do nothing.
		 unBindRecorderService();
	 }
	 
	 @Override
	public void onDestroy() {
		 unBindRecorderService();
		 super.onDestroy();
	 }
	 
	 /**
	  * 绑定录音service
	  */
	 private void bindRecorderService (){
		 // The PAUSE intent is limited to the app's own package. bind is set before bindService so
		 // that a second tap goes to the stop branch.
		 getActivity().startService(new Intent("com.cloud.classroom.audiorecord.action.PAUSE").setPackage("com.melvoza.phone"));
		 bind = true;
		 recordButton.setText("点击按钮完成录音");
		 // The counter is reset on each start so a new recording does not continue the previous
		 // count.
		 recordDuration = recordMaxTime > 0 ? recordMaxTime : 0;
		 
		 Intent it = new Intent(getActivity(), RecorderService.class);
		 it.putExtra("filePath", audioFilePath);
		 // BIND_AUTO_CREATE creates the service if needed. The file path is sent as an extra here
		 // and is also passed again when the listener is registered.
		 getActivity().bindService(it, conn, Context.BIND_AUTO_CREATE);
	 }
	 
	 private void unBindRecorderService (){
		 if(bind){
			 // The flag is cleared first, so repeated calls skip the unbind. Removing message 0
			 // stops the tick chain.
			 bind = false;
			 recordButton.setText("点击按钮开始录音");
			 getActivity().unbindService(conn);
			 mUpdateHandler.removeMessages(0);
		 }
	 }
	 
	 
		 ServiceConnection conn = new ServiceConnection() {
		        @Override
		        public void onServiceDisconnected(ComponentName name) {
		        	// A lost connection needs no unbindService call; only the local state and the
		        	// timer are reset.
		        	bind = false;
		        	recordButton.setText("点击按钮开始录音");
		        	mUpdateHandler.removeMessages(0);
		        }
		        
		        @Override
		        public void onServiceConnected(ComponentName name, IBinder service) {
		            RecorderService.RecorderServiceBinder binder = (RecorderService.RecorderServiceBinder) service;
		            RecorderService mRecorderService = binder.getService();
		            bind = true;
		        	recordButton.setText("点击按钮完成录音");
		              
		              mRecorderService.setOnProgressListener(new RecorderService.onRecordMessageListener() {
					  
					  @Override
					  public void Message(int code, String msg) {
							// Code 1 sends an immediate tick, which starts the chain of one-second
							// ticks in handleMessage.
							if (code == 1) {
								mUpdateHandler.sendEmptyMessage(0);
							} else if (code < 0) {
								// A negative code ends the recording, and the empty path tells the
								// host that it failed.
								CommonUtils.showShortToast(getActivity(), msg);
								unBindRecorderService();
								if(null != listener){
									listener.onStopRecord("");
								}
							}
						}
					  @Override
					  public void OnDecibel(double db) {
						
							// Maps the level to six images in 10 dB bands: for example, 25 gives
							// image 3, and anything above 50 gives image 6.
							if (db <= 10.0) {
								audioRecord.setImageResource(R.drawable.record_voice_decibe1);
							} else if (db <= 20.0) {
								audioRecord.setImageResource(R.drawable.record_voice_decibe2);
							} else if (db <= 30.0) {
								audioRecord.setImageResource(R.drawable.record_voice_decibe3);
							} else if (db <= 40.0) {
								audioRecord.setImageResource(R.drawable.record_voice_decibe4);
							} else if (db <= 50.0) {
								audioRecord.setImageResource(R.drawable.record_voice_decibe5);
							} else
								audioRecord.setImageResource(R.drawable.record_voice_decibe6);
						}
					  }, audioFilePath);
		        }
		    };
		    
		    @Override
			public boolean handleMessage(Message msg) {
				// In countdown mode with a maximum of 60000, the 60th tick reaches 0 and
				// recordAudio stops the recording. In count-up mode the value starts at 0 and only
				// grows, so the user must stop the recording.
				if (recordMaxTime > 0) {
					recordDuration -= 1000;
				} else {
					recordDuration += 1000;
				}
				audioRecordTime.setText(CommonUtils.stringFormatterTime(recordDuration));
				if (recordDuration == 0) {
					mUpdateHandler.removeMessages(0);
					recordAudio();
				} else {
					mUpdateHandler.sendEmptyMessageDelayed(0, 1000);
				}
				return false;
			}
		    
		    
		    /**
		     * Toggles on the bind flag. Stopping passes the file path to the host, and starting
		     * binds the service again.
		     */
		    private void recordAudio(){
		    	if(bind){
		    		unBindRecorderService();
		    		mUpdateHandler.removeMessages(0);
		    		if(null != listener){
		    			listener.onStopRecord(audioFilePath);
		    		}
		    	}else{
		    		bindRecorderService();
		    	}
		    }
	
	/* onRecordAudioClose 取消录音
	 * onStopRecord 录音结束，返回录音文件路径，出错时为空*/
	public interface OnRecordAudioListener{
		public void onRecordAudioClose();
		public void onStopRecord(String audiofilepath);
	}
		    
	@Override
	public void fragmentVisiable() {
		
	}

	@Override
	public void fragmentInVisiable() {
		
	}

	@Override
	public void onReceiver(Intent intent) {
		
	}

	@Override
	public void releaseResources() {
		
	}
}
