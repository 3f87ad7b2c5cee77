/*
 * Shows the fixed "two code" screen: it sets the title and wires the back button with the list
 * position taken from the intent.
 */
package com.app.gotit.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.gotit.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 更多->二维码
 */
public class MoreForTwoCodeActivity extends BaseActivity {


    @ViewInject(id = R.id.more_common_head_imageBtn_back_id)
    private ImageButton backImagButton;
    @ViewInject(id = R.id.more_common_head_title_id)
    private TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_for_two_code);

        titleTextView.setText(R.string.two_code_text);
        // The extra replaces the inherited position only when it is non-empty, and the back
        // listener below captures the result.
        if (getIntent() != null) {
            String positionExtra = getIntent().getStringExtra("position");
            if (!TextUtils.isEmpty(positionExtra)) {
                position = positionExtra;
            }
        }

        backImagButton.setOnClickListener(new backMoreClickListener(position));
    }


}
