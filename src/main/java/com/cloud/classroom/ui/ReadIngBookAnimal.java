/*
 * Static helpers for view property animations on the reading screen. One scales an ImageView from
 * one rectangle to another while moving it there, then swaps its image. The other slides a view
 * along the y axis at the top or bottom edge and sets its visibility when done. Both change view
 * properties, not layout params.
 */
package com.cloud.classroom.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import com.melvoza.phone.R;

public class ReadIngBookAnimal {
	
	public static void startMoveAnimal(RectF designRectF, RectF newDesignRectF, final ImageView imageVeiw  ){
		//缩放
		float xScaleValue = newDesignRectF.width()/(float)(designRectF.width()*1.0);
		float yScaleValue = newDesignRectF.height()/(float)(designRectF.height()*1.0);
		// A top-left pivot keeps that corner fixed while scaling, so the x and y animations place
		// it exactly at newDesignRectF's left and top.
		imageVeiw.setPivotX(0.0f); 
		imageVeiw.setPivotY(0.0f); 
		ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(imageVeiw, "scaleX",new float[]{imageVeiw.getScaleX(),xScaleValue});//设置值动画
		objectAnimatorX.setDuration(200);
		ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(imageVeiw, "scaleY", new float[]{imageVeiw.getScaleY(),yScaleValue});//设置值动画
		objectAnimatorY.setDuration(200);
		//平移
        ObjectAnimator moveAnimatorX = ObjectAnimator.ofFloat(imageVeiw, "x", new float[]{newDesignRectF.left});//设置坐标动画
        moveAnimatorX.setDuration(200);
        ObjectAnimator moveAnimatorY = ObjectAnimator.ofFloat(imageVeiw, "y", new float[]{newDesignRectF.top});//设置坐标动画
        moveAnimatorY.setDuration(200);
        AnimatorSet objectAnimator = new AnimatorSet();//组合动画
        objectAnimator.playTogether(objectAnimatorX,objectAnimatorY,moveAnimatorX,moveAnimatorY);//组合动画
        objectAnimator.addListener(new Animator.AnimatorListener() {
            
            @Override
            public void onAnimationStart(Animator animation) {
                imageVeiw.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                imageVeiw.requestLayout();
                imageVeiw.setImageResource(R.drawable.readbook_rect_image);
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
                
            }
        });
        objectAnimator.start();//启动动画 
	}
	
    /**
     * Only "top" and "bottom" create an animator. For "top", the view goes to y 0 when shown, and
     * to minus its own height, just above the screen, when hidden.
     */
    public static void viewVisiable(final View view, String animalType , final boolean visiable , int topMargin , int screemHeight ){

		Rect anchorRect;
		int[] location= new int[2];
		view.getLocationOnScreen(location);
		anchorRect = new Rect(location[0], location[1], location[0]+view.getWidth(), location[1]+view.getHeight());
		ObjectAnimator moveAnimatorY = null;
    	if(animalType.equals("top")){
    		if(visiable){
    			moveAnimatorY = ObjectAnimator.ofFloat(view, "y", new float[]{0});//设置坐标动画
    			moveAnimatorY.setDuration(300);
    		}else{
    			moveAnimatorY = ObjectAnimator.ofFloat(view, "y", new float[]{0 - anchorRect.height()});//设置坐标动画
    			moveAnimatorY.setDuration(300);
    		}
    	}else if(animalType.equals("bottom")){
    		if(visiable){
    			// Reads the view's current on-screen top. If it is above screemHeight, the view
    			// goes to y 0; otherwise it comes to rest on the bottom edge, so screemHeight 1920
    			// and height 200 give y 1720.
    			if(anchorRect.top < screemHeight){
    				moveAnimatorY = ObjectAnimator.ofFloat(view, "y", new float[]{0});//设置坐标动画
        			moveAnimatorY.setDuration(300);
    			}else{
    				moveAnimatorY = ObjectAnimator.ofFloat(view, "y", new float[]{screemHeight - anchorRect.height()});//设置坐标动画
        			moveAnimatorY.setDuration(300);
    			}
    		}else{
    			// The hidden target is the view's height plus screemHeight, which puts it fully
    			// below the screen.
    			moveAnimatorY = ObjectAnimator.ofFloat(view, "y", new float[]{anchorRect.height() + screemHeight});//设置坐标动画
    			moveAnimatorY.setDuration(300);
    		}
    	}
    	 moveAnimatorY.addListener(new Animator.AnimatorListener() {
             
             @Override
             public void onAnimationStart(Animator animation) {
                 view.setVisibility(View.VISIBLE);
             }
             
             @Override
             public void onAnimationRepeat(Animator animation) {
                 
             }
             
             @Override
             public void onAnimationEnd(Animator animation) {
            	 // Visibility changes only here, so the view stays visible while it slides out.
            	 if(visiable)
            		 view.setVisibility(View.VISIBLE);
            	 else
            		 view.setVisibility(View.GONE);
             }
             
             @Override
             public void onAnimationCancel(Animator animation) {
                 
             }
         });
    	moveAnimatorY.start();
    }
}
