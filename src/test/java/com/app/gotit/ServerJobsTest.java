/*
 * Drives the app's network-backed features end to end under Robolectric: the notices, votes and
 * advertisements fetched at launch, sign-up and sign-in, backup and restore, the notice and vote
 * screens, advice paging, and the update check. Each test starts from launch() and moves from
 * screen to screen through the private step helpers (more, signInScreen, signUpScreen, signUp,
 * submit, addThing). These tap real views and pick up each started activity with next(). Results
 * are read on two sides: the phone's FinalDb tables and shared preferences, and server.rows, a map
 * keyed by table name and then by row id, which held, mine and only read. Work that runs in the
 * background is awaited with waitFor, never assumed to be done after a tap.
 */
package com.app.gotit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.gotit.act.BaseActivity;
import com.app.gotit.act.MoreForDataBackupActivity;
import com.app.gotit.act.MoreForSystemNoticeSingleNoticeActivity;
import com.app.gotit.act.SignupSigninActivity;
import com.app.gotit.adapter.AdviceAndReplyAdapter;
import com.app.gotit.manager.bean.NoteManager;
import com.app.gotit.manager.ui.dialog.DownDialog;
import com.app.gotit.manager.ui.view.custom.CustomDialog;
import com.app.gotit.pojo.Advertisement;
import com.app.gotit.pojo.Advice;
import com.app.gotit.pojo.Notice;
import com.app.gotit.pojo.NoticeRecord;
import com.app.gotit.pojo.Thing;
import com.app.gotit.pojo.User;
import com.app.gotit.pojo.UserBackupCheck;
import com.app.gotit.pojo.UserBackupForupdate;
import com.app.gotit.pojo.Vote;
import com.app.gotit.pojo.VoteItems;
import com.app.gotit.pojo.VoteRecord;
import com.app.gotit.utils.Constans;
import com.app.gotit.utils.GotitUtils;
import com.app.gotit.utils.Md5Util;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ServerJobsTest extends AppTestBase {

	@Test
	public void launchStoresTheServedNoticesVotesItemsAndAdvertisements() {
		Activity main = launch();
		FinalDb db = FinalDb.create(main);
		// The advertisement row is the condition awaited here, and the notice and vote tables are
		// read only after it. Two votes items are expected, v1i1 and v1i2.
		waitFor(() -> db.findAll(Advertisement.class, null).size() == 1);
		assertEquals("Welcome to Gotit", db.findById("n1", Notice.class).getTitle());
		assertEquals("Release notes", db.findById("n2", Notice.class).getTitle());
		assertEquals("Which insert do you use most?", db.findById("v1", Vote.class).getTitle());
		assertEquals("Recordings", db.findById("v1i2", VoteItems.class).getTitle());
		assertEquals(2, db.findAll(VoteItems.class, null).size());
		// nothing of this user was sent: not signed in
		assertFalse(server.rows.toString().contains(((BaseActivity) main).userid));
	}

	@Test
	public void dataBackupScreenSwitchesModeAndBacksUpEveryTableOnceSignedIn() {
		Activity main = addThing(launch(), "pack boxes");
		Activity backup = more(main, R.id.data_backup_id);
		tap(backup.findViewById(R.id.more_for_data_backup_backup_now_tv_id));
		// Backing up while not signed in uploads nothing and starts the sign-in screen instead.
		assertEquals(SignupSigninActivity.class, next(backup).getClass());

		// slide(true) releases the touch at x 1000, past the switch's far end, which turns
		// automatic mode on and hides the manual-backup layout. slide(false) releases at x 0.
		slide(backup.findViewById(R.id.more_for_data_backup_automatic_backup_slipButton_id), true);
		assertEquals(View.GONE, backup.findViewById(R.id.more_for_data_backup_manual_backup_llayout_id).getVisibility());
		// The mode is kept under DATA_BACKUP as one of the literal strings automatic or manual.
		assertEquals("automatic", prefs(backup).getString("DATA_BACKUP", null));
		slide(backup.findViewById(R.id.more_for_data_backup_automatic_backup_slipButton_id), false);
		assertEquals(View.VISIBLE, backup.findViewById(R.id.more_for_data_backup_manual_backup_llayout_id).getVisibility());
		assertEquals("manual", prefs(backup).getString("DATA_BACKUP", null));

		// signUp returns the backup screen opened after the sign-up, which now shows the login id
		// instead of the sign-in link.
		backup = signUp(backup, "dora", "pw-d");
		assertEquals("dora", text(backup, R.id.more_for_data_backup_loginid_textivew_id));
		String me = ((BaseActivity) backup).userid;
		// The launch already put these three tables on the server. Removing them means the size
		// checks below can pass only if the manual backup uploaded them again.
		server.rows.keySet().removeAll(Arrays.asList("notices", "votes", "voteItems"));
		tap(backup.findViewById(R.id.more_for_data_backup_backup_now_tv_id));
		// The completion toast is expected straight after the tap, while the uploads themselves
		// are awaited separately below.
		assertEquals("备份完成", lastToast());
		// every table that has rows: the thing, the log, the user, the notices, votes and items
		waitFor(() -> mine("thing", me) == 1 && mine("log", me) == 1 && held("user").containsKey(me)
				&& held("notices").size() == 2 && held("votes").size() == 1 && held("voteItems").size() == 2);
		assertEquals("pack boxes", only("thing", me).get("content"));
		// successFlag 1 in the phone's user_backup_record for this user marks that this backup
		// finished.
		assertEquals(1, FinalDb.create(backup).findDbModelBySQL("select successFlag from user_backup_record where userId=?", new String[] { me }).getInt("successFlag"));
	}

	@Test
	public void signUpChecksLocallyThenShowsTheServersAnswer() {
		Activity main = launch();
		Activity up = signUpScreen(more(main, R.id.data_backup_id));
		// submit resets the toasts first, so lastToast shows only this attempt's answer. An empty
		// login id is refused before the password is looked at.
		submit(up, "", "pw");
		assertEquals(up.getString(R.string.signup_signin_signup_empty_login_id_error), lastToast());
		submit(up, "ann", "");
		assertEquals(up.getString(R.string.signup_signin_signup_empty_login_passwd_error), lastToast());
		// Neither refused form reached the server.
		assertFalse(server.users.containsKey("ann"));

		submit(up, "ann", "pw-a");
		// The sign-up request runs in the background, so the test waits for the next screen to be
		// started.
		waitFor(() -> shadowOf(up).peekNextStartedActivity() != null);
		assertEquals(MoreForDataBackupActivity.class, next(up).getClass());
		assertEquals(up.getString(R.string.signup_success), lastToast());
		String me = ((BaseActivity) up).userid;
		assertEquals(me, server.users.get("ann").get("id"));
		assertEquals("pw-a", server.users.get("ann").get("pwd"));
		User user = FinalDb.create(up).findById(me, User.class);
		assertEquals("ann", user.getLoginId());
		// The server keeps the password as typed, while the phone stores md5 of login id and
		// password joined. For ann and pw-a, the string that is hashed is annpw-a.
		assertEquals(Md5Util.md5("ann" + "pw-a"), user.getPasswd());
		assertEquals("ann", prefs(up).getString("LOGIN_ID", null));
		// a login id this phone already knows is refused before any request
		submit(up, "ann", "other");
		// This refusal happens locally, because ann is already in this phone's user table.
		assertEquals(up.getString(R.string.signup_signin_signup_exists_login_id_error), lastToast());

		// another phone: the server refuses the taken id, takes a second user
		Activity up2 = signUpScreen(more(newPhone(up), R.id.data_backup_id));
		submit(up2, "ann", "pw-x");
		waitFor(() -> up2.getString(R.string.signup_signin_signup_exists_login_id_error).equals(lastToast()));
		// The refused attempt left ann's stored password at pw-a.
		assertEquals("pw-a", server.users.get("ann").get("pwd"));
		assertNull(shadowOf(up2).peekNextStartedActivity());
		submit(up2, "bea", "pw-b");
		waitFor(() -> server.users.containsKey("bea"));
		// The second user's server id is the one this phone made locally.
		assertEquals(((BaseActivity) up2).userid, server.users.get("bea").get("id"));
	}

	@Test
	public void signInShowsTheServersAnswerAndTakesTheServersUserId() {
		Activity backup = signUp(more(launch(), R.id.data_backup_id), "eve", "pw-e");
		String eveId = ((BaseActivity) backup).userid;

		Activity in = signInScreen(more(newPhone(backup), R.id.data_backup_id));
		submit(in, "", "x");
		assertEquals(in.getString(R.string.signup_signin_signup_empty_login_id_error), lastToast());
		submit(in, "eve", "");
		assertEquals(in.getString(R.string.signup_signin_signup_empty_login_passwd_error), lastToast());
		submit(in, "nobody", "x");
		waitFor(() -> in.getString(R.string.signin_login_id_is_not_exists).equals(lastToast()));
		// Live threads are recorded before the wrong-password attempt, so the check below looks
		// only at threads started after this point.
		Set<Thread> earlier = Thread.getAllStackTraces().keySet();
		submit(in, "eve", "wrong");
		waitFor(() -> in.getString(R.string.signin_login_id_and_password_is_not_corrects).equals(lastToast()));
		assertNull(shadowOf(in).peekNextStartedActivity());
		// once the toast is gone, the sign-in worker ends
		idle(3500);
		// A thread counts as the leftover worker if it is not in the earlier set and any of its
		// stack frames is named setUserInfo. The wait passes once there are none.
		waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(e -> !earlier.contains(e.getKey())
				&& Arrays.stream(e.getValue()).anyMatch(frame -> frame.getMethodName().equals("setUserInfo"))));

		submit(in, "eve", "pw-e");
		// nothing backed up: taskLogin asks the server and opens the backup screen, no dialog
		waitFor(() -> shadowOf(in).peekNextStartedActivity() != null);
		assertEquals(in.getString(R.string.signin_success), lastToast());
		assertEquals(MoreForDataBackupActivity.class, next(in).getClass());
		// After sign-in, NO_NETWORK_USER_ID_TYPE holds eve's id made on the first phone. That is
		// the server's id, not an id made on this phone.
		assertEquals(eveId, prefs(in).getString("NO_NETWORK_USER_ID_TYPE", null));
		assertEquals("eve", prefs(in).getString("LOGIN_ID", null));
		// No thing rows are held for eve, so the sign-in shows no download question.
		assertFalse(ShadowDialog.getLatestDialog() instanceof DownDialog);
	}

	@Test
	public void signInOnAnotherPhoneRestoresTheBackedUpThings() {
		Activity main = addThing(addThing(launch(), "water plants"), "pay rent");
		ListView list = (ListView) main.findViewById(R.id.thing_listview_id);
		layout(list);
		// Row 1 is long-pressed and its menu's top entry is tapped, which moves that thing to row
		// 0. Its id is read from row 0, so the restore can be checked to keep the top flag.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.thing_listview_item_dialog_top_id));
		String topped = ((Thing) list.getAdapter().getItem(0)).getId();
		Activity backup = signUp(more(main, R.id.data_backup_id), "finn", "pw-f");
		String finnId = ((BaseActivity) backup).userid;
		tap(backup.findViewById(R.id.more_for_data_backup_backup_now_tv_id));
		// Both things must be on the server before the second phone signs in.
		waitFor(() -> mine("thing", finnId) == 2);

		Activity in = signInScreen(more(newPhone(backup), R.id.data_backup_id));
		assertTrue(things(in, finnId).isEmpty());
		submit(in, "finn", "pw-f");
		// Because the server holds things for finn, sign-in shows a DownDialog asking whether to
		// download them.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownDialog);
		Dialog down = ShadowDialog.getLatestDialog();
		// the question shows on the sign-in screen, no data-backup screen over it yet
		assertNull(shadowOf(in).peekNextStartedActivity());
		// light asserts that the title and message texts are bright enough to read on the dialog
		// panel.
		light(down, in.getString(R.string.down_dialog_title_text), in.getString(R.string.down_dialog_message_text));
		tap(withText(down.getWindow().getDecorView(), in.getString(R.string.down_dialog_ok_text)));
		// Tapping OK downloads the rows. Both things appear locally first, then the completion
		// toast.
		waitFor(() -> things(in, finnId).size() == 2);
		waitFor(() -> "同步完成...".equals(lastToast()));
		assertEquals(MoreForDataBackupActivity.class, next(in).getClass());
		// The backup screen is started only once the restore is done, and only once: the next
		// queued start is empty.
		assertNull(shadowOf(in).peekNextStartedActivity());
		// things() orders by content descending, so water plants comes before pay rent.
		List<Thing> restored = things(in, finnId);
		assertEquals("water plants", restored.get(0).getContent());
		assertEquals("pay rent", restored.get(1).getContent());
		for (Thing thing : restored) {
			// After the restore, only the thing that was topped on the first phone has topFlag 1.
			// Ids are kept, as the key check below shows.
			assertEquals(thing.getId().equals(topped) ? 1 : 0, thing.getTopFlag());
		}
		assertTrue(held("thing").containsKey(restored.get(0).getId()));
	}

	@Test
	public void editsUploadWhenSignedInAndOnlineElseAreMarkedForLater() {
		Activity main = addThing(launch(), "offline one");
		String me = ((BaseActivity) main).userid;
		// While not signed in, a save sets the thing flag of UserBackupForupdate to 1 for later
		// upload, and no row reaches the server.
		assertEquals(1, flags(main, me).getThing());
		assertEquals(0, mine("thing", me));

		Activity backup = signUp(more(main, R.id.data_backup_id), "gus", "pw-g");
		main = addThing(main, "online two");
		// me was read before sign-up, so a count of 2 here also shows that sign-up kept the
		// phone's user id and the earlier thing was uploaded with it.
		waitFor(() -> mine("thing", me) == 2);
		// The flag drops back to 0 once the pending things are uploaded.
		waitFor(() -> flags(backup, me).getThing() == 0);
		// not only the first save after a launch: each one reaches the server
		addNote(addNote(launch(), "", "note one"), "", "note two");
		waitFor(() -> mine("note", me) == 2);
		// a deleted note is backed up as deleted
		NoteManager notes = new NoteManager(main);
		// This takes any server note row of this user. Its key is the note id passed to the local
		// delete.
		Map.Entry<String, Map<String, String>> one = held("note").entrySet().stream().filter(e -> me.equals(e.getValue().get("userId"))).findFirst().get();
		notes.updateNoteDeletedFlagById(me, one.getKey());
		tap(backup.findViewById(R.id.more_for_data_backup_backup_now_tv_id));
		// The deleted flag reaches the server, as the string 1, through a manual backup.
		waitFor(() -> "1".equals(held("note").get(one.getKey()).get("deletedFlag")));

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat the phone as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		addThing(main, "offline three");
		assertEquals(1, flags(main, me).getThing());
		// An offline save sets both markers: the thing flag and the UserBackupCheck updateFlag.
		assertEquals(1, FinalDb.create(main).findAllByWhere(UserBackupCheck.class, "userId=?", new String[] { me }).get(0).getUpdateFlag());
		// The server still holds only the two earlier things.
		assertEquals(2, mine("thing", me));
	}

	@Test
	public void noticeOpenedIsCountedAndRecordedAndVoteShowsResults() {
		Activity main = launch();
		Activity backup = signUp(more(main, R.id.data_backup_id), "hal", "pw-h");
		String me = ((BaseActivity) backup).userid;
		Activity list = more(main, R.id.system_notice_id);
		ListView rows = (ListView) list.findViewById(R.id.more_system_notice_listview_id);
		// The list holds three rows: the two notices and the one vote from launch.
		assertEquals(3, rows.getAdapter().getCount());
		clickRow(rows, "Welcome to Gotit");
		Activity notice = next(list);
		assertEquals(MoreForSystemNoticeSingleNoticeActivity.class, notice.getClass());
		assertEquals("Keep your things and notes in one place.", text(notice, R.id.more_for_system_notice_single_notice_content_textview_id));
		FinalDb db = FinalDb.create(list);
		// Opening the notice raises its local click count to 1 and writes a NoticeRecord for this
		// user.
		assertEquals(1, db.findById("n1", Notice.class).getClick());
		NoticeRecord record = db.findAllByWhere(NoticeRecord.class, "userId=?", new String[] { me }).get(0);
		assertEquals("n1", record.getNoticeId());
		waitFor(() -> mine("noticeRecord", me) == 1);
		// The server copy of the notice has click 1 after the record is uploaded.
		assertEquals("1", held("notices").get("n1").get("click"));
		// the notice's own picture is shown (any file the server serves stands for it here)
		Notice welcome = db.findById("n1", Notice.class);
		// The reopened screen reads the row again, so the new picture path must be saved before
		// open().
		welcome.setPicture(Constans.UPDATE_PATH);
		db.update(welcome);
		ImageView picture = (ImageView) open(new Intent(notice.getIntent())).findViewById(R.id.more_for_system_notice_single_notice_image_imageView_id);
		waitFor(() -> picture.getDrawable() != null);

		clickRow(rows, "Which insert do you use most?");
		Activity vote = next(list);
		ListView choose = (ListView) vote.findViewById(R.id.more_for_system_notice_single_vote_choose_listview_id);
		assertEquals(2, choose.getAdapter().getCount());
		// Vote items are shown numbered, so the first item's row reads 1.Photos. Choosing it hides
		// the choose list and shows the results.
		clickRow(choose, "1.Photos");
		assertEquals(View.GONE, choose.getVisibility());
		ListView results = (ListView) vote.findViewById(R.id.more_for_system_notice_single_vote_result_listview_id);
		assertEquals(2, results.getAdapter().getCount());
		assertEquals(1, db.findById("v1", Vote.class).getClick());
		// With one vote cast, v1i1 has rate 1.0, compared with delta 0.
		assertEquals(1.0, db.findById("v1i1", VoteItems.class).getRate(), 0);
		// The VoteRecord's userItems holds the id of the chosen item.
		assertEquals("v1i1", db.findAllByWhere(VoteRecord.class, "userId=?", new String[] { me }).get(0).getUserItems());
		// voted already: the screen shows only the results
		Activity again = open(new Intent(vote.getIntent()));
		assertEquals(View.GONE, again.findViewById(R.id.more_for_system_notice_single_vote_choose_listview_id).getVisibility());
	}

	@Test
	public void adviceIsSentListedRefreshedAndPagedEmptyOneRefused() {
		Activity backup = signUp(more(launch(), R.id.data_backup_id), "ida", "pw-i");
		String me = ((BaseActivity) backup).userid;
		Activity advice = more(launch(), R.id.advice_id);
		tap(advice.findViewById(R.id.more_for_advice_imageBtn_send_id));
		// Sending empty content is refused with a toast, and no Advice row is written.
		assertEquals(advice.getString(R.string.more_for_advice_dialog_no_content_text), lastToast());
		assertEquals(0, advices(advice, me).size());
		for (String text : new String[] { "more colours", "dark mode", "sync notes", "widgets", "fonts", "tags", "search" }) {
			((EditText) advice.findViewById(R.id.more_for_advice_edittext_content_id)).setText(text);
			tap(advice.findViewById(R.id.more_for_advice_imageBtn_send_id));
		}
		assertEquals(advice.getString(R.string.more_for_advice_dialog_success_content_text), lastToast());
		assertEquals(7, advices(advice, me).size());
		// All seven are stored locally, but adviceList holds only the first page of three.
		assertEquals(3, ((BaseActivity) advice).adviceList.size());
		// advice and replies are rows of two kinds, so a list never hands one the other's row
		AdviceAndReplyAdapter rows = new AdviceAndReplyAdapter(advice,
				Arrays.asList(((BaseActivity) advice).adviceList.get(0), Collections.<String, String> emptyMap()));
		assertEquals(2, rows.getViewTypeCount());
		assertTrue(rows.getItemViewType(0) != rows.getItemViewType(1));
		// All seven reach the server.
		waitFor(() -> mine("advice", me) == 7);

		Activity reopened = open(new Intent(advice.getIntent()));
		// shown refers to the reopened screen's own list, so the later paging and refresh are seen
		// through it without reading it again.
		List<Map<String, String>> shown = ((BaseActivity) reopened).adviceList;
		List<String> first = shown.stream().map(row -> row.get("content")).collect(Collectors.toList());
		ListView pull = (ListView) reopened.findViewById(R.id.more_for_advice_listview_id);
		layout(pull);
		// Tapping the list footer loads the next page. Its progress bar is hidden again when the
		// load is done.
		View footer = reopened.findViewById(R.id.list_footview);
		tap(footer);
		View progress = footer.findViewById(R.id.footer_progress);
		waitFor(() -> progress.getVisibility() == View.GONE);
		// rows 4 to 6 after the first three, not the first page again
		assertEquals(6, shown.stream().map(row -> row.get("content")).distinct().count());
		// After returning to the top, a touch down at y 0 and a move to y 1000 pull the list far
		// enough down to start a refresh.
		pull.setSelection(0);
		layout(pull);
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		// a refresh shows the first page again
		waitFor(() -> shown.size() == 3);
		// The contents must be in the same order, so the refresh returned the first page again,
		// not some other three rows.
		assertEquals(first, shown.stream().map(row -> row.get("content")).collect(Collectors.toList()));
	}

	@Test
	public void newerVersionShowsBadgeAndUpdateDialogDownloadsButInstallsOnlyASameSignedApk() {
		Activity main = launch();
		View badge = main.findViewById(R.id.common_footer_left_more_img_btn_new_update_tv_id);
		// The badge on the More footer appears once the launch's version check finds a newer
		// version.
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		Activity update = more(main, R.id.check_update_id);
		View layout = update.findViewById(R.id.more_check_update_llayout_update_id);
		waitFor(() -> layout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, update.findViewById(R.id.more_check_update_llayout_no_update_id).getVisibility());
		tap(update.findViewById(R.id.more_check_update_button_update_id));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Tapping update opens a CustomDialog. light then checks its title and message, and its
		// update button starts the download.
		assertTrue(dialog instanceof CustomDialog);
		light(dialog, update.getString(R.string.app_check_update_for_soft_update_title), update.getString(R.string.app_check_update_for_soft_update_info));
		tap(withText(dialog.getWindow().getDecorView(), update.getString(R.string.app_check_update_for_soft_update_updatebtn)));
		// The dialog's progress bar is found by walking its views. Progress 100 means the download
		// ended.
		ProgressBar bar = find(dialog.getWindow().getDecorView(), ProgressBar.class);
		waitFor(() -> bar.getProgress() == 100);
		File apk = new File(downloadFolder(update), "Gotit.apk");
		// the stand-in's file is not signed like the app: deleted, not installed
		waitFor(() -> !apk.exists());
		// No installer or other activity was started.
		assertNull(shadowOf(update).peekNextStartedActivity());
	}

	@Test
	public void noNewerVersionShowsTheNoUpdateLayout() {
		// Raising the installed versionCode to 2 makes the check find no newer version, so the
		// no-update layout is the one shown.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.app.gotit").versionCode = 2;
		Activity update = more(launch(), R.id.check_update_id);
		View none = update.findViewById(R.id.more_check_update_llayout_no_update_id);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, update.findViewById(R.id.more_check_update_llayout_update_id).getVisibility());
	}

	@Test
	public void offlineTheBackupAndUpdateScreensSaySoAndOpenNothing() {
		Activity main = launch();
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity backup = more(main, R.id.data_backup_id);
		// Opening the backup screen offline already shows this toast. The reset makes the next
		// assertion about the tap only.
		assertEquals(main.getString(R.string.no_network), lastToast());
		ShadowToast.reset();
		tap(backup.findViewById(R.id.more_for_data_backup_backup_now_tv_id));
		assertEquals(main.getString(R.string.no_network), lastToast());
		assertNull(shadowOf(backup).peekNextStartedActivity());
		more(main, R.id.check_update_id);
		// Offline, the update screen shows an alert dialog titled setting_network_title.
		assertEquals(main.getString(R.string.setting_network_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void packageReplacedDeletesTheDownloadedApk() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File folder = downloadFolder(app);
		// mkdirs on a child also creates the download folder itself. The test expects the whole
		// folder to be gone, with the subfolder and the apk inside it.
		assertTrue(new File(folder, "old").mkdirs());
		assertTrue(new File(folder, "Gotit.apk").createNewFile());
		// Robolectric registers manifest filters by their actions only, so the package data is left out
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED));
		idle(0);
		assertFalse(folder.exists());
	}

	// ---- steps

	private Activity more(Activity main, int row) {
		// The More footer label opens a dialog listing the More screens. row is the id of the
		// entry in that dialog.
		tap(withText(main.getWindow().getDecorView(), main.getString(R.string.view_pager_footer_more_text)));
		tap(ShadowDialog.getLatestDialog().findViewById(row));
		return next(main);
	}

	/** From the data backup screen (not signed in) to the sign-in screen. */
	private Activity signInScreen(Activity backup) {
		tap(backup.findViewById(R.id.more_for_data_backup_llayout_no_bound_id));
		return next(backup);
	}

	private Activity signUpScreen(Activity backup) {
		Activity in = signInScreen(backup);
		// The sign-up link sits in the header of the sign-in screen.
		tap(in.findViewById(R.id.more_common_head_signup_textview_id));
		return next(in);
	}

	/** Signs up from the data backup screen and returns the backup screen it opens. */
	private Activity signUp(Activity backup, String loginId, String pwd) {
		Activity up = signUpScreen(backup);
		submit(up, loginId, pwd);
		// The server answers in the background, so the next screen is awaited before it is taken.
		waitFor(() -> shadowOf(up).peekNextStartedActivity() != null);
		return next(up);
	}

	/** Taps the list row that shows the text. */
	private static void clickRow(ListView list, String text) {
		layout(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (withText(list.getChildAt(i), text) != null) {
				// Child i is adapter position firstVisible + i. For example, with the first
				// visible position 0, child 1 is position 1.
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				idle(0);
				return;
			}
		}
		// Rows outside the 2000-pixel layout are not children, so they cannot be found here.
		throw new AssertionError("no row " + text);
	}

	/** Lays the list out on a screen-sized area, so its rows (and footer) are children. */
	private static void layout(ListView list) {
		// A fixed 480 by 2000 size gives enough height for a few rows and the footer to become
		// children.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
	}

	private static void submit(Activity screen, String loginId, String pwd) {
		// The toast reset lets callers read only this submit's answer with lastToast.
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.signup_signin_login_id_textview_id)).setText(loginId);
		((EditText) screen.findViewById(R.id.signup_signin_login_passwd_textview_id)).setText(pwd);
		tap(screen.findViewById(R.id.signup_signin_signup_signin_check_button_id));
	}

	private Activity addThing(Activity vp, String text) {
		tap(withText(vp.getWindow().getDecorView(), vp.getString(R.string.view_pager_footer_add_text)));
		Activity editor = next(vp);
		((EditText) editor.findViewById(R.id.thing_for_edit_thing_linedEditText_id)).setText(text);
		tap(editor.findViewById(R.id.common_head_for_thing_note_text_gou_id));
		return next(editor);
	}

	/** Another phone: no settings, no things or users; launches it. */
	private Activity newPhone(Activity any) {
		// Only the preferences and the Thing and User rows are cleared. Notes, notices, backup
		// flags and the server's data all remain.
		prefs(any).edit().clear().commit();
		FinalDb db = FinalDb.create(any);
		for (Thing thing : db.findAll(Thing.class, null)) {
			db.delete(thing);
		}
		for (User user : db.findAll(User.class, null)) {
			db.delete(user);
		}
		return launch();
	}

	private static void slide(View slip, boolean on) {
		long t = SystemClock.uptimeMillis();
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, on ? 1000 : 0, 2, 0));
		idle(0);
	}

	// ---- reading results

	private static android.content.SharedPreferences prefs(Context c) {
		// Every test reads the same preference file, GOTIT_SHARED_PREFERENCES.
		return c.getSharedPreferences("GOTIT_SHARED_PREFERENCES", Context.MODE_PRIVATE);
	}

	private static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	/** The dialog theme's panel is dark: its texts must be light to read. */
	private static void light(Dialog dialog, String... texts) {
		for (String text : texts) {
			// A luminance above 0.5 counts as light, and the failure message names the text that
			// failed.
			assertTrue(text, Color.luminance(((TextView) withText(dialog.getWindow().getDecorView(), text)).getCurrentTextColor()) > 0.5f);
		}
	}

	private static List<Thing> things(Context c, String userId) {
		// The rows are ordered by content descending, not by time.
		return FinalDb.create(c).findAllByWhere(Thing.class, "userId=?", new String[] { userId }, "content desc");
	}

	private static List<Advice> advices(Context c, String userId) {
		return FinalDb.create(c).findAllByWhere(Advice.class, "userId=?", new String[] { userId });
	}

	private static UserBackupForupdate flags(Context c, String userId) {
		// This throws if the user has no flags row.
		return FinalDb.create(c).findAllByWhere(UserBackupForupdate.class, "userId=?", new String[] { userId }).get(0);
	}

	/** The stand-in's rows of one table (by field prefix). */
	private static Map<String, Map<String, String>> held(String table) {
		// A table the server has never received reads as empty, not null.
		return server.rows.getOrDefault(table, Collections.<String, Map<String, String>> emptyMap());
	}

	/** How many of them belong to the user. */
	private static int mine(String table, String userId) {
		int n = 0;
		for (Map<String, String> row : held(table).values()) {
			// Rows without a userId are never counted.
			n += userId.equals(row.get("userId")) ? 1 : 0;
		}
		return n;
	}

	private static Map<String, String> only(String table, String userId) {
		for (Map<String, String> row : held(table).values()) {
			if (userId.equals(row.get("userId"))) {
				return row;
			}
		}
		throw new AssertionError("no row of " + userId);
	}

	private static File downloadFolder(Context c) {
		String sd = GotitUtils.getSDCardPath();
		// Without an SD card path, the folder is under the app's files directory. Otherwise it is
		// under the card's Gotit folder. Either way its name is check_update_app_download.
		return new File(sd == null ? c.getFilesDir().getPath() : sd + "/Gotit", "check_update_app_download");
	}

	private static <T extends View> T find(View root, Class<T> type) {
		// The search is depth first, so the first matching view in tree order is returned.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
