/*
 * Shows the speech-evaluation ranking for one chapter and lets the user play each ranked recording
 * and praise its owner. Rankings are requested through GetSpeecheValuationChapterRankEntry only
 * while speecheValuationList is empty, so every refresh path clears the list first and the result
 * callback refills it. Tapping a row hands its icon and progress ring to onPlayRecord, which
 * drives a single PlaySoundRecord. The player's callbacks mark matching beans with a play state (1
 * preparing, 2 playing, 3 paused, 0 done or failed) and post messages to mHandler, whose progress
 * tick redraws the ring every 100 ms. Praise requests reuse the same entry object and patch one
 * bean's count.
 */
package com.cloud.classroom.speechevalution.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanvatia.VolumCircleButton;
import com.cloud.classroom.adapter.SpeechevaluationRankAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.audiorecord.PlaySoundRecord;
import com.cloud.classroom.bean.BookChapterBean;
import com.cloud.classroom.bean.SpeecheValuationRankBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetSpeecheValuationChapterRankEntry;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 口语测评的排行榜
 */
public class IflytekSpeechEvaluationRankFragment extends BaseFragment implements PlaySoundRecord.RecordPlayListener, SpeechevaluationRankAdapter.OnSpeechEvaluationRankPlayRecordListener, GetSpeecheValuationChapterRankEntry.GetSpeecheValuationChapterRankListener, Handler.Callback{
	
	private PullToRefreshListView mSpeecheValuationChapterRankList;
	private LoadingCommonView mLoadingCommonView;
	private SpeechevaluationRankAdapter mSpeechevaluationRankAdapter;
	/**
	 * The playback callbacks return early when this is empty, and its emptiness is what lets
	 * getSpeecheValuationChapterRank send a request.
	 */
	private List<SpeecheValuationRankBean> speecheValuationList = new ArrayList<SpeecheValuationRankBean>();
	private BookChapterBean mBookChapterBean;
	private GetSpeecheValuationChapterRankEntry mGetSpeecheValuationChapterRankEntry;
	/**
	 * Taken from the chapter bean, sent with every rank and praise request, and compared with the
	 * broadcast's chapter id in onReceiver.
	 */
	private String catalogId = "";
	
	/**
	 * 播放录音接口
	 */
	private PlaySoundRecord mPlayVoiceRecord;
	
	private Handler mHandler = new Handler(this);
	
	/**
	 * Codes for handleMessage; removeHanlderMessages cancels all of them except the play code.
	 */
	private final int PlayVoicePlayMessage = 0x000f;
	private final int PlayVoicePauseMessage = 0x0010;
	private final int PlayVoiceFinishMessage = 0x0011;
	private final int PlayVoiceErrorMessage = 0x0012;
	private final int PlayVoiceUpdateProgressMessage = 0x0013;
	
	/**
	 * Icon and ring of the row currently tracked for playback; onPlayRecord sets both together, so
	 * the ring is present whenever the icon is.
	 */
	private ImageView playState;
	
	private VolumCircleButton progressCircle;
	
	private String[] broadcastReceiverAction = { "SpeecheRankAction" };
	
	private String gradeCode = "";
	
	private String classId = "";
	
	/**
	 * The chapter is stored only when non-null, and onCreate reads gradeCode and classId only
	 * under the chapter key, so without a chapter all three stay at their empty defaults.
	 */
	public static IflytekSpeechEvaluationRankFragment newInstance(BookChapterBean mBookChapterBean,String gradeCode, String classId) {
		IflytekSpeechEvaluationRankFragment fragment = new IflytekSpeechEvaluationRankFragment();
		Bundle bundle = new Bundle();
		if (mBookChapterBean != null) {
			bundle.putSerializable("BookChapterBean", mBookChapterBean);
		}
		bundle.putString("gradeCode", gradeCode);
		bundle.putString("classId", classId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without a chapter, changeTextBookChapterBean later returns without doing anything.
		if(bundle != null && bundle.containsKey("BookChapterBean")) {
			mBookChapterBean = (BookChapterBean)bundle.getSerializable("BookChapterBean");
			catalogId = mBookChapterBean.getCatalogId();
			gradeCode = bundle.getString("gradeCode");
			classId = bundle.getString("classId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_iflytek_speechevaluation_rank, container, false);
		registBaseReceiver(broadcastReceiverAction, false, true);
		initView(mRootView);
		return mRootView;
	}
	
	private void initView(View mRootView) {
		mLoadingCommonView = (LoadingCommonView) mRootView.findViewById(R.id.loadingcommon);
		mSpeecheValuationChapterRankList = (PullToRefreshListView) mRootView.findViewById(R.id.speechevaluation_rank_list);
		mSpeecheValuationChapterRankList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mSpeechevaluationRankAdapter = new SpeechevaluationRankAdapter(getActivity());
		mSpeechevaluationRankAdapter.setListener(this);
		mSpeecheValuationChapterRankList.setAdapter(mSpeechevaluationRankAdapter);
		mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing first is required, because getSpeecheValuationChapterRank sends nothing
				// while the list still holds rows.
				speecheValuationList.clear();
				mSpeechevaluationRankAdapter.notifyDataSetChanged();
				getSpeecheValuationChapterRank();
			}
		});
		
		mSpeecheValuationChapterRankList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 更新lasUpdateTextView的文本显示
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Same clearing rule as the retry click; onRefreshComplete is called in the rank
				// result callback.
				speecheValuationList.clear();		
				mSpeechevaluationRankAdapter.notifyDataSetChanged();
				getSpeecheValuationChapterRank();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}
	
	
	
	/**
	 * Cancels queued UI messages, resets the tracked row through state 0 (play icon, ring at -1),
	 * then stops and drops the player so the next playVoiceRecord builds a fresh one.
	 */
	protected void stopPlayRecord() {
		removeHanlderMessages();
		playUserVoiceChangeState(0);
		if (mPlayVoiceRecord != null) {
			mPlayVoiceRecord.stop();
			mPlayVoiceRecord = null;
		}
	}
	
	/**
	 * A different path, or a player in state 0, discards the current player, and a new one is
	 * created and initialised for voicePath. Otherwise the same player is reused: state 2 pauses
	 * it, state 1 is left alone and any other state resumes play. onPlayRecord stops playback
	 * before calling here, so taps from the list always take the new-player branch.
	 */
	public void playVoiceRecord(String voicePath) {

		if (mPlayVoiceRecord != null && !mPlayVoiceRecord.getRecordPath().equals(voicePath)) {
			mPlayVoiceRecord.stop();
			mPlayVoiceRecord = null;
		}
	
		if (mPlayVoiceRecord != null && mPlayVoiceRecord.getState() == 0) {
			mPlayVoiceRecord.stop();
			mPlayVoiceRecord = null;
		}
		if (mPlayVoiceRecord == null) {
			mPlayVoiceRecord = new PlaySoundRecord(getActivity());
			mPlayVoiceRecord.setListener(this);
			mPlayVoiceRecord.setRecordPath(voicePath);
			mPlayVoiceRecord.initPlay();
		} else {
			if (mPlayVoiceRecord.getState() != 1) {
				if (mPlayVoiceRecord.getState() == 2) {
					mPlayVoiceRecord.pause();
				} else {
					mPlayVoiceRecord.play();
				}
			}
		}
	}



	@Override
	public void onCompletion(String mRecordPath) {
		Log.v("tag", "onCompletion");
		// Posted before the empty-list check so the icon resets even when there are no rows; the
		// finish case also queues a second reset 200 ms later.
		mHandler.sendEmptyMessage(PlayVoiceFinishMessage);
		if (speecheValuationList == null || speecheValuationList.size() == 0) {
			return;
		}
		setSpeecheValuationBean(mRecordPath, 0);
	}
	
	
	/**
	 * Playback stops before the chapter changes, and the list is cleared so that the following
	 * query is not skipped.
	 */
	public void changeTextBookChapterBean(BookChapterBean mBookChapterBean, String gradeCode, String classId) {
		dismissProgressDialog();
		if(this.mBookChapterBean == null) {
			return;
		}
		this.gradeCode = gradeCode;
		this.classId = classId;
		stopPlayRecord();
		this.mBookChapterBean = mBookChapterBean;
		speecheValuationList.clear();
		mSpeechevaluationRankAdapter.notifyDataSetChanged();
		catalogId = mBookChapterBean.getCatalogId();
		getSpeecheValuationChapterRank();
	}

	
	/**
	 * Matches beans by web audio URL, so mRecordPath must be non-null. Every bean with that URL is
	 * updated and the tracked icon is redrawn for each match; the adapter then refreshes once.
	 * Example: two rows sharing one URL both switch to state 2.
	 */
	private void setSpeecheValuationBean(String mRecordPath, int state) {
		for(SpeecheValuationRankBean mSpeecheValuationRankBean : speecheValuationList) {
			String webReocrdPath = mSpeecheValuationRankBean.getWebAudioUrl();
			if (mRecordPath.equals(webReocrdPath)) {
				mSpeecheValuationRankBean.setPlayVoiceState(state);
				playUserVoiceChangeState(state);
			}
		}
		mSpeechevaluationRankAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStartPrepared(String mRecordPath) {
		Log.v("tag", "onStartPrepared");
		
		showProgressDialog("正在加载音频...");
		if (speecheValuationList == null || speecheValuationList.size() == 0) {
			return;
		}
		setSpeecheValuationBean(mRecordPath, 1);		
	}

	@Override
	public void onPrepared(String mPath, int duration, int currentduration) {
		dismissProgressDialog();
		Log.v("tag", "onPrepared");
		if (speecheValuationList == null || speecheValuationList.size() == 0) {
			return;
		}
		
		// Clears stale ticks before starting a new one 300 ms out, so ticks from an earlier play
		// do not pile up.
		removeHanlderMessages();
		
		setSpeecheValuationBean(mPath, 2);
		
		mHandler.sendEmptyMessageDelayed(PlayVoiceUpdateProgressMessage, 300);
	}

	@Override
	public void onSeekComplete(String mPath) {
		
	}

	@Override
	public void onMediaPause(String mRecordPath) {
		// Here the list check comes first, so with no rows no pause message is posted.
		if (speecheValuationList == null || speecheValuationList.size() == 0) {
			return;
		}
		removeHanlderMessages();
		mHandler.sendEmptyMessage(PlayVoicePauseMessage);
		setSpeecheValuationBean(mRecordPath, 3);
	}

	@Override
	public void onMediaPlay(String mRecordPath) {
		Log.v("tag", "onMediaPlay");
		removeHanlderMessages();
		mHandler.sendEmptyMessage(PlayVoicePlayMessage);
		if (speecheValuationList == null || speecheValuationList.size() == 0) {
			return;
		}
		setSpeecheValuationBean(mRecordPath, 2);
	}

	@Override
	public void onMediaStop(String mRecordPath) {
		
	}

	@Override
	public void onError(String mRecordPath, String msg) {
		Log.v("tag", "onError");
		// The toast and the bean reset happen only when rows exist; the icon reset does not depend
		// on them.
		mHandler.sendEmptyMessage(PlayVoiceErrorMessage);
		if (speecheValuationList == null || speecheValuationList.size() == 0) {
			return;
		}
		setSpeecheValuationBean(mRecordPath, 0);
		CommonUtils.showShortToast(getActivity(), msg);
	}
	
	/**
	 * The entry is created lazily and reused for praise requests. A request goes out only when the
	 * list is empty, so setGradeCode and setClassId refetch only after the list has been cleared.
	 */
	public void getSpeecheValuationChapterRank() {
		if(mGetSpeecheValuationChapterRankEntry == null) {
			mGetSpeecheValuationChapterRankEntry = new GetSpeecheValuationChapterRankEntry(getActivity(), this);
		}
		if (speecheValuationList.size() == 0) {
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setLoadingState("正在查询排行信息...");
			UserModule mUserModule = UserAccountManage.getUserModule(getActivity());
			String userId = mUserModule.getUserId();
			mGetSpeecheValuationChapterRankEntry.getSpeecheValuationChapterRank(userId, catalogId, gradeCode, classId);
		}
	}
	
	@Override
	public void onPlayRecord(ImageView playState, VolumCircleButton progressCircle, SpeecheValuationRankBean mSpeecheValuationRankBean) {
		
		if(this.playState == playState && mPlayVoiceRecord != null) {
			stopPlayRecord();
			return;
		}
		
		stopPlayRecord();
		
		if(this.progressCircle != null) {
			progressCircle.setProgress(-1);
		}
	
		this.playState = playState;
		this.progressCircle = progressCircle;
		
		String webAudioUrl = mSpeecheValuationRankBean.getWebAudioUrl();
		
		playUserVoiceChangeState(-1);
		
		// With an empty URL the row becomes tracked, but no player starts.
		if(!TextUtils.isEmpty(webAudioUrl)) {
			playVoiceRecord(webAudioUrl);
		}
		
	}
	
	/**
	 * State 2 shows the pause image, while 3 and 0 reset the ring to -1 and show the play image.
	 * Any other value leaves the row unchanged, and nothing happens when no row is tracked.
	 */
	public void playUserVoiceChangeState(int state) {
		if(playState == null) {
			return;
		}
		if(state == 2) {
			playState.setImageResource(R.drawable.btn_pause);
		} else if(state == 3 || state == 0) {
			progressCircle.setProgress(-1);
			playState.setImageResource(R.drawable.homework_audio_play);
		}
	}
	

	@Override
	public void onSpeecheValuationChapterRankFinish(String code, String message, int rankingListCount, String singleFlag, List<SpeecheValuationRankBean> mSpeecheValuationRankBeanList) {
		mSpeecheValuationChapterRankList.onRefreshComplete();
		mLoadingCommonView.setVisibility(View.GONE);
		// "-2" shows the empty state, "-1" shows a toast plus the retryable error layout, and "0"
		// adopts the returned list. Any other code only hides the loading view.
		if (code.equals("-2")) {
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setNodataState(-1, "暂无排行信息");
			
		} else if (code.equals("-1")) {
			
			CommonUtils.showShortToast(getActivity(), message);
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setErrorState(-1, message);
			
		} else if (code.equals("0")) {
			// The field now refers to the callback's list, so later clear() calls act on that same
			// list.
			speecheValuationList = mSpeecheValuationRankBeanList;
			mSpeechevaluationRankAdapter.setDataList(mSpeecheValuationRankBeanList);
		}
	}
	
	@Override
	public boolean handleMessage(Message message) {
		
		// Any handled message first cancels a pending progress tick and any queued pause, finish
		// and error messages, so only the play case, which starts the ticker, and the progress
		// case, by re-posting itself, keep it alive.
		removeHanlderMessages();
		
		switch (message.what) {
		case PlayVoicePlayMessage:
			if(progressCircle != null) {
				progressCircle.setProgress(-1);
			}
			playState.setImageResource(R.drawable.homework_audio_pause);
			mHandler.sendEmptyMessageDelayed(PlayVoiceUpdateProgressMessage, 100);
			break;
		case PlayVoicePauseMessage:
			if(progressCircle != null) {
				progressCircle.setProgress(-1);
			}
			playState.setImageResource(R.drawable.homework_audio_play);
			break;
		case PlayVoiceFinishMessage:
			if(progressCircle != null) {
				progressCircle.setProgress(-1);
			}
			playState.setImageResource(R.drawable.homework_audio_play);
			mHandler.sendEmptyMessageDelayed(PlayVoiceErrorMessage, 200);
			break;
		case PlayVoiceErrorMessage:
			if(progressCircle != null) {
				progressCircle.setProgress(-1);
			}
			playState.setImageResource(R.drawable.homework_audio_play);
			break;
		case PlayVoiceUpdateProgressMessage:
			// The tick re-posts itself every 100 ms until a later message or removeHanlderMessages
			// cancels it.
			int currentAngle = getPlayVoiceProgress();
			if(progressCircle != null) {
				progressCircle.setProgress(currentAngle);
			}
			
			mHandler.sendEmptyMessageDelayed(PlayVoiceUpdateProgressMessage, 100);
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void fragmentVisiable() {
		// Loads only when the list is empty, so showing the page again keeps the loaded rows.
		if (speecheValuationList.size() == 0) {
			getSpeecheValuationChapterRank();
		}
	}

	@Override
	public void fragmentInVisiable() {
		dismissProgressDialog();
		stopPlayRecord();
	}

	@Override
	public void onReceiver(Intent intent) {
		if (intent.getAction().equals("SpeecheRankAction")) {
			Bundle bundle = intent.getExtras();
			String chapterId = bundle.getString("muluId");
			// Only this chapter's broadcast empties the list, so the next fragmentVisiable reloads
			// it.
			if(catalogId.equals(chapterId)) {
				speecheValuationList.clear();
			}
		}
	}

	@Override
	public void releaseResources() {
		// Cancels a pending request and drops the entry, so the next query or praise builds a new
		// one; playback is stopped in fragmentInVisiable, not here.
		dismissProgressDialog();
		if (mGetSpeecheValuationChapterRankEntry != null) {
			mGetSpeecheValuationChapterRankEntry.cancelEntry();
			mGetSpeecheValuationChapterRankEntry = null;
		}
	}

	@Override
	public void onPraise(String userId) {
		showProgressDialog("");
		if(mGetSpeecheValuationChapterRankEntry == null) {
			mGetSpeecheValuationChapterRankEntry = new GetSpeecheValuationChapterRankEntry(getActivity(), this);
		}
		mGetSpeecheValuationChapterRankEntry.saveEngEvalPraiseNum(userId, catalogId, "1");
	
	}

	@Override
	public void onSpeecheValuationChapterPraiseNum(String code,
			String message, int praiseNum, String userId) {
		dismissProgressDialog();
		// Only "-1" counts as failure; any other code applies praiseNum.
		if (code.equals("-1")) {
			CommonUtils.showShortToast(getActivity(), message);
			return;
		}
		// Updates only the first bean whose user id matches; bean user ids must be non-null for
		// equals.
		for (SpeecheValuationRankBean speecheValuationRankBean : speecheValuationList) {
			if(speecheValuationRankBean.getUserId().equals(userId)) {
				speecheValuationRankBean.setPraiseNum(praiseNum);
				break;
			}
		}
		
		mSpeechevaluationRankAdapter.notifyDataSetChanged();

	}
	
	
	/**
	 * Maps the play position to a ring angle: position over duration times 360, truncated.
	 * Example: current 1500 and duration 6000 give 0.25 * 360 = 90. A zero duration or no player
	 * gives 0.
	 */
	private int getPlayVoiceProgress() {
		int currentAngle = 0;
		if(mPlayVoiceRecord != null) {
			int current = mPlayVoiceRecord.getCurrentduration();
			int duration = mPlayVoiceRecord.getDuration();
			Log.v("tag", "current：" + current);
			Log.v("tag", "duration：" + duration);
			if(duration != 0) {
				currentAngle = (int) (current/(duration * 1.0f) * 360);
				Log.v("tag", "currentAngle：" + currentAngle);
			}
		}
		return currentAngle;
	}
	
	/**
	 * PlayVoicePlayMessage is not removed here, so a queued play update survives.
	 */
	private void removeHanlderMessages() {
		mHandler.removeMessages(PlayVoiceUpdateProgressMessage);
		mHandler.removeMessages(PlayVoicePauseMessage);
		mHandler.removeMessages(PlayVoiceFinishMessage);
		mHandler.removeMessages(PlayVoiceErrorMessage);
	} 

	public void setGradeCode(String gradeCode) {
		this.gradeCode = gradeCode;
		getSpeecheValuationChapterRank();
	}

	
	public void setClassId(String classId) {
		this.classId = classId;
		getSpeecheValuationChapterRank();
	}
	
}
