/*
 * Lets the user pick up to a set number of image files from the device's media listing, shown in a
 * grid with check marks. newInstance stores the limit, the category number and any preselected
 * paths as arguments, and onCreate reads them back. onCreateView builds the adapter and helpers,
 * then calls notifyFileChanged, which maps the category number to a FileCategory, sorts by date
 * and queries through FileCategoryHelper; getFiles keeps only image rows for the adapter. A
 * broadcast receiver for media scan and mount events runs the same refresh again, and each tap
 * toggles a path in selectFilePathList and reports the new count to the host activity.
 */
package com.cloud.classroom.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.adapter.ImageFileExplorerGridAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.FileInfo;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.util.fileutil.FileCategoryHelper;
import com.cloud.classroom.util.fileutil.FileCategoryHelper.FileCategory;
import com.cloud.classroom.util.fileutil.FileSortHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.Collection;

public class FileExplorerGridFromCourseFragment extends BaseFragment
		implements ImageFileExplorerGridAdapter.OnFileExplorerGridListener {
	/**
	 * Argument keys written by newInstance and read in onCreate.
	 */
	public static final String LimitNumber = "LimitNumber";
	public static final String FileCategoryType = "FileCategoryType";// 1:音频
																		// 2:视频
																		// 3:图片
																		// 4:主题
																		// 5:文档
																		// 6:压缩包
																		// 7:应用程序
																		// 8:不属于以上
	public static final String FilePathList = "FilePathList";
	/**
	 * Host activity cast in onAttach; receives the selection count after every tap.
	 */
	private FileExplorerGridFragmentListener mListener;
	/**
	 * Rebuilt by getFiles on every refresh; the same list object is handed to the adapter.
	 */
	private ArrayList<FileInfo> mFileList = new ArrayList<FileInfo>();
	private GridView fileGridView;
	private ScannerReceiver mScannerReceiver;
	public FileCategoryHelper.FileCategory mFileCategory;
	private FileCategoryHelper mFileCagetoryHelper;
	private FileSortHelper mFileSortHelper;
	private String SDCardPath = Environment.getExternalStorageDirectory()
			.toString();
	private LoadingCommonView mLoadingCommonView;
	private ImageFileExplorerGridAdapter fileGridAdapter;
	private int mFileCategoryType;
	/**
	 * Most paths that may be selected at once; 1 when the bundle lacks the key, and left at 0 when
	 * there is no arguments bundle at all.
	 */
	private int mLimitNumber;
	/**
	 * Selected paths, seeded from the arguments and shared with the adapter for check marks.
	 */
	private ArrayList<String> selectFilePathList = new ArrayList<String>();

	/**
	 * Packs the values into an arguments bundle so onCreate can read them back after the fragment
	 * is recreated.
	 */
	public static FileExplorerGridFromCourseFragment newInstance(
			int fileCategory, int limitNumber,
			ArrayList<String> mInitFilePathList) {
		FileExplorerGridFromCourseFragment f = new FileExplorerGridFromCourseFragment();
		Bundle b = new Bundle();
		b.putInt(LimitNumber, limitNumber);
		b.putInt(FileCategoryType, fileCategory);
		b.putStringArrayList(FilePathList, mInitFilePathList);
		f.setArguments(b);
		return f;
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
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the listener fails here with a message naming the
			// interface.
			mListener = (FileExplorerGridFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement FileExplorerGridFragmentListener");
		}
		// Registering at attach lets media events that arrive while the fragment is attached
		// trigger a refresh.
		registerScannerReceiver();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			if (args.containsKey(LimitNumber)) {
				mLimitNumber = args.getInt(LimitNumber);
			} else {
				mLimitNumber = 1;
			}
			if (args.containsKey(FileCategoryType)) {
				mFileCategoryType = args.getInt(FileCategoryType);
			}

			if (args.containsKey(FilePathList)) {
				ArrayList<String> mInitFilePathList = args
						.getStringArrayList(FilePathList);
				// Clearing first keeps a repeated onCreate from adding the initial paths twice.
				selectFilePathList.clear();
				selectFilePathList.addAll(mInitFilePathList);
			}
		}
	}

	public interface FileExplorerGridFragmentListener {
		public void checkedFilePath(int size);
	}

	/**
	 * Returns the live list itself, so the caller sees later taps as well.
	 */
	public ArrayList<String> getSelectFilePathList() {
		return selectFilePathList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_fileexplorer_grid,
				container, false);
		initLoadingLayout(mRootView);
		mLoadingCommonView = (LoadingCommonView) mRootView
				.findViewById(R.id.loadingcommon);
		fileGridView = (GridView) mRootView.findViewById(R.id.filegridview);
		fileGridAdapter = new ImageFileExplorerGridAdapter(getActivity());
		fileGridAdapter.setListener(this);
		fileGridAdapter.setLimitNumber(mLimitNumber);
		fileGridView.setAdapter(fileGridAdapter);
		// Both helpers must exist before notifyFileChanged below, which uses them.
		mFileCagetoryHelper = new FileCategoryHelper(getActivity());
		mFileSortHelper = new FileSortHelper();
		// onDestroyView unregisters and nulls the receiver, so a view rebuilt while still attached
		// registers it again here.
		if (mScannerReceiver == null) {
			registerScannerReceiver();
		}
		notifyFileChanged(mFileCategoryType);
		return mRootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unregisterScannerReceiver();
	}

	/**
	 * A null cursor shows the error state with the SD card state, an empty cursor shows the
	 * no-data message, and otherwise the rows are filtered and the grid is shown. Only the third
	 * branch returns true, even if filtering leaves no images. The cursor is closed on every path.
	 */
	public boolean onRefreshFileList(String path, FileSortHelper sort) {
		boolean result = false;
		FileCategory curCategory = mFileCagetoryHelper.getCurCategory();
		Cursor c = mFileCagetoryHelper.query(curCategory, sort.getSortMethod());
		if (c == null) {
			fileGridView.setVisibility(View.GONE);
			mLoadingCommonView.setErrorState(-1, CommonUtils.getSDCardState());
		} else if (c.getCount() == 0) {
			fileGridView.setVisibility(View.GONE);
			mLoadingCommonView.setNodataState(-1, "存储卡没有你要选择的资源");
		} else {
			fileGridView.setVisibility(View.GONE);
			mLoadingCommonView.setLoadingState("正在加载文件...");
			getFiles(c);
			fileGridView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setVisibility(View.GONE);
			fileGridAdapter.setFileList(mFileList);
			fileGridAdapter.setCheckedFilePathList(selectFilePathList);
			result = true;
		}
		if (c != null) {
			c.close();
		}
		return result;
	}

	/**
	 * Sends ACTION_MEDIA_MOUNTED for external storage directly to the platform media scanner
	 * receiver to ask for a rescan.
	 */
	public void sendBroadcast() {
		Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
		intent.setClassName("com.android.providers.media",
				"com.android.providers.media.MediaScannerReceiver");
		intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
		getActivity().sendBroadcast(intent);
	}

	public void registerScannerReceiver() {
		mScannerReceiver = new ScannerReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media broadcasts carry file: URIs, and an intent with data does not match a filter that
		// names no scheme.
		intentFilter.addDataScheme("file");
		getActivity().registerReceiver(mScannerReceiver, intentFilter);
	}

	/**
	 * The null check and reset make repeated calls harmless and let onCreateView register again.
	 */
	public void unregisterScannerReceiver() {
		if (mScannerReceiver != null) {
			getActivity().unregisterReceiver(mScannerReceiver);
			mScannerReceiver = null;
		}
	}

	/**
	 * Reruns the refresh with the stored category whenever a scan finishes or storage is mounted
	 * or unmounted.
	 */
	private class ScannerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)
					|| action.equals(Intent.ACTION_MEDIA_MOUNTED)
					|| action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
				notifyFileChanged(mFileCategoryType);
			}
		}
	}

	public void notifyFileChanged(int fileCategoryType) {
		setFileCategoryType(fileCategoryType);
		// The date sort is set on every refresh, so any other sort set on the helper does not
		// last.
		mFileSortHelper.setSortMethog(FileSortHelper.SortMethod.date);
		onRefreshFileList(SDCardPath, mFileSortHelper);
	}

	/**
	 * Numbers follow the argument key comment; for example 3 selects Picture. A value of 0 or
	 * anything outside 1 to 8 leaves the helper's current category unchanged.
	 */
	public void setFileCategoryType(int categoryType) {
		switch (categoryType) {
		case 0:
			break;
		case 1:
			mFileCagetoryHelper.setCurCategory(FileCategory.Music);
			break;
		case 2:
			mFileCagetoryHelper.setCurCategory(FileCategory.Video);
			break;
		case 3:
			mFileCagetoryHelper.setCurCategory(FileCategory.Picture);
			break;
		case 4:
			mFileCagetoryHelper.setCurCategory(FileCategory.Theme);
			break;
		case 5:
			mFileCagetoryHelper.setCurCategory(FileCategory.Doc);
			break;
		case 6:
			mFileCagetoryHelper.setCurCategory(FileCategory.Zip);
			break;
		case 7:
			mFileCagetoryHelper.setCurCategory(FileCategory.Apk);
			break;
		case 8:
			mFileCagetoryHelper.setCurCategory(FileCategory.Other);
			break;
		}
	}

	/**
	 * Walks every cursor row and keeps only paths that CommonUtils classifies as "image". It
	 * returns the same list held in mFileList.
	 */
	public Collection<FileInfo> getFiles(Cursor cursor) {
		mFileList.clear();
		if (cursor.moveToFirst()) {
			do {
				FileInfo fileInfo = getFileInfo(cursor);
				if (fileInfo != null) {
					String fileType = CommonUtils.getAttachFileType(fileInfo.filePath);
					if(fileType.equals("image")){
						mFileList.add(fileInfo);
					}
				}
			} while (cursor.moveToNext());
		}
		return mFileList;
	}

	private FileInfo getFileInfo(Cursor cursor) {
		if (cursor == null || cursor.getCount() == 0)
			return null;
		// Relies on the query projection putting the path in column 1 and the size in column 0.
		String filePath = cursor.getString(1);
		int fileSize = cursor.getInt(0);
		return CommonUtils.GetFileInfo(filePath, fileSize);
	}

	/**
	 * Opens the image viewer only for jpg, png or jpeg extensions, compared in lower case, so
	 * "a.PNG" qualifies. Other files are ignored. The viewer gets a one-item AttachBean list with
	 * deletion turned off.
	 */
	@Override
	public void browseFile(String filePath) {
		String imageParam = CommonUtils.getExtFromFilename(filePath)
				.toLowerCase();
		if (imageParam.equals("jpg") || imageParam.equals("png")
				|| imageParam.equals("jpeg")) {
			Bundle bundle = new Bundle();
			ArrayList<String> filelist = new ArrayList<String>();
			filelist.add(filePath);
			bundle.putBoolean("fileCanDelete", false);
			ArrayList<AttachBean> mAttachBeanList = new ArrayList<AttachBean>();
			AttachBean mAttachBean = new AttachBean(filePath,"image");
			mAttachBeanList.add(mAttachBean);
			bundle.putSerializable("filePathList", mAttachBeanList);
			openActivity(BrowseImageFileActivity.class, bundle);
		}
	}

	@Override
	public void releaseResources() {
	}

	/**
	 * Toggles the path, then undoes an addition that goes past the limit. With a limit of 3 and
	 * three paths chosen, tapping a fourth adds it, giving a size of 4 that is over 3, so it is
	 * removed and a toast is shown. Removing a path can never exceed the limit.
	 */
	@Override
	public void onFileItemClick(String fielPath) {
		if (selectFilePathList.contains(fielPath)) {
			selectFilePathList.remove(fielPath);
		} else {
			selectFilePathList.add(fielPath);
		}
		if (selectFilePathList.size() > mLimitNumber) {
			CommonUtils.showShortToast(getActivity(), "您只能选择" + mLimitNumber
					+ "张图片");
			selectFilePathList.remove(fielPath);
		}
		fileGridAdapter.setCheckedFilePathList(selectFilePathList);
		if (mListener != null)
			mListener.checkedFilePath(selectFilePathList.size());
	}

}
