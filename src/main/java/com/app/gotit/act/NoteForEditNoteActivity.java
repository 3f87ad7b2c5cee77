/*
 * Shows one note read-only or lets the user edit it, depending on the intent's "type" extra, and
 * saves it back through the inherited noteManager. onResume loads the note by id only until the
 * first pause. It fills the title and the rendered content, then shows the look or edit layouts.
 * saveNote strips each media markup block to find whether plain text remains, has
 * ImageUtils.copyPhoto rewrite the content per media kind, stores a flag map through editNote, and
 * uploads. Saving, cancelling, back and delete all finish by opening
 * ViewPagerForThingAndNoteActivity with the list position.
 */
package com.app.gotit.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.utils.DateUtils;
import com.app.gotit.utils.DialogUtil;
import com.app.gotit.utils.GotitUtils;
import com.app.gotit.utils.ImageUtils;
import com.app.gotit.utils.RandomUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 编辑笔记
 */
public class NoteForEditNoteActivity extends BaseActivity {


    @ViewInject(id = R.id.note_for_edit_note_title_id)
    private EditText titleEditText;
    @ViewInject(id = R.id.common_head_for_thing_note_imageBtn_back_id)
    private ImageButton backNoteImageBtn;
    @ViewInject(id = R.id.common_head_for_thing_note_text_cha_id)
    private ImageButton cancelNoteImageBtn;
    @ViewInject(id = R.id.common_head_for_thing_note_text_gou_id)
    private ImageButton saveNoteImageBtn;
    @ViewInject(id = R.id.common_head_for_thing_note_text_gou_time_id)
    private ImageButton saveThingTimeImageBtn;


    @ViewInject(id = R.id.note_for_edit_note_linedEdtext_id)
    private EditText linedEditText;

    /*显示*/
    @ViewInject(id = R.id.note_for_thing_look_id)
    private LinearLayout lookLLayout;
    @ViewInject(id = R.id.common_thing_note_footer_imagebtn_top_id)
    private LinearLayout topLLayout;
    @ViewInject(id = R.id.common_thing_note_footer_imagebtn_finished_id)
    private LinearLayout finishedLLayout;
    @ViewInject(id = R.id.common_thing_note_footer_imagebtn_reminder_id)
    private LinearLayout reminderLlayout;
    @ViewInject(id = R.id.common_thing_note_footer_imagebtn_copy_id)
    private LinearLayout copyLlayout;

    /*编辑*/
    @ViewInject(id = R.id.note_for_thing_edit_id)
    private LinearLayout editLLayout;

    /*录音*/
    @ViewInject(id = R.id.note_edit_for_record_bottom_id)
    private LinearLayout recordLLayout;
    @ViewInject(id = R.id.thing_note_edit_for_record_bottom_start_imageBtn_id)
    private ImageButton startImageBtn;
    @ViewInject(id = R.id.thing_note_edit_for_record_bottom_time_textView_id)
    private TextView timeTextview;
    @ViewInject(id = R.id.thing_note_edit_for_record_bottom_stop_imageBtn_id)
    private ImageButton stopImageBtn;
    @ViewInject(id = R.id.thing_note_edit_for_record_bottom_pause_imageBtn_id)
    private ImageButton pauseImageBtn;
    @ViewInject(id = R.id.thing_note_edit_for_record_bottom_time_progressbar_id)
    private ProgressBar timeProgressBar;
    @ViewInject(id = R.id.thing_note_edit_for_record_bottom_finished_textView_id)
    private TextView finishedTextView;

    /**
     * Note id from the intent. When empty, saveNote generates one and keeps it in this field, so
     * later saves in the same screen reuse it.
     */
    private String id;

    /**
     * Mode string: exactly "look" gives the read-only layout, and any other value, including null,
     * gives the edit layout. lookToEdit changes it to "edit".
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_for_edit_note);
        // The inherited paint-size popup is dismissed if it is still showing, so a new editor
        // never opens beneath it.
        if (paintSizePopupWindow != null && paintSizePopupWindow.isShowing()) {
            paintSizePopupWindow.dismiss();
        }
        // The time-save button is hidden in the note editor and stays hidden in both modes.
        saveThingTimeImageBtn.setVisibility(View.GONE);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // As in the thing editor, the picture taps and the record bar follow the mode.
        palyType = type;
        /*获得当前条目显示的位置*/
        if (getIntent() != null) {
            String positionExtra = getIntent().getStringExtra("position");
            if (!TextUtils.isEmpty(positionExtra)) {
                position = positionExtra;
            }
        }

        //保存备忘录
        saveNoteImageBtn.setOnClickListener(new saveNoteMessag());
        //取消
        cancelNoteImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves without saving and returns to the pager at the stored position.
                Intent intent = new Intent(NoteForEditNoteActivity.this, ViewPagerForThingAndNoteActivity.class);
                intent.putExtra("position", position);
                NoteForEditNoteActivity.this.startActivity(intent);
                intentAmin();
            }
        });
        //保存备忘录
        saveNoteImageBtn.setOnClickListener(new saveNoteMessag());
        //返回
        backNoteImageBtn.setOnClickListener(new saveNoteMessag());

        /*录音*/
        startImageBtn.setOnClickListener(new startRecord(linedEditText, timeTextview, timeProgressBar, lookLLayout, recordLLayout,
                startImageBtn, pauseImageBtn, stopImageBtn, timeTextview, finishedTextView));
        // The pause, stop and finish handlers are inherited listener classes. Finishing gets the
        // edit and record bars so it can switch them back.
        pauseImageBtn.setOnClickListener(new pauseRecord());
        stopImageBtn.setOnClickListener(new stopRecord());
        finishedTextView.setOnClickListener(new finishedRecord(editLLayout, recordLLayout));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isOnPaus is set in onPause and never cleared here, so the note is loaded only on the
        // first resume. Text inserted while another screen was in front, such as a camera or
        // gallery result, is not overwritten by the stored note.
        if (!isOnPaus) {
            note = noteManager.findNoteByid(id);
            // If no note matches the id, for example a new note, both fields stay empty and only
            // the layout for the mode is applied.
            if (note != null) {
                titleEditText.setText(note.getTitle());
                SpannableString spannable = new SpannableString("");
                // readImage turns the stored content into the displayed text for this note id and
                // the "note" kind. It also receives the record and look views, and its result
                // replaces the empty placeholder.
                spannable = readImage(this, note.getContent(), note.getId(), "note",
                        linedEditText, recordLLayout, lookLLayout, backNoteImageBtn, timeTextview, timeProgressBar, startImageBtn, pauseImageBtn
                );
                linedEditText.setText(spannable);
                // The cursor is moved to the end only when there is text, so new typing continues
                // after the existing content.
                if (!TextUtils.isEmpty(spannable)) {
                    linedEditText.setSelection(spannable.length());
                }
            }

            // Look mode makes both fields non-focusable so they cannot be edited. It also hides
            // the top, finished, reminder and copy footer items, which are not used for notes.
            // lookToEdit later restores focus in touch mode.
            if (TextUtils.equals("look", type)) {
                backNoteImageBtn.setVisibility(View.VISIBLE);
                saveNoteImageBtn.setVisibility(View.GONE);
                lookLLayout.setVisibility(View.VISIBLE);
                editLLayout.setVisibility(View.GONE);

                linedEditText.setFocusable(false);
                titleEditText.setFocusable(false);

                topLLayout.setVisibility(View.GONE);
                finishedLLayout.setVisibility(View.GONE);
                reminderLlayout.setVisibility(View.GONE);
                copyLlayout.setVisibility(View.GONE);
            } else {
                saveNoteImageBtn.setVisibility(View.VISIBLE);
                lookLLayout.setVisibility(View.GONE);
                editLLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the screen has been paused, which stops onResume from reloading the note.
        isOnPaus = true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first. After it, only the exact type "edit" saves, and saveNote
        // then navigates itself. Any other mode just returns to the pager at the stored position.
        super.onBackPressed();
        if (TextUtils.equals(type, "edit")) {
            saveNote(titleEditText.getText().toString(), linedEditText.getText().toString());
        } else {
            Intent intent = new Intent(this, ViewPagerForThingAndNoteActivity.class);
            intent.putExtra("position", position);
            startActivity(intent);
            intentAmin();
        }
    }


    /**
     * Shared by the save and back buttons. It reads both fields at click time, so the latest text
     * is saved.
     */
    public class saveNoteMessag implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String title = titleEditText.getText().toString();
            String content = linedEditText.getText().toString();

            saveNote(title, content);
        }
    }

    /**
     * Nothing is stored when both title and content are empty, yet the method still returns to the
     * pager at the end.
     */
    public void saveNote(String title, String content) {
        // Any inherited popup still showing is closed before appShowPop opens a new one anchored
        // to the content field.
        if (appPopupWindow != null && appPopupWindow.isShowing()) {
            appPopupWindow.dismiss();
        }
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
            appShowPop(R.id.note_for_edit_note_linedEdtext_id);
            Map<String, String> params = new HashMap<>();
            if (TextUtils.isEmpty(id)) {
                id = RandomUtils.randomEntityId(4);
            }

            String path = "";
            // 去掉各类图片标记后剩下的文字，用于判断是否含有文字
            String hasWord = content;
            // Each media kind is handled in turn with its own code from 1 to 4 for copyPhoto, and
            // each later check tests the content as rewritten by the earlier copies. A flag key is
            // added only when its kind is present. Absent kinds leave their key out of the map
            // rather than storing "0".
            if (content.contains("[record_picture]")) {
                content = ImageUtils.copyPhoto(this, "note", userid, content, id, 1);
                hasWord = hasWord.replaceAll("((\\[record_picture])(.*?)(\\[/record_picture]))", "");

                params.put("hasRecord", "1");
            }
            if (content.contains("[image_picture]")) {
                content = ImageUtils.copyPhoto(this, "note", userid, content, id, 2);
                // This early "content" entry is replaced by the put further down, because Map.put
                // keeps only the last value for a key.
                params.put("content", content);
                hasWord = hasWord.replaceAll("((\\[image_picture])(.*?)(\\[/image_picture]))", "");

                params.put("hasPicture", "1");
                // The first match of ImageUtils.getPattern(2) in the rewritten content supplies
                // the stored "picture" path. Without an image or a match, path stays "".
                Pattern pattern = ImageUtils.getPattern(2);
                Matcher matcher = pattern.matcher(content);
                if (matcher.find()) {
                    path = matcher.group(1);
                }
            }
            if (content.contains("[handwriting_picture]")) {
                content = ImageUtils.copyPhoto(this, "note", userid, content, id, 3);
                hasWord = hasWord.replaceAll("((\\[handwriting_picture])(.*?)(\\[/handwriting_picture]))", "");

                params.put("hasHandwriting", "1");
            }
            if (content.contains("[scrawl_picture]")) {
                content = ImageUtils.copyPhoto(this, "note", userid, content, id, 4);
                hasWord = hasWord.replaceAll("((\\[scrawl_picture])(.*?)(\\[/scrawl_picture]))", "");

                params.put("hasScrawl", "1");
            }
            // Whitespace counts as text, because TextUtils.isEmpty only checks length. For
            // example, an image followed by "\n" still sets hasWord to "1".
            if (!TextUtils.isEmpty(hasWord)) {
                params.put("hasWord", "1");
            }

            params.put("id", id);
            params.put("userId", userid);
            params.put("title", title);
            params.put("content", content);
            params.put("picture", path);
            // Both timestamps are set to the current time on every save, including saves of an
            // existing note.
            params.put("createdTime", DateUtils.formatForDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            params.put("updatedTime", DateUtils.formatForDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            noteManager.editNote(params);

            // After the map is stored, uploadMsgByType is called for the current user with the
            // "note" kind.
            uploadMsgByType(userid, "note");
        }


        // Reached whether or not anything was stored, so an empty note still closes the editor.
        Intent intent = new Intent(this, ViewPagerForThingAndNoteActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
        intentAmin();
    }

    /*------------------各种方法--------------------*/
    /*照相*/
    public void editToAddPictureForCamera(View v) {
        // Camera, handwriting, scrawl and album entry points take a View so they can act as click
        // handlers. Each hands the content field to the matching inherited method, which inserts
        // the result there.
        getImageByCamera(linedEditText);
    }

    /*录音*/
    public void editToAddPictureForRecord(View v) {
        // Recording needs an SD card path. Without one, a toast explains why, and the layout stays
        // in edit mode.
        String sdCardPath = GotitUtils.getSDCardPath();
        if (TextUtils.isEmpty(sdCardPath)) {
            DialogUtil.toast(getApplication(), getString(R.string.app_no_SDCard));
        } else {
            // The record directory is created if missing before the record bar replaces the edit
            // bar.
            File recordFile = new File(GotitUtils.getAppFileInSDCardPath("record"));
            if (!recordFile.exists()) {
                recordFile.mkdirs();
            }

            editLLayout.setVisibility(View.GONE);
            recordLLayout.setVisibility(View.VISIBLE);
        }
    }

    /*手写*/
    public void editToAddWriteing(View v) {
        showHandWriteIngDialog(this, linedEditText);

    }

    /*涂鸦*/
    public void editToAddScrawl(View v) {
        thingNoteEditScrawl(linedEditText);
    }

    /*相册*/
    public void editToAddPictureForPhoto(View v) {
        getImage(linedEditText);
    }


    /*编辑*/
    public void lookToEdit(View v) {
        // Switching to edit updates palyType as well, so the inherited picture taps and record bar
        // follow the new mode. setFocusableInTouchMode(true) also makes the fields focusable again
        // after look mode. The appended newline starts typing on a fresh line below the existing
        // content.
        type = "edit";
        palyType = type;
        saveNoteImageBtn.setVisibility(View.VISIBLE);
        saveThingTimeImageBtn.setVisibility(View.GONE);
        backNoteImageBtn.setVisibility(View.GONE);

        lookLLayout.setVisibility(View.GONE);
        editLLayout.setVisibility(View.VISIBLE);

        titleEditText.setFocusableInTouchMode(true);
        linedEditText.setFocusableInTouchMode(true);
        linedEditText.requestFocus();
        linedEditText.append("\n");
    }

    /*复制*/
    public void lookToCopy(View v) {

    }

    /*设置提醒*/
    public void lookToReminder(View v) {

    }

    /*删除*/
    public void lookToDeleted(View v) {
        // The delete-flag update is made for the current user and this note id, and the screen
        // then returns to the pager at the stored position without saving other edits.
        noteManager.updateNoteDeletedFlagById(userid, id);
        Intent intent = new Intent(this, ViewPagerForThingAndNoteActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
        intentAmin();
    }

}
