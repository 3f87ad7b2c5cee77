/*
 * Dialog of sort choices for a list, forwarding the picked field and the opening list's layoutId
 * to the context, which must implement ListViewItemSelectDialogOnclickInterface. onCreate inflates
 * listview_item_select and wires the four rows to this dialog, and onClick maps the clicked id to
 * its callback.
 */
package com.app.gotit.manager.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.gotit.R;
import com.app.gotit.manager.interfaces.ListViewItemSelectDialogOnclickInterface;

public class ListViewItemSelectDialog extends Dialog implements android.view.View.OnClickListener{
	
	private LinearLayout createdtimeLinearLayout;
	private LinearLayout finishedtimeLinearLayout;
	private LinearLayout typeLinearLayout;
	private LinearLayout contentLinearLayout;
	private int layoutId;
	private Context context;
	private ListViewItemSelectDialogOnclickInterface itemSelectDialogOnclickInterface;

	public ListViewItemSelectDialog(Context context,int theme,int layoutId) {
		super(context, theme);
		this.context = context;
		this.layoutId = layoutId;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_item_select);
		
		createdtimeLinearLayout = (LinearLayout) findViewById(R.id.listview_item_select_createdtime_id);
		finishedtimeLinearLayout = (LinearLayout) findViewById(R.id.listview_item_select_finishedtime_id);
		typeLinearLayout = (LinearLayout) findViewById(R.id.listview_item_select_type_id);
		contentLinearLayout = (LinearLayout) findViewById(R.id.listview_item_select_content_id);
		
		// Only the finished-items list forces the finished-time row visible; for other lists it
		// keeps the visibility the layout gives it, so its callback can fire only when that row is
		// shown.
		if(layoutId==R.id.thing_for_finished_thing_id){
			finishedtimeLinearLayout.setVisibility(View.VISIBLE);
		}
		
		createdtimeLinearLayout.setOnClickListener(this);
		finishedtimeLinearLayout.setOnClickListener(this);
		typeLinearLayout.setOnClickListener(this);
		contentLinearLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Cast on each click; a context without the interface throws ClassCastException here.
		itemSelectDialogOnclickInterface = (ListViewItemSelectDialogOnclickInterface) context;
		switch (v.getId()) {
		case R.id.listview_item_select_createdtime_id:
			itemSelectDialogOnclickInterface.createTimeOnclick(layoutId);
			break;
		case R.id.listview_item_select_finishedtime_id:
			itemSelectDialogOnclickInterface.finishedOnclick(layoutId);
			break;
		case R.id.listview_item_select_type_id:
			itemSelectDialogOnclickInterface.typeOnclick(layoutId);
			break;
		case R.id.listview_item_select_content_id:
			itemSelectDialogOnclickInterface.contentOnclick(layoutId);
			break;

		// Unknown view ids are ignored.
		default:
			break;
		}
		
	}

}
