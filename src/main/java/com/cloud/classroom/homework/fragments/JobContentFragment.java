/*
 * Shows one homework task: its title, content, optional textbook and chapter lines, and a
 * horizontal list of attachments. The data comes from either a published-task bean or a
 * homework-detail bean, and the published one wins when both are present. newInstance packs the
 * beans into arguments, onCreate reads them back, and onCreateView injects views, registers for
 * download broadcasts, builds the list and fills it. Download callbacks update the state and
 * progress of matching attachments and redraw the list. Attachment taps open images in a browser
 * activity, hand audio to an outside listener, and open other files from cache or download them
 * first.
 */
package com.cloud.classroom.homework.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.adapter.AttachmentRecyclerAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.ui.AttachBeanGridLayout;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.ui.PopuMenuWindow;
import com.cloud.classroom.util.fileutil.IntentBuilder;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the listener for download broadcasts registered in onCreateView and as the click
 * listener the attachment adapter reports to.
 */
public class JobContentFragment extends BaseFragment implements
		DownLoadFileListener, AttachBeanGridLayout.OnAttachBeanClickListener {

	@ViewInject(R.id.assignment_content)
	private TextView mHomeWorkContent;

	@ViewInject(R.id.assignment_title)
	private TextView mHomeWorkTitle;

	@ViewInject(R.id.assignment_book)
	private TextView mHomeWorkBook;

	@ViewInject(R.id.assignment_chapter)
	private TextView mHomeWorkChapter;

	@ViewInject(R.id.attachment_file_view_line)
	private View attachmentFileViewLine;

	@ViewInject(R.id.job_content_attachment_recyclerview)
	private RecyclerView recyclerView;

	@ViewInject(R.id.tack_content_view)
	private LinearLayout tackContentView;

	@ViewInject(R.id.homework_student_work_type)
	private TextView homeworkStudentWorkType;

	@ViewInject(R.id.expend_arrow)
	private ImageView expendArrow;

	private LinearLayoutManager attachmentListLayoutManager;
	private AttachmentRecyclerAdapter attachmentRecyclerAdapter;

	/**
	 * Starts true but is always overwritten in onCreate from the arguments; a missing key would
	 * read as false.
	 */
	private boolean showTackContentView = true;
	private PublishTaskThreeTypeBean mPublishTaskBean;
	private HomeWorkDetailThreeTypeBean mHomeWorkDetailBean;

	/**
	 * After showJobContent this holds whatever list the bean's getter returned, and the download
	 * callbacks and clearData work on that same list.
	 */
	private List<AttachBean> mAttachList = new ArrayList<AttachBean>();
	/**
	 * Optional; while it is null, taps on audio attachments do nothing.
	 */
	private PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener onAttachAudioClickListener;

	public static JobContentFragment newInstance(
			PublishTaskThreeTypeBean mPublishTaskBean,
			HomeWorkDetailThreeTypeBean mHomeWorkDetailBean,
			boolean showTackContentView) {
		JobContentFragment f = new JobContentFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("HomeWorkDetailThreeTypeBean", mHomeWorkDetailBean);
		bundle.putBoolean("ShowTackContentView", showTackContentView);
		// The published bean is stored only when non-null, so onCreate can use containsKey to tell
		// the two kinds of caller apart.
		if (mPublishTaskBean != null) {
			bundle.putSerializable("PublishTaskThreeTypeBean", mPublishTaskBean);
		}
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void fragmentVisiable() {

	}

	@Override
	public void fragmentInVisiable() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// May be null if the caller passed null; showJobContent then relies on the published bean
		// alone.
		mHomeWorkDetailBean = (HomeWorkDetailThreeTypeBean) bundle.getSerializable("HomeWorkDetailThreeTypeBean");
		if (bundle.containsKey("PublishTaskThreeTypeBean")) {
			mPublishTaskBean = (PublishTaskThreeTypeBean) bundle.getSerializable("PublishTaskThreeTypeBean");
		}
		showTackContentView = bundle.getBoolean("ShowTackContentView");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_job_content,
				container, false);
		// Must run before initView and showJobContent, since the annotated view fields stay null
		// until injection.
		ViewUtils.inject(this, rootView);

		// Registered before content is shown so that progress from downloads started by taps
		// reaches this fragment's callbacks.
		registDownLoadBaseReceiver(this);

		initView(rootView);
		// Uses the fields set in onCreate, so the first render follows the same priority rules as
		// later calls.
		showJobContent(mPublishTaskBean, mHomeWorkDetailBean);

		return rootView;
	}

	private void initView(View rootView) {
		// The "homeWork" key matches the cache folder used by onFileAttachBean, so both look in
		// the same place.
		attachmentRecyclerAdapter = new AttachmentRecyclerAdapter(
				getActivity(), false, R.drawable.mp3, "homeWork");
		attachmentRecyclerAdapter.setShowFileName(true);
		attachmentRecyclerAdapter.setOnAttachBeanClickListener(this);
		attachmentListLayoutManager = new LinearLayoutManager(getActivity());
		attachmentListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(attachmentListLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(attachmentRecyclerAdapter);

		// Sets the starting expanded or collapsed state and arrow image; the click listener below
		// flips both together.
		if (showTackContentView) {
			tackContentView.setVisibility(View.VISIBLE);
			expendArrow.setImageResource(R.drawable.arrow_up_black);
		} else {
			tackContentView.setVisibility(View.GONE);
			expendArrow.setImageResource(R.drawable.arrow_down_black);
		}
		mHomeWorkTitle.setTextIsSelectable(true);
		mHomeWorkContent.setTextIsSelectable(true);

		expendArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only VISIBLE and GONE are handled; a view left INVISIBLE elsewhere would ignore
				// the tap.
				if (tackContentView.getVisibility() == View.VISIBLE) {
					tackContentView.setVisibility(View.GONE);
					expendArrow.setImageResource(R.drawable.arrow_down_black);
				} else if (tackContentView.getVisibility() == View.GONE) {
					tackContentView.setVisibility(View.VISIBLE);
					expendArrow.setImageResource(R.drawable.arrow_up_black);
				}
			}
		});
	}

	/**
	 * Public, so a host can call it again to refresh the display. If both arguments are null,
	 * nothing on screen or in the fields changes. The parameters shadow the fields, which is why
	 * the assignments use this.
	 */
	public void showJobContent(PublishTaskThreeTypeBean mPublishTaskBean,
			HomeWorkDetailThreeTypeBean mHomeWorkDetailBean) {

		if (mPublishTaskBean != null) {
			this.mPublishTaskBean = mPublishTaskBean;
			homeworkStudentWorkType.setText(CommonUtils.nullToString(mPublishTaskBean.getTitle()));
			mHomeWorkTitle.setText("标题:"+ CommonUtils.nullToString(mPublishTaskBean.getTitle()));
			mHomeWorkContent.setText("内容:"+ CommonUtils.nullToString(mPublishTaskBean.getContent()));
			// Both the book name and the chapter title must be non-empty; if either is empty, both
			// lines are hidden together.
			if (!TextUtils.isEmpty(mPublishTaskBean.getSourceName())&& !TextUtils.isEmpty(mPublishTaskBean.getCatalogTitle())) {
				mHomeWorkBook.setVisibility(View.VISIBLE);
				mHomeWorkChapter.setVisibility(View.VISIBLE);
				mHomeWorkBook.setText("课本:"+ mPublishTaskBean.getSourceName());
				mHomeWorkChapter.setText("章节:"+ mPublishTaskBean.getCatalogTitle());
			} else {
				mHomeWorkBook.setVisibility(View.GONE);
				mHomeWorkChapter.setVisibility(View.GONE);
			}
			// The adapter is only handed a non-empty list; with an empty list it keeps whatever it
			// showed before.
			mAttachList = mPublishTaskBean.getAttachBeanList();
			if (mAttachList.size() > 0) {
				attachmentRecyclerAdapter.setUrlList(mAttachList);
			}
		} else {
			if (mHomeWorkDetailBean != null) {
				this.mHomeWorkDetailBean = mHomeWorkDetailBean;
				homeworkStudentWorkType.setText(CommonUtils.nullToString(mHomeWorkDetailBean.getTitle()));
				mHomeWorkTitle.setText("标题:"+ CommonUtils.nullToString(mHomeWorkDetailBean.getTitle()));
				mHomeWorkContent.setText("内容:"+ CommonUtils.nullToString(mHomeWorkDetailBean.getContent()));
				if (!TextUtils.isEmpty(mHomeWorkDetailBean.getSourceName())&& !TextUtils.isEmpty(mHomeWorkDetailBean.getCatalogTitle())) {
					mHomeWorkBook.setVisibility(View.VISIBLE);
					mHomeWorkChapter.setVisibility(View.VISIBLE);
					mHomeWorkBook.setText("课本:"+ mHomeWorkDetailBean.getSourceName());
					mHomeWorkChapter.setText("章节:"+ mHomeWorkDetailBean.getCatalogTitle());
				} else {
					mHomeWorkBook.setVisibility(View.GONE);
					mHomeWorkChapter.setVisibility(View.GONE);
				}
				mAttachList = mHomeWorkDetailBean.getTaskAttachBeanList();
				if (mAttachList.size() > 0) {
					attachmentRecyclerAdapter.setUrlList(mAttachList);
				}
			}
		}
	}

	@Override
	public void onReceiver(Intent intent) {
	}

	/**
	 * Clears only the title, content and attachments; the book, chapter and type labels keep their
	 * text. The adapter check allows the call before onCreateView has built the list.
	 */
	public void clearData() {
		mHomeWorkTitle.setText("");
		mHomeWorkContent.setText("");
		mAttachList.clear();
		if (attachmentRecyclerAdapter != null) {
			attachmentRecyclerAdapter.setUrlList(mAttachList);
		}
	}

	@Override
	public void releaseResources() {
	}

	/**
	 * canDelete picks which menu string array is shown, but the handler below acts on the first
	 * item only.
	 */
	public void popuMenuWindow(View view, final AttachBean mAttachBean,
			boolean canDelete) {

		String[] items;
		if (canDelete) {
			items = getActivity().getResources().getStringArray(
					R.array.Attach_copyDelete);
		} else {
			items = getActivity().getResources().getStringArray(
					R.array.Attach_onlyCopy);
		}
		PopuMenuWindow pmw = new PopuMenuWindow(getActivity());
		pmw.setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {

			@Override
			public void onItemClick(PopupWindow popupWindow, int position) {
				// The popup is dismissed before the action, so every item, including ignored ones,
				// closes the menu.
				popupWindow.dismiss();
				switch (position) {
				case 0:
					// Position 0 puts the whole attachment bean on the application-wide clipboard
					// rather than copying any text.
					ClassRoomApplication.getInstance().setClickBoard(mAttachBean);
					break;
				default:
					break;
				}
			}
		});
		pmw.show(view, items);

	}

	@Override
	public void onDownLoadFailure(String url, String strMsg) {
		// Every entry whose web URL equals the reported URL is updated, so duplicate attachments
		// change together. The whole adapter is then redrawn, not a single row.
		for (AttachBean attachBean : mAttachList) {
			if (attachBean.getFileWebUrl().equals(url)) {
				attachBean.setFileState(6);
			}
		}
		if (attachmentRecyclerAdapter != null) {
			attachmentRecyclerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDownLoadLoading(String url, long count, long current,
			long speed) {
		for (AttachBean attachBean : mAttachList) {
			if (attachBean.getFileWebUrl().equals(url)) {
				attachBean.setFileState(2);
				// The zero guard keeps the division safe while the total size is unknown; the
				// progress value then stays as it was.
				if (count != 0) {
					// The float multiply gives a whole percentage, e.g. current 512 of count 2048
					// gives 51200 / 2048 = 25.
					int fileProgress = (int) (current * 100f / count);
					attachBean.setFileProgress(fileProgress);
				}
			}
		}
		if (attachmentRecyclerAdapter != null) {
			attachmentRecyclerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDownLoadStart(String url) {
		for (AttachBean attachBean : mAttachList) {
			if (attachBean.getFileWebUrl().equals(url)) {
				attachBean.setFileState(1);
			}
		}
		if (attachmentRecyclerAdapter != null) {
			attachmentRecyclerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDownLoadSuccess(String url) {
		for (AttachBean attachBean : mAttachList) {
			if (attachBean.getFileWebUrl().equals(url)) {
				attachBean.setFileState(4);
			}
		}
		if (attachmentRecyclerAdapter != null) {
			attachmentRecyclerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDownLoadStop(String url) {
		for (AttachBean attachBean : mAttachList) {
			if (attachBean.getFileWebUrl().equals(url)) {
				attachBean.setFileState(3);
			}
		}
		if (attachmentRecyclerAdapter != null) {
			attachmentRecyclerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Pausing leaves each attachment's state and progress as they were.
	 */
	@Override
	public void onDownLoadPause(String url) {

	}

	@Override
	public void onDownLoadFinish(String url) {
		for (AttachBean attachBean : mAttachList) {
			if (attachBean.getFileWebUrl().equals(url)) {
				attachBean.setFileState(5);
			}
		}
		if (attachmentRecyclerAdapter != null) {
			attachmentRecyclerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onImgaeAttachBean(List<AttachBean> mImgaeAttachBeanList,
			AttachBean mAttachBean) {
		Bundle bundle = new Bundle();
		// The index is found in the list as passed in, while the browser receives only the entries
		// filtered to type "image".
		int index = CommonUtils.getAttachBeanIndex(mImgaeAttachBeanList,mAttachBean);
		ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(mImgaeAttachBeanList,"image");
		bundle.putInt("initImageBrowsePosition", index);
		bundle.putSerializable("filePathList", mAttachImageList);
		// The activity is started for a result using BrowseImageFileActivity's own request code;
		// this fragment defines no result handling.
		openActivityForResult(BrowseImageFileActivity.class, bundle, BrowseImageFileActivity.ActivityResult);
	}

	@Override
	public void onAudioAttachBean(List<AttachBean> mImgaeAttachBeanList,AttachBean mAttachBean) {
		if (onAttachAudioClickListener != null) {
			onAttachAudioClickListener.onAttachAucio(mAttachBean);
		}
	}

	@Override
	public void onFileAttachBean(AttachBean mAttachBean) {
		// The local path comes from the browse URL plus the "homeWork" key. An existing file is
		// opened directly; otherwise a download to that path is started, and its progress arrives
		// through the download callbacks above.
		String filePath = CommonUtils.getLocalCacheFilePath(mAttachBean.getBrowFileUrl(), "homeWork");
		if (CommonUtils.isFileExist(filePath)) {
			IntentBuilder.viewFile(getActivity(), filePath,mAttachBean.getFileDes(), "", false);
		} else {
			downLoadFile(mAttachBean.getBrowFileUrl(), filePath, "",mAttachBean.getFileDes(), "homeWork");
		}
	}

	public void setOnAttachAudioClickListener(PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener onAttachAudioClickListener) {
		this.onAttachAudioClickListener = onAttachAudioClickListener;
	}

	@Override
	public void onAttachItemLongClick(View anchorView, AttachBean mAttachBean) {
		// A long press always shows the copy-only menu, because canDelete is passed as false.
		popuMenuWindow(anchorView, mAttachBean, false);
	}

}
