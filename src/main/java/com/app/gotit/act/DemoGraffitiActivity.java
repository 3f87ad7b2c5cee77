/*
 * Shows a GraffitiView drawing surface with a save button and a clear button. onCreate records the
 * default display's width and height into static fields before it inflates the layout, then
 * attaches one shared click listener to both buttons. Saving writes the drawing to a .png-named
 * file in the public Pictures directory, with a name built from the current date and time, and
 * reports the full path or the failure in a toast. Clearing only asks the view to clear itself.
 */
package com.app.gotit.act;

import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.app.gotit.R;
import com.app.gotit.manager.ui.view.write.graffiti.GraffitiView;
import com.app.gotit.utils.DialogUtil;
import com.app.gotit.utils.GotitUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;

import net.tsz.afinal.annotation.view.ViewInject;

public class DemoGraffitiActivity extends BaseActivity{
    /**
     * These are public statics, so they hold the size recorded by the most recent onCreate of any
     * instance of this activity.
     */
    public static int screenW, screenH;
    
    @ViewInject(id = R.id.demo_graffitiView)
	private GraffitiView graffitiView;
    
    @ViewInject(id = R.id.demo_iv_btn_save)
    private ImageView saveImageView;
    
    @ViewInject(id = R.id.demo_iv_btn_clear)
    private ImageView clearImageView;

    /**
     * The suppression covers Display.getWidth and getHeight, which are deprecated.
     */
    @SuppressWarnings("deprecation")
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        screenW = display.getWidth();
        screenH = display.getHeight();

        setContentView(R.layout.demo_graffiti);
        saveImageView.setOnClickListener(listener);
        clearImageView.setOnClickListener(listener);
    }

    /**
     * Both buttons share this one listener, which tells them apart by view id; any other id falls
     * through the switch and does nothing.
     */
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
              case R.id.demo_iv_btn_save:
                try {
                    // Saving goes ahead only when external storage reports MEDIA_MOUNTED; in any
                    // other state a toast is shown and no file is written.
                    if(Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        File path = Environment
                                .getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES);
                        // Creates the Pictures directory if it is absent; the boolean result is
                        // ignored, so an existing directory is not treated as an error.
                        path.mkdirs();
                        Calendar calendar = Calendar.getInstance();
                        // MONTH is zero-based and every field after the year is padded to two
                        // digits, so two times never give the same name. For example, year Y,
                        // MONTH 0, day 5, 9:03:07 gives Y followed by "0005090307.png".
                        String filename = "" + calendar.get(Calendar.YEAR)
                                + GotitUtils.changeNum(calendar.get(Calendar.MONTH))
                                + GotitUtils.changeNum(calendar.get(Calendar.DAY_OF_MONTH))
                                + GotitUtils.changeNum(calendar.get(Calendar.HOUR_OF_DAY))
                                + GotitUtils.changeNum(calendar.get(Calendar.MINUTE))
                                + GotitUtils.changeNum(calendar.get(Calendar.SECOND)) + ".png";
                        String fullname = path.getPath() + "/" + filename;
                        // saveToFile can throw FileNotFoundException, which is caught below and
                        // shown in a toast, so the success toast appears only when no exception
                        // was thrown.
                        graffitiView.saveToFile(fullname);
                        DialogUtil.toast(getApplication(),"保存成功！\n文件保存在："+fullname);
                    } else {
                    	 DialogUtil.toast(getApplication(),"SD卡未准备好！");
                    }
                } catch(FileNotFoundException e) {
                	 DialogUtil.toast(getApplication(),"保存失败！\n"+ e);
                }
                break;

            case R.id.demo_iv_btn_clear:
            	graffitiView.clear();
                
                break;
            }
        }
    };
}
