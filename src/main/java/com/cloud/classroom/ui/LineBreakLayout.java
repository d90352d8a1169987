/*
 * A ViewGroup that lays children out left to right and starts a new row when the next child would
 * go past the available width. A child whose measured width equals newLineWidth works as a forced
 * break: it ends the current row and is not placed. onMeasure and onLayout walk the children with
 * the same rules, and each row takes the child height plus 20 pixels. onMeasure casts every child
 * to TextView, so all children must be TextViews.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.classroom.utils.ScreenResolutionUtils;

public class LineBreakLayout extends ViewGroup {
    private static final String TAG = "LineBreakLayout";
    public LineBreakLayout(Context context) {
        super(context);
        screenResolutionUtils = new ScreenResolutionUtils(context);
        lineHeight = screenResolutionUtils.dip2px(50f);
        newLineWidth  = screenResolutionUtils.dip2px(300f);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenResolutionUtils = new ScreenResolutionUtils(context);
        lineHeight = screenResolutionUtils.dip2px(50f);
        newLineWidth  = screenResolutionUtils.dip2px(300f);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenResolutionUtils = new ScreenResolutionUtils(context);
        lineHeight = screenResolutionUtils.dip2px(50f);
        newLineWidth  = screenResolutionUtils.dip2px(300f);
    }
    private int lineHeight = 0;

    /**
     * A child measured exactly this wide (300dp in pixels) is treated as a line-break marker in
     * both passes.
     */
    private int newLineWidth = 0;

    private ScreenResolutionUtils screenResolutionUtils ;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cCount = getChildCount();
        int cWidth = 0;
        int cHeight = 0;
        int usedWidth = 0;
        int height = 0;
        int row = 0;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        String lineString = "";
        for (int i = 0; i < cCount; i++) {
            Log.v(TAG,i+"");
            View childView = getChildAt(i);
            // Children are measured with the parent's own specs, so each one is limited to the
            // parent's width.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            cWidth = childView.getMeasuredWidth();
            // The extra 20 pixels per row give the vertical spacing that the 10-pixel top offset
            // in onLayout splits evenly.
            cHeight = childView.getMeasuredHeight()+20;
            lineString = lineString + ((TextView) getChildAt(i)).getText();
            usedWidth += cWidth;
            // On overflow the row's height is added, usedWidth is reset and i-- measures the same
            // child again as the first child of a new row. With width 500 and three 200-pixel
            // children, the third raises usedWidth to 600 and closes row one, then is measured
            // again alone and, being last, adds row two.
            if ((usedWidth > width) || (cWidth == newLineWidth)) {
                height += cHeight;
                usedWidth = 0;
                row++;
                if (cWidth != newLineWidth){
                    i--;
                }
                lineString = "";
            } else {
                // A last child that fits closes the final row, which no overflow would otherwise
                // count.
                if (i == cCount - 1) {
                    height += cHeight;
                }
            }
        }
        Log.v(TAG,"onMeasure:height="+height);
        Log.v(TAG,"onMeasure:width="+width);
        Log.v(TAG,"row:="+row);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //在这里我们将孩子放置于我们想要的位置上
        //本例简单地将孩子并排放置
        int childCount = getChildCount();
        int childHeight = 0;
        int childWidthSum = 0;
        int childWidth = 0;
        Log.v(TAG,"高度："+(b-t));
        Log.v(TAG,"宽度："+(r-l));
        int row = 0;
        for (int i = 0; i < childCount;i++){
            View childView = getChildAt(i);
            childWidth = childView.getMeasuredWidth();
            // A break marker takes no space: it only advances the row and resets the running
            // width.
            if (childWidth == newLineWidth){
                row ++;
                childWidthSum = 0;
                continue;
            }
            childHeight = childView.getMeasuredHeight() + 20;
            childWidthSum = childWidthSum+childWidth;
            // The row's top uses the current child's height, so rows line up evenly only when
            // children share one height.
            int top = row*childHeight;
            if (childWidthSum > (r-l)){
                row++;
                childWidthSum = 0;
                i--;
            }else{
                if (childWidthSum == childWidth){
                    Log.v(TAG,"第"+row+"高度："+top);
                }
                // Each child ends at the running sum, so its left edge is sum − width; the
                // 10-pixel offset centers it inside the 20-pixel row spacing.
                childView.layout(childWidthSum-childWidth,top+10
                        ,childWidthSum
                        ,top+10+childView.getMeasuredHeight());
            }
        }
    }
}
