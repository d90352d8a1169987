/*
 * Shows a paged, pull-to-refresh grid of evaluation products loaded through
 * GetProductSourceListEntry, and opens IflytekSpeechChapterListActivity for a tapped item once the
 * user is logged in. onCreateView sizes a page, wires the grid and requests the first page.
 * mProductResourceList is shared by the request path and the result callback.
 * getSearchResourceList takes the next page number from the last bean in that list, and
 * onProductSourceListFinish appends pages to it or shows error and no-data states. Pulling down or
 * calling setSearchWord clears the list, which makes the next request start again at page 1.
 */
package com.cloud.classroom.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cloud.classroom.IflytekSpeechChapterListActivity;
import com.cloud.classroom.adapter.ProductBookGridAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetProductSourceListEntry;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class OralEvaluationFragment extends BaseFragment implements GetProductSourceListEntry.GetProductSourceListListener{

	private LoadingCommonView mLoadingCommonView;
	private PullToRefreshGridView textBookGrid;
	private ProductBookGridAdapter mProductBookGridAdapter;
	private GetProductSourceListEntry mGetProductSourceListEntry;
	private List<ProductResourceBean> mProductResourceList = new ArrayList<ProductResourceBean>();
	
	// 搜索字符串
	private String searchWord = "";
	/**
	 * productType and isEval are sent unchanged with every request; sourceType is public so a host
	 * can change it before a load.
	 */
	public String productType = "eval";
	public String sourceType = "";
	private String isEval = "1";
	/**
	 * Placeholder only: onCreateView replaces it with a value derived from the screen width.
	 */
	private int pageSize = 16;
	
	public static OralEvaluationFragment newInstance(){
		OralEvaluationFragment f = new OralEvaluationFragment();
        return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null){
			if (bundle.containsKey("searchWord")){
				searchWord = bundle.getString("searchWord");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_product_evaluation_grid, container,false);
        
        int width = CommonUtils.getDisplayMetricsWidth(getActivity());
        int collectionColumnWidth = getActivity().getResources().getDimensionPixelOffset(R.dimen.collection_column_width) + CommonUtils.dip2px(getActivity(), 10);
        // Columns that fit times four rows, using integer division. For example, a width of 1080
        // and a column width of 280 give 3 columns, so a page size of 12.
        pageSize = (width/collectionColumnWidth)*4;
		initView(mRootView);
		getSearchResourceList();
        return mRootView;
	}

	private void initView(View mRootView){
		textBookGrid = (PullToRefreshGridView)mRootView.findViewById(R.id.textbook_grid);
		mLoadingCommonView = (LoadingCommonView)mRootView.findViewById(R.id.loadingcommon);
		mProductBookGridAdapter = new ProductBookGridAdapter(getActivity());
		textBookGrid.setMode(PullToRefreshBase.Mode.BOTH);
		
		mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry keeps whatever is already loaded, so the next page number is still derived
				// from the last loaded bean.
				mProductBookGridAdapter.setDataList(mProductResourceList);
				getSearchResourceList();
			}
		});
		textBookGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			
			@Override
			public void onPullDownToRefresh(
					final PullToRefreshBase<GridView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Emptying the list first makes getSearchResourceList request page 1 and show the
				// loading view.
				mProductResourceList.clear();
		    	 
				mProductBookGridAdapter.setDataList(mProductResourceList);
				getSearchResourceList();
		    	 
				}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				
				// Page number comes from the last loaded bean, so this asks for the page after the
				// one already shown.
				getSearchResourceList();
			}
	    
		});
		
		textBookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                UserModule mUserModule = UserAccountManage.getUserModule(getActivity());
                // Without a user id the login screen is opened instead of the product.
                if (TextUtils.isEmpty(mUserModule.getUserId())){
                    UserAccountManage.startLoginActivity(getActivity(), "ProductManager",true);
                }else{
                    // The position indexes mProductResourceList directly, which is also the list
                    // the adapter was given.
                    ProductResourceBean mProductResourceBean = mProductResourceList.get(position);
                    Bundle b = new Bundle();
                    b.putSerializable("ProductResourceBean", mProductResourceBean);
                    openActivity(IflytekSpeechChapterListActivity.class, b);
                }
            }
            
        });
		textBookGrid.getRefreshableView().setAdapter(mProductBookGridAdapter);
		mProductBookGridAdapter.setDataList(mProductResourceList);
	}
	
	public void setSearchWord(String searchWord){
		
		this.searchWord = searchWord;
		// Must run after onCreateView, because the adapter and loading view are created there.
		// Clearing the list restarts paging at page 1 for the new word.
		mProductResourceList.clear();
		mProductBookGridAdapter.notifyDataSetChanged();
		// 重新搜索产品
		getSearchResourceList();
	}
	/**
	 * The entry object is created lazily once and reused, with this fragment as its listener. If
	 * the last bean has page 2, page 3 is requested. An empty list requests page 1 and shows the
	 * loading state. Only students send their grade; other user types send an empty string.
	 */
	private void getSearchResourceList(){
		if (mGetProductSourceListEntry == null){
			mGetProductSourceListEntry = new GetProductSourceListEntry(getActivity());
			mGetProductSourceListEntry.setGetProductSourceListListener(this);
		}
		int currentPage = 1;
		if (mProductResourceList.size() > 0){
			currentPage = mProductResourceList.get(mProductResourceList.size() - 1).getCurrentPage() + 1;
		}else{
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setLoadingState("正在加载数据...");
		}
		String stuCurrGrade = "";
		UserModule mUserModule = getUserModule();
		if (mUserModule.getUserType().equals(UserBeanFactory.Student)){
			stuCurrGrade = mUserModule.getGrade();
		}
		String userId = mUserModule.getUserId();
		mGetProductSourceListEntry.getProductSourceList(userId,productType,sourceType,"","","","",currentPage + "",searchWord,stuCurrGrade,pageSize,isEval);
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
		// Only the data list is emptied; the adapter is not notified here.
		mProductResourceList.clear();
	}

    @Override
    public void onProductSourceListFinish(String code, String message,
            List<ProductResourceBean> mTextBookList) {
        // The refresh animation and loading view are always reset first. After that, the code
        // decides between a full-screen state and a toast: with nothing loaded, errors fill the
        // screen; with items shown, a toast is used. Codes other than "-1", "-2" and "0" only get
        // this reset.
        textBookGrid.onRefreshComplete();
        mLoadingCommonView.setVisibility(View.GONE);
        if (code.equals("-1")){
            if (mProductResourceList.size() == 0){
                mLoadingCommonView.setVisibility(View.VISIBLE);
                mLoadingCommonView.setErrorState(-1, message);
            }else{
                CommonUtils.showShortToast(getActivity(), message);
            }
        }
        // "-2" means no results when the list is empty, and no further pages when it is not.
        if(code.equals("-2")){
            if (mProductResourceList.size() == 0){
                mLoadingCommonView.setVisibility(View.VISIBLE);
                mLoadingCommonView.setNodataState(-1, "没搜到符合条件的产品");
            }else{
                CommonUtils.showShortToast(getActivity(), "没有更多产品信息了");
            }
        }
        if(code.equals("0")){
            if (mTextBookList != null){
                mLoadingCommonView.setVisibility(View.GONE);
                textBookGrid.setVisibility(View.VISIBLE);
                // Pages accumulate by appending, and each bean keeps its own page number for the
                // next request.
                mProductResourceList.addAll(mTextBookList);
                mProductBookGridAdapter.setDataList(mProductResourceList);
            }else{
                if (mProductResourceList.size() == 0){
                    mLoadingCommonView.setVisibility(View.VISIBLE);
                    mLoadingCommonView.setErrorState(-1, message);
                }else{
                    CommonUtils.showShortToast(getActivity(), message);
                }
            }
        }
    }

}
