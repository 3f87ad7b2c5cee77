/*
 * Sort choices from a list dialog, each passed the dialog's layoutId.
 */
package com.app.gotit.manager.interfaces;

public interface ListViewItemSelectDialogOnclickInterface {
	void createTimeOnclick(int layoutId);
	void finishedOnclick(int layoutId);
	void typeOnclick(int layoutId);
	void contentOnclick(int layoutId);
}
