/*
 * Loads all stored members, turns each into one text line, and hands the lines to a
 * MemberDragAdapter on a DragListView, which uses the demo_item row layout.
 */
package com.app.gotit.act;

import android.os.Bundle;

import com.app.gotit.R;
import com.app.gotit.adapter.MemberDragAdapter;
import com.app.gotit.manager.bean.MemberManager;
import com.app.gotit.manager.ui.listView.DragListView;
import com.app.gotit.pojo.Member;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class DemoDragListViewActivity extends BaseActivity {
	@ViewInject(id=R.id.demo_draglistview)private DragListView dragListView;
	
	private MemberManager memberManager;
	private MemberDragAdapter dragAdapter;
	/**
	 * Filled in onCreate with one entry per member and passed to the adapter.
	 */
	public List<String> list = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_draglistview);
		
		//-----------------------------------
		memberManager = new MemberManager(this);
		List<Member> members = memberManager.findList();
		for(int i=0;i<members.size();i++){
			// Each row list holds exactly one string, so addAll adds one entry per member.
			List<String> row = new ArrayList<String>();
			// Fields are joined with ':'. For example, id 3, name "a", yesrsss "b" and password
			// "c" give "3:a:b:c", and a null field shows as "null".
			row.add(members.get(i).getId()+":"+members.get(i).getName()+":"+members.get(i).getYesrsss()+":"+members.get(i).getPassword());
			list.addAll(row);
		}
		//-----------------------------------
		dragAdapter = new MemberDragAdapter (DemoDragListViewActivity.this, R.layout.demo_item, list);
		dragListView.setAdapter(dragAdapter);
		//----------------------------------------------------------------------------------------------------
	}
	
}
