/*
 * Caches the views of one wrong-question list item. The base class finds the views shared by every
 * question type, and each nested subclass calls super then finds its own extra view. bindView must
 * run on the inflated item before any field is read, and an id absent from that layout leaves its
 * field null.
 */
package com.cloud.classroom.mine.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.ui.MyListView;
import com.melvoza.phone.R;

public class WrongSubjectBaseViewHolder {
	public LinearLayout objectiveView;
	public TextView objectiveTitle;
	public TextView choiceAnswer;
	public RecyclerView attachRecyclerView;
	public View divider;
	public void bindView(View convertView) {
		objectiveView  = (LinearLayout) convertView.findViewById(R.id.objective_database_view);
		objectiveTitle = (TextView) convertView.findViewById(R.id.objective_title_text);
		attachRecyclerView = (RecyclerView) convertView.findViewById(R.id.objective_attachment_recyclerview);
		divider = convertView.findViewById(R.id.objective_database_divider);
		choiceAnswer = (TextView) convertView.findViewById(R.id.objective_choice_right_text);
	}
	
	/**
	 * Adds the list that holds the choice options.
	 */
	public static class ChoiceViewHolder extends WrongSubjectBaseViewHolder{
		public MyListView listView;
		public void bindView(View convertView) {
			super.bindView(convertView);
			listView = (MyListView) convertView.findViewById(R.id.objective_database_listview);
		}
	} 
	
	/**
	 * Adds the text view for fill-in-the-blank content.
	 */
	public static class FillBlankViewHolder extends WrongSubjectBaseViewHolder{
		public TextView fillblankContent;

		public void bindView(View convertView) {
			super.bindView(convertView);
			fillblankContent = (TextView) convertView.findViewById(R.id.objective_fillblank_content);
		}
	} 
	
	/**
	 * Adds the container view for matching questions.
	 */
	public static class MatchViewHolder extends WrongSubjectBaseViewHolder{
		public View matchView;

		public void bindView(View convertView) {
			super.bindView(convertView);
			matchView = convertView.findViewById(R.id.objective_match_view);
		}
	} 
}
