/*
 * Shows the About Us page under the shared More header. It takes the position extra from the
 * launching intent when it is non-empty, as the More menu does, and passes it to a
 * backMoreClickListener on the header's back button. That listener is built after position is
 * read, so it receives the final value.
 */
package com.app.gotit.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.gotit.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class MoreForAboutActivity extends BaseActivity {
	
	@ViewInject(id=R.id.more_common_head_title_id)
	private TextView titleTextView;
	
	@ViewInject(id=R.id.more_common_head_imageBtn_back_id)
	private ImageButton backImagButton;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.more_for_about_us);
        
        titleTextView.setText(R.string.about_us_text);
        if(getIntent() != null){
        	String positionExtra =  getIntent().getStringExtra("position");
        	if(!TextUtils.isEmpty(positionExtra)){
        		position = positionExtra;
        	}
        }
        
        backImagButton.setOnClickListener(new backMoreClickListener(position));
    }
}
