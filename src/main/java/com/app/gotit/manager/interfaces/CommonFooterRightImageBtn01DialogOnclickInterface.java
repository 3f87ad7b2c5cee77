/*
 * Callbacks for the eight entries of the footer's more menu, each called with no arguments.
 */
package com.app.gotit.manager.interfaces;

public interface CommonFooterRightImageBtn01DialogOnclickInterface {
	void shareOnclick();
	void twoCodeOnclick();
	void systemSettingOnclick();
	void dateBackupOnclick();
	void systemNoticeOnclick();
	void adviceOnclick();
	void checkUpdateOnclick();
	void aboutUsOnclick();
}
