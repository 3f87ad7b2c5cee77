/*
 * Row actions from a list pop-up; each gets the dialog's layoutId so the host can tell which list
 * opened it.
 */
package com.app.gotit.manager.interfaces;

public interface ListViewItemDialogOnclickInterface {
	void topOnclick(int layoutId);
	void finishOnclick(int layoutId);
	void noFinishedOnclick(int layoutId);
	void copyOnclick(int layoutId);
	void editOnclick(int layoutId);
	void reminderOnclick(int layoutId);
	void deletedOnclick(int layoutId);
}
