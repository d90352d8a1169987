/*
 * Shows disciplines as a multi-choice list, where each tap flips that discipline's checked flag on
 * its bean and tells a LoginChooseDisciplineListener. Unlike the single-choice lists, no other row
 * is touched, so any number of disciplines can be checked at once. The flags are stored on the
 * DisciplineBean objects of the list given to setDataList, so any code holding those same beans
 * sees the change directly.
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

import com.cloud.classroom.bean.DisciplineBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class LoginDisciplineChooseRecyclerAdapter extends RecyclerView.Adapter<LoginDisciplineChooseRecyclerAdapter.AdapterViewHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * Empty until setDataList swaps in the caller's list object itself; its size drives
     * getItemCount, so a null list there would make getItemCount throw.
     */
    private List<DisciplineBean> disciplineBeanList = new ArrayList<>();
    private Context context;
    private LoginChooseDisciplineListener listener;

    public LoginDisciplineChooseRecyclerAdapter(Context context, LoginChooseDisciplineListener listener) {
        mLayoutInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setDataList(List<DisciplineBean> disciplineList) {
        this.disciplineBeanList = disciplineList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return disciplineBeanList.size();
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.adapter_login_discipline_list_choose_item, viewGroup, false);
        return new AdapterViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder viewHolder, int position) {
        if (viewHolder instanceof AdapterViewHolder) {
            final DisciplineBean disciplineBean = disciplineBeanList.get(position);
            // Both branches set the icon and the line, so a reused holder always shows the current
            // bean's state; INVISIBLE keeps the line's space, so the row height stays the same in
            // both states.
            if (disciplineBean.isChecked()) {
                viewHolder.selectedSign.setImageResource(R.drawable.login_discipline_checked);
                viewHolder.selectedLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedSign.setImageResource(R.drawable.login_discipline_uncheck);
                viewHolder.selectedLine.setVisibility(View.INVISIBLE);
            }
            viewHolder.disciplineName.setText(disciplineBean.getDisciplineName());
            viewHolder.disciplineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag before notifying, so the listener receives the bean in its
                    // new state: an unchecked discipline arrives checked, a checked one arrives
                    // unchecked. The full refresh then repaints the row.
                    if (disciplineBean.isChecked()) {
                        disciplineBean.setChecked(false);
                    }else{
                        disciplineBean.setChecked(true);
                    }
                    if (listener != null) {
                        listener.onClickDisciplineItem(disciplineBean);
                    }
                    notifyDataSetChanged();

                }
            });
        }
    }


    public final class AdapterViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.discipline_name)
        public TextView disciplineName;

        @ViewInject(R.id.selected_sign)
        public ImageView selectedSign;


        @ViewInject(R.id.selected_line)
        public View selectedLine;

        @ViewInject(R.id.discipline_view)
        public RelativeLayout disciplineView;

        public AdapterViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }


    public interface LoginChooseDisciplineListener {
        void onClickDisciplineItem(DisciplineBean disciplineBean);
    }
}
