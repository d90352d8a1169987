/*
 * Shows a product's description text and, for products whose type is "apk" and whose isSub is "0",
 * a horizontal strip of introduction pictures. The product comes from the fragment arguments in
 * onCreate. bindViewData writes it into the views once initView has found them.
 * setProductResourceBean swaps in another product and binds again, so it needs the views to exist
 * already.
 */
package com.cloud.classroom.product.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cloud.classroom.adapter.AppIntroductionPictureRecyclerAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.ui.DividerListDecoration;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;

/**
 * 产品简介---应用简介
 */
public class ProductIntroductionFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    
    private ProductResourceBean mProductResourceBean;
    
    private TextView mProductIntroduction;
    
    private RecyclerView recyclerView;
    
    private LinearLayoutManager linearLayoutManager;
    
    private AppIntroductionPictureRecyclerAdapter appIntroductionPictureRecyclerAdapter;
    
    private DividerListDecoration mDividerListDecoration;
    

    /**
     * The product is passed as a Serializable argument and read back in onCreate.
     */
    public static ProductIntroductionFragment newInstance(
        ProductResourceBean mProductResourceBean)
    {
        ProductIntroductionFragment f = new ProductIntroductionFragment();
        Bundle b = new Bundle();
        b.putSerializable("ProductResourceBean", mProductResourceBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mProductResourceBean = (ProductResourceBean)getArguments().getSerializable("ProductResourceBean");
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View mRootView = inflater.inflate(R.layout.fragment_product_introduction, container, false);
        initView(mRootView);
        return mRootView;
    }
    
    private void initView(View mRootView)
    {
        mProductIntroduction = (TextView)mRootView.findViewById(R.id.product_introduction);
        recyclerView = (RecyclerView)mRootView.findViewById(R.id.introduction_recyclerview);
        // Binding runs right after the views are found, because it writes into them.
        bindViewData();
    }
    
    /**
     * Replaces the product and redraws it. Because bindViewData uses the views without null
     * checks, this must run after onCreateView.
     */
    public void setProductResourceBean(ProductResourceBean mProductResourceBean)
    {
        this.mProductResourceBean = mProductResourceBean;
        bindViewData();
    }
    
    public void bindViewData()
    {
        // A null description is turned into a string by nullToString before it is shown.
        mProductIntroduction.setText(CommonUtils.nullToString(mProductResourceBean.getProductDesc()));
        
        // Only the apk case with isSub "0" touches the picture strip. Other products leave the
        // strip as the layout or an earlier bind left it.
        if (mProductResourceBean.getProductType().equals("apk")
            && mProductResourceBean.getIsSub().equals("0"))
        {
            setAppIntroductionPicture(mProductResourceBean);
        }
    }
    
    private void setAppIntroductionPicture(ProductResourceBean mProductResourceBean)
    {
        
        ArrayList<ProductResourceBean.ProductMorePicUrlBean> mProductIntroductionPicUrlBeanList =
            mProductResourceBean.getProductIntroductionPictureList();
        // An empty picture list hides the strip.
        if (mProductIntroductionPicUrlBeanList.size() == 0)
        {
            recyclerView.setVisibility(View.GONE);
        }
        else
        {
            recyclerView.setVisibility(View.VISIBLE);
            // The first picture's type is passed to the adapter for the whole list.
            ProductResourceBean.ProductMorePicUrlBean mProductMorePicUrlBean = mProductIntroductionPicUrlBeanList.get(0);
            if (mProductMorePicUrlBean.getType().equals("1"))
            {
                
            }
            appIntroductionPictureRecyclerAdapter =
                new AppIntroductionPictureRecyclerAdapter(getActivity(),
                    mProductIntroductionPicUrlBeanList,
                    mProductMorePicUrlBean.getType());
            linearLayoutManager = new LinearLayoutManager(getActivity());
            // Pictures scroll sideways in a single row.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Removing the previous divider first keeps repeated binds from stacking one
            // decoration per call.
            if (mDividerListDecoration != null)
            {
                recyclerView.removeItemDecoration(mDividerListDecoration);
            }
            mDividerListDecoration = new DividerListDecoration(getActivity(), LinearLayoutManager.HORIZONTAL,
                R.drawable.recyclerview_horizatal_transparent_divider_normal);
            recyclerView.addItemDecoration(mDividerListDecoration);
            recyclerView.setAdapter(appIntroductionPictureRecyclerAdapter);
            
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        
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
    public void onReceiver(Intent intent)
    {
        
    }
    
    @Override
    public void releaseResources()
    {
        
    }
    
}
