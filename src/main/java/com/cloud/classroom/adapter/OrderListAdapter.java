/*
 * Shows a list of orders, each with code, product name and description, price, creation time and
 * payment state. Rows are reused through a ViewHolder stored in the view's tag. An order whose
 * status is "yzf" in any letter case shows as paid with its pay button hidden; any other status
 * shows as awaiting payment, and tapping the button passes that order to the registered listener.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.OrderBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private OnOrderListItemClickListener listener;
	/**
	 * Starts empty, so getCount is 0 until a non-empty list is set.
	 */
	private List<OrderBean> mOrderBeanList = new ArrayList<OrderBean>();
	private LayoutInflater inflater;

	public void setListener(OnOrderListItemClickListener listener) {
		this.listener = listener;
	}

	public OrderListAdapter(Context mContext) {
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null or empty list is ignored, so whatever list was shown before stays on screen.
	 */
	public void setDataList(List<OrderBean> mOrderBeanList) {
		if (mOrderBeanList == null || mOrderBeanList.size() == 0) {
			return;
		}
		this.mOrderBeanList = mOrderBeanList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mOrderBeanList.size();
	}

	@Override
	public OrderBean getItem(int position) {
		return mOrderBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderBean mOrderBean = mOrderBeanList.get(position);
		ViewHolder viewHolder;
		// A new row is inflated and its views are looked up only when there is no recycled view;
		// otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_order_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.orderNumber = (TextView) convertView
					.findViewById(R.id.order_number);
			viewHolder.orderState = (TextView) convertView
					.findViewById(R.id.order_state);
			viewHolder.orderTime = (TextView) convertView
					.findViewById(R.id.goods_time);
			viewHolder.goodsName = (TextView) convertView
					.findViewById(R.id.goods_name);
			viewHolder.goodsDes = (TextView) convertView
					.findViewById(R.id.goods_des);
			viewHolder.goodsPrice = (TextView) convertView
					.findViewById(R.id.goods_price);
			viewHolder.goodsImage = (ImageView) convertView
					.findViewById(R.id.goods_image_default);
			viewHolder.toPayMoney = (Button) convertView
					.findViewById(R.id.to_paymoney);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.goodsDes.setText(CommonUtils.nullToString(mOrderBean
				.getProductDesc()));
		viewHolder.goodsName.setText(CommonUtils.nullToString(mOrderBean
				.getProductName()));
		viewHolder.goodsPrice.setText(CommonUtils
				.nullToString("价格:￥" + mOrderBean.getOrderPrice()));
		viewHolder.orderNumber.setText(CommonUtils.nullToString("订单编码："
				+ mOrderBean.getOrderCode()));

		// INVISIBLE keeps the button's space in the row, so paid and unpaid rows keep the same
		// layout.
		if (mOrderBean.getOrderStatus().equalsIgnoreCase("yzf")) {
			viewHolder.orderState.setText("已支付");
			viewHolder.toPayMoney.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.orderState.setText("待付款");
			viewHolder.toPayMoney.setVisibility(View.VISIBLE);
		}
		viewHolder.orderTime.setText(CommonUtils.nullToString(mOrderBean
				.getCreateTime()));
		viewHolder.toPayMoney.setText("去付款");
		// A new listener is set on every call, so a recycled button always acts on the order for
		// its current position.
		viewHolder.toPayMoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read when the button is tapped, so setListener may be called
				// after the rows are built; with none set, the tap does nothing.
				if (listener != null) {
					listener.toPayMoney(mOrderBean);
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public TextView orderNumber;
		public TextView orderState;
		public ImageView goodsImage;
		public TextView goodsName;
		public TextView goodsDes;
		public TextView goodsPrice;
		public TextView orderTime;
		public Button toPayMoney;
	}

	/**
	 * Callback for the pay button; it receives the order bean of the row that was tapped.
	 */
	public interface OnOrderListItemClickListener {
		void toPayMoney(OrderBean mOrderBean);
	}
}
