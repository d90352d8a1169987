/*
 * Shows a RecyclerView list of pay options, one row per MemberPayBean with its title and its sale
 * price on a purchase button. The owner passes a listener to the constructor and a list through
 * setDataList. Tapping a row's button hands that row's bean back through the listener. The view
 * holder finds its views through xUtils annotation injection.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cloud.classroom.bean.MemberPayBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式列表的Adapter
 */
public class PayExpenseRecyclerAdapter extends RecyclerView.Adapter<PayExpenseRecyclerAdapter.AdapterViewHolder> {

    private Context context;

    private LayoutInflater mLayoutInflater;

    /**
     * Starts empty, so getItemCount returns 0 until setDataList runs. setDataList stores the
     * caller's list reference with no null check, so a null there would make getItemCount throw.
     */
    private List<MemberPayBean> memberPayBeanList = new ArrayList<MemberPayBean>();

    @Override
    public int getItemCount() {
        return memberPayBeanList.size();
    }

    /**
     * 监听按钮点击回调
     */
    public interface PayExpenseListener{
        void onItemClick(MemberPayBean memberPayBean);
    }

    private PayExpenseListener listener;

    /**
     * Only the inflater and the listener are kept from the arguments. A null listener is allowed,
     * and button taps then do nothing.
     */
    public PayExpenseRecyclerAdapter(Context context, PayExpenseListener listener){
        mLayoutInflater = LayoutInflater.from(context);
        this.listener=listener;
    }

    public void setDataList(List<MemberPayBean> memberPayBeanList) {
        this.memberPayBeanList = memberPayBeanList;
        // Redraws every row, since no finer-grained change is reported.
        notifyDataSetChanged();
    }

    @Override
    public PayExpenseRecyclerAdapter.AdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rootView=mLayoutInflater.inflate(R.layout.adapter_pay_expense_item,viewGroup,false);
        return new AdapterViewHolder(rootView);
    }



    @Override
    public void onBindViewHolder(PayExpenseRecyclerAdapter.AdapterViewHolder viewHolder, int position) {
        if (viewHolder instanceof AdapterViewHolder){
            // Final so the click listener below can capture it. Each bind sets a fresh listener on
            // the button, so a recycled holder reports the bean it currently shows.
            final MemberPayBean memberPayBean=memberPayBeanList.get(position);

            viewHolder.expanseName.setText(memberPayBean.getTitle());
            // The price is turned into text with a currency suffix, so a price of 30 shows as 30元.
            viewHolder.purchase.setText(memberPayBean.getSalePrice()+"元");
            viewHolder.purchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null) listener.onItemClick(memberPayBean);

                }
            });
        }
    }


    public  final  class AdapterViewHolder extends  RecyclerView.ViewHolder{

        /**
         * 支付方式的name
         */
        @ViewInject(R.id.expense_name)
        public TextView expanseName;

        /**
         * 开通按钮
         */
        @ViewInject(R.id.purchase_button)
        public Button purchase;

        public AdapterViewHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields from itemView. Without this call expanseName and
            // purchase stay null, and binding would throw.
            ViewUtils.inject(this,itemView);

        }
    }

}
