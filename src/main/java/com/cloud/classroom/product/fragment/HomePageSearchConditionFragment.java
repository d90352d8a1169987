/*
 * Search-condition screen that offers hot keywords fetched through GetHotKeyWord, the saved search
 * history from SearchRecordDatabaseHelper, and a search bar. Tapping a hot or history tag, or
 * submitting a non-empty query, saves the keyword to history. It also hands the keyword to the
 * registered listener, and tag taps additionally put the keyword in the edit field. onCreateView
 * must inject views and build both tag adapters in initView before fetching hot words and loading
 * history, because both steps write to those adapters. Fetched hot words are cached in
 * mHotKeyWordList so later loads reuse them instead of requesting again.
 */
package com.cloud.classroom.product.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.HotKeyWordBean;
import com.cloud.classroom.db.SearchRecordDatabaseHelper;
import com.cloud.classroom.entry.GetHotKeyWord;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.SearchViewBar;
import com.cloud.classroom.ui.flowlayout.FlowLayout;
import com.cloud.classroom.ui.flowlayout.TagAdapter;
import com.cloud.classroom.ui.flowlayout.TagFlowLayout;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 产品列表：填写搜索关键字
 */
public class HomePageSearchConditionFragment extends BaseFragment implements GetHotKeyWord.GetHotKeyWordListListener,View.OnClickListener {
	@ViewInject(R.id.search_view_bar)
	private View searchView;
	@ViewInject(R.id.hotword_flowlayout)
    private TagFlowLayout hotTagFlowLayout;
	@ViewInject(R.id.history_flowlayout)
	private TagFlowLayout historyTagFlowLayout;
	@ViewInject(R.id.delete_search_record)
	private ImageView deleteSearchRecord;
	@ViewInject(R.id.search_hot_loadingcommon)
	private LoadingCommonView searchHotLoadingcommonView;//搜索热词
	@ViewInject(R.id.search_object_loadingcommon)
	private LoadingCommonView searchRecordLoadingCommonView;//搜索记录
	@ViewInject(R.id.search_view_edit)
	private EditText searchEdit;
	
	private TextView productFragmentClose;
	private SearchViewBar searchViewBar;
	private TagAdapter<String> searchHotAdapter;//热词 adapter
	private TagAdapter<String> searchRecordAdapter;//搜索记录 adapter
	private LayoutInflater mInflater;
	/**
	 * The cache starts empty, so the first getHotKeyWordList call always issues a request.
	 */
	private List<HotKeyWordBean> mHotKeyWordList = new ArrayList<HotKeyWordBean>();
	/** 获得关键字列表*/
	private GetHotKeyWord mGetHotKeyWord;
	private HomePageSearchConditionListener homePageSearchConditionListener;
	/** 标签背景数组*/
	private int colorBg[] = {R.drawable.search_condition_fragment_word_bg,
			R.drawable.search_condition_fragment_word_bg2
			};
	/**
	 * 产品列表搜索 监听
	 */
	public interface HomePageSearchConditionListener {
		/*直接查询产品列表*/
		public void onShowSearchFragment(String searchKey);
		/*返回搜索条件页面*/
		public void backToSearchConditionFragment();
	}

	/**
	 * The arguments bundle is left empty, so nothing is read back from it later.
	 */
	public static HomePageSearchConditionFragment newInstance() {
		HomePageSearchConditionFragment f = new HomePageSearchConditionFragment();
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}

	public void setHomePageSearchConditionListener(
			HomePageSearchConditionListener homePageSearchConditionListener) {
		this.homePageSearchConditionListener = homePageSearchConditionListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_product_search_list, container,
				false);
		// The annotated fields are null until this injection runs, so it must precede initView.
		ViewUtils.inject(this, mRootView);
		mInflater = LayoutInflater.from(getActivity());
		initView(mRootView);
		getHotKeyWordList();
		setSearchRecordList();
		return mRootView;
	}

	private void initView(View rootView) {
		searchViewBar = new SearchViewBar(getActivity(), searchView);
		searchHotAdapter = new TagAdapter<String>() {
			@Override
			public View getView(FlowLayout parent, int position, String s) {
				TextView tv = (TextView) mInflater.inflate(
						R.layout.adapter_flow_layout_tv_item,
						hotTagFlowLayout, false);
				tv.setText(s);
				return tv;
			}
		};
		hotTagFlowLayout.setAdapter(searchHotAdapter);
		hotTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
            	// The tapped word is saved to history but the history tags are not reloaded here;
            	// fragmentVisiable and the other search paths reload them.
            	String searchKey=searchHotAdapter.getItem(position);
            	SearchRecordDatabaseHelper.insert(
            			getActivity(), "",searchKey,"");

        		searchEdit.setText(searchKey);

        		if (homePageSearchConditionListener != null) {
        			homePageSearchConditionListener.onShowSearchFragment(searchKey);
        		}
                return true;
            }
        });
		
		
		searchRecordAdapter=new TagAdapter<String>() {
			@Override
			public View getView(FlowLayout parent, int position, String s) {
				TextView tv = (TextView) mInflater.inflate(
						R.layout.adapter_flow_layout_tv_item,
						historyTagFlowLayout, false);
				tv.setText(s);
				return tv;
			}
		};
		historyTagFlowLayout.setAdapter(searchRecordAdapter);
		historyTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
            	String searchKey=searchRecordAdapter.getItem(position);
            	SearchRecordDatabaseHelper.insert(
            			getActivity(), "",searchKey,"");
            	// The history is reloaded after re-inserting the tapped record so the tags reflect
            	// the database again.
            	setSearchRecordList();
        		searchEdit.setText(searchKey);

        		if (homePageSearchConditionListener != null) {
        			homePageSearchConditionListener.onShowSearchFragment(searchKey);
        		}
                return true;
            }
        });
		
		
		productFragmentClose = (TextView)rootView.findViewById(R.id.home_product_close);
		productFragmentClose.setText(getString(R.string.back));
		productFragmentClose.setOnClickListener(this);
		
		
		// 热词加载失败 点击重新加载
		searchHotLoadingcommonView.setErrorLayoutClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getHotKeyWordList();
			}
		});
		
		// 删除历史记录
		deleteSearchRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SearchRecordDatabaseHelper.deleteAllSearchRecords(getActivity(),
						"","");
				setSearchRecordList();
			}
		});
		// 搜索栏的回调
		searchViewBar.setSearchViewCallBack(new SearchViewBar.SearchViewCallBack() {

			@Override
			public void OnSearch(String searchKey) {
				// An empty query only shows a toast, so nothing is saved and the listener is not
				// called.
				if (TextUtils.isEmpty(searchKey)) {
					CommonUtils.showShortToast(getActivity(),
							"请输入搜索关键词");
				} else {
					SearchRecordDatabaseHelper.insert(
							getActivity(), "",searchKey,"");
					setSearchRecordList();
					// The keyboard is hidden before the listener switches to the results.
					searchViewBar.hideSoftInputFromWindow();
					if (homePageSearchConditionListener != null) {
						homePageSearchConditionListener.onShowSearchFragment(searchKey);
					}
				}
			}

			@Override
			public void OnCancel() {
				searchViewBar.hideSoftInputFromWindow();
			}
		});
	}
	
	
	/** 搜索记录列表*/
	private void setSearchRecordList(){
		// The history is read from the database on every call and replaces the adapter's whole
		// list. When it is empty the no-data view is shown instead of tags.
		List <String> mRecordList=SearchRecordDatabaseHelper.getKeyWordList(
				getActivity(),"","");
		searchRecordAdapter.setStringList(mRecordList);
		// The empty case shows the no-data view. A non-empty list hides it.
		if(mRecordList.size()==0){
			searchRecordLoadingCommonView.setVisibility(View.VISIBLE);
			searchRecordLoadingCommonView.setNodataState(-1, "历史记录为空");
		} else {
			searchRecordLoadingCommonView.setVisibility(View.GONE);
		}
	}

	/** 获得热词列表*/
	public void getHotKeyWordList() {
		// The request object is created lazily and reused by retries from the error layout.
		// releaseResources sets it to null, so the next call here builds a new one.
		if (mGetHotKeyWord == null) {
			mGetHotKeyWord = new GetHotKeyWord(getActivity(), this);
		}
		// A request is made only while the cache is empty, so a retry after an error still
		// fetches. Once words are cached they are rebound to the tags without a new request.
		if (mHotKeyWordList == null || mHotKeyWordList.size() == 0) {
			searchHotLoadingcommonView.setVisibility(View.VISIBLE);
			searchHotLoadingcommonView.setLoadingState("正在加载...");
			mGetHotKeyWord.getHotKeyWordList();
		} else {
			searchHotAdapter.setStringList(hotKeyWordToListString(mHotKeyWordList));
		}
	}
	
	/*获得热词*/
	@Override
	public void onHotKeyWordFinish(String code, String message, List<HotKeyWordBean> mHotKeyWordBeanList) {
		// The loading view is hidden first, then re-shown for code "-1" with the server message as
		// an error, or for "-2" as no data. Code "0" replaces the cache only when the list is
		// non-null. With a null list, or any other code, the view stays hidden and the tags are
		// unchanged. The code itself must be non-null because equals is called on it.
		searchHotLoadingcommonView.setVisibility(View.GONE);
		if (code.equals("-1")) {
			searchHotLoadingcommonView.setVisibility(View.VISIBLE);
			searchHotLoadingcommonView.setErrorState(-1, message);
		}
		if (code.equals("-2")) {
			searchHotLoadingcommonView.setVisibility(View.VISIBLE);
			searchHotLoadingcommonView.setNodataState(-1, "暂无最新热词");
		} else if (code.equals("0")) {
			if (mHotKeyWordBeanList != null) {
				mHotKeyWordList = mHotKeyWordBeanList;
				searchHotAdapter.setStringList(hotKeyWordToListString(mHotKeyWordList));
			}
		}
	}
	
	/*热词bean 转 string List*/
	private List <String> hotKeyWordToListString(List<HotKeyWordBean> hotKeyWordBeanList){
		List <String> recordList=new ArrayList<String>();
		// Each bean's toString result becomes the text of one tag, keeping the bean order.
		for (HotKeyWordBean hotKeyWordBean:hotKeyWordBeanList) {
			recordList.add(hotKeyWordBean.toString());
		}
		return recordList;
	}

	/** 可见*/
	@Override
	public void fragmentVisiable() {
		// Each time the fragment becomes visible, history is reloaded and the edit field takes
		// focus with the cursor placed after its current text.
		setSearchRecordList();
		searchEdit.requestFocus();
		searchEdit.setFocusable(true);
		searchEdit.setSelection(searchEdit.getText().length());
	}

	@Override
	public void fragmentInVisiable() {
		
	}

	@Override
	public void onReceiver(Intent intent) {
		
	}

	@Override
	public void releaseResources() {
		// 取消获取热词
		if (mGetHotKeyWord != null) {
			// Cancels the pending hot-word request and drops the entry, so a later
			// getHotKeyWordList starts a new one.
			mGetHotKeyWord.cancelEntry();
			mGetHotKeyWord = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/*关闭产品列表*/
		case R.id.home_product_close:
			searchViewBar.hideSoftInputFromWindow();
			// Closing hides the keyboard and then finishes the whole hosting activity, not just
			// this fragment.
			getActivity().finish();
			break;

		default:
			break;
		}
		
	}
	
	/** 随机 背景颜色*/
    public  int pickRandomColor() {
    	// Builds a new Random on each call and draws an index from 0 to colorBg.length − 1. With
    	// the two drawables listed, either one is returned.
    	Random random = new Random();
        int index = random.nextInt(colorBg.length);
        return colorBg[index];
    }
}
