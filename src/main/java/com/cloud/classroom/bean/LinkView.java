/*
 * Draws a set of straight line segments, each taken from a LinkViewBean's start and end
 * coordinates, all in one shared paint. Nothing is drawn until the view has been given a size, and
 * replacing the list triggers a redraw.
 */
package com.cloud.classroom.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LinkView extends View {

    /**
     * Becomes true on the first onSizeChanged and is never reset; until then onDraw draws nothing.
     */
    private   boolean canvasIsCreated = false;
    private List<LinkViewBean> linkLineBeanList = new ArrayList<LinkViewBean>();
    private Paint linePaint;

    public LinkView(Context context) {
        super(context);
        initPaint();
    }

    public LinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * Every constructor calls this, so linePaint exists before onDraw or setLineWidth can run.
     */
    public void initPaint(){

        linePaint = new Paint() ;
        linePaint.setStrokeWidth(5.0f);
        linePaint.setColor(Color.parseColor("#fce233"));

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(canvasIsCreated){
            for (LinkViewBean linkLineBean : linkLineBeanList) {
                canvas.drawLine(linkLineBean.startX, linkLineBean.startY, linkLineBean.endX, linkLineBean.endY, linePaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        canvasIsCreated = true;
    }

    public void setLinkLineBeanList(List<LinkViewBean> linkLineBeanList) {
        // The list is stored by reference, so later changes to its contents appear only on a later
        // redraw.
        this.linkLineBeanList = linkLineBeanList;
        invalidate();
    }

    public void setLineWidth(float lineWidth){
        // Changes the shared paint without calling invalidate, so the new width shows on the next
        // draw.
        linePaint.setStrokeWidth(lineWidth);
    }
}
