/*
 * Rebuilds all of its children from the adapter whenever the adapter is set or its data changes.
 * Each item's view comes from getView and gets a click listener that reports that item's position.
 */
package com.cloud.classroom.ui.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout filled from a TagAdapter; a tap on a tag is passed to the OnTagClickListener with
 * the tag's position.
 */
public class TagFlowLayout extends FlowLayout {

	public interface OnTagClickListener {
		public boolean onTagClick(View view, int position, FlowLayout parent);
	}

	private TagAdapter<?> tagAdapter;
	private OnTagClickListener onTagClickListener;

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		this.onTagClickListener = onTagClickListener;
	}

	public void setAdapter(TagAdapter<?> tagAdapter) {
		this.tagAdapter = tagAdapter;
		// This back link lets notifyDataChanged reach changeAdapter. A null adapter throws here.
		tagAdapter.setTagFlowLayout(this);
		changeAdapter();
	}

	public TagAdapter<?> getAdapter() {
		return tagAdapter;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	void changeAdapter() {
		removeAllViews();
		TagAdapter adapter = tagAdapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			View tagView = adapter.getView(this, i, adapter.getItem(i));
			// Copied into a final local so each listener keeps its own index. onTagClickListener
			// is read at click time, so a listener set later still takes effect.
			final int position = i;
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onTagClickListener != null) {
						onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
					}
				}
			});
			addView(tagView);
		}
	}
}
