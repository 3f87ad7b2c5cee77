/*
 * Draws a sliding on/off switch from three bitmaps and turns touches into a toggle state. onTouch
 * updates the finger position, the drag flag and the status, then invalidates so that onDraw picks
 * the background and places the thumb from those fields. setImageResource must run before the view
 * is drawn or touched, because both paths read the bitmaps. A registered OnChangedListener hears
 * only releases that flip the state.
 */
package com.app.gotit.manager.ui.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.app.gotit.R;
import com.app.gotit.manager.listener.OnChangedListener;

public class SlipButton extends View implements View.OnTouchListener {
    private OnChangedListener listener;
    /**
     * True between an accepted ACTION_DOWN and the next ACTION_UP; while it is set, onDraw follows
     * the finger instead of the resting positions.
     */
    private boolean onSlip = false;
    private float downX;
    /**
     * Last x of the finger in view pixels, or the thumb's resting spot after a release or
     * setChecked.
     */
    private float nowX;
    private boolean nowStatus = false;
    /**
     * Set by setOnChangedListener; onTouch calls the listener only when this is true.
     */
    private boolean isChgLsnOn = false;
    private Bitmap slip_button_on;
    private Bitmap slip_button_off;
    private Bitmap slip_button_btn;

    /**
     * Compared with "settting" in onDraw to choose the thumb image for each state.
     */
    private String type;

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlipButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOnTouchListener(this);
    }

    public void setImageResource(int bg_on, int bg_off, int slipper_btn,String type) {
    	this.type=type;
        slip_button_on = BitmapFactory.decodeResource(getResources(), bg_on);
        slip_button_off = BitmapFactory.decodeResource(getResources(), bg_off);
        slip_button_btn = BitmapFactory.decodeResource(getResources(),
        		slipper_btn);

        Rect src = new Rect(0, 0, slip_button_btn.getWidth(), slip_button_btn.getHeight());// 滑块
        Rect dst = new Rect(slip_button_off.getWidth() - slip_button_btn.getWidth(), 0, slip_button_btn.getWidth(),
                slip_button_btn.getHeight());// 选中时它的矩形区域
    }

    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float x;

        // The off background is drawn only when the state is off and nowX lies in the left half;
        // e.g. width 100 with the state off: nowX 40 draws off, nowX 60 draws on.
        if (nowX < (slip_button_on.getWidth() / 2) && !nowStatus) {// 滑动到前半部分关闭
            canvas.drawBitmap(slip_button_off, matrix, paint);// 画出关闭时的背景
        } else {
            canvas.drawBitmap(slip_button_on, matrix, paint);// 画出打开时的背景
        }

        if (onSlip) {// 是否是在滑动状态,
            // The thumb is centred on the finger and shifted 2 pixels; e.g. background 100, thumb
            // 40, nowX 50 gives x 32.
            if (nowX >= slip_button_on.getWidth())// 是否划出指定范围,不能让滑块跑到外头,必须做这个判断
                x = slip_button_on.getWidth()
                        - slip_button_btn.getWidth() / 2
                        - 2;// 减去滑块1/2的长度
            else
                x = nowX - slip_button_btn.getWidth() / 2 + 2;// 滑动中的btn的x坐标
                // (nowX - 滑块1/2的长度 + 2)
        } else {// 非滑动状态
            // At rest the thumb's right edge sits 2 pixels from the right when on, or its left
            // edge 2 pixels from the left when off.
            if (nowStatus){// 根据现在的开关状态设置画什么
            	x = slip_button_on.getWidth()
                    - slip_button_btn.getWidth() -2;
            	
            	// For this type the bitmaps are decoded again on each resting draw, swapping the
            	// thumb between the _02 and _01 drawables by state.
            	if(TextUtils.equals("settting", type)){
            		//设置iamge slip_button_btn
            		setImageResource(
            				R.drawable.more_for_system_setting_textview_all_language_slip_right, 
            				R.drawable.more_for_system_setting_textview_all_language_slip_left, 
            				R.drawable.more_for_system_setting_textview_all_language_slip_02,
            				type);
            	}
            	
            }else {
                x =    2;
                if(TextUtils.equals("settting", type)){
            		//设置iamge slip_button_btn
                	setImageResource(
            				R.drawable.more_for_system_setting_textview_all_language_slip_right, 
            				R.drawable.more_for_system_setting_textview_all_language_slip_left, 
            				R.drawable.more_for_system_setting_textview_all_language_slip_01,
            				type);
            		}
                
            }
        }


     

        // Keeps the thumb inside the background; e.g. background 100 and thumb 40 clamp a drag x
        // of 72 to 60.
        if (x < 0)
            x = 0;
        else if (x > slip_button_on.getWidth() - slip_button_btn.getWidth())
            x = slip_button_on.getWidth() - slip_button_btn.getWidth();

        
        canvas.drawBitmap(slip_button_btn, x, 2, paint);
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下
                // A press beyond the off bitmap's width or the on bitmap's height only records the
                // position and returns false, so no drag starts.
                if (event.getX() > slip_button_off.getWidth()
                        || event.getY() > slip_button_on.getHeight()) {
                    downX = event.getX();
                    nowX = downX;
                    return false;
                }
                onSlip = true;// 是否在滑动
                downX = event.getX();// 获得x轴坐标
                nowX = downX;
                break;
            case MotionEvent.ACTION_MOVE:// 滑动
                nowX = event.getX();
                break;

            case MotionEvent.ACTION_UP:// 松开
                onSlip = false;// 是否在滑动
                boolean lastChoose = nowStatus;// 上次开关的状态
                // The new state comes from the release x against half the background width, e.g.
                // with width 100 a release at 50 turns on and 49 turns off.
                if (event.getX() >= (slip_button_on.getWidth() / 2)) {// 这里判断松开时候btn的位置与背景的一半的关系
                    nowStatus = true;
                    nowX = slip_button_on.getWidth() - slip_button_btn.getWidth();
                } else {
                    nowStatus = false;
                    nowX = 0;
                }
                // Fires only when a listener was set and the state actually changed.
                if (isChgLsnOn && lastChoose != nowStatus) // 执行效果变化事件
                    listener.OnChanged(this, nowStatus);

                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Moves nowX and the state without calling invalidate, so the switch shows the change on its
     * next redraw.
     */
    public void setChecked(boolean checkState) {// 设置状态显示
        if (checkState)
            nowX = slip_button_off.getWidth();
        else
            nowX = 0;
        nowStatus = checkState;
    }

    public void setOnChangedListener(OnChangedListener listener) {
        isChgLsnOn = true;
        this.listener = listener;
    }

	public boolean isNowStatus() {
		return nowStatus;
	}

	/**
	 * Changes only the flag, not nowX.
	 */
	public void setNowStatus(boolean nowStatus) {
		this.nowStatus = nowStatus;
	}

}
