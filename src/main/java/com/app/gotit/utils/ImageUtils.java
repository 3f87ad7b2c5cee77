/*
 * Static helpers for the note editor's pictures, recordings, handwriting and scrawls, which the
 * note text stores as tags like [image_picture]path[/image_picture]. getPattern finds those tags,
 * readPhoto swaps each tag's text for its downscaled picture, and copyPhoto moves the files a tag
 * points to into the user's own folder and rewrites the paths. insertBitmapToEditText puts a new
 * tag with its image into an EditText and makes it clickable, for recording playback or a
 * full-size photo view. Playback state is held in static fields, shared by the click handler, the
 * once-a-second timer and the handler that updates the remaining time and progress bar.
 */
package com.app.gotit.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.act.ClickPhotoActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 写跟图片操作有关的工具类
 * 
 *@project GotIt
 *@package com.app.gotit.utils
 *@file ImageUtils.java
 *
 */
public class ImageUtils {
	
	/**
	 * The one shared player: each recording click releases the previous one before making a new
	 * one, so only the latest recording plays.
	 */
	static MediaPlayer mediaPlayer;
	/**
	 * Ticks once a second during playback to post a refresh to handler; it is cancelled on a new
	 * click and on completion.
	 */
	static Timer timer;
	static MediaRecorderUtils recorderUtils;
	/**
	 * Format for re-encoded photos and recording previews in copyPhoto and for the click-to-view
	 * bytes; handwriting and scrawls are always saved as PNG whatever this holds.
	 */
	public static Bitmap.CompressFormat PIC_TYPE = Bitmap.CompressFormat.JPEG;
	/**
	 * Set by insertBitmapToEditText and read by handler, so a recording must be inserted before
	 * its playback can update these views.
	 */
	private static ProgressBar timePressBar;
	private static TextView timeTView;
	/**
	 * "edit" normally, "look" while a recording plays; read through getRecordType.
	 */
	static String rType = "edit";
	
	/**
	 * 将图片的填充色(0)转换成透明色(1)
	 * @param bitmap
	 * @return
	 */
	public static Bitmap getTandBitmap(Bitmap bitmap){
		// copy处理
		Bitmap bit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Scans every pixel, column by column, checking whether its whole ARGB value is 0.
		for (int x = 0; x < bit.getWidth(); x++) {
			for (int y = 0; y < bit.getHeight(); y++) {
				if(bit.getPixel(x, y) == 0){
					bit.setPixel(x, y, Color.alpha(1));
				}
			}
		}
		return bit;
	}
	/**
	 * 缩放Bitmap
	 * @param originalBitmap
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap resizeBitmap(Bitmap originalBitmap,int newWidth,int newHeight){
		int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        // Only the width ratio goes into the matrix, for both axes, so the aspect ratio is kept
        // and only the width ends up at newWidth: a 800x600 bitmap with newWidth 400 becomes
        // 400x300.
        float scanleWidth = (float) newWidth/width;
        float scaleHeight = (float)newHeight/height;
        Matrix matrix = new Matrix();
        matrix.postScale(scanleWidth, scanleWidth);
        
        return Bitmap.createBitmap(originalBitmap, 0, 0, width, height,matrix, true);
	}
	/**
	 * 将所有像素的alpha设为不透明
	 * @param bitmap
	 * @return
	 */
	public static Bitmap getBitmap(Bitmap bitmap){
		// Holds the pixels row by row, width times height values, for a single
		// getPixels/createBitmap round trip.
		int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < argb.length; i++) {
            // Keeps the RGB bits and sets alpha to 0xFF, e.g. 0x00123456 becomes 0xFF123456; the
            // result is a new ARGB_8888 bitmap and the input is left unchanged.
            argb[i] = 0xFF000000 |(argb[i] & 0x00FFFFFF);
        }
        return Bitmap.createBitmap(argb, bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
	}
	/**
	 * 获取匹配类
	 * @param type 1 为录音 2 为照片 3为手写 4涂鸦
	 * @return
	 */
	public  static Pattern getPattern(int type){
		// Stays null for any type other than 1 to 4, so callers must pass one of those.
		Pattern pattern = null;
		if(type == 1){
			// Group 1 is the path between the tags; the lazy .*? stops at the first closing tag,
			// so two tags in one text match separately.
			pattern = Pattern.compile("\\[record_picture](.*?)\\[/record_picture]"); 
		}else if(type == 2){
			pattern = Pattern.compile("\\[image_picture](.*?)\\[/image_picture]"); 
		}else if(type == 3){
			pattern = Pattern.compile("\\[handwriting_picture](.*?)\\[/handwriting_picture]"); 
		}else if(type == 4){
			pattern = Pattern.compile("\\[scrawl_picture](.*?)\\[/scrawl_picture]"); 
		}
		return pattern;
	}
	/**
	 * 获取文件大小
	 * @param size
	 * @return
	 */
	public static String getFileSize(long size){
		String str = "";
	    // "#.00" keeps two decimals but drops a leading zero, so 0.5 would print as ".50".
	    DecimalFormat formatter = new DecimalFormat("#.00");
	    // Each unit is a power of 1024: 512 gives "512.00B", 1536 gives "1.50KB", and 3 * 1024 *
	    // 1024 gives "3.00M".
	    if(size < 1024)
	    	str =  formatter.format((double)size) + "B";
	    else if(size < 1024 * 1024)
	    	str = formatter.format((double)size/1024) + "KB";
	    else if(size < 1024*1024*1024)
	    	str = formatter.format((double)size/(1024*1024)) + "M";
	    else
	    	str = formatter.format((double)size/(1024*1024*1024)) + "G";
	    // Restores the dropped zero, e.g. a size of 0 turns ".00B" into "0.00B".
	    if(str.startsWith(".")){
	    	str = "0" + str;
	    }
		return str;
	}
	/**
	 * 根据路径读取文件
	 * @param path
	 * @return
	 */
	public static Bitmap readPictureByPath(String path){
		Bitmap bitmap = null;
		// Returns null for an empty path, a missing file or a file that fails to decode.
		if(!TextUtils.isEmpty(path)){
			File picture_file = new File(path);
			if(picture_file.exists()){
				BitmapFactory.Options opt=new BitmapFactory.Options();  
				// First pass reads only the dimensions into opt so the sample size can be chosen
				// before any pixels are loaded.
				opt.inJustDecodeBounds=true;
				opt.inPurgeable=true;
	    		BitmapFactory.decodeFile(path, opt);
	    		opt.inSampleSize =calculateInSampleSize(opt,400,400);
	    		opt.inJustDecodeBounds=false;
	    		// Second pass decodes the subsampled pixels, which resizeBitmap then scales to 400
	    		// wide.
	    		Bitmap temp_bitmap = BitmapFactory.decodeFile(path, opt);
	    		if(temp_bitmap!=null) {
	    			bitmap = resizeBitmap(temp_bitmap,400,400);
	    			if(temp_bitmap!=null){
	    				try{
	    					if(!temp_bitmap.isRecycled()){
	    						// The subsampled copy is freed once the resized bitmap exists;
	    						// only the resized one is returned.
	    						temp_bitmap.recycle();
	    					}
	    				}catch(Exception e){
	    					e.printStackTrace();
	    				}
	    			}
	    			System.gc();
    			}
			}
		}
		return bitmap;
	}
	/**
	 * 设置缩放因子，给BitmapFactory.Options
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Images that already fit the requested box keep a sample size of 1.
        if (height > reqHeight || width > reqWidth){
            // Both branches divide the shorter side, height for landscape and width otherwise:
            // 4000x3000 against 400x400 gives round(3000/400) = round(7.5) = 8.
            if (width > height){
                inSampleSize = Math.round((float)height / (float)reqHeight);
            }else{
                inSampleSize = Math.round((float)width / (float)reqWidth);
            }
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            // Raises the step until the sampled pixel count is at most twice the requested area;
            // for 4000x3000, 12,000,000 / 64 = 187,500 is under 320,000, so 8 stays. For 1000x100
            // the rounding gives 0, the division yields infinity, and the loop lifts it to 1.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
	}
	/**
	 * 读取含有照片信息的文本，用图片来替换标签
	 * @param context 上下文
	 * @param spannableString 含有图片标签的字符串 
	 * @param type 图片类型 1为录音 2为图片 3为手写 4为涂鸦
	 * @return 可以resetText的SpannableString
	 */
	public static SpannableString readPhoto(Context context,SpannableString spannableString,int type){
		// Empty or null input gives null, not an empty string.
		if(TextUtils.isEmpty(spannableString)){
			spannableString = null;
		}else{
			Pattern pattern = getPattern(type);
			// The matcher runs on a plain copy of the text, so its start and end offsets match the
			// spannable's character positions.
			Matcher matcher = pattern.matcher(spannableString.toString()); 
			while(matcher.find()){
				String path = matcher.group(1);
		    	File picture_file = new File(path);
		    	if(picture_file.exists()){
		    		Bitmap  bitmap = null;
		    		// Pictures are decoded at most about 400x350 through getimage; tags whose file
		    		// is missing or fails to decode keep their raw text.
		    		Bitmap sdbitmap = ImageUtils.getimage(path, 400, 350);
		    		if(sdbitmap!=null){
		    			if(type == 1){
		    				bitmap = sdbitmap;
		    			}else if(type == 3){
		    				// Handwriting shows at 55 pixels wide, or 150 wide when
		    				// GotitUtils.getVersion() returns more than 18.
		    				bitmap = ImageUtils.resizeBitmap(sdbitmap,55,55);
		    				if(GotitUtils.getVersion()>18){
		    					bitmap = ImageUtils.resizeBitmap(sdbitmap,150,150);
		    				}
		    			}else{
		    				bitmap = sdbitmap;
		    			}

			    		try{
			    			if(!sdbitmap.isRecycled()){
			    			}
			    		}catch(Exception e){}
			    		
			    		ImageSpan span = new ImageSpan(context, bitmap);
			    		// The image span covers the whole tag, so the tag text is drawn as the
			    		// picture while the path stays in the string.
			    		spannableString.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		    		}
		    	} 
		    }	
		}
		return spannableString;
	}
	/**
	 * 录音播放时刷新剩余时间和进度条
	 */
	static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each message, whatever its code, updates the views only while the shared player is
			// actually playing.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {

				int current = mediaPlayer.getCurrentPosition();
				int max = mediaPlayer.getDuration();
				if(max>0){
					timeTView.setText(DateUtils.showTime(max-current));
					// Progress is scaled to the bar's max: max 60000 ms, current 15000 ms and a
					// bar max of 100 give 100 * 15000 / 60000 = 25, while the text shows the 45000
					// ms left.
					timePressBar.setProgress(timePressBar.getMax() * current / max);
				}
			}
		}
	};
	/**
	 * 复制照片,返回新的字符串
	 * @param context 上下文
	 * @param thingOrNoteType
	 * @param userId 当前用户
	 * @param content 内容
	 * @param id
	 * @param type 图片类型 1为录音 2为图片 3为手写 4为涂鸦
	 * @return
	 */
	public static String copyPhoto(Context context,String thingOrNoteType,String userId,String content,String id,int type){
		// The target is filesDir/userId/<kind folder>/thingOrNoteType/, always ending with a
		// separator, which the path comparison and copyFile rely on.
		String new_path = context.getFilesDir()+File.separator+userId+File.separator;
		// 如果type为1 就是说明当前复制的是录音，图片就为当前录音的截图，保存在records下面
		if(type == 1){
			new_path = new_path +"records";
		}
		if(type == 2){
			new_path = new_path +"images";
		}
		if(type == 3){
			new_path = new_path +"handwritings";
		}
		if(type == 4){
			new_path = new_path +"scrawls";
		}
		// type must be 1 to 4, since getPattern is called with it below once the content is not
		// empty.
		new_path = new_path+ File.separator + thingOrNoteType + File.separator;
		
		File new_path_file = new File(new_path);
		if(!new_path_file.exists()){
			new_path_file.mkdirs();
		}
		
		if(!TextUtils.isEmpty(content)){
			Pattern pattern = getPattern(type); 
			Matcher matcher = pattern.matcher(content); 
			while(matcher.find()){
				String old_path = matcher.group(1);
				// Keeps only the file name after the last "/", e.g. "/sdcard/x/a.png" gives
				// "a.png".
				String picture_name = old_path.substring(old_path.lastIndexOf("/")+1,old_path.length());
				File new_file = new File(new_path,picture_name);
				// A file already in this folder (a re-save) stays as it is.
				if(old_path.equals(new_path+picture_name)){
					continue;
				}
				try{
					// 复制声音如果存在
					if(type == 1){
						// A recording's .amr file travels with its preview image and keeps the
						// same base name. The old .amr is removed after the copy.
						// A recording whose audio can't be copied keeps its old path and its .amr.
						if(!copyFile(old_path.replace(".png", ".amr"), new_path, picture_name.replace(".png", ".amr"))){
							continue;
						}
					}
					// The picture is re-decoded at most about 400x350 and re-encoded, so the copy
					// is a downscaled image rather than a byte copy.
					Bitmap temp_bitmap = ImageUtils.getimage(old_path, 400, 350);
					FileOutputStream fileOutputStream = new FileOutputStream(new_file);
					if(temp_bitmap!=null){
						if(type == 3||type == 4)
							temp_bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
						else
							temp_bitmap.compress(PIC_TYPE, 100, fileOutputStream);
						fileOutputStream.flush();
						fileOutputStream.close();
					}
					// A picture that can't be decoded throws here, before the content is pointed
					// at the copy.
					temp_bitmap.recycle();
					// Replaces every occurrence of the old path in the content, so repeated tags
					// for one file all point at the copy.
					content = content.replace(old_path, new_path+picture_name);
					
					// Only a new recording's .amr outside the app's folder is moved; other
					// originals stay.
					if(type == 1 && !old_path.startsWith(context.getFilesDir().getPath())){
						new File(old_path.replace(".png", ".amr")).delete();
					}
				}catch (Exception e) {
					e.printStackTrace();
					// Removes a partly written copy; the content keeps its old path for that tag.
					new_file.delete();
				}
			}
			// Returns null for empty content, otherwise the content with each copied path
			// rewritten.
			return content;
		}else{
			return null;
		}
	}

	/**
	 * The views and recorder passed here are stored in the static fields, so the latest call
	 * decides which views playback updates.
	 */
	public static void insertBitmapToEditText(final Context context,final EditText editText,Bitmap bitmap,String tag,final int flg,final MediaRecorderUtils mediaRecorderUtils,final LinearLayout lookLLayout,final LinearLayout recordLLayout,
			final TextView timeTextView,final ImageButton startImageBtn,final ImageButton pauseImageBtn,final ImageButton stopImageBtn,final ProgressBar timeProgressBar){
		ImageUtils.recorderUtils = mediaRecorderUtils;
		timeTView = timeTextView;
		timePressBar = timeProgressBar;
		ImageSpan span = new ImageSpan(context, bitmap);
		editText.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableString spannableString = new SpannableString(tag);
		// The image span covers the full tag text. The tag is then matched to
		// recover the file path.
		spannableString.setSpan(span, 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		Spannable spannable = spannableString;
		// The string was just made from tag with one image span set on it, so this loop runs once,
		// with i as 0.
		ImageSpan[] imageSpans = spannable .getSpans(0, spannable.length(), ImageSpan.class);
		for (int i = 0; i < imageSpans.length; i++) {
			Pattern pattern = getPattern(flg);
			Matcher matcher = pattern.matcher(spannable);
		    // The tag must match the pattern for flg; if it doesn't, nothing is inserted.
		    if (matcher.find(i)) {
		    	final String path = matcher.group(1);
		    	
		    	// byte[] bitmap to context
		    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    	bitmap.compress(PIC_TYPE, 100, baos);
		    	// The picture is encoded once as PIC_TYPE at quality 100, and these bytes are what
		    	// the full-size view receives on a click.
		    	final byte[] bitmapByte = baos.toByteArray();
		    	
		    	int start = spannable.getSpanStart(imageSpans[i]);
		    	final int end = spannable.getSpanEnd(imageSpans[i]);
		    	
		    	// The clickable span covers the same range as the image span, so tapping the
		    	// picture runs onClick.
		    	spannableString.setSpan(new ClickableSpan() {
			    	   @Override
			    	   public void onClick(View widget) {
			    		   if(flg == 1){
			    			   // While a recording plays here, getRecordType reports "look"; its
			    			   // completion sets it back to "edit".
			    			   rType ="look";
			    			   lookLLayout.setVisibility(View.GONE);
			    			   
			    			   recordLLayout.setVisibility(View.VISIBLE);
			    			   recordLLayout.findViewById(R.id.thing_note_edit_for_record_bottom_start_imageBtn_id).setVisibility(View.GONE);
			    			   recordLLayout.findViewById(R.id.thing_note_edit_for_record_bottom_pause_imageBtn_id).setVisibility(View.VISIBLE);
			    			   
			    			   if (mediaPlayer != null) {
			    				   mediaPlayer.release();
			    			   }
			    			   mediaPlayer = new MediaPlayer();
			    			   try {
			    				   // The audio is the .amr file with the same base name as the
			    				   // preview .png in the tag.
			    				   File file = new File(path.replace(".png", ".amr"));
			    				   FileInputStream fis = new FileInputStream(file);
			    				   mediaPlayer.setDataSource(fis.getFD());
			    				   mediaPlayer.prepare();
			    				   mediaPlayer.start();

			    				   // The stream is closed after prepare and start; the player
			    				   // keeps working from the descriptor it was given.
			    				   fis.close();

			    				   TimerTask task = new TimerTask() {
			    					   @Override
			    					   public void run() {

			    						   handler.sendEmptyMessage(4);
			    					   }
			    				   };

			    				   if (timer != null) {
			    					   timer.cancel();
			    				   }
			    				   timer = new Timer();
			    				   timer.schedule(task, 0, 1000);

			    				   mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			    					   @Override
			    					   public void onCompletion(MediaPlayer mp) {
			    						   recordLLayout.setVisibility(View.GONE);
			    						   startImageBtn.setVisibility(View.VISIBLE);
			    						   pauseImageBtn.setVisibility(View.GONE);
			    						   // A new recorder helper is built on the same views and
			    						   // stopped to reset the recording controls after
			    						   // playback.
			    						   ImageUtils.recorderUtils = new MediaRecorderUtils(timeTextView, timeProgressBar, startImageBtn, pauseImageBtn);
			    						   ImageUtils.recorderUtils.stop();
			    						   timeProgressBar.setProgress(0);
			    						   rType = "edit";
			    						   timer.cancel();
			    						   mp.release();
			    						   mediaPlayer = null;
			    					   }
			    				   });
			    			   } catch (Exception e) {
			    				   e.printStackTrace();
			    			   }
			    		   }			    			   
			    		   if(flg == 2){
			    			   InputMethodManager imm = (InputMethodManager) context.getSystemService( Context.INPUT_METHOD_SERVICE);
			    			   imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			    			   
			    			   int text_poisition = editText.getSelectionStart();
				    		   // Open the full view only when the cursor sits inside this image's
				    		   // span, where it now stands in the editor. The new-task flag lets the
				    		   // activity start from a context that is not an Activity.
				    		   if(text_poisition>=editText.getText().getSpanStart(this)&&text_poisition<editText.getText().getSpanEnd(this)){
				    			   Intent intent = new Intent(context,ClickPhotoActivity.class);
				    	    	   intent.putExtra("bitmap", bitmapByte);
				    	    	   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    	    	   context.startActivity(intent);
				    		   }
			    		   }

			    	   }
			    	   }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			    Editable edit_text = editText.getEditableText();
			    int index = editText.getSelectionStart();
			    // Inserts at the cursor; with no selection (-1) or the cursor at the end, the tag
			    // is appended instead.
			    if (index >= 0 && index < edit_text.length()) {
			    	edit_text.insert(index, spannableString); 
			    }else { 
			    	edit_text.append(spannableString); 
			    } 
			    editText.append("\b"); // 追加照片后无法输入的问题
			    editText.append("\b"); // 追加照片后无法输入的问题
			    // Handwriting (flg 3) stays inline with the text; other kinds start a new line
			    // after the image.
			    if(flg != 3){
			    	editText.append("\n"); // 追加照片后自动换行
			    }
			    editText.setSelection(edit_text.length()); // 焦点移到字符串最后
			    editText.requestFocus();
		    }
		}
	}
	/**
	 * Reports "look" only between a recording click and its playback completing.
	 */
	public static String getRecordType(){
		return rType;
	}
	/** 
	  * 复制单个文件 
	  * @param oldPath String 原文件路径
	  * @param newPath String 复制后的目录
	  * @param newName String 复制后的文件名
	  */ 
	public static boolean copyFile(String oldPath, String newPath,String newName) { 
	       // Any failure, such as a missing source file, is caught and reported as false.
	       try { 
	           File oldFile = new File(oldPath); 
	           File path_file = new File(newPath);
	       		if(!path_file.exists()){
	       			path_file.mkdirs();
	       	   }
	           // newPath is joined directly with newName, so it must already end with a separator.
	           String newFilePath = newPath+newName;
	           InputStream inStream = new FileInputStream(oldFile); //读入原文件 
	           FileOutputStream outStream = new FileOutputStream(newFilePath); 
	           byte[] buffer = new byte[1024]; 
	           int length; 
	           // Copies in 1024-byte chunks until read returns -1 at the end of the file.
	           while ( (length = inStream.read(buffer)) != -1) { 
	               outStream.write(buffer, 0, length); 
	           } 
	           inStream.close(); 
	           outStream.close(); 
	           return true;
	       } 
	       catch (Exception e) { 
	           e.printStackTrace(); 
	           return false;
	       } 
	} 
	
	public static Bitmap getimage(String srcPath,int width,int height) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile returns no pixels and only fills outWidth and
		// outHeight.
		BitmapFactory.decodeFile(srcPath, newOpts);
		
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// 缩放比，取高和宽比例中较小的一个
		int inSampleSize = 1;
		// The smaller rounded ratio is used, so the image may stay above the box on one side:
		// 1200x700 into 400x350 gives hr 2 and wr 3, so 2 is used and the result is about 600x350.
		if (h > height || w > width) {
			int hr = Math.round((float) h / height);
			int wr = Math.round((float) w / width); 
			if(hr<wr){ 
				inSampleSize = hr;
			} else { 
				inSampleSize = wr;
			}
		}
		newOpts.inSampleSize = inSampleSize;// 设置缩放比例
		// 开始压缩图片，注意此时已经把options.inJustDecodeBounds 设回false了
		newOpts.inJustDecodeBounds = false;
		// Returns null if the file is missing or can't be decoded.
		return BitmapFactory.decodeFile(srcPath, newOpts);
	}

	/**
	 * The result is a new bitmap decoded from the JPEG bytes; the input is not recycled here and
	 * stays the caller's.
	 */
	public static Bitmap compressImage(Bitmap temp_bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		temp_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Integer division means the loop stops once the size is under 101 * 1024 = 103,424 bytes.
		// The first pass repeats quality 100, and each later pass lowers the quality by 10, down to 0.
		while ( baos.toByteArray().length / 1024>100 && options >= 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩   
			baos.reset();//重置baos即清空baos   
			temp_bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中   
			options -= 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中   
		// JPEG has no alpha, so transparent areas of the input come back opaque.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片   
		if(temp_bitmap != null && !temp_bitmap.isRecycled()){
			System.gc();
		}
		return bitmap;
	}

	/**
	 * kind is passed straight to ThumbnailUtils.createVideoThumbnail to choose the thumbnail size
	 * it extracts.
	 */
	public static Bitmap getVideoThumbnail(String videoPath, int width, int height,int kind) {
	    Bitmap bitmap = null;
	    // 获取视频的缩略图
	    bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
	    if (bitmap == null) {
	        return null;
	    }
	    System.out.println("w" + bitmap.getWidth());
	    System.out.println("h" + bitmap.getHeight());
	    // The frame is center-cropped to exactly width x height, and OPTIONS_RECYCLE_INPUT frees
	    // the full-size frame afterwards.
	    bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
	            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	    return bitmap;
	}

}
