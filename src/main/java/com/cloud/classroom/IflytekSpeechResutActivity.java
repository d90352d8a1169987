/*
 * Shows the average score of a chapter's speech-evaluation clips passed in the launch extras, and
 * on submit turns those clips into one compressed file, uploads it and hands the result on.
 * Control moves through listener callbacks: startAudioDeal goes to merging (several clips) or
 * straight to transformation (one clip), then OnAudioMergerFinish, OnAudioTransformationFinish,
 * upLoadFile, onUpLoadSuccess and, for editState 0, commitSpeecheValuation and onFinish. onResume
 * must run checkedChapterFolder before the first submit, because it sets resultDirectoryFilePath,
 * which the merger and the transformation read when they are built. releaseResources deletes the
 * temporary folder and detaches both audio listeners.
 */
package com.cloud.classroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.audiorecord.AudioMerger;
import com.cloud.classroom.audiorecord.AudioTransformation;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.SpeechValuationBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.CommitSpeecheValuationRankEntry;
import com.cloud.classroom.upload.UpLoadFileListener;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.SDFileManager;
import com.melvoza.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IflytekSpeechResutActivity extends BaseActivity implements AudioTransformation.AudioTransformationListener,
		AudioMerger.AudioMergerListener, CommitSpeecheValuationRankEntry.CommitSpeecheValuationRankListener,
		UpLoadFileListener {
	public static final int ActivityResultCode = 0x0b;
	public static final String DirectoryTemp = "audioResult";// 音频试听转换后存放地址临时文件夹
	/**
	 * Action of the broadcast sent after the score reaches the ranking; its only extra is muluId.
	 */
	public static final String SpeecheRankAction = "SpeecheRankAction";

	private String muluId = "";
	private String bookId = "";
	private int muluScore = 0;

	private TextView scoreText;
	private Button shareResult;
	private View speechevaluationShareNotifi;
	/**
	 * Starts empty and is replaced by the list from the extras, so a launch without extras leaves
	 * a score of 0 and nothing to submit.
	 */
	private List<SpeechValuationBean> speecheValuationList = new ArrayList<SpeechValuationBean>();

	private AudioMerger mAudioMerger;
	private AudioTransformation mAudioTransformation;
	private CommitSpeecheValuationRankEntry mCommitSpeecheValuationRankEntry;

	private AttachBean mAttachBean;

	/**
	 * Filled by initMuluScore in list order; this is the input list given to AudioMerger.
	 */
	private List<String> oraginlWavAudioList = new ArrayList<String>();
	private String muluFolderPath = "";
	/**
	 * Path of the file being uploaded; the upload callbacks compare against it to ignore events
	 * for other files.
	 */
	private String transformationResultAudioPath ="";
	private String mergerResultAudioPath = "";
	private String resultDirectoryFilePath = "";

	/**
	 * Stays -1 unless the extras set it. 0 shows the notice and commits to the ranking; any other
	 * value submits on resume and returns the URL to the caller.
	 */
	private int editState = -1;
	/**
	 * Kept so that a repeated submit whose attachment is already uploaded can report success again
	 * without uploading.
	 */
	private String uploadedFileUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speechevaluation_share_layout);
		registUpLoadBaseReceiver();
		// Must come before initTitleView, because initMuluScore reads the list that this call
		// fills.
		getBundleExtras();
		initTitleView();
		initTitleBar();
		setTitle("评测分享");
		setTitleLeftWithArrowBack(getString(R.string.back));
	}

	private void initTitleView() {
		scoreText = (TextView) findViewById(R.id.chapter_score);
		speechevaluationShareNotifi = findViewById(R.id.speechevaluation_share_notifi);
		initMuluScore();
		scoreText.setText(muluScore + "分");
		shareResult = (Button) findViewById(R.id.share_result);
		shareResult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startAudioDeal();
			}
		});
	}

	private void startAudioDeal() {
		if (speecheValuationList.size() == 0) {
			CommonUtils.showShortToast(this, "没有可提交的文件");
		} else {
			showProgressDialog(this, "文件提交中...");
			// A single clip needs no merge, so its own path is stored as the merge result and
			// converted directly.
			if (speecheValuationList.size() == 1) {
				mergerResultAudioPath = speecheValuationList.get(0).getLoaclVoicePath();
				audioTransformation(mergerResultAudioPath);
			} else {
				// With several clips a merge runs unless a merged path is already stored; a merger
				// already running is not restarted.
				if (TextUtils.isEmpty(mergerResultAudioPath)) {
					audioMerger();
				} else {
					audioTransformation(mergerResultAudioPath);
				}
			}
		}
	}

	/**
	 * Built once with the first path; later calls reuse that instance and its source path, and
	 * start it only when no run is in progress.
	 */
	protected void audioTransformation(String localWavPath) {
		if (mAudioTransformation == null) {
			mAudioTransformation = new AudioTransformation(resultDirectoryFilePath, localWavPath);
			mAudioTransformation.setAudioTransformationListener(this);
		}
		if (!mAudioTransformation.isTransformation()) {
			mAudioTransformation.startTransformation();
		}
	}

	/**
	 * Builds <AiEngine audio path>/bookId_muluId/audioResult, creating both levels if needed. For
	 * bookId "b1" and muluId "m2" the result folder ends in b1_m2/audioResult.
	 */
	private boolean checkedChapterFolder() {
		SDFileManager mSDFileManager = ClassRoomApplication.getInstance().getSdFileManager();
		String folderName = bookId + "_" + muluId;
		muluFolderPath = mSDFileManager.getAiEngineAudioPath() + File.separator + folderName;
		File file = new File(muluFolderPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		resultDirectoryFilePath = muluFolderPath + File.separator + DirectoryTemp;
		File resultDirectoryFile = new File(resultDirectoryFilePath);
		if (!resultDirectoryFile.exists()) {
			resultDirectoryFile.mkdirs();
		}
		return checkedChapterFile();
	}

	/**
	 * True for an empty list; false as soon as one clip can't be played from local storage.
	 */
	private boolean checkedChapterFile() {
		boolean hasSpeecheValuationAudioFile = true;
		for (SpeechValuationBean mSpeechValuationBean : speecheValuationList) {
			if (!mSpeechValuationBean.canPlayLocalVoice()) {
				hasSpeecheValuationAudioFile = false;
				break;
			}
		}
		return hasSpeecheValuationAudioFile;
	}

	protected void audioMerger() {
		if (mAudioMerger == null) {
			mAudioMerger = new AudioMerger(resultDirectoryFilePath, oraginlWavAudioList);
			mAudioMerger.setAudioMergerListener(this);
		}
		if (!mAudioMerger.isMerger()) {
			mAudioMerger.startMerger();
		}
	}

	/**
	 * Integer average, so scores 80 and 85 give 165 / 2 = 82. It also appends every clip path, so
	 * a second call would add each path twice.
	 */
	private void initMuluScore() {
		if (speecheValuationList.size() == 0) {
			muluScore = 0;
		} else {
			int score = 0;
			for (SpeechValuationBean mSpeechValuationBean : speecheValuationList) {
				score += mSpeechValuationBean.getSpeechEvaluationScore();
				oraginlWavAudioList.add(mSpeechValuationBean.getLoaclVoicePath());
			}
			muluScore = score / speecheValuationList.size();
		}
	}

	private void getBundleExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("muluId")) {
			// Unchecked cast of the serialized list; muluId, bookId and editState are read only
			// when the muluId key is present.
			speecheValuationList = (List<SpeechValuationBean>) bundle.getSerializable("speecheValuationList");
			muluId = bundle.getString("muluId");
			bookId = bundle.getString("bookId");
			editState = bundle.getInt("editState");
		} else {
			finish();
		}
	}

	@Override
	public void onReceiver(Intent intent) {
	}

	@Override
	public void releaseResources() {
		// Deletion runs on a background thread. Clearing the listeners stops late audio callbacks
		// from reaching a finished screen.
		deleteTempFile();
		if (mAudioMerger != null) {
			mAudioMerger.setAudioMergerListener(null);
			mAudioMerger = null;
		}
		if (mAudioTransformation != null) {
			mAudioTransformation.setAudioTransformationListener(null);
			mAudioTransformation = null;
		}
	}

	@Override
	public void OnAudioMergerFinish(String localFilePath, int wrongAudioNum) {
		// An empty path means the merge failed; wrongAudioNum then tells which sentence was too
		// quiet, and the value 2 gets a message naming both sentence 1 and sentence 2.
		if (!TextUtils.isEmpty(localFilePath)) {
			audioTransformation(localFilePath);
		} else {
			dismissProgressDialog();
			if (wrongAudioNum == 2) {
				CommonUtils.showShortToast(this, "第1，第2句声音有点轻，请注意语调，再读一遍，加油！");
			} else {
				CommonUtils.showShortToast(this, "第" + wrongAudioNum + "句声音有点轻，请注意语调，再读一遍，加油！");
			}
		}
	}

	@Override
	public void OnAudioTransformationFinish(String localMp3Path) {
		// An empty path means conversion failed; the dialog is closed and a failure toast is
		// shown.
		if (!TextUtils.isEmpty(localMp3Path)) {
			upLoadFile(localMp3Path);
		} else {
			dismissProgressDialog();
			CommonUtils.showShortToast(this, "文件压缩失败");
		}
	}

	/**
	 * Runs on every resume. A missing clip closes the screen and stops here. When editState is
	 * not 0, submission starts automatically through performClick.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Also sets resultDirectoryFilePath, so it has to run before any merger or transformation
		// is created.
		boolean hasAudioFile = checkedChapterFolder();
		if (!hasAudioFile) {
			finish();
			return;
		}
		if (editState == 0) {
			speechevaluationShareNotifi.setVisibility(View.VISIBLE);
		} else {
			speechevaluationShareNotifi.setVisibility(View.INVISIBLE);
			shareResult.performClick();
		}
	}

	/**
	 * On the first call the attachment is created and uploaded. Later calls skip the upload when
	 * the attachment is already a web URL or in state 11 or 12, and reuse the uploaded URL.
	 */
	private void upLoadFile(String filepath) {
		// Stored first, so that onUpLoadSuccess and onUpLoadFailure can match the callback's local
		// path to this file.
		transformationResultAudioPath = filepath;
		if (mAttachBean == null) {
			mAttachBean = new AttachBean(filepath, "image");
		} else {
			if (mAttachBean.isWebUrl() || mAttachBean.getFileState() == 12
					|| mAttachBean.getFileState() == 11) {
				onUpLoadSuccess(transformationResultAudioPath, uploadedFileUrl);
				return;
			}
		}
		upLoadFile(mAttachBean, "speech");
	}

	private void deleteTempFile() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String loaclCachefolder = muluFolderPath + File.separator + DirectoryTemp;
				CommonUtils.deleteFolder(loaclCachefolder);
			}
		}).start();
	}

	@Override
	public void onUpLoadStart(String sdCardFileUrl) {
	}

	@Override
	public void onUpLoadLoading(String sdCardFileUrl, long count, long current) {
	}

	@Override
	public void onUpLoadSuccess(String sdCardFileUrl, String fileUrl) {
		// Only callbacks for the current file count; an empty fileUrl leaves everything unchanged.
		if (mAttachBean != null && !TextUtils.isEmpty(transformationResultAudioPath)
				&& transformationResultAudioPath.equals(sdCardFileUrl)) {
			if (!TextUtils.isEmpty(fileUrl)) {
				uploadedFileUrl = fileUrl;
				if (editState == 0) {
					commitSpeecheValuation(fileUrl);
				} else {
					// For editState other than 0 the caller receives resultFileUrl and score, and
					// the screen closes.
					Bundle bundle = new Bundle();
					bundle.putString("resultFileUrl", fileUrl);
					bundle.putInt("score", muluScore);
					Intent it = new Intent();
					it.putExtras(bundle);
					setResult(Activity.RESULT_OK, it);
					finish();
				}
			}
		}
	}

	@Override
	public void onUpLoadFailure(String sdCardFileUrl) {
		// Failures for other paths are ignored; a matching one closes the dialog and shows a
		// toast.
		if (!TextUtils.isEmpty(transformationResultAudioPath) && transformationResultAudioPath.equals(sdCardFileUrl)) {
			dismissProgressDialog();
			CommonUtils.showShortToast(this, "文件提交失败");
		}
	}

	private void commitSpeecheValuation(String weburl) {
		if (mCommitSpeecheValuationRankEntry == null) {
			mCommitSpeecheValuationRankEntry = new CommitSpeecheValuationRankEntry(this, this);
		}
		// The entry is created lazily. An empty URL skips the request, and the score is sent as a
		// string, e.g. "85".
		if(!TextUtils.isEmpty(weburl)){
			UserModule mUserModule=getUserModule();
			mCommitSpeecheValuationRankEntry.commitSpeecheValuation(mUserModule.getUserId(), bookId, muluId,weburl,
					""+muluScore);			
		}

	}

	@Override
	public void onFinish(String code, String message) {
		// Any code ending in "0", such as "0", counts as success. In that case the ranking
		// broadcast and RESULT_OK are sent before the screen closes; otherwise the server message
		// is shown.
		if (code.endsWith("0")) {
			CommonUtils.showShortToast(this, "您的成绩已添加到排行榜");
			dismissProgressDialog();
			sendBroadcast();
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			dismissProgressDialog();
			CommonUtils.showShortToast(this, message);
		}
	}

	private void sendBroadcast() {
		Intent it = new Intent(SpeecheRankAction);
		Bundle bundle = new Bundle();
		bundle.putString("muluId", muluId);
		it.putExtras(bundle);
		sendBroadcast(it);
	}
}
