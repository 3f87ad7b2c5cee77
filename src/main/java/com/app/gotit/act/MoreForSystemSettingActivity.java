/*
 * Lets the user pick the app language, a rule for emptying things, and the picture quality, each
 * stored through its own shared-preferences manager. onCreate reads the three stored values, sets
 * the slip button and checks the matching radio buttons, and only then attaches the listeners.
 * Flipping the slip button switches the application locale to English or Chinese, saves its
 * language code and restarts this activity. onCheckedChanged serves both radio groups. It saves
 * the chosen key, hands a computed deadline to GotitUtils for the timed options, and calls
 * ThingManager.emptyAllThing for the current user when everything is to be deleted.
 */
package com.app.gotit.act;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.manager.bean.ThingManager;
import com.app.gotit.manager.listener.OnChangedListener;
import com.app.gotit.manager.ui.sharedPreferences.language.LanguageSharedPreferences;
import com.app.gotit.manager.ui.sharedPreferences.moreForSetting.MoreForSettingForEmptyThingSharedPreferencesManager;
import com.app.gotit.manager.ui.sharedPreferences.moreForSetting.MoreForSettingForPictureSharedPreferencesManager;
import com.app.gotit.manager.ui.view.widget.SlipButton;
import com.app.gotit.utils.GotitUtils;

import java.util.Calendar;
import java.util.Locale;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 更多->系统设置
 */
public class MoreForSystemSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    @ViewInject(id = R.id.more_common_head_imageBtn_back_id)
    private ImageButton backImagButton;
    @ViewInject(id = R.id.more_common_head_title_id)
    private TextView titleTextView;

    @ViewInject(id = R.id.more_for_system_setting_textview_all_language_id)
    private SlipButton slipButton;
    @ViewInject(id = R.id.more_for_system_setting_textview_current_language_id)
    private TextView currentTextView;
    @ViewInject(id = R.id.more_for_system_setting_no_empty_radioGroup_id)
    private RadioGroup noEmptyRadioGroup;
    @ViewInject(id = R.id.more_for_system_setting_no_empty_radioGroup_RadioButton_empty_id)
    private RadioButton keepRadioButton;
    @ViewInject(id = R.id.more_for_system_setting_no_empty_radioGroup_RadioButton_no_empty_id)
    private RadioButton noEemptyeRadioButton;
    @ViewInject(id = R.id.more_for_system_setting_no_empty_radioGroup_RadioButton_1_month_id)
    private RadioButton month1RadioButton;
    @ViewInject(id = R.id.more_for_system_setting_no_empty_radioGroup_RadioButton_2_month_id)
    private RadioButton month2RadioButton;
    @ViewInject(id = R.id.more_for_system_setting_no_empty_radioGroup_RadioButton_4_month_id)
    private RadioButton month4RadioButton;
    @ViewInject(id = R.id.more_for_system_setting_no_empty_radioGroup_RadioButton_15_day_id)
    private RadioButton day15RadioButton;
    @ViewInject(id = R.id.more_for_system_setting_picture_quality_radioGroup_id)
    private RadioGroup pictureQualityRadioGroup;
    @ViewInject(id = R.id.more_for_system_setting_picture_RadioButton_default_compression_picture_id)
    private RadioButton compressionPictureRadioButton;
    @ViewInject(id = R.id.more_for_system_setting_picture_RadioButton_original_size_picture_id)
    private RadioButton originalSizeRadioButton;

    private MoreForSettingForEmptyThingSharedPreferencesManager emptyThingSharedPreferencesManager;
    private MoreForSettingForPictureSharedPreferencesManager pictureSharedPreferencesManager;
    private LanguageSharedPreferences languageSharedPreferences;
    /**
     * Starting state of the language slip button: true means English is current. It is derived
     * from the saved language in onCreate.
     */
    private boolean ischecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_for_system_setting);

        languageSharedPreferences = new LanguageSharedPreferences(this);
        emptyThingSharedPreferencesManager = new MoreForSettingForEmptyThingSharedPreferencesManager(this);
        pictureSharedPreferencesManager = new MoreForSettingForPictureSharedPreferencesManager(this);

        titleTextView.setText(R.string.system_setting_text);
        // position is an inherited field. The intent extra replaces it only when present and
        // non-empty, so a missing extra keeps the inherited value.
        if (getIntent() != null) {
            String positionExtra = getIntent().getStringExtra("position");
            if (!TextUtils.isEmpty(positionExtra)) {
                position = positionExtra;
            }
        }

        // The back listener is built after the extra is read, so it captures the possibly
        // overridden position. Moving this line above the intent check would capture the old
        // value.
        backImagButton.setOnClickListener(new backMoreClickListener(position));

        // Any saved language other than exactly "zh", including null or empty, counts as English.
        // This matches the saved values, because Locale.CHINESE.getLanguage() is "zh" and
        // Locale.ENGLISH.getLanguage() is "en".
        if (!TextUtils.equals(languageSharedPreferences.getLanguage(), "zh")) {
            ischecked = true;
            currentTextView.setText(getString(R.string.more_for_system_setting_textview_current_language_for_en_text));
        } else {
            ischecked = false;
            currentTextView.setText(getString(R.string.more_for_system_setting_textview_current_language_for_zh_text));
        }

        slipButton.setImageResource(R.drawable.more_for_system_setting_textview_all_language_slip_right,
                R.drawable.more_for_system_setting_textview_all_language_slip_left,
                R.drawable.more_for_system_setting_textview_all_language_slip_01, "settting");
        // The slip button is set to the saved state before the change listener below is attached,
        // so the switch reflects the stored language when the screen opens.
        slipButton.setNowStatus(ischecked);
        // checkState true selects English and false selects Chinese. Each branch switches the
        // locale, saves the code that onCreate compares against "zh", and restarts this activity
        // so its strings reload.
        slipButton.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(SlipButton slipButton, boolean checkState) {
                appShowPop(R.id.more_for_system_setting_llayout_id);
                if (checkState) {
                    GotitUtils.switchLanguage(getApplication(), Locale.ENGLISH);
                    languageSharedPreferences.saveLanguage(Locale.ENGLISH.getLanguage());
                    restart(getApplication(), MoreForSystemSettingActivity.class);
                    currentTextView.setText(getString(R.string.more_for_system_setting_textview_current_language_for_en_text));
                } else {
                    GotitUtils.switchLanguage(getApplication(), Locale.CHINESE);
                    languageSharedPreferences.saveLanguage(Locale.CHINESE.getLanguage());
                    restart(getApplication(), MoreForSystemSettingActivity.class);
                    currentTextView.setText(getString(R.string.more_for_system_setting_textview_current_language_for_zh_text));
                }

            }
        });
        // The stored keys must match, character for character, the strings written in
        // onCheckedChanged, including "delate_all". An empty or unknown value leaves every button
        // in the group unchecked.
        String emptyThingTime = emptyThingSharedPreferencesManager.getEmptyThingTime();
        if (!TextUtils.isEmpty(emptyThingTime)) {
            if (TextUtils.equals("all_keep", emptyThingTime)) {
                keepRadioButton.setChecked(true);
            } else if (TextUtils.equals("delate_all", emptyThingTime)) {
                noEemptyeRadioButton.setChecked(true);
            } else if (TextUtils.equals("15_day", emptyThingTime)) {
                day15RadioButton.setChecked(true);
            } else if (TextUtils.equals("1_month", emptyThingTime)) {
                month1RadioButton.setChecked(true);
            } else if (TextUtils.equals("2_month", emptyThingTime)) {
                month2RadioButton.setChecked(true);
            } else if (TextUtils.equals("4_month", emptyThingTime)) {
                month4RadioButton.setChecked(true);
            }
        }
        // Same pattern for picture quality: only "compression" or "original" checks a button, and
        // anything else leaves the group unchecked.
        String pictureType = pictureSharedPreferencesManager.getPictureType();
        if (!TextUtils.isEmpty(pictureType)) {
            if (TextUtils.equals("compression", pictureType)) {
                compressionPictureRadioButton.setChecked(true);
            } else if (TextUtils.equals("original", pictureType)) {
                originalSizeRadioButton.setChecked(true);
            }
        }
        // Both groups share onCheckedChanged. The listeners are attached after the saved choices
        // are restored above, so restoring neither deletes things again nor moves the deadline.
        noEmptyRadioGroup.setOnCheckedChangeListener(this);

        pictureQualityRadioGroup.setOnCheckedChangeListener(this);

    }

    /**
     * Both radio groups share this callback, and the group id decides which preference is written.
     * A checkedId that matches no button, such as -1 when a group is cleared, saves nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Retention branch: saves the key for the chosen button and, depending on flg, schedules a
        // deadline, deletes now, or does neither.
        if (group.getId() == R.id.more_for_system_setting_no_empty_radioGroup_id) {
            // The deadline is stored on the elapsed-realtime clock: deadline = elapsedNow +
            // (targetWallClock - nowWallClock). For example, with elapsedNow = 1,000,000 ms and
            // "15_day", the gap is 15 × 86,400,000 = 1,296,000,000 ms, so deadline = 1,297,000,000.
            long elapsedTime = SystemClock.elapsedRealtime();

            long currentSystemTime = System.currentTimeMillis();//把系统时间存下来，用于比较

            // After clear(), the calendar is set to the current wall-clock instant. Each following
            // set writes a field back to its own value, so the calendar still holds "now" when an
            // option below adds days or months.
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));


            // flg is -1 when nothing follows the save ("all_keep" or no matching id), -100 when
            // everything is deleted at once, and 0 when a deadline must be computed.
            int flg = -1;
            // "all_keep" only saves its key: flg stays -1, so neither a deadline nor a deletion
            // happens here.
            if (checkedId == R.id.more_for_system_setting_no_empty_radioGroup_RadioButton_empty_id) {
                emptyThingSharedPreferencesManager.saveEmptyThingTime("all_keep");
            }
            if (checkedId == R.id.more_for_system_setting_no_empty_radioGroup_RadioButton_no_empty_id) {
                emptyThingSharedPreferencesManager.saveEmptyThingTime("delate_all");
                flg = -100;
            }

            if (checkedId == R.id.more_for_system_setting_no_empty_radioGroup_RadioButton_15_day_id) {
                emptyThingSharedPreferencesManager.saveEmptyThingTime("15_day");
                // The Calendar from getInstance is lenient, so an overflowing day rolls forward.
                // For example, the 20th of January plus 15 gives day 35, which normalises to the
                // 4th of February.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 15);
                flg = 0;
            }
            if (checkedId == R.id.more_for_system_setting_no_empty_radioGroup_RadioButton_1_month_id) {
                emptyThingSharedPreferencesManager.saveEmptyThingTime("1_month");
                // The month is set, not added, so the day is not pinned to the shorter month. For
                // example, the 31st of January plus one month becomes the 31st of February, which
                // rolls to the 3rd of March in a non-leap year. The +2 and +4 cases below roll
                // into the next year in the same way.
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                flg = 0;
            }
            if (checkedId == R.id.more_for_system_setting_no_empty_radioGroup_RadioButton_2_month_id) {
                emptyThingSharedPreferencesManager.saveEmptyThingTime("2_month");
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 2);
                flg = 0;
            }
            if (checkedId == R.id.more_for_system_setting_no_empty_radioGroup_RadioButton_4_month_id) {
                emptyThingSharedPreferencesManager.saveEmptyThingTime("4_month");
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 4);
                flg = 0;
            }

            // The gap is measured in wall-clock terms from currentSystemTime. It is then moved
            // onto the elapsedRealtime timeline, as the comment above works out.
            if (flg == 0) {
                long timeInMillis = calendar.getTimeInMillis();
                long between = (timeInMillis - currentSystemTime);
                long deadline = between + elapsedTime;

                // Only the computed elapsed-realtime deadline and the application context are
                // passed on. The saved key alone records which option was chosen.
                GotitUtils.setEmptyThingTime(this.getApplication(), deadline);
            } else if (flg == -100) {//全部删除
                // The delete-all choice acts at once for the inherited userid rather than
                // scheduling anything.
                ThingManager thingManager = new ThingManager(this);
                thingManager.emptyAllThing(userid);
            }
        } else if (group.getId() == R.id.more_for_system_setting_picture_quality_radioGroup_id) {
            // The saved strings are the same two that onCreate compares when restoring this group.
            if (checkedId == R.id.more_for_system_setting_picture_RadioButton_default_compression_picture_id) {
                pictureSharedPreferencesManager.savePictureType("compression");
            }
            if (checkedId == R.id.more_for_system_setting_picture_RadioButton_original_size_picture_id) {
                pictureSharedPreferencesManager.savePictureType("original");
            }
        }

    }


}
