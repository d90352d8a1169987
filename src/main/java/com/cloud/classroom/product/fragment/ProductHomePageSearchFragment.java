/*
 * Shows paged product search results for one search word in a pull-to-refresh grid. Pulling up
 * loads more pages, and pulling down or setting a new search word starts again from page 1.
 * getSearchResourceList is the only place requests are sent. It works out the next page from the
 * last loaded item, so mProductResourceList is both the adapter's data and the paging cursor.
 * Responses arrive in onGetAllProductResourceScuess, which appends items or shows error, no-data
 * or toast feedback depending on whether anything is loaded yet. The adapter and views are created
 * in onCreateView, and back navigation goes through a listener that the host sets.
 */
package com.cloud.classroom.product.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.adapter.ProductBookGridAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.entry.GetAllProductResourceList;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ProductHomePageSearchFragment extends BaseFragment
            implements View.OnClickListener,
                GetAllProductResourceList.GetAllProductResourceListener
{

    private PullToRefreshGridView textBookGrid;
    
    private ProductBookGridAdapter mProductBookGridAdapter;
    
    private LoadingCommonView mLoadingCommonView;
    
    /**
     * Loaded results in request order. Its last item's current page decides which page is
     * requested next, and clearing it makes the next request start at page 1.
     */
    private List<ProductResourceBean> mProductResourceList = new ArrayList<ProductResourceBean>();
    
    /**
     * Created lazily on the first request and dropped in releaseResources, so a request after
     * release builds a new instance.
     */
    private GetAllProductResourceList getAllProductResourceList;

    private RelativeLayout homeSearchView;

    private TextView productFragmentClose;
    
    private TextView productSearchTitle;
    
    /**
     * Stays empty unless the arguments carry a searchWord or setHomePageMoreFragmentParams sets
     * one. It is sent unchanged as the search keyword of every request.
     */
    private String searchWord = "";
    
    private HomePageSearchConditionFragment.HomePageSearchConditionListener homePageSearchConditionListener;
    
    /**
     * Product type filter passed as-is with every request. The empty default is sent unless a
     * caller assigns this public field.
     */
    public String productType = "";
    
    /**
     * Items requested per page. It is 16 until onCreateView recomputes it from the screen width.
     */
    private int pageSize = 16;
    
    public static ProductHomePageSearchFragment newInstance(String searchWord)
    {
        ProductHomePageSearchFragment f = new ProductHomePageSearchFragment();
        Bundle b = new Bundle();
        // The word is stored in the arguments so that onCreate can restore it.
        b.putString("searchWord", searchWord);
        f.setArguments(b);
        return f;
    }
    
    /**
     * Replaces the search word and requests again. The adapter is used without a null check, so
     * this needs onCreateView to have run first. The list is cleared here, so the request starts
     * again at page 1.
     */
    public void setHomePageMoreFragmentParams(String searchWord)
    {
        this.searchWord = searchWord;
        if (productSearchTitle != null)
        {
            productSearchTitle.setText(searchWord);
        }
        mProductResourceList.clear();
        mProductBookGridAdapter.setDataList(mProductResourceList);
        getSearchResourceList();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without the key, searchWord keeps its empty default.
        if (bundle != null && bundle.containsKey("searchWord"))
        {
            searchWord = bundle.getString("searchWord");
        }
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        
        View mRootView = inflater.inflate(R.layout.fragment_product_search_grid, container, false);
        initView(mRootView);
        int width = CommonUtils.getDisplayMetricsWidth(getActivity());
        // Width of one column plus 10dp of spacing, in pixels.
        int collectionColumnWidth = getActivity().getResources().getDimensionPixelOffset(R.dimen.collection_column_width) + CommonUtils.dip2px(getActivity(), 10);
        // Integer division gives whole columns per row, and four rows make a page. For example, a
        // 1080px screen with 280px columns gives 1080/280 = 3 columns, so pageSize is 12.
        pageSize = width / collectionColumnWidth * 4;
        // The list is empty at this point, so this first request asks for page 1 and shows the
        // loading view.
        getSearchResourceList();
        return mRootView;
    }
    
    private void initView(View mRootView)
    {
        
        homeSearchView = (RelativeLayout)mRootView.findViewById(R.id.home_search_view);
        homeSearchView.setOnClickListener(this);

        productFragmentClose = (TextView)mRootView.findViewById(R.id.home_product_close);
        productFragmentClose.setText(getString(R.string.back));
        productFragmentClose.setOnClickListener(this);

        textBookGrid = (PullToRefreshGridView)mRootView.findViewById(R.id.textbook_grid);
        mLoadingCommonView = (LoadingCommonView)mRootView.findViewById(R.id.loadingcommon);
        productSearchTitle = (TextView)mRootView.findViewById(R.id.product_search_title);
        productSearchTitle.setText(searchWord);
        
        mProductBookGridAdapter = new ProductBookGridAdapter(getActivity());
        
        // BOTH enables pull-down, which restarts at page 1, and pull-up, which fetches the next
        // page.
        textBookGrid.setMode(PullToRefreshBase.Mode.BOTH);
        
        mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                
                // A retry keeps the current list, so it asks for page 1 when nothing is loaded and
                // for the following page otherwise.
                mProductBookGridAdapter.setDataList(mProductResourceList);
                getSearchResourceList();
            }
        });
        
        textBookGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView)
            {
                String label =
                    DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
                // The current date and time are shown as the last-updated text.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Clearing the list first makes getSearchResourceList request page 1.
                mProductResourceList.clear();
                mProductBookGridAdapter.setDataList(mProductResourceList);
                getSearchResourceList();
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView)
            {
                // The list is kept, so this asks for the page after the last loaded item.
                getSearchResourceList();
            }
        });
        
        textBookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes straight into mProductResourceList, which is the same list
                // the adapter shows.
                ProductResourceBean mProductResourceBean = mProductResourceList.get(position);
                
                ProductOperationUtils.openProductResource(getActivity(), mProductResourceBean, null);
            }
        });
        
        textBookGrid.getRefreshableView().setAdapter(mProductBookGridAdapter);
        mProductResourceList.clear();
        mProductBookGridAdapter.setDataList(mProductResourceList);
    }
    
    /**
     * Sends one request for the next needed page; the response comes back to this fragment's
     * listener callback.
     */
    private void getSearchResourceList()
    {
        if (getAllProductResourceList == null)
        {
            getAllProductResourceList = new GetAllProductResourceList(getActivity(), this);
        }
        String grade = "";
        String disciplineCode = "";
        String textBook = "";
        int pageNumber = 1;
        // Continue from the page after the last loaded item
        if (mProductResourceList.size() > 0)
        {
            // If the last loaded item came from page 2, page 3 is requested.
            pageNumber = mProductResourceList.get(mProductResourceList.size() - 1).getCurrentPage() + 1;
        }
        else
        {
            // The full-page loading view appears only when nothing is loaded yet.
            mLoadingCommonView.setVisibility(View.VISIBLE);
            mLoadingCommonView.setLoadingState("正在加载...");
        }
        // Grade, discipline and textbook are always empty here, so only productType and searchWord
        // narrow the search.
        getAllProductResourceList.getAllProductResource(productType, grade, disciplineCode, textBook, searchWord, pageNumber, pageSize);
    }
    
    @Override
    public void fragmentVisiable()
    {
        
    }
    
    @Override
    public void fragmentInVisiable()
    {
        
    }
    
    @Override
    public void releaseResources()
    {
        if (getAllProductResourceList != null)
        {
            // Cancels any pending request and drops the instance, so the next search creates a
            // fresh one.
            getAllProductResourceList.cancelEntry();
            getAllProductResourceList = null;
        }
        mProductResourceList.clear();
    }
    
    @Override
    public void onReceiver(Intent intent)
    {
        
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The back label and the search bar both return to the search-condition screen.
            // Nothing happens when no listener has been set.
            case R.id.home_product_close:
                if (homePageSearchConditionListener != null)
                {
                    homePageSearchConditionListener.backToSearchConditionFragment();
                }
                break;
            case R.id.home_search_view:
                if (homePageSearchConditionListener != null)
                {
                    homePageSearchConditionListener.backToSearchConditionFragment();
                }
                break;
            default:
                break;
        }
    }
    
    public void setHomePageSearchConditionListener(
        HomePageSearchConditionFragment.HomePageSearchConditionListener homePageSearchConditionListener)
    {
        this.homePageSearchConditionListener = homePageSearchConditionListener;
    }
    
    @Override
    public void onGetAllProductResourceScuess(String code, String message, List<ProductResourceBean> productResourceBeanList)
    {
        // Stops the pull indicator and hides the loading view for every response. Codes other than
        // -1, -2 and 0 do nothing further.
        textBookGrid.onRefreshComplete();
        mLoadingCommonView.setVisibility(View.GONE);
        // With nothing loaded, the error is shown full-page, and its retry click calls
        // getSearchResourceList again. Otherwise the message appears as a toast and the loaded
        // items stay.
        if (code.equals("-1"))
        {
            if (mProductResourceList.size() == 0)
            {
                
                mLoadingCommonView.setVisibility(View.VISIBLE);
                mLoadingCommonView.setErrorState(-1, message);
            }
            else
            {
                
                CommonUtils.showShortToast(getActivity(), message);
                
            }
            
        }
        // With nothing loaded, a full-page no-data state appears. When paging, a toast says there
        // are no more products.
        if (code.equals("-2"))
        {
            if (mProductResourceList.size() == 0)
            {
                
                mLoadingCommonView.setVisibility(View.VISIBLE);
                mLoadingCommonView.setNodataState(-1, "没搜到符合条件的产品");
            }
            else
            {

                CommonUtils.showShortToast(getActivity(), "没有更多产品信息了");
            }
            
        }
        if (code.equals("0"))
        {
            
            // A success code with no items ends the results. If nothing is loaded, it shows a
            // full-page error with the server message; otherwise it shows a no-more toast.
            if (productResourceBeanList == null || productResourceBeanList.size() == 0)
            {
                
                if (mProductResourceList.size() == 0)
                {
                    
                    mLoadingCommonView.setVisibility(View.VISIBLE);
                    mLoadingCommonView.setErrorState(-1, message);
                }
                else
                {
                    
                    CommonUtils.showShortToast(getActivity(), "没有更多产品信息了");
                }
                
            }
            else
            {
                mLoadingCommonView.setVisibility(View.GONE);
                textBookGrid.setVisibility(View.VISIBLE);
                // New items are appended, and their current page becomes the cursor for the next
                // pull-up.
                mProductResourceList.addAll(productResourceBeanList);
                mProductBookGridAdapter.setDataList(mProductResourceList);
            }
            
        }
    }
    
}
