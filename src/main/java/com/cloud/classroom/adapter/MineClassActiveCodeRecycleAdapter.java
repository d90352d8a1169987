/*
 * Shows each class's active code as a RecyclerView row and passes row taps to a caller-supplied
 * listener. setDataList replaces the backing list and rebinds every row. onCreateViewHolder
 * inflates the item layout for each new holder. onBindViewHolder fills the holder from the record
 * at that position and attaches new click handlers. Both handlers capture that row's record, so a
 * tap reports the bean that was shown when the row was last bound.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.bean.ClassActiveCodeBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class MineClassActiveCodeRecycleAdapter extends
        RecyclerView.Adapter<MineClassActiveCodeRecycleAdapter.AdapterViewHolder> {
    public final class AdapterViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.class_name)
        public TextView className;

        @ViewInject(R.id.active_code)
        public TextView activeCode;

        @ViewInject(R.id.active_code_state)
        public TextView activeCodeState;

        @ViewInject(R.id.active_code_view)
        public RelativeLayout activeCodeView;

        @ViewInject(R.id.share_image)
        public ImageView shareImage;

        @ViewInject(R.id.is_me_state)
        public ImageView isMeState;

        public AdapterViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }

    private LayoutInflater inflater;
    private ClassActiveCodeManagementListener listener;
    private Context context;
    private List<ClassActiveCodeBean> classActiveCodeBeanList = new ArrayList<ClassActiveCodeBean>();

    public MineClassActiveCodeRecycleAdapter(Context context, ClassActiveCodeManagementListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;
    }

    /**
     * The list is stored as passed, not copied, and notifyDataSetChanged rebinds every row. Unlike
     * the field's empty default, a null argument is kept as is.
     */
    public void setDataList(List<ClassActiveCodeBean> classActiveCodeBeanList) {
        this.classActiveCodeBeanList = classActiveCodeBeanList;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return classActiveCodeBeanList.size();
    }

    public void onBindViewHolder(AdapterViewHolder holder, final int position) {
        final ClassActiveCodeBean classActiveCodeBean = classActiveCodeBeanList.get(position);
        holder.className.setText(classActiveCodeBean.getClassName() + "邀请码");
        holder.activeCode.setText(classActiveCodeBean.getActiveCode());
        // When isMe is "1", the own-code icon shows and the status text is hidden whatever the
        // audit flag says. Otherwise an audit value of "1" hides the status, and any other value
        // shows the fixed pending-review text. Example: isMe "0", isAudit "0" hides the icon and
        // shows the status. Each branch sets every visibility, so a recycled holder keeps nothing
        // from its previous row.
        if (classActiveCodeBean.getIsMe().equals("1")) {
            holder.isMeState.setVisibility(View.VISIBLE);
            holder.activeCodeState.setVisibility(View.GONE);
        } else {
            holder.isMeState.setVisibility(View.GONE);
            if (classActiveCodeBean.getIsAudit().equals("1")) {
                holder.activeCodeState.setVisibility(View.GONE);
            } else {
                holder.activeCodeState.setVisibility(View.VISIBLE);
                holder.activeCodeState.setText("等待审核通过");
            }
        }
        // Only rows whose isMe is "1" reach onActiveCodeClick, and taps on other rows do nothing.
        // Each bind replaces the handler set for the holder's previous row.
        holder.activeCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classActiveCodeBean.getIsMe().equals("1") && listener != null) {
                    listener.onActiveCodeClick(classActiveCodeBean);
                }
            }
        });
        // Sharing is offered on every row. The tapped view is passed with the record.
        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActiveCodeShare(classActiveCodeBean, v);
                }
            }
        });

    }

    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item its layout params without
        // adding it, since RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.adapter_class_active_code_item, parent, false);
        return new AdapterViewHolder(view);
    }

    public interface ClassActiveCodeManagementListener {
        void onActiveCodeClick(ClassActiveCodeBean classActiveCodeBean);

        void onActiveCodeShare(ClassActiveCodeBean classActiveCodeBean, View view);
    }
}
