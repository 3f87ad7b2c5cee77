/*
 * Shows a picture, handed over as a byte array in the "bitmap" intent extra, inside a
 * DragImageView. onCreate decodes the bytes once only to check that they form an image. If they
 * do, a dialog shows for two seconds while a delayed runnable waits; the runnable then decodes the
 * bytes again with lighter options, sets the image, and on the first layout tells the view the
 * screen size less the status bar. onDestroy drops the pending runnable and the dialog, so neither
 * outlives the screen.
 */
package com.app.gotit.act;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.app.gotit.R;
import com.app.gotit.manager.ui.view.bitmap.DragImageView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Expects the caller to put the image bytes in the "bitmap" extra; with no such extra, nothing is
 * shown.
 */
public class ClickPhotoActivity extends BaseActivity {
	
	//状态栏高度，用于计算DragImageView的高
	private int state_height;
	//控制DragImageView的宽、高
	private int window_width, window_height;
	//ViewTreeObserver对象
	private ViewTreeObserver viewTreeObserver;
	@ViewInject(id=R.id.click_photo_show_item_imageView_id)private DragImageView bigImageView;
	// the loading dialog and the delayed load, both ended with the screen
	private Dialog dialog;
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
		setContentView(R.layout.click_photo_show);
		
		WindowManager manager = getWindowManager();
		window_width = manager.getDefaultDisplay().getWidth();
		window_height = manager.getDefaultDisplay().getHeight();
		
		// The bytes are read without a null check, so the "bitmap" extra has to be present.
		final byte[] bitmapBytes =  getIntent().getByteArrayExtra("bitmap");//本地图片的时候使用
		Bitmap sdbitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
		// sdbitmap only tests that the bytes decode. When it is null, no dialog, no runnable and
		// no image follow.
		if(sdbitmap != null){
			//图片延时两秒加载进来，加载期间显示对话框
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.click_photo_dialog);
			dialog.show();
			
	        // The runnable runs on the main thread 2000 ms later, so it can touch the dialog and
	        // the views directly.
	        handler.postDelayed(new Runnable() {  
	                 @Override  
	                 public void run() {  
	                	 dialog.dismiss();
	                	 
	                	 BitmapFactory.Options opt = new BitmapFactory.Options();
	                	//优化加载
	 					opt.inPreferredConfig = Bitmap.Config.RGB_565;   
	 					// 下面两个字段需要组合使用
	 					opt.inInputShareable = true;
	 					opt.inPurgeable = true;
	 				    // 解码图片数据
	 				    InputStream is = new ByteArrayInputStream(bitmapBytes);
	 				    // RGB_565 stores 2 bytes per pixel instead of 4, so a 1000x1000 image
	 				    // takes about 2 MB rather than 4 MB.
	 				    Bitmap bitmap = BitmapFactory.decodeStream(is,null,opt);
	 					bigImageView.setImageBitmap(bitmap);
	 					
	 					bigImageView.setContext(ClickPhotoActivity.this);
	 					//计算顶部状态栏高度
	 					viewTreeObserver = bigImageView.getViewTreeObserver();
	 		            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	 		                @Override
	 		                public void onGlobalLayout() {
	 		                    // The listener fires on every layout pass, but the screen size is
	 		                    // only set while state_height is still 0. For example, a
	 		                    // 1920-pixel-high display with a frame top of 72 gives the view
	 		                    // 1848.
	 		                    if (state_height == 0) {
	 		                        // 获取状况栏高度
	 		                        Rect frame = new Rect();
	 		                        getWindow().getDecorView()
	 		                                .getWindowVisibleDisplayFrame(frame);
	 		                        state_height = frame.top;
	 		                        bigImageView.setScreen_H(window_height - state_height);
	 		                        bigImageView.setScreen_W(window_width);
	 		                    }

	 		                }
	 		            });
	          
	                 }  
	        }, 2000);  //延时两秒加载进来
		}
		
		
		
	}

	@Override
	protected void onDestroy() {
		// The null token removes every pending callback, so the delayed runnable cannot reach the
		// views of a destroyed screen. The dialog is dismissed so its window is not left behind.
		handler.removeCallbacksAndMessages(null);
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

}
