/*
 * Pop-up of actions for one row of a list, whose visible actions depend on which list opened it.
 * The layoutId passed in is compared with R.id.note_id and R.id.thing_for_finished_thing_id to
 * hide actions that do not apply, and the same id is handed to every callback so the host can act
 * on the right list. Clicks go to the context, which must implement
 * ListViewItemDialogOnclickInterface or the cast in onClick throws.
 */
package com.app.gotit.manager.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.manager.interfaces.ListViewItemDialogOnclickInterface;

public class ListViewItemDialog extends Dialog implements android.view.View.OnClickListener{

	private TextView topTextView;
	private TextView finishTextView;
	private TextView noFilishTextView;
	private TextView copyTextView;
	private TextView editTextView;
	private TextView reminderTextView;
	private TextView deletedTextView;
	
	/**
	 * View id of the list that opened the dialog; it selects which actions show and is passed back
	 * in each callback.
	 */
	private int layoutId;
	private Context context;
	private ListViewItemDialogOnclickInterface listViewItemDialogOnclickInterface;

	public ListViewItemDialog(Context context,int theme,int layoutId) {
		super(context, theme);
		this.context = context;
		this.layoutId = layoutId;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thing_listview_item_dialog);
		
		topTextView = (TextView) findViewById(R.id.thing_listview_item_dialog_top_id);
		finishTextView = (TextView) findViewById(R.id.thing_listview_item_dialog_finish_id);
		noFilishTextView = (TextView) findViewById(R.id.thing_listview_item_dialog_no_finish_id);
		copyTextView = (TextView) findViewById(R.id.thing_listview_item_dialog_copy_id);
		editTextView = (TextView) findViewById(R.id.thing_listview_item_dialog_edit_id);
		reminderTextView = (TextView) findViewById(R.id.thing_listview_item_dialog_reminder_id);
		deletedTextView = (TextView) findViewById(R.id.thing_listview_item_dialog_deleted_id);
		
		// Notes hide top, finish, copy and reminder, leaving no-finish, edit and delete as the
		// layout declares them.
		if(layoutId==R.id.note_id){
			topTextView.setVisibility(View.GONE);
			finishTextView.setVisibility(View.GONE);
			copyTextView.setVisibility(View.GONE);
			reminderTextView.setVisibility(View.GONE);
		}
		
		// Finished items get the same hiding plus an explicit show of no-finish, the only place
		// here that makes it visible; an id matching neither branch keeps the layout's own
		// visibility for every row.
		if(layoutId==R.id.thing_for_finished_thing_id){
			topTextView.setVisibility(View.GONE);
			finishTextView.setVisibility(View.GONE);
			noFilishTextView.setVisibility(View.VISIBLE);
			copyTextView.setVisibility(View.GONE);
			reminderTextView.setVisibility(View.GONE);
		}
		
		// Hidden rows still get the listener, but views set to GONE receive no taps, so their
		// callbacks cannot fire.
		topTextView.setOnClickListener(this);
		finishTextView.setOnClickListener(this);
		noFilishTextView.setOnClickListener(this);
		copyTextView.setOnClickListener(this);
		editTextView.setOnClickListener(this);
		reminderTextView.setOnClickListener(this);
		deletedTextView.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Cast on each click; a context without the interface throws ClassCastException here.
		listViewItemDialogOnclickInterface = (ListViewItemDialogOnclickInterface) context;
		switch (v.getId()) {
		case R.id.thing_listview_item_dialog_top_id:
			listViewItemDialogOnclickInterface.topOnclick(layoutId);
			break;
		case R.id.thing_listview_item_dialog_finish_id:
			listViewItemDialogOnclickInterface.finishOnclick(layoutId);
			break;
		case R.id.thing_listview_item_dialog_no_finish_id:
			listViewItemDialogOnclickInterface.noFinishedOnclick(layoutId);
			break;
		case R.id.thing_listview_item_dialog_copy_id:
			listViewItemDialogOnclickInterface.copyOnclick(layoutId);
			break;
		case R.id.thing_listview_item_dialog_edit_id:
			listViewItemDialogOnclickInterface.editOnclick(layoutId);
			break;
		case R.id.thing_listview_item_dialog_reminder_id:
			listViewItemDialogOnclickInterface.reminderOnclick(layoutId);
			break;
		case R.id.thing_listview_item_dialog_deleted_id:
			listViewItemDialogOnclickInterface.deletedOnclick(layoutId);
			break;

		// Clicks from any other view are ignored.
		default:
			break;
		}
		
	}
	
	
}
