/*
 * Lists the products a user has stored locally, read from ProductSourceColumnDatabaseHelper by
 * user id and product type, with pull-to-refresh turned off. initTextBookList loads the data: it
 * replaces the list, hands it to the adapter, and shows or hides a no-data view. The list is
 * reloaded each time the fragment becomes visible, after picking up a changed user id, and after a
 * delete is confirmed in deleteLocalTextBook.
 */
package com.cloud.classroom.product.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.classroom.adapter.ProductBookGridAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.db.ProductSourceColumnDatabaseHelper;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ProductLocalGridFragment extends BaseFragment
{
    
    private PullToRefreshListView textBooklist;
    
    private ProductBookGridAdapter mProductBookGridAdapter;
    
    private LoadingCommonView mLoadingCommonView;
    
    private List<ProductResourceBean> mTextAppBeanList = new ArrayList<ProductResourceBean>();
    
    private String userId = "";
    
    private String productType = "";
    
    /**
     * Only productType is put into the arguments.
     */
    public static ProductLocalGridFragment newInstance(String productType, String sourceType)
    {
        ProductLocalGridFragment f = new ProductLocalGridFragment();
        Bundle b = new Bundle();
        b.putString("productType", productType);
        f.setArguments(b);
        return f;
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The product type from the arguments and the current user's id decide which database rows
        // are shown.
        productType = getArguments().getString("productType");
        UserModule mUserModule = getUserModule();
        userId = mUserModule.getUserId();
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mRootView = inflater.inflate(R.layout.fragment_local_product_list, container, false);
        initView(mRootView);
        UserModule mUserModule = getUserModule();
        // The user id is read again here, so a user change between onCreate and view creation is
        // picked up.
        userId = mUserModule.getUserId();
        
        return mRootView;
    }
    
    private void initView(View mRootView)
    {
        textBooklist = (PullToRefreshListView)mRootView.findViewById(R.id.textbook_list);
        mLoadingCommonView = (LoadingCommonView)mRootView.findViewById(R.id.loadingcommon);
        mProductBookGridAdapter = new ProductBookGridAdapter(getActivity());
        
        // Pull modes are disabled; the list reloads through fragmentVisiable and after deletes
        // instead.
        textBooklist.setMode(PullToRefreshBase.Mode.DISABLED);
        
        textBooklist.getRefreshableView().setAdapter(mProductBookGridAdapter);
        mProductBookGridAdapter.setDataList(mTextAppBeanList);
        
    }

    /**
     * Returns true only when productUrl is non-null and a file exists at the path
     * ProductOperationUtils builds from the bean. The URL itself is not used to build that path.
     */
    public boolean isProductFileExist(ProductResourceBean mProductResourceBean, String productUrl)
    {
        boolean isExist = false;
        if (productUrl != null)
        {

            String filepath = ProductOperationUtils.getProductLocalFilePath(mProductResourceBean);
            if (CommonUtils.isFileExist(filepath))
            {
                isExist = true;
            }
        }
        return isExist;
    }

    public void initTextBookList() 
    {
        mTextAppBeanList.clear();
        // The field is replaced by the database result, so the adapter has to be handed the new
        // list in both branches below.
        mTextAppBeanList =
            ProductSourceColumnDatabaseHelper.getProductResourceList(getActivity(),
                userId,
                productType);
        if (mTextAppBeanList == null)
        {
            // A null result becomes an empty list, so it follows the no-data branch.
            mTextAppBeanList = new ArrayList<ProductResourceBean>();
        }
        if (mTextAppBeanList == null || mTextAppBeanList.size() <= 0)
        {
            mProductBookGridAdapter.setDataList(mTextAppBeanList);
            mLoadingCommonView.setVisibility(View.VISIBLE);
            // The no-data state tells the user there are no browsing records yet.
            mLoadingCommonView.setNodataState(-1, "您还没有浏览记录");
        }
        else
        {
            mLoadingCommonView.setVisibility(View.GONE);
            mProductBookGridAdapter.setDataList(mTextAppBeanList);
        }
        
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    /**
     * 删除本地的资源
     * 
     * @param mTextBookBean [参数说明]
     */
    public void deleteLocalTextBook(final ProductResourceBean mTextBookBean)
    {
        showCommitDialog(getActivity(),
            "提示",
            "是否删除该条记录?",
            "确定",
            "取消",
            new CommonDialog.OnCommonDialog()
            {
                @Override
                public void OnClick(boolean isOk, CommonDialog dialog)
                {
                    // The dialog closes on either button, and only the confirm button deletes.
                    dialog.dismiss();
                    if (isOk)
                    {
                        
                        UserModule mUserModule = getUserModule();
                        // The row is matched by the current user's id and the product id, and the
                        // list is then reloaded from the database.
                        ProductSourceColumnDatabaseHelper.delete(getActivity(),
                            mUserModule.getUserId(),
                            mTextBookBean.getProductId());
                        initTextBookList();
                    }
                }
            });
    }
    
    @Override
    public void fragmentVisiable()
    {
        
        UserModule mUserModule = getUserModule();
        // A different logged-in user gets the old entries cleared before their own are loaded. The
        // same user simply reloads, so the list is refreshed every time the fragment is shown.
        if (!mUserModule.getUserId().equals(userId))
        {
            userId = mUserModule.getUserId();
            mTextAppBeanList.clear();
            mProductBookGridAdapter.setDataList(mTextAppBeanList);
            initTextBookList();
        }
        else
        {
            initTextBookList();
        }
    }
    
    @Override
    public void fragmentInVisiable()
    {
        
    }
    
    @Override
    public void onReceiver(Intent intent)
    {
        
    }
    
    @Override
    public void releaseResources()
    {
        
    }
    
}
