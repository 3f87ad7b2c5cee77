/*
 * A note editor that keeps images inside the text as "[local]uri[local]" markers. On opening, the
 * text of the member found is scanned for markers; each uri is loaded, scaled to 100x100 and drawn
 * as an ImageSpan over its marker. The save button stores the plain text, markers included, as a
 * new member. The photo button offers the gallery or the camera, and onActivityResult turns the
 * chosen image into a 200x200 span whose marker is placed at the cursor.
 */
package com.app.gotit.act;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.app.gotit.R;
import com.app.gotit.manager.bean.MemberManager;
import com.app.gotit.manager.ui.editText.LinedEditText;
import com.app.gotit.pojo.Member;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class DemoEditTextActivity extends BaseActivity {
	
	@ViewInject(id=R.id.demo_editText)private LinedEditText linedEditText;
	@ViewInject(id=R.id.demo_edittext_bc_button)private Button edittextButton;
	@ViewInject(id=R.id.demo_photo_button)private Button photoButton;
	
	private MemberManager memberManager;
	
	private static final String filePath = "/sdcard/com.note/app";
	
	private static final Integer Result = 1;
	
	/**
	 * Request codes that onActivityResult switches on to tell a gallery pick from a camera shot.
	 */
	private static final int PHOTO_SUCCESS = 1;
	private static final int CAMERA_SUCCESS =2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_edittext);
      //---------------------------------------------------------------------------------------------
		//SpannableString 字符串显示
		memberManager = new MemberManager(this);
		Member member = memberManager.find();
		if(member != null){
			// The yesrsss field holds the note text, including any image markers.
			String imgpath = member.getYesrsss();
			SpannableString ss = new SpannableString(imgpath);
			// (.*?) is non-greedy. For "[local]a[local]x[local]b[local]" it finds two markers, "a"
			// and "b", where a greedy group would give one match, "a[local]x[local]b".
			Pattern pattern = Pattern.compile("\\[local](.*?)\\[local]"); 
			Matcher matcher = pattern.matcher(imgpath);
			while (matcher.find()) {
				Uri uri = Uri.parse(matcher.group(1));
				try {
					// Any failure is caught per marker, so the other images still appear and the
					// failed marker stays as plain text.
					Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
					
					// Both sides are forced to 100, so the aspect ratio is not kept.
					Bitmap rbm = resizeImage(bm, 100, 100);
                    
                    ImageSpan span = new ImageSpan(this, rbm);  
                    // The span covers the whole marker, so the image is drawn in place of the
                    // marker text. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the
                    // span.
                    ss.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			linedEditText.setText(ss);
		}
		
		
		//保存到手机中的数据库
		edittextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// toString drops the spans but keeps the marker text, so the images can be rebuilt
				// by the regex when the note is read back.
				String text = linedEditText.getText().toString();
				
				FinalDb db = FinalDb.create(DemoEditTextActivity.this);
				// Only yesrsss is set, and every press inserts a new row rather than updating one.
				Member user = new Member();
				user.setYesrsss(text);
				db.save(user);
				Toast.makeText(DemoEditTextActivity.this, "保存成功" , Toast.LENGTH_LONG).show();
			}
		});
		
		
		photoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Item 0 opens the gallery and item 1 opens the camera; the dialog callback checks
				// the index.
				CharSequence[] items = { "手机相册", "相机拍摄" };   
				
	            AlertDialog dlg = new AlertDialog.Builder(DemoEditTextActivity.this)   
	                            .setTitle("选择图片")   
	                            .setItems(items,   
	                                            new DialogInterface.OnClickListener() {   
	                                                    public void onClick(DialogInterface dialog,   
	                                                                    int item) {   
	                                                    	//第二项为相机拍摄
	                                                    	if (item == 1) {  
	                                                            //启动相机获取图片  
	                                                    		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");       
	                                                            startActivityForResult(getImageByCamera,CAMERA_SUCCESS); 
	                                                       } else {  
	                                                    	   // CATEGORY_OPENABLE asks for a uri that can be
	                                                    	   // opened as a stream, as openInputStream does below.
	                                                    	   Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);       
	                                                            getImage.addCategory(Intent.CATEGORY_OPENABLE);       
	                                                            getImage.setType("image/*");       
	                                                            startActivityForResult(getImage, PHOTO_SUCCESS);       
	                                                       } 
	                                                    	
	                                                    }   
	                                            }).create();   
	            dlg.show();
			}
		});
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		ContentResolver resolver = getContentResolver();       
		// A cancelled or failed pick does nothing at all.
		if (resultCode == RESULT_OK) { 
			switch (requestCode) {
			case PHOTO_SUCCESS:
				//拿到图片url  
                Uri originalUri = intent.getData();
                Bitmap bitmap = null;
                try {
					//使用ContentProvider通过URI获取原始图片  
                    InputStream in = resolver.openInputStream(originalUri);
                    // decodeStream returns null for data that is not an image, which leaves bitmap
                    // null.
                    Bitmap originalBitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    //为了方便处理，将原始图片进行压缩   
                    if (originalBitmap != null) {
						bitmap = resizeImage(originalBitmap, 200, 200);
                    }
                    if (bitmap != null) {
                    	ImageSpan imageSpan = new ImageSpan(DemoEditTextActivity.this, bitmap);
                        //为了区分文字和图片的url信息，将图片同样以[local]开头和结尾输入到内容中获取位置并显示到编辑框  
                        SpannableString spannableString = new SpannableString("[local]"+originalUri+"[local]");
                        spannableString.setSpan(imageSpan, 0, ("[local]"+originalUri+"[local]").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int index = linedEditText.getSelectionStart();
                        Editable edit_text = linedEditText.getEditableText();
                        // The cursor is -1 when there is none, and equals the length when it sits
                        // at the end; both cases append. For example, with 10 characters, a cursor
                        // at 4 inserts at 4, while a cursor at 10 appends.
                        if (index < 0 || index >= edit_text.length()) {
                        	edit_text.append(spannableString);
                        } else {
                        	edit_text.insert(index, spannableString);
                        }
                    }	                   
                } catch (IOException e) {
					e.printStackTrace();
				}
                // bitmap is still null when the stream cannot be opened or decoded, which leads
                // to the failure toast.
                if(bitmap == null){
					Toast.makeText(DemoEditTextActivity.this, "获取图片失败", Toast.LENGTH_SHORT)
							.show();
				}
                break;
                
            case CAMERA_SUCCESS:
            	// The camera thumbnail from the "data" extra.
            	Bitmap originalBitmap = (Bitmap) (intent.getExtras().get("data")); 
            	if (originalBitmap != null) {
                	//为了方便处理，将原始图片进行压缩
                	Bitmap resizedBitmap = resizeImage(originalBitmap, 200, 200);
                	ImageSpan imageSpan = new ImageSpan(DemoEditTextActivity.this, resizedBitmap);
                    //为了区分文字和图片的url信息，将图片同样以[local]开头和结尾输入到内容中获取位置并显示到编辑框  
                    // The thumbnail goes into the gallery, whose uri the marker keeps, so that it
                    // shows again when the text is read back.
                    String uri = MediaStore.Images.Media.insertImage(getContentResolver(), originalBitmap, null, null);
                    SpannableString spannableString = new SpannableString("[local]"+uri+"[local]");
                    spannableString.setSpan(imageSpan, 0, ("[local]"+uri+"[local]").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int index = linedEditText.getSelectionStart();
                    Editable edit_text = linedEditText.getEditableText();
                    if (index < 0 || index >= edit_text.length()) {
                       edit_text.append(spannableString);
                    } else {
                       edit_text.insert(index, spannableString);
                    }
                }else {
                	Toast.makeText(DemoEditTextActivity.this, "获取图片失败", Toast.LENGTH_SHORT).show();
                }
                break;
                
			default:
				break;
				
			}
		} 
		
	}
	//压缩图片   
	private Bitmap resizeImage(Bitmap originalBitmap, int newWidth, int newHeight) {
		// Each axis is scaled on its own. For example, 400x300 scaled to 200x200 gives 0.5 and
		// about 0.667, so the picture is stretched into a square.
		int width = originalBitmap.getWidth();
		int height = originalBitmap.getHeight();    // 计算缩放比例
		float scanleWidth = ((float) newWidth) / width;
		float scanleHeight = ((float) newHeight) / height;    // 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scanleWidth, scanleHeight);    // 得到新的图片
		// The matrix maps the full source to about newWidth x newHeight, and filter=true smooths
		// the scaling.
		return Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true);
	}
}
