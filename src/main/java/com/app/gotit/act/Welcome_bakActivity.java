package com.app.gotit.act;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.app.gotit.R;
import com.app.gotit.manager.ui.sharedPreferences.firstOpen.FirstOpenSkinSharedPreferences;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 *	【欢迎页面】
 */
public class Welcome_bakActivity extends BaseActivity implements GestureDetector.OnGestureListener{

	/** viewFlipper */
	@ViewInject(id=R.id.welcome_viewflipper)
	private ViewFlipper flipper;
	/** viewFlipper 下面的 线性布局 */
	@ViewInject(id=R.id.welcome_llayout_id)
	private LinearLayout welcomeLlyout;
	/** ImageView */
	@ViewInject(id=R.id.welcome_imageview1)
	private ImageView imageView01;
	
	private GestureDetector detector;
	//当前页面
	private int index = 0;
	//页面总数
	private int count = 4;
	//点图片 的 数组
	private ImageView[] imageViews = new ImageView[count];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firstOpenSkinSharedPreferences = new FirstOpenSkinSharedPreferences(this);
		boolean firstOpen =firstOpenSkinSharedPreferences.getKeyType();
		if(!firstOpen){
			backToMainDesk();
		}else{
			setContentView(R.layout.welcome_bak);
			imageViews[0] = imageView01;
			detector = new GestureDetector(this);
			//层叠
			flipper.addView(addImageView(R.drawable.first_open_01));
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back leaves for the main desk instead of the default finish.
		case KeyEvent.KEYCODE_BACK:
			backToMainDesk();
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A left swipe of more than 120 px goes forward, e.g. from x=400 to x=250 is 150; a right
		// swipe of more than 120 px goes back.
		if(e1.getX()-e2.getX()>120){
			if(index<(count-1)){
				index++;
				setImage(index);
				// On the last page (index 3) the dots are hidden and a timer posts message 100 at
				// once and then every second; the fifth opens the main desk and stops the timer.
				if(index==(count-1)){
					//隐藏点
					welcomeLlyout.setVisibility(View.GONE);
					//到达页面后，开启定时器，关闭页面
					TimerTask timerTask = new TimerTask(){
						@Override
						public void run() {
							num++;
							handler.sendEmptyMessage(100);
						}
					};
					timer = new Timer();
					timer.schedule(timerTask, 0, 1000);
				}
				// Animations are set before every showNext or showPrevious so the slide direction
				// matches the swipe.
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_in_anim));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_out_anim));
				flipper.showNext();
			}
			// A swipe past the threshold is consumed even at the first or last page, where nothing
			// moves.
			return true;
		}else if(e1.getX()-e2.getX()<-120){
			if(index>0){
				index--;
				setImage(index);
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_right_in_anim));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_right_out_anim));
				flipper.showPrevious();
			}
			return true;
		}
		return false;
	}
	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
	 */
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity goes through the detector, which calls onFling.
		return detector.onTouchEvent(event);
	}
	/**
	 * 
	 *	功能描述：
	 *		将图片放入view中
	 *	@param resource
	 *	@return
	 */
	private View addImageView(int resource) {
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(resource); 
		return imageView;
	}
	/**
	 * 
	 * 设置 点的图片
	 *    @param selected
	 */
	void setImage(int selected){
		for(int i=0;i<count;i++){
			//只有部分点已绑定视图
			if(imageViews[i] == null){
				continue;
			}
			// The dot at selected shows the current image; every other bound dot shows the plain one.
			if(i!=selected){
				imageViews[i].setImageResource(R.drawable.first_open_point);
			}else{
				imageViews[i].setImageResource(R.drawable.first_open_point_cur);
			}
		}
	}
	
}
