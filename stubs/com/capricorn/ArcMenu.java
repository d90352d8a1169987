// A small working replacement for the ArcMenu view (com.capricorn, served by no registry): a
// round control button; clicking it fans the added items out on an arc between fromDegrees and
// toDegrees (layout attributes childSize/fromDegrees/toDegrees where the app declares them) and
// clicking an item (or the word the app's resources give it) calls its listener and folds the menu again.
package com.capricorn;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ArcMenu extends FrameLayout {

    private final ArcLayout mArcLayout;
    private final ImageView mControl;

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int childSize = (int) attr(context, attrs, "childSize", 48 * density, true);
        float fromDegrees = attr(context, attrs, "fromDegrees", 270f, false);
        float toDegrees = attr(context, attrs, "toDegrees", 360f, false);
        mArcLayout = new ArcLayout(context, childSize, fromDegrees, toDegrees);
        addView(mArcLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));
        mControl = new ImageView(context);
        mControl.setImageResource(android.R.drawable.ic_input_add);
        mControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mArcLayout.switchState();
            }
        });
        addView(mControl, new LayoutParams(childSize, childSize, android.view.Gravity.CENTER));
    }

    /** Reads an attribute by its name in the app's resources, if the app declares it. */
    private static float attr(Context context, AttributeSet attrs, String name, float def, boolean dimension) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrs == null || id == 0) {
            return def;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {id});
        try {
            return dimension ? a.getDimension(0, def) : a.getFloat(0, def);
        } finally {
            a.recycle();
        }
    }

    /**
     * Adds the item with its word over it: the app's string array "arcmenu_item_words" names the
     * items in the order they are added (the app's art is missing). A tap on the item or its word
     * calls the listener with the item.
     */
    public void addItem(final View item, final OnClickListener listener) {
        FrameLayout holder = new FrameLayout(getContext());
        holder.addView(item);
        int id = getResources().getIdentifier("arcmenu_item_words", "array", getContext().getPackageName());
        String[] words = id == 0 ? new String[0] : getResources().getStringArray(id);
        if (mArcLayout.getChildCount() < words.length) {
            TextView word = new TextView(getContext());
            word.setText(words[mArcLayout.getChildCount()]);
            holder.addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.CENTER));
        }
        mArcLayout.addView(holder);
        holder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mArcLayout.switchState();
                if (listener != null) {
                    listener.onClick(item);
                }
            }
        });
    }

    /** The items on their arc, shown only while the menu is expanded. */
    private static class ArcLayout extends ViewGroup {

        private final int mChildSize;
        private final float mFromDegrees;
        private final float mToDegrees;
        private boolean mExpanded;

        ArcLayout(Context context, int childSize, float fromDegrees, float toDegrees) {
            super(context);
            mChildSize = childSize;
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
        }

        void switchState() {
            mExpanded = !mExpanded;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(mExpanded ? VISIBLE : INVISIBLE);
            }
            requestLayout();
        }

        @Override
        public void onViewAdded(View child) {
            super.onViewAdded(child);
            child.setVisibility(mExpanded ? VISIBLE : INVISIBLE);
        }

        private int radius() {
            int count = getChildCount();
            if (count < 2) {
                return mChildSize * 2;
            }
            double perDegrees = Math.toRadians(Math.abs(mToDegrees - mFromDegrees) / (count - 1));
            double needed = mChildSize / Math.max(2 * Math.sin(perDegrees / 2), 0.01);
            return (int) Math.max(needed, mChildSize * 2);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int size = 2 * radius() + mChildSize + getPaddingLeft() + getPaddingRight();
            setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
            int spec = MeasureSpec.makeMeasureSpec(mChildSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(spec, spec);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int count = getChildCount();
            int cx = (r - l) / 2;
            int cy = (b - t) / 2;
            int radius = mExpanded ? radius() : 0;
            float perDegrees = count < 2 ? 0 : (mToDegrees - mFromDegrees) / (count - 1);
            for (int i = 0; i < count; i++) {
                double angle = Math.toRadians(mFromDegrees + perDegrees * i);
                int x = cx + (int) (radius * Math.cos(angle)) - mChildSize / 2;
                int y = cy + (int) (radius * Math.sin(angle)) - mChildSize / 2;
                getChildAt(i).layout(x, y, x + mChildSize, y + mChildSize);
            }
        }
    }
}
