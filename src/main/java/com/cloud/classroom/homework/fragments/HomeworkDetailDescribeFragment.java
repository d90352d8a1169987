/*
 * Shows a homework's description and attachments, built from either a published-task bean or a
 * homework-detail bean, and keeps each attachment's download state up to date. The beans and a
 * flag come in through the arguments Bundle. onCreateView registers the fragment for download
 * events, finds the views and calls showJobContent, which fills the texts and builds the
 * attachment grid. The download callbacks find attachments in mAttachList by web URL, set their
 * state and progress, and refresh the adapter. A tap on an attachment opens an image browser,
 * hands audio to an outside listener, or opens a file (or downloads it first); a long press offers
 * a copy menu.
 */
package com.cloud.classroom.homework.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.adapter.AttachmentGridAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.ui.AttachBeanGridLayout;
import com.cloud.classroom.ui.MyGridView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.ui.PopuMenuWindow;
import com.cloud.classroom.util.fileutil.IntentBuilder;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业描述
 */
public class HomeworkDetailDescribeFragment extends BaseFragment implements
		DownLoadFileListener,AttachBeanGridLayout.OnAttachBeanClickListener{

	/**
	 * 作业描述
	 */
	private TextView mHomeWorkBook;
	private TextView mHomeWorkChapter;
	private TextView mHomeWorkTitle;
	private TextView mHomeWorkContent;

	/**
	 * 附件 图片、音频、文件
	 */
	private LinearLayout attachFileView;
	private MyGridView attachFileGrid;
	private AttachmentGridAdapter mAttachmentGridAdapter;

	/**
	 * 图片、音频、文件
	 */
	private List<AttachBean> mAttachList = new ArrayList<AttachBean>();

	private PublishTaskThreeTypeBean mPublishTaskBean;
	private HomeWorkDetailThreeTypeBean mHomeWorkDetailBean;
	
	private PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener onAttachAudioClickListener;
	
	/**
	 * Read from the arguments in onCreate; no other code here reads it.
	 */
	private boolean showTackContentView=true;
	private View bookDivider;
	private View chapterDivider;
	private View attachmentFileViewLine;
	
	/**
	 * The published-task bean is stored only when not null, which is why onCreate checks
	 * containsKey before reading it.
	 */
	public static HomeworkDetailDescribeFragment newInstance(
			PublishTaskThreeTypeBean mPublishTaskBean,
			HomeWorkDetailThreeTypeBean mHomeWorkDetailBean,boolean showTackContentView) {
		HomeworkDetailDescribeFragment f = new HomeworkDetailDescribeFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("HomeWorkDetailThreeTypeBean", mHomeWorkDetailBean);
		bundle.putBoolean("ShowTackContentView", showTackContentView);
		if (mPublishTaskBean != null) {
			bundle.putSerializable("PublishTaskThreeTypeBean", mPublishTaskBean);
		}
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		mHomeWorkDetailBean = (HomeWorkDetailThreeTypeBean) bundle.getSerializable("HomeWorkDetailThreeTypeBean");
		if (bundle.containsKey("PublishTaskThreeTypeBean")) {
			mPublishTaskBean = (PublishTaskThreeTypeBean) bundle.getSerializable("PublishTaskThreeTypeBean");
		}
		showTackContentView=bundle.getBoolean("ShowTackContentView");
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_homework_detail_describe_layout, container, false);
		// Registers this fragment as the DownLoadFileListener before any download can start from a
		// file tap, so progress from downloadFile reaches the callbacks below.
		registDownLoadBaseReceiver(this);
		initView(rootView);
		showJobContent(mPublishTaskBean, mHomeWorkDetailBean);
		return rootView;
	}

	private void initView(View rootView) {
		attachmentFileViewLine = rootView.findViewById(R.id.attachment_file_view_line);
		mHomeWorkBook = (TextView) rootView.findViewById(R.id.assignment_book);
		mHomeWorkChapter = (TextView) rootView.findViewById(R.id.assignment_chapter);
		mHomeWorkTitle = (TextView) rootView.findViewById(R.id.assignment_title);
		mHomeWorkTitle.setTextIsSelectable(true);
		mHomeWorkContent = (TextView) rootView.findViewById(R.id.assignment_content);
		mHomeWorkContent.setTextIsSelectable(true);
		attachFileView=(LinearLayout) rootView.findViewById(R.id.attachment_file_view);
		
		bookDivider=rootView.findViewById(R.id.assignment_book_divider);
		chapterDivider=rootView.findViewById(R.id.assignment_chapter_divider);
	}
	
	/**
	 * When both beans are given, the published-task bean wins and the detail bean is ignored. Book
	 * and chapter are shown only if both the source name and the catalog title are non-empty; if
	 * either is empty, both lines are hidden.
	 */
	public void showJobContent(PublishTaskThreeTypeBean mPublishTaskBean, HomeWorkDetailThreeTypeBean mHomeWorkDetailBean) {
		if (mPublishTaskBean != null) {
			this.mPublishTaskBean = mPublishTaskBean;

			mHomeWorkTitle.setText("标题:"+ CommonUtils.nullToString(mPublishTaskBean.getTitle()));

			mHomeWorkContent.setText("内容:"+ CommonUtils.nullToString(mPublishTaskBean.getContent()));
			if (!TextUtils.isEmpty(mPublishTaskBean.getSourceName())&&!TextUtils.isEmpty(mPublishTaskBean.getCatalogTitle())) {
				mHomeWorkBook.setVisibility(View.VISIBLE);
				mHomeWorkChapter.setVisibility(View.VISIBLE);
				bookDivider.setVisibility(View.VISIBLE);
				chapterDivider.setVisibility(View.VISIBLE);
				mHomeWorkBook.setText("课本:"+ mPublishTaskBean.getSourceName());
				mHomeWorkChapter.setText("章节:"+ mPublishTaskBean.getCatalogTitle());
			}else {
				bookDivider.setVisibility(View.GONE);
				chapterDivider.setVisibility(View.GONE);
				mHomeWorkBook.setVisibility(View.GONE);
				mHomeWorkChapter.setVisibility(View.GONE);
			}
			// mAttachList becomes the bean's own list, so the download callbacks change the same
			// objects the grid adapter draws.
			mAttachList=mPublishTaskBean.getAttachBeanList();
			if (mAttachList.size()>0) {
				addAttachFileGrid(mAttachList);
			}
			
		} else if (mHomeWorkDetailBean != null) {
			
			this.mHomeWorkDetailBean = mHomeWorkDetailBean;

			mHomeWorkTitle.setText("标题:"+ CommonUtils.nullToString(mHomeWorkDetailBean.getTitle()));
			mHomeWorkContent.setText("内容:"+ CommonUtils.nullToString(mHomeWorkDetailBean.getContent()));
			if (!TextUtils.isEmpty(mHomeWorkDetailBean.getSourceName())&&!TextUtils.isEmpty(mHomeWorkDetailBean.getCatalogTitle())) {
				mHomeWorkBook.setVisibility(View.VISIBLE);
				mHomeWorkChapter.setVisibility(View.VISIBLE);
				mHomeWorkBook.setText("课本:"+ mHomeWorkDetailBean.getSourceName());
				mHomeWorkChapter.setText("章节:"+ mHomeWorkDetailBean.getCatalogTitle());
			}else {
				mHomeWorkBook.setVisibility(View.GONE);
				mHomeWorkChapter.setVisibility(View.GONE);
			}
			mAttachList=mHomeWorkDetailBean.getTaskAttachBeanList();
			if (mAttachList.size()>0) {
				addAttachFileGrid(mAttachList);
			}
			
		}
	}

	/**
	 * Blanks the title and content and empties the attachment list. The adapter is updated only if
	 * a grid was ever built.
	 */
	public void clearData() {
		mHomeWorkTitle.setText("");
		mHomeWorkContent.setText("");
		mAttachList.clear();
		if (mAttachmentGridAdapter!=null) {
			mAttachmentGridAdapter.setUrlList(mAttachList);
		}
		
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

	/**
	 * 下载失败
	 */
	@Override
	public void onDownLoadFailure(String url, String strMsg) {
		// Every attachment whose web URL equals the given URL gets state 6. Attachments with the
		// same URL are all updated, and a URL with no match changes nothing.
		for (AttachBean attachBean : mAttachList) {
			if (attachBean.getFileWebUrl().equals(url)) {
				attachBean.setFileState(6);
			}
		}
		
		// The adapter exists only after addAttachFileGrid has run with at least one attachment, so
		// a null check guards each refresh.
		if (mAttachmentGridAdapter!=null) {
			mAttachmentGridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 下载中
	 */
	@Override
	public void onDownLoadLoading(String url, long count, long current, long speed) {
		for (AttachBean attachBean : mAttachList) {
			if (attachBean.getFileWebUrl().equals(url)) {
				attachBean.setFileState(2);
				// Progress is skipped when the total is 0, which would otherwise divide by zero.
				// For example, current 512 of count 2048 gives (512 × 100.0) / 2048 = 25.
				if (count!=0) {
					int fileProgress = (int) ((current * 100.0f) / count);
					attachBean.setFileProgress(fileProgress);
				}
			}
		}
		
		if (mAttachmentGridAdapter!=null) {
			mAttachmentGridAdapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * 下载开始
	 */
	@Override
	public void onDownLoadStart(String url) {
		// Each download callback follows the same pattern: start writes 1, loading 2, stop 3,
		// success 4, finish 5 and failure 6 to the matching attachments, and pause changes
		// nothing.
		for (AttachBean attachBean : mAttachList) {
			if (attachBean.getFileWebUrl().equals(url)) {
				attachBean.setFileState(1);
			}
		}
		if (mAttachmentGridAdapter!=null) {
			mAttachmentGridAdapter.notifyDataSetChanged();
		}
		
	}
	/**
	 * 下载暂停
	 */
	@Override
	public void onDownLoadPause(String url) {

	}
	/**
	 * 下载成功
	 */
	@Override
	public void onDownLoadSuccess(String url) {
		for (AttachBean attachBean : mAttachList) {
			if (attachBean.getFileWebUrl().equals(url)) {
				attachBean.setFileState(4);
			}
		}
		if (mAttachmentGridAdapter!=null) {
			mAttachmentGridAdapter.notifyDataSetChanged();
		}
		
	}
	/**
	 * 下载停止
	 */
	@Override
	public void onDownLoadStop(String url ) {
		for (AttachBean attachBean : mAttachList) {
			if (attachBean.getFileWebUrl().equals(url)) {
				attachBean.setFileState(3);
			}
		}
		if (mAttachmentGridAdapter!=null) {
			mAttachmentGridAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onDownLoadFinish(String url) {
		for (AttachBean attachBean : mAttachList) {
			if (attachBean.getFileWebUrl().equals(url)) {
				attachBean.setFileState(5);
			}
		}
		if (mAttachmentGridAdapter!=null) {
			mAttachmentGridAdapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public void onImgaeAttachBean(List<AttachBean> mImgaeAttachBeanList,AttachBean mAttachBean) {
		Bundle bundle = new Bundle();
		// The index of the tapped bean is looked up in the list the grid passed in, and the
		// image-only sub-list goes to the browser with it, which is opened for a result.
		int index = CommonUtils.getAttachBeanIndex(mImgaeAttachBeanList, mAttachBean);
		ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(mImgaeAttachBeanList, "image");
		bundle.putInt("initImageBrowsePosition", index);
		bundle.putSerializable("filePathList", mAttachImageList);
		openActivityForResult(BrowseImageFileActivity.class, bundle, BrowseImageFileActivity.ActivityResult);
	}
	@Override
	public void onAudioAttachBean(List<AttachBean> mAudioAttachBeanList,AttachBean mAttachBean) {
		// Audio taps are ignored unless a listener was set through setOnAttachAudioClickListener.
		if (onAttachAudioClickListener!=null) {
			onAttachAudioClickListener.onAttachAucio(mAttachBean);
		}
	}
	@Override
	public void onFileAttachBean(AttachBean mAttachBean) {
		// The local path comes from the browse URL under the "homeWork" cache folder. A file
		// already on disk opens at once; otherwise it is downloaded to that path, and its progress
		// comes back through the download callbacks.
		String filePath=CommonUtils.getLocalCacheFilePath(mAttachBean.getBrowFileUrl(), "homeWork");
		if (CommonUtils.isFileExist(filePath)) {
			IntentBuilder.viewFile(getActivity(), filePath,mAttachBean.getFileDes(), "",false);
		}else {
			downLoadFile(mAttachBean.getBrowFileUrl(), filePath, "",mAttachBean.getFileDes(),"homeWork");
		}
	}
	public void setOnAttachAudioClickListener(PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener onAttachAudioClickListener) {
		this.onAttachAudioClickListener = onAttachAudioClickListener;
	}
	
	@Override
	public void onAttachItemLongClick(View anchorView,AttachBean mAttachBean) {
		popuMenuWindow(anchorView,mAttachBean,false);
	}
	
	public void popuMenuWindow(View view,final AttachBean mAttachBean,final boolean canDelete) {
		String[] items;
		// canDelete only chooses which string array fills the menu. onAttachItemLongClick always
		// passes false, so only the copy list is shown.
		if (canDelete) {
			items = getActivity().getResources().getStringArray(R.array.Attach_copyDelete);
		} else {
			items = getActivity().getResources().getStringArray(R.array.Attach_onlyCopy);
		}
		new PopuMenuWindow(getActivity()).setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {
			@Override
			public void onItemClick(PopupWindow popupWindow, int position) {
				popupWindow.dismiss();
				switch (position) {
				// Only the first item does anything: it puts the attachment into the application's
				// clipboard holder. Every other item just closes the popup.
				case 0:
					ClassRoomApplication.getInstance().setClickBoard(mAttachBean);
					break;
				default:
					break;
				}
			}
		}).show(view, items);

	}
	
	/**
	 * 添加网格布局
	 * 
	 * @param attachBeanList
	 */
	private void addAttachFileGrid(List<AttachBean> attachBeanList) {

		if (attachBeanList.size()==0) {
			return;
		} else {
			// Removes any earlier grid first so repeated calls do not stack grids; the adapter is
			// also made anew each time.
			if (attachFileGrid != null) {
				attachFileView.removeView(attachFileGrid);
			}
			attachmentFileViewLine.setVisibility(View.VISIBLE);
			
			// The item width comes from a dimension resource and goes to getGridView together with
			// the attachment count.
			int gridItemWidth=getResources().getDimensionPixelSize(R.dimen.homework_attach_grid_item_width);
			attachFileGrid= getGridView(attachBeanList.size(),gridItemWidth);
			mAttachmentGridAdapter = new AttachmentGridAdapter(getActivity(), false, R.drawable.mp3,"homeWork");
			mAttachmentGridAdapter.setShowFileName(true);
			attachFileGrid.setAdapter(mAttachmentGridAdapter);
			attachFileView.addView(attachFileGrid);
			
			// The listener and list are set after the grid is added, so the tap and long-press
			// handlers above get the clicks.
			mAttachmentGridAdapter.setOnAttachBeanClickListener(this);
			mAttachmentGridAdapter.setUrlList(attachBeanList);
		}
	}

	/**
	 * 获取显示GridView
	 * 
	 * @param number
	 * @param itemWidth
	 * @return
	 */
	private MyGridView getGridView(int number,int itemWidth) {
		// The width fits every item side by side with 10dp gaps between them. For example, 3 items
		// of 100px with a 10dp gap of 20px give 3×100 + 2×20 = 340px.
		int gridWidth = (number * itemWidth) + (number - 1) * CommonUtils.dip2px(getActivity(), 10.0f);
		MyGridView mGridView = new MyGridView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		mGridView.setLayoutParams(params);
		mGridView.setColumnWidth(itemWidth);
		mGridView.setHorizontalSpacing(CommonUtils.dip2px(getActivity(), 10.0f));
		mGridView.setStretchMode(GridView.NO_STRETCH);
		// Setting the column count to the item count keeps all attachments on a single row.
		mGridView.setNumColumns(number);
		return mGridView;
	}



}
