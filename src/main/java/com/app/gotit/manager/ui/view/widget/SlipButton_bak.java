/*
 * Switch view drawn entirely with a Paint: a rounded track, a blue left half, two labels and a
 * white left-half block. init with the labels and thumb id must be called before drawing, since
 * onDraw uses paint, left_word and right_word. A press reports 开 or 关 by toast depending on the
 * half touched; nowStatus only changes through its setter.
 */
package com.app.gotit.manager.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.app.gotit.R;
import com.app.gotit.manager.listener.OnChangedListener;
import com.app.gotit.utils.DialogUtil;

public class SlipButton_bak extends View implements View.OnTouchListener {

    private OnChangedListener listener;// 监听的对象
    private boolean nowStatus = false;// 当前的状态,默认为关


    private int width, height;
    private Paint paint;
    private String left_word, right_word;
    private int slipper_btn;

    public SlipButton_bak(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnTouchListener(this);// 设置监听器,也可以直接复写OnTouchEvent
    }

    /**
     * Creates the single Paint that onDraw reuses; the colour, size and alignment set during one
     * draw stay on it for the next.
     */
    public void init(String left_word, String right_word, int slipper_btn) {
        this.left_word = left_word;
        this.right_word = right_word;
        this.slipper_btn = slipper_btn;

        paint = new Paint();
        paint.setColor(R.drawable.more_for_click_button_bg_xml);
        paint.setAlpha(255);
        paint.setAntiAlias(true);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF tRect = new RectF();
        // These fixed 80 by 30 sizes replace whatever onMeasure stored, and onTouchEvent then
        // splits at width / 2, i.e. x 40.
        width = 80;
        height = 30;

        tRect.set(0, 0, width, height);
        canvas.drawRoundRect(tRect, 7, 7, paint);

        paint.setColor(Color.BLUE);
        RectF tButton = new RectF();
        tButton.set(0, 0, width / 2, height);
        canvas.drawRoundRect(tButton, 7, 7, paint);

        paint.setColor(R.drawable.more_for_click_button_bg_xml);
        paint.setTextSize(23);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT);
        // With centred alignment the labels are centred at x 15 and x 57 on baseline 25.
        canvas.drawText(left_word, 15, 25, paint);
        canvas.drawText(right_word, 57, 25, paint);

        paint.setColor(Color.WHITE);
        RectF button = new RectF();
        button.set(0, 0, width / 2, height);

        canvas.drawRoundRect(button, 7, 7, paint);

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * Only ACTION_DOWN acts: an x below width / 2 shows 开, otherwise 关; the listener field and
     * nowStatus are left as they are.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (x < width / 2) {
                    //show 开
                    DialogUtil.toast(getContext(), "开");
                } else {
                    //close
                    DialogUtil.toast(getContext(), "关");
                }
                
                break;

            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    // 为SlipButton绑定监听器
    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public boolean isNowStatus() {
        return nowStatus;
    }

    public void setNowStatus(boolean nowStatus) {
        this.nowStatus = nowStatus;
    }
}
