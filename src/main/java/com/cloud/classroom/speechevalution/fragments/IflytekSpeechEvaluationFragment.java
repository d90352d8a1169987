/*
 * Runs a speech-evaluation page for one book chapter. It loads the chapter's sentences through
 * GetSpeecheValuationChapterDetailEntry and lists them in a RecyclerView. The student can play the
 * reference audio, record an attempt through YZSAIEngine, and replay that attempt with
 * PlaySoundRecord. The selected item in mSpeecheValuationBean is shared by the click handler, the
 * player callbacks and the engine callbacks. isRecording keeps playback and recording apart.
 * Recordings go into a per-chapter folder set by clearSpeechEvaluationFolder. When a result
 * arrives, the list can be cached under taskId, and one second later the Handler shows a
 * scored/total toast.
 */
package com.cloud.classroom.speechevalution.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvatia.YZSAIEngine;
import com.cloud.classroom.adapter.SpeechEvaluationRecycleAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.audiorecord.PlaySoundRecord;
import com.cloud.classroom.bean.BookChapterBean;
import com.cloud.classroom.bean.SpeechValuationBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetSpeecheValuationChapterDetailEntry;
import com.cloud.classroom.sharedpreferences.HomeworkEvaluationCachePreferences;
import com.cloud.classroom.ui.DividerListDecoration;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.cloud.classroom.utils.SDFileManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for the player, the engine, the chapter request, button clicks,
 * adapter item selection and the delayed Handler message, so all of these events come back to this
 * object.
 */
public class IflytekSpeechEvaluationFragment extends BaseFragment implements PlaySoundRecord.RecordPlayListener,
		YZSAIEngine.OnYZSAIEngineListener, GetSpeecheValuationChapterDetailEntry.GetSpeecheValuationChapterDetailListener,
		View.OnClickListener, SpeechEvaluationRecycleAdapter.OnSelectEvaluationItemListener, Handler.Callback {

	/**
	 * Used only for the engine logs; the other logs use the tag "tag".
	 */
	private final String TAG = "IflytekAIEngine";
	@ViewInject(R.id.speechevaluation_recyclerview)
	private RecyclerView recyclerView;

	private LinearLayoutManager linearLayoutManager;

	// 装载评测题目的集合
	private ArrayList<SpeechValuationBean> mSpeecheValuationBeanList = new ArrayList<SpeechValuationBean>();

	// 当前被选中的评测题目Bean
	private SpeechValuationBean mSpeecheValuationBean;

	private BookChapterBean mBookChapterBean;
	// 音频缓存目录路径
	private String muluFolderPath = "";

	@ViewInject(R.id.loadingcommon)
	private LoadingCommonView loadingCommonView;

	private GetSpeecheValuationChapterDetailEntry mGetSpeecheValuationChapterDetailEntry;

	// 原文音频按钮
	@ViewInject(R.id.speech_evaluation_original_audio)
	private ImageView originalAudio;

	// 学生音频按钮
	@ViewInject(R.id.speech_evaluation_user_audio)
	private ImageView userAudio;

	// 录音按钮
	@ViewInject(R.id.speech_evaluation_record)
	private ImageView record;

	// 标识当前是否正在录音，录音点击多次的时候需要处理
	private boolean isRecording = false;

	private PlaySoundRecord mPlayVoiceRecord;

	// 语音测评引擎
	private YZSAIEngine mYZSAIEngine;

	// 口语列表适配器
	private SpeechEvaluationRecycleAdapter speechEvaluationRecycleAdapter;

	// 标记当前是哪个按钮正在播放，-1表示没有播放，0表示原文按钮，1表示跟读按钮
	private int audioPlaying = -1;

	/**
	 * When non-empty, each result is cached per user and task, and a cached list replaces the
	 * server list on load. When empty, nothing is cached.
	 */
	private String taskId = "";

	/**
	 * The chapter travels as a Serializable under the key "BookChapterBean", which onCreate reads
	 * back.
	 */
	public static IflytekSpeechEvaluationFragment newInstance(BookChapterBean mBookChapterBean) {
		IflytekSpeechEvaluationFragment fragment = new IflytekSpeechEvaluationFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("BookChapterBean", mBookChapterBean);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("BookChapterBean")) {
				// If the key is absent the chapter stays null, and then both loading and folder
				// setup do nothing.
				mBookChapterBean = (BookChapterBean) bundle.getSerializable("BookChapterBean");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_iflytek_speechevaluation, container, false);
		// Injection fills the @ViewInject fields, and it must run before initView, which sets
		// listeners on them.
		ViewUtils.inject(this, mRootView);
		initView(mRootView);
		return mRootView;
	}

	public ArrayList<SpeechValuationBean> getSpeecheValuationList() {
		return mSpeecheValuationBeanList;
	}

	private void initView(View mRootView) {
		originalAudio.setOnClickListener(this);
		record.setOnClickListener(this);
		userAudio.setOnClickListener(this);

		// 实例化语音测评引擎
		mYZSAIEngine = new YZSAIEngine(getActivity(), this);

		loadingCommonView = (LoadingCommonView) mRootView.findViewById(R.id.loadingcommon);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		recyclerView.addItemDecoration(
				new DividerListDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.speech_evaluation_divider));
		speechEvaluationRecycleAdapter = new SpeechEvaluationRecycleAdapter(getActivity(), this);
		recyclerView.setAdapter(speechEvaluationRecycleAdapter);
	}

	@Override
	public void onClick(View v) {
		// Every button acts on the selected item, so clicks are ignored until a chapter has loaded
		// and its first item is selected.
		if (mSpeecheValuationBean == null) {
			return;
		}
		switch (v.getId()) {
		// 播放原文音频
		case R.id.speech_evaluation_original_audio:
			if (isRecording) {
				CommonUtils.showShortToast(getActivity(), "当前正在录音，请结束录音后再试");
			} else {
				// 播放状态2表示正在播放
				if (mPlayVoiceRecord != null && mPlayVoiceRecord.getState() == 2) {
					// A tap while audio is playing works as a stop toggle instead of restarting
					// playback.
					stopPlayRecord();
				} else {
					// audioPlaying is set before playing so that resetAudioPlayingButton(true)
					// swaps the icon of the correct button to stop.
					audioPlaying = 0;
					playVoiceRecord(mSpeecheValuationBean.getWebVoicePath());
				}
			}
			break;
		case R.id.speech_evaluation_record:
			// Any running playback is stopped first so it does not overlap the new recording.
			if (mPlayVoiceRecord != null && mPlayVoiceRecord.getState() == 2) {
				stopPlayRecord();
			}
			String mFilePath = mSpeecheValuationBean.getLoaclVoicePath();
			// The local path is built once and stored on the bean, so later attempts on the same
			// item reuse the same file path.
			if (TextUtils.isEmpty(mFilePath)) {
				// 音频文件名由题目的pid和id生成
				String mFileName = CommonUtils.getSpeechEvaluationAudioFileName(mSpeecheValuationBean.getPid(),
						mSpeecheValuationBean.getId());
				mFilePath = muluFolderPath + File.separator + mFileName;
				mSpeecheValuationBean.setLoaclVoicePath(mFilePath);
			}

			// fragmentInVisiable releases the engine and sets it to null, so it is rebuilt here on
			// demand.
			if (mYZSAIEngine == null) {
				mYZSAIEngine = new YZSAIEngine(getActivity(), this);
			}
			// isRecording becomes true only in onYZSAIEngineStart, not here. The item id passed in
			// comes back as uniqueId in the result callback.
			mYZSAIEngine.startYZSAIEngine(mSpeecheValuationBean.getEnglish(), mSpeecheValuationBean.getLoaclVoicePath(),
					mSpeecheValuationBean.getId());

			break;
		case R.id.speech_evaluation_user_audio:
			// 播放学生录制的音频
			if (isRecording) {
				CommonUtils.showShortToast(getActivity(), "当前正在录音，请结束录音后再试");
			} else {
				if (mPlayVoiceRecord != null && mPlayVoiceRecord.getState() == 2) {
					stopPlayRecord();
				} else {
					// The same canPlayLocalVoice check dims or lights this button in
					// resetUserAudioButton.
					if (mSpeecheValuationBean.canPlayLocalVoice()) {
						// 本地音频可以被播放
						audioPlaying = 1;
						playVoiceRecord(mSpeecheValuationBean.getLoaclVoicePath());
					} else {
						CommonUtils.showShortToast(getActivity(), "您还没有录音");
					}
				}

			}
			break;

		}

	}

	/**
	 * The icon is reset while audioPlaying still names the active button. The player is then
	 * dropped, so the next play builds a fresh one.
	 */
	protected void stopPlayRecord() {
		resetAudioPlayingButton(false);
		if (mPlayVoiceRecord != null) {
			mPlayVoiceRecord.stop();
			mPlayVoiceRecord = null;
		}
	}

	/**
	 * The target bean is found by id rather than taken from the current selection. selectItem is
	 * allowed again once recording stops, so the result still lands on the item that was recorded.
	 * An unknown id drops the result, but the list is still redrawn. The method always returns
	 * true.
	 */
	public boolean setSpeecheValuationResult(String english, String result, String uniqueId) {
		dismissProgressDialog();
		SpeechValuationBean mSpeecheValuationBean = null;
		for (SpeechValuationBean speechValuationBean : mSpeecheValuationBeanList) {
			if (speechValuationBean.getId().equals(uniqueId)) {
				mSpeecheValuationBean = speechValuationBean;
				break;
			}
		}
		if (mSpeecheValuationBean != null) {
			mSpeecheValuationBean.setSpeechEvaluationResult(result);
		}
		resetUserAudioButton();
		speechEvaluationRecycleAdapter.setSpeechevaluationBeanDataList(mSpeecheValuationBeanList);
		return true;
	}

	/**
	 * 播放录音
	 * 
	 * @param voicePath
	 */
	public void playVoiceRecord(String voicePath) {
		// An existing player is kept only when it has the same path and a state other than 0;
		// otherwise a new one is built and initPlay starts preparing. A kept player does nothing
		// in state 1, is stopped and dropped in state 2, and resumes with play() in any other
		// state. For example, a paused user recording (state 3) resumes.
		resetAudioPlayingButton(true);
		if (mPlayVoiceRecord != null) {
			if (!mPlayVoiceRecord.getRecordPath().equals(voicePath)) {
				mPlayVoiceRecord.stop();
				mPlayVoiceRecord = null;
			}
		}
		if (mPlayVoiceRecord != null) {
			if (mPlayVoiceRecord.getState() == 0) {
				mPlayVoiceRecord.stop();
				mPlayVoiceRecord = null;
			}
		}

		if (mPlayVoiceRecord == null) {
			mPlayVoiceRecord = new PlaySoundRecord(getActivity());
			mPlayVoiceRecord.setListener(this);
			mPlayVoiceRecord.setRecordPath(voicePath);
			mPlayVoiceRecord.initPlay();

		} else {
			if (mPlayVoiceRecord.getState() != 1) {
				if (mPlayVoiceRecord.getState() == 2) {
					mPlayVoiceRecord.stop();
					mPlayVoiceRecord = null;
				} else {
					mPlayVoiceRecord.play();
				}
			}

		}

	}

	/**
	 * 根据path记录录音按钮的播放音频的状态
	 * 
	 * @param mPath
	 * @param state
	 */
	public void setSpeecheValuationBean(String mPath, int state) {
		// The path is compared with both the reference path and the local path, so one player
		// callback updates the state of whichever button owns it. The callbacks below set state 1
		// when preparing starts, 2 when prepared, 3 on pause, and 0 on stop, completion or error.
		if (mSpeecheValuationBean.getWebVoicePath().equals(mPath)) {
			Log.v("tag", mSpeecheValuationBean.getWebVoicePath());
			Log.v("tag", "" + state);
			mSpeecheValuationBean.setPlayOriginalVoiceState(state);
		}
		if (!TextUtils.isEmpty(mSpeecheValuationBean.getLoaclVoicePath())
				&& mSpeecheValuationBean.getLoaclVoicePath().equals(mPath)) {
			mSpeecheValuationBean.setPlayUserVoiceState(state);
		}
	}

	@Override
	public void onCompletion(String mRecordPath) {
		Log.v("tag", "onCompletion");
		setSpeecheValuationBean(mRecordPath, 0);
		resetAudioPlayingButton(false);
	}

	@Override
	public void onStartPrepared(String mRecordPath) {
		Log.v("tag", "onStartPrepared");
		dismissProgressDialog();
		// Any dialog already shown is dismissed first; onPrepared closes the loading dialog.
		showProgressDialog("正在加载音频...");
		setSpeecheValuationBean(mRecordPath, 1);
	}

	@Override
	public void onPrepared(String mPath, int duration, int currentduration) {
		dismissProgressDialog();
		Log.v("tag", "onPrepared");
		setSpeecheValuationBean(mPath, 2);
	}

	@Override
	public void onSeekComplete(String mPath) {

	}

	@Override
	public void onMediaPause(String mRecordPath) {
		// Only the student's own recording records the paused state 3; a pause of the reference
		// audio changes nothing here.
		if (!TextUtils.isEmpty(mSpeecheValuationBean.getLoaclVoicePath())
				&& mSpeecheValuationBean.getLoaclVoicePath().equals(mRecordPath)) {
			setSpeecheValuationBean(mRecordPath, 3);
		}
	}

	@Override
	public void onMediaPlay(String mRecordPath) {
		Log.v("tag", "onMediaPlay");
	}

	@Override
	public void onMediaStop(String mRecordPath) {
		setSpeecheValuationBean(mRecordPath, 0);
	}

	@Override
	public void onError(String mRecordPath, String msg) {
		Log.v("tag", "onError");
		setSpeecheValuationBean(mRecordPath, 0);
		CommonUtils.showShortToast(getActivity(), msg);
	}

	// 获取评测章节信息
	public void getSpeecheValuationChapterDetail() {
		// The loading view stays visible until onSpeecheValuationChapterDetailFinish hides it. The
		// entry object is reused across chapter changes.
		if (mBookChapterBean != null) {
			if (mGetSpeecheValuationChapterDetailEntry == null) {
				mGetSpeecheValuationChapterDetailEntry = new GetSpeecheValuationChapterDetailEntry(getActivity(), this);
			}
			loadingCommonView.setVisibility(View.VISIBLE);
			loadingCommonView.setLoadingState("正在查询章节信息...");
			UserModule mUserModule = UserAccountManage.getUserModule(getActivity());
			String userId = mUserModule.getUserId();
			String muluId = mBookChapterBean.getCatalogId();
			mGetSpeecheValuationChapterDetailEntry.getSpeecheValuationChapterDetail(userId, muluId);
		}

	}

	// 获取音频播放进度
	private int getPlayVoiceProgress() {
		int currentAngle = 0;
		if (mPlayVoiceRecord != null) {
			// 当前已播放时间
			int current = mPlayVoiceRecord.getCurrentduration();
			// 音频总时长
			int duration = mPlayVoiceRecord.getDuration();
			Log.v("tag", "current：" + current);
			Log.v("tag", "duration：" + duration);
			if (duration != 0) {
				// The elapsed fraction maps to degrees. For example, current 1500 and duration
				// 6000 give 0.25 × 360 = 90. The duration check keeps a zero duration from giving
				// a non-finite ratio.
				currentAngle = (int) ((current / (1.0f * duration)) * 360);
				Log.v("tag", "currentAngle：" + currentAngle);
			}
		}
		return currentAngle;
	}

	/**
	 * An item whose recording can no longer be played has its path and result cleared and its
	 * score reset to -1. The progress toast counts only scores above 0, so these items drop out of
	 * it.
	 */
	private void checkedChapterFile() {
		for (SpeechValuationBean mSpeechValuationBean : mSpeecheValuationBeanList) {
			if (!mSpeechValuationBean.canPlayLocalVoice()) {
				mSpeechValuationBean.setLoaclVoicePath("");
				mSpeechValuationBean.setSpeechEvaluationResult("");
				mSpeechValuationBean.setSpeechEvaluationScore(-1);

			}
		}
		speechEvaluationRecycleAdapter.setSpeechevaluationBeanDataList(mSpeecheValuationBeanList);
	}

	@Override
	public void fragmentVisiable() {
		// The first time the fragment becomes visible it loads the chapter; later times it
		// re-checks the recordings. Both branches call clearSpeechEvaluationFolder(false) first,
		// which sets muluFolderPath and creates the folder without deleting anything.
		if (mSpeecheValuationBeanList.size() == 0) {
			clearSpeechEvaluationFolder(false);
			getSpeecheValuationChapterDetail();
		} else {
			clearSpeechEvaluationFolder(false);
			checkedChapterFile();
		}

	}

	@Override
	public void fragmentInVisiable() {
		// Playback is stopped, and the engine is stopped and released. The next record click
		// creates a new engine.
		dismissProgressDialog();
		stopPlayRecord();
		if (mYZSAIEngine != null) {
			mYZSAIEngine.stopYZSAIEngine();
			mYZSAIEngine.relaseYZSAIEngine();
			mYZSAIEngine = null;
		}
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	// 页面销毁的时候需要释放资源
	@Override
	public void releaseResources() {
		// Clears the adapter, stops playback and cancels the pending chapter request.
		speechEvaluationRecycleAdapter.clear();
		dismissProgressDialog();
		stopPlayRecord();
		if (mGetSpeecheValuationChapterDetailEntry != null) {
			mGetSpeecheValuationChapterDetailEntry.cancelEntry();
			mGetSpeecheValuationChapterDetailEntry = null;
		}

	}

	// 更换章节
	public void changeTextBookChapterBean(BookChapterBean mBookChapterBean) {
		// Playback and recording are halted before the chapter is swapped.
		// clearSpeechEvaluationFolder then runs with the new chapter, so the folder passed to
		// deleteFolder belongs to the chapter just chosen.
		dismissProgressDialog();
		stopPlayRecord();
		if (mYZSAIEngine != null) {
			mYZSAIEngine.stopYZSAIEngine();
		}
		this.mBookChapterBean = mBookChapterBean;
		clearSpeechEvaluationFolder(true);
		mSpeecheValuationBeanList.clear();
		getSpeecheValuationChapterDetail();
	}

	public void clearSpeechEvaluationFolder(boolean clear) {
		if (mBookChapterBean != null) {
			// 创建一个音频缓存目录文件夹
			SDFileManager mSDFileManager = ClassRoomApplication.getInstance().getSdFileManager();
			// 音频缓存目录名为BookId_MuluId
			String muluId = mBookChapterBean.getCatalogId();
			String bookId = mBookChapterBean.getSourceId();
			// For example, sourceId "12" and catalogId "7" give the folder "12_7" under
			// getAiEngineAudioPath.
			String folderName = bookId + "_" + muluId;
			muluFolderPath = mSDFileManager.getAiEngineAudioPath() + File.separator + folderName;
			File file = new File(muluFolderPath);
			if (file != null && !file.exists()) {
				file.mkdirs();
			}

			if (clear) {
				CommonUtils.deleteFolder(muluFolderPath);
			}
		}
	}

	@Override
	public void onSpeecheValuationChapterDetailFinish(String code, String message,
			List<SpeechValuationBean> mSpeecheValuationBeanList) {
		dismissProgressDialog();
		loadingCommonView.setVisibility(View.GONE);
		// "-2" means no data, "-1" shows the message as an error, and "0" loads the list. Any
		// other code only hides the loading view.
		if (code.equals("-2")) {

			// 没有章节信息
			loadingCommonView.setVisibility(View.VISIBLE);
			loadingCommonView.setNodataState(-1, "暂无章节信息");
		} else if (code.equals("-1")) {
			CommonUtils.showShortToast(getActivity(), message);
			loadingCommonView.setVisibility(View.VISIBLE);
			loadingCommonView.setErrorState(-1, message);
		} else if (code.equals("0")) {
			// The parameter shadows the field, so this. refers to the stored list.
			this.mSpeecheValuationBeanList.clear();
			if (!TextUtils.isEmpty(taskId)) {
				// A non-empty cached list takes precedence because it keeps earlier results for
				// this task.
				ArrayList<SpeechValuationBean> cacheList = HomeworkEvaluationCachePreferences.getEvaluationList(
						getActivity(), getUserModule().getUserId(), taskId);
				if (cacheList != null && cacheList.size() != 0) {
					this.mSpeecheValuationBeanList.addAll(cacheList);
				} else {
					this.mSpeecheValuationBeanList.addAll(mSpeecheValuationBeanList);
				}
			} else {
				this.mSpeecheValuationBeanList.addAll(mSpeecheValuationBeanList);
			}
			speechEvaluationRecycleAdapter.setSpeechevaluationBeanDataList(this.mSpeecheValuationBeanList);
			if (this.mSpeecheValuationBeanList != null && this.mSpeecheValuationBeanList.size() != 0) {
				// The first item becomes the selection automatically, but the adapter's current
				// position is not set here.
				mSpeecheValuationBean = this.mSpeecheValuationBeanList.get(0);
				resetUserAudioButton();
			}
		}

	}

	/**
	 * 语音测评引擎开始 回调
	 */
	@Override
	public void onYZSAIEngineStart() {
		// Starting a recording clears the selected item's previous result and resets its score to
		// -1, and stops any playback.
		isRecording = true;
		LogUtil.v(TAG, "fragment AIEngineStart");
		mSpeecheValuationBean.setSpeechEvaluationResult("");
		mSpeecheValuationBean.setSpeechEvaluationScore(-1);
		stopPlayRecord();
		dismissProgressDialog();
		CommonUtils.showShortToast(getActivity(), "开始录音");
		record.setImageResource(R.drawable.speech_evaluation_record_decibe1);
	}

	/**
	 * 语音测评引擎停止 回调
	 */
	@Override
	public void onYZSAIEngineStop() {
		// Recording has ended and the evaluation is pending. The dialog stays until the result or
		// error callback dismisses it.
		isRecording = false;
		LogUtil.v(TAG, "fragment AIEngineStop");
		dismissProgressDialog();
		showProgressDialog("正在评测,请稍后...");
		record.setImageResource(R.drawable.speech_evaluation_record_decibe4);
	}

	/**
	 * 语音测评引擎结果回调
	 */
	@Override
	public void onYZSAIEngineSpeechResult(String english, String result, String uniqueId) {
		dismissProgressDialog();
		isRecording = false;
		LogUtil.v(TAG, "fragment Result");
		setSpeecheValuationResult(english, result, uniqueId);
		record.setImageResource(R.drawable.speech_evaluation_record_decibe4);
		// 缓存评测数据
		if (!TextUtils.isEmpty(taskId)) {
			// The list is cached after the result has been written into it, so the cache holds the
			// new result.
			HomeworkEvaluationCachePreferences.catchEvaluationList(getActivity(), getUserModule().getUserId(), taskId,
					mSpeecheValuationBeanList);
		}
		// Message 0 reaches handleMessage after 1000 ms and shows the progress toast.
		mHandler.sendEmptyMessageDelayed(0, 1000);

	}

	private void showSpeecheValuationProgress() {

		int scoredCount = 0;
		for (SpeechValuationBean mSpeechValuationBean : mSpeecheValuationBeanList) {
			// Only items with a playable recording and a score above 0 count. For example, 3 such
			// items in a list of 10 show "3/10".
			if (mSpeechValuationBean.canPlayLocalVoice() && mSpeechValuationBean.getSpeechEvaluationScore() > 0) {
				Log.v("test", "有成绩，学生的分数：" + mSpeechValuationBean.getSpeechEvaluationScore());
				scoredCount++;
			} else {
				Log.v("test", "无成绩，能否播放：" + mSpeechValuationBean.canPlayLocalVoice() + "，学生的分数："
						+ mSpeechValuationBean.getSpeechEvaluationScore());
			}
		}
		CommonUtils.showShortToast(getActivity(), scoredCount + "/" + mSpeecheValuationBeanList.size());
	}

	/**
	 * 语音测评引擎错误回调
	 */
	@Override
	public void onYZSAIEngineError(String message) {
		dismissProgressDialog();
		isRecording = false;
		LogUtil.v(TAG, "fragment Error");
		CommonUtils.showShortToast(getActivity(), message);
		record.setImageResource(R.drawable.speech_evaluation_record_decibe4);

	}

	/**
	 * 语音测评引擎分贝监听
	 */
	@Override
	public void onYZSAIEngineValume(int value) {
		// Volume callbacks also mark recording as active. The icon is chosen by thresholds 15, 30
		// and 45; for example, a value of 20 picks decibe2.
		isRecording = true;
		LogUtil.v(TAG, "fragment valume：" + value);
		if (value <= 15) {
			record.setImageResource(R.drawable.speech_evaluation_record_decibe1);
		} else if (value <= 30) {
			record.setImageResource(R.drawable.speech_evaluation_record_decibe2);
		} else if (value <= 45) {
			record.setImageResource(R.drawable.speech_evaluation_record_decibe3);
		} else {
			record.setImageResource(R.drawable.speech_evaluation_record_decibe4);
		}

	}

	public void setShowChineseState(boolean showChineseState) {
		speechEvaluationRecycleAdapter.setShowChineseState(showChineseState);
	}

	// 重置正在播放的button
	private void resetAudioPlayingButton(boolean isPlayingAudio) {
		// true swaps the active button's icon to stop. false restores its idle icon and sets
		// audioPlaying to -1.
		if (isPlayingAudio) {
			if (audioPlaying == 0) {
				originalAudio.setImageResource(R.drawable.speech_evaluation_stop);
			} else if (audioPlaying == 1) {
				userAudio.setImageResource(R.drawable.speech_evaluation_stop);
			}
		} else {
			if (audioPlaying == 0) {
				originalAudio.setImageResource(R.drawable.speech_evaluation_original_audio);
			} else if (audioPlaying == 1) {
				userAudio.setImageResource(R.drawable.speech_evaluation_user_audio);
			}
			audioPlaying = -1;
		}
	}

	private void resetUserAudioButton() {
		// The button is fully opaque when a local recording can be played and half transparent
		// otherwise.
		if (mSpeecheValuationBean.canPlayLocalVoice()) {
			userAudio.setAlpha(1f);
		} else {
			userAudio.setAlpha(0.5f);
		}
	}

	@Override
	public void selectItem(int position) {
		// Changing the selection is blocked while recording, so the selected item stays the one
		// being recorded.
		if (isRecording) {
			CommonUtils.showShortToast(getActivity(), "当前正在录音，请结束录音后再试");
		} else {
			mSpeecheValuationBean = mSpeecheValuationBeanList.get(position);
			speechEvaluationRecycleAdapter.setCurrentPosition(position);
			resetUserAudioButton();
		}

	}

	public boolean getRecordingState() {
		return isRecording;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	/**
	 * The Handler is created with this fragment as its Callback.
	 */
	private Handler mHandler = new Handler(this);

	@Override
	public boolean handleMessage(Message msg) {
		showSpeecheValuationProgress();
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending delayed messages are removed so the progress toast cannot fire after the
		// fragment is destroyed.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

	}

}
