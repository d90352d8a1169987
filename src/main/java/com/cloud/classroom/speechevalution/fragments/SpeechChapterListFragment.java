/*
 * Lists the chapters of one product for speech evaluation and forwards the tapped chapter to the
 * hosting activity. onCreateView requests the chapters through GetHomeWorkChapterList, and on
 * success onGetChapterFinish replaces the backing list and installs a new adapter. onItemClick
 * reads mBookChapterList by position, keeps the selected chapter and calls
 * OnSpeechChapterListItemListener, which onAttach requires the activity to implement.
 */
package com.cloud.classroom.speechevalution.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cloud.classroom.adapter.SpeechChapterListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.BookChapterBean;
import com.cloud.classroom.entry.GetHomeWorkChapterList;
import com.cloud.classroom.ui.LoadingCommonView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 口语测评的章节列表
 */
public class SpeechChapterListFragment extends BaseFragment implements GetHomeWorkChapterList.GetChapterListListener, AdapterView.OnItemClickListener {
	
	private ListView iflytekSpeechChapterList;
	private LoadingCommonView mLoadingCommonView;
	private SpeechChapterListAdapter speechChapterListAdapter;
	private BookChapterBean mSelectedChapterBean;
	private String productId = "";
	/**
	 * Default used when the arguments carry no taskType.
	 */
	private String taskType = "evaluation";
	private String catalogId = "";
	private GetHomeWorkChapterList mGetHomeWorkChapterList;
	private ArrayList<BookChapterBean> mBookChapterList = new ArrayList<BookChapterBean>();
	private OnSpeechChapterListItemListener onSpeechChapterListItemListener;
	
	
	/**
	 * Each value is stored under its own key, and onCreate reads each one only if its key is
	 * present.
	 */
	public static SpeechChapterListFragment newInstance(String productId, String taskType, String catalogId) {
		SpeechChapterListFragment fragment = new SpeechChapterListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("productId", productId);
		bundle.putString("catalogId", catalogId);
		bundle.putString("taskType", taskType);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Attaching fails with a ClassCastException naming the activity when the activity does
			// not implement the listener.
			onSpeechChapterListItemListener = (OnSpeechChapterListItemListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement onSpeechChapterListItemListener");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null && bundle.containsKey("productId")) {
			productId = bundle.getString("productId");
		}
		if(bundle != null && bundle.containsKey("catalogId")) {
			 catalogId = bundle.getString("catalogId");
		}
		if(bundle != null && bundle.containsKey("taskType")) {
			taskType = bundle.getString("taskType");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_speech_chapter_list, container, false);
		initView(mRootView);
		// The request starts as soon as the views are found, so the loading view shows while it
		// runs.
		getChapterList();
		return mRootView;
	}
	
	private void initView(View mRootView) {
		iflytekSpeechChapterList = (ListView) mRootView.findViewById(R.id.aiengine_iflytek_list);
		mLoadingCommonView = (LoadingCommonView)  mRootView.findViewById(R.id.loadingcommon);
		iflytekSpeechChapterList.setOnItemClickListener(this);
		mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry reuses getChapterList, which puts the view back into its loading state.
				getChapterList();
			}
		});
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
	
	
	/**
	 * The entry is created once and reused. The request always passes "evaluation" as the type,
	 * together with productId and catalogId.
	 */
	protected void getChapterList() {
		if (mGetHomeWorkChapterList == null) {
			mGetHomeWorkChapterList = new GetHomeWorkChapterList(getActivity(), this);
		}
		mLoadingCommonView.setVisibility(View.VISIBLE);
		mLoadingCommonView.setLoadingState("正在获取资源详细信息...");
		mGetHomeWorkChapterList.getChapterList(productId, "", "evaluation", catalogId);
	}
	
	@Override
	public void releaseResources() {
		// Cancels a pending request; getChapterList builds a new entry if it is called again.
		if (mGetHomeWorkChapterList != null) {
			mGetHomeWorkChapterList.cancelEntry();
			mGetHomeWorkChapterList = null;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mBookChapterList directly. The adapter exists only after a
		// non-empty success, which is the only time rows can be clicked.
		BookChapterBean mBookChapterBean = mBookChapterList.get(position);
		speechChapterListAdapter.setPlayingPosition(position);
		// The stored bean is replaced only when the catalog id differs, so tapping the same
		// chapter again keeps the earlier instance. The listener is called on every tap either
		// way.
		if(mSelectedChapterBean == null) {
			mSelectedChapterBean = mBookChapterBean;
		} else if(!mSelectedChapterBean.getCatalogId().equals(mBookChapterBean.getCatalogId())) {
			mSelectedChapterBean = mBookChapterBean;
		}
		if(onSpeechChapterListItemListener != null) {
			onSpeechChapterListItemListener.onSpeechChapterListItemClick(mSelectedChapterBean);
		}
	}
	
	/**
	 * Implemented by the host activity to receive the chosen chapter.
	 */
	public  interface OnSpeechChapterListItemListener {
		public void onSpeechChapterListItemClick(BookChapterBean mBookChapterBean);
	}


	@Override
	public void  onGetChapterFinish(String grade, String code, String message, List<BookChapterBean> bookChapterBeanList) {
		// "-2" shows a fixed message about missing permission or a removed resource, and "-1"
		// shows the server's message, both with the retry layout. Other codes leave the loading
		// view as it was.
		if (code.equals("-2")) {
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setErrorState(-1, "该资源您无查看权限，或者该资源已下架");
		} else if (code.equals("-1")) {
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setErrorState(-1, message);
		} else if (code.equals("0")) {
			mLoadingCommonView.setVisibility(View.GONE);
			// An empty success hides the loading view and shows an empty list. Results replace
			// the previous list, and a new adapter is built each time.
			if(bookChapterBeanList.size() > 0) {
				mBookChapterList.clear();
				mBookChapterList.addAll(bookChapterBeanList);
				speechChapterListAdapter = new SpeechChapterListAdapter(getActivity(), mBookChapterList);
				iflytekSpeechChapterList.setAdapter(speechChapterListAdapter);
			}
		}
	}
	
}
