/*
 * Lists colon-separated member strings in a ListView row layout and reorders them when
 * DragListView reports a drag. Each move also goes to a MemberManager made from the same context,
 * so the stored display order stays in step with the list.
 */
package com.app.gotit.adapter;

import android.content.Context;

import com.app.gotit.manager.bean.MemberManager;

import java.util.List;

/**
 * Rows of the drag list demo: each "id:name:yesrsss:password" string is shown in the
 * android.R.id.text1 TextView of the row layout; move() reorders the rows and stores the order.
 */
public class MemberDragAdapter extends android.widget.ArrayAdapter<String> {

	private MemberManager memberManager;

	public MemberDragAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, android.R.id.text1, objects);
		memberManager = new MemberManager(context);
	}

	/**
	 * Moves the row at from to to in the backing list and hands the move to
	 * MemberManager.updateDisplayOrder with 1-based positions (display orders start at 1) and the
	 * row's member id.
	 */
	public void move(int from, int to) {
		String row = getItem(from);
		remove(row);
		insert(row, to);
		// The member id is the text before the first colon. A row "7:a:b:c" moved from index 2 to
		// index 0 gives updateDisplayOrder(3, 1, 7).
		memberManager.updateDisplayOrder(from + 1, to + 1, Integer.parseInt(row.split(":")[0]));
	}
}
