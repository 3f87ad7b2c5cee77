/*
 * Exercises the app's local things-and-notes screens under Robolectric: the two-page main pager,
 * the thing and note editors in edit and look modes, the long-press and sort menus, the
 * keyword-search popup, eight-row paging on scroll, the finished-things pager, the web-search box,
 * the footer and the back-key exit. Fixture rows are written straight into the database through
 * ThingManager and NoteManager, with each thing's id equal to its text, so a test can look rows up
 * by a readable id. Screens are then driven by tapping real views, and results are read from
 * FinalDb, the list adapters and the started intents. The finished screen hosts its pages as child
 * activities, so tests that open it first turn off an SDK-sandbox feature flag and find page views
 * through page().
 */
package com.app.gotit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.app.gotit.act.BaseActivity;
import com.app.gotit.act.CopyOfViewPagerForThingAndNoteActivity;
import com.app.gotit.act.MoreForAboutActivity;
import com.app.gotit.act.NoteForEditNoteActivity;
import com.app.gotit.act.ThingForEditThingActivity;
import com.app.gotit.act.ThingForReminderActivity;
import com.app.gotit.act.ViewPagerForFinishThingAndLookDataActivity;
import com.app.gotit.act.ViewPagerForThingAndNoteActivity;
import com.app.gotit.adapter.ThingAdapter;
import com.app.gotit.manager.bean.NoteManager;
import com.app.gotit.manager.bean.ThingManager;
import com.app.gotit.manager.ui.sharedPreferences.moreForSetting.MoreForSettingForEmptyThingSharedPreferencesManager;
import com.app.gotit.pojo.BaiduRecord;
import com.app.gotit.pojo.Note;
import com.app.gotit.pojo.Thing;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class ThingsAndNotesTest extends AppTestBase {

	/**
	 * next(...).getClass() is compared with MAIN to show that a screen returned to the main pager.
	 */
	private static final Class<?> MAIN = ViewPagerForThingAndNoteActivity.class;
	/**
	 * These are the header buttons shared by the thing and note editors. GOU_TIME saves the thing
	 * and then starts the reminder screen.
	 */
	private static final int GOU = R.id.common_head_for_thing_note_text_gou_id, GOU_TIME = R.id.common_head_for_thing_note_text_gou_time_id,
			CHA = R.id.common_head_for_thing_note_text_cha_id, BACK = R.id.common_head_for_thing_note_imageBtn_back_id,
			THING_TEXT = R.id.thing_for_edit_thing_linedEditText_id;
	private static final int TOP = R.id.thing_listview_item_dialog_top_id, FINISH = R.id.thing_listview_item_dialog_finish_id,
			NO_FINISH = R.id.thing_listview_item_dialog_no_finish_id, COPY = R.id.thing_listview_item_dialog_copy_id,
			EDIT = R.id.thing_listview_item_dialog_edit_id, REMIND = R.id.thing_listview_item_dialog_reminder_id,
			DELETE = R.id.thing_listview_item_dialog_deleted_id;
	/**
	 * These are the string ids of the footer labels. footer() finds each button by its shown text.
	 */
	private static final int ADD = R.string.view_pager_footer_add_text, MORE = R.string.view_pager_footer_more_text,
			FINGER = R.string.view_pager_footer_finger_text, FINISHED = R.string.view_pager_footer_finished_text;

	// J2: both pages, the header labels that switch and reload, 8 more rows on scrolling
	@Test
	public void browseBothPagesReloadAndLoadMore() {
		Activity vp = launch();
		for (int i = 0; i < 10; i++) {
			// Minutes 10 to 19 give each note a distinct time. The list shows the newest first,
			// note 9 to note 0, and a page holds 8 rows, so the scroll load adds the last 2.
			note(vp, "n" + i, "note " + i, "2026-01-01 10:" + (10 + i) + ":00");
		}
		tap(vp.findViewById(R.id.thing_note_textView_id));
		assertTrue(vp.findViewById(R.id.view_page_llayout_note_id).isShown());
		ListView notes = list(vp, R.id.note_listview_id);
		assertEquals(8, notes.getAdapter().getCount());
		notes.setSelection(7);
		// Selecting row 7 and laying the list out again makes its last row visible, which starts
		// the next-page load.
		notes.layout(0, 0, 320, 2000);
		waitFor(() -> notes.getAdapter().getCount() == 10);
		// Item 9 is note 0, the oldest, which confirms the newest-first order across both pages.
		assertEquals("note 0", ((Note) notes.getAdapter().getItem(9)).getTitle());

		tap(vp.findViewById(R.id.note_thing_textView_id));
		assertTrue(vp.findViewById(R.id.view_page_llayout_thing_id).isShown());
		ListView things = list(vp, R.id.thing_listview_id);
		assertEquals(0, things.getAdapter().getCount());
		// A thing written after the list was loaded stays hidden until the header label reloads
		// the list.
		thing(vp, "made behind the list", 10, 0);
		tap(vp.findViewById(R.id.thing_thing_textView_id));
		assertEquals(1, things.getAdapter().getCount());
		assertNotNull(withText(laidOut(things), "made behind the list"));
	}

	// J3: an item click opens the editor read-only; a tap on a note's text opens the note read-only
	@Test
	public void openThingAndNoteReadOnly() {
		Activity vp = addThing(launch(), "buy milk", GOU);
		ListView things = laidOut(list(vp, R.id.thing_listview_id));
		things.performItemClick(things.getChildAt(0), 0, 0);
		Activity look = next(vp);
		assertEquals("buy milk", text(look, THING_TEXT));
		assertTrue(look.findViewById(R.id.thing_for_thing_look_id).isShown());
		// Look mode keeps the text but makes the edit field unfocusable.
		assertFalse(look.findViewById(THING_TEXT).isFocusable());

		vp = addNote(launch(), "shop", "eggs");
		ListView notes = laidOut(list(vp, R.id.note_listview_id));
		tap(notes.getChildAt(0).findViewById(R.id.note_listview_item_content_id));
		Intent open = started(vp);
		// A note opened from the list carries position 2, the notes page.
		assertEquals("2", open.getStringExtra("position"));
		look = open(open);
		assertEquals("shop", text(look, R.id.note_for_edit_note_title_id));
		assertEquals("eggs", text(look, R.id.note_for_edit_note_linedEdtext_id));
		assertTrue(look.findViewById(R.id.note_for_thing_look_id).isShown());
	}

	// J4, J15: Add on the things page; √ and the time-√ save, ✗ and back leave, empty text saves
	// nothing, the back key saves
	@Test
	public void thingEditorSavesOnlyWhenItShould() {
		Activity vp = addThing(launch(), "buy milk", GOU);
		Activity editor = typeThing(vp, "call mum");
		tap(editor.findViewById(GOU_TIME));
		Intent reminder = started(editor);
		assertEquals(ThingForReminderActivity.class.getName(), screen(reminder));
		assertEquals(2, things(vp).size());
		// things() is oldest first, so index 1 is the thing just saved. The reminder intent
		// carries its id.
		assertEquals(things(vp).get(1).getId(), reminder.getStringExtra("thing_id"));
		assertEquals("call mum", things(vp).get(1).getContent());

		editor = typeThing(vp, "");
		tap(editor.findViewById(GOU_TIME));
		// GOU_TIME with empty text saves nothing and shows a toast. The next two calls, an empty
		// save and a cancel, add no rows either.
		assertEquals(editor.getString(R.string.thing_for_edit_thing_no_thing), lastToast());
		vp = addThing(vp, "", GOU);
		vp = addThing(vp, "never mind", CHA);
		assertEquals(MAIN, vp.getClass());
		Activity look = look(vp, ThingForEditThingActivity.class, things(vp).get(0).getId());
		tap(look.findViewById(BACK));
		assertEquals(MAIN, next(look).getClass());

		editor = typeThing(vp, "kept by back");
		back(editor);
		assertEquals(MAIN, next(editor).getClass());
		// Only the back key adds a third row. That row has hasWord 1.
		assertEquals(3, things(vp).size());
		assertEquals(1, things(vp).get(2).getHasWord());
	}

	// J4, J23: Add on the notes page; a note saves with a title or a text, not with neither; ✗
	// leaves; the back key saves
	@Test
	public void noteEditorSavesTitleOrText() {
		Activity vp = addNote(launch(), "only a title", "");
		vp = addNote(vp, "", "only a text");
		vp = addNote(vp, "", "");
		List<Note> rows = notes(vp);
		assertEquals(2, rows.size());
		assertEquals("only a title", rows.get(0).getTitle());
		// A note with only a title has hasWord 0, and a note with only a text has hasWord 1. A
		// note with neither is not saved.
		assertEquals(0, rows.get(0).getHasWord());
		assertEquals(1, rows.get(1).getHasWord());
		assertEquals(2, list(vp, R.id.note_listview_id).getAdapter().getCount());

		Activity editor = typeNote(vp, "dropped", "x");
		tap(editor.findViewById(CHA));
		assertEquals(MAIN, next(editor).getClass());
		editor = typeNote(vp, "by back", "key");
		back(editor);
		assertEquals(3, notes(vp).size());
		assertEquals("by back", notes(vp).get(2).getTitle());
	}

	// J16: the look-mode footers of a thing and of a note
	@Test
	public void lookFootersActOnTheItem() {
		Activity vp = launch();
		thing(vp, "a", 10, 0);
		thing(vp, "b", 11, 0);
		note(vp, "n", "note", "2026-01-01 10:00:00");
		Activity look = look(vp, ThingForEditThingActivity.class, "a");
		tapLook(look, R.string.editor_look_copy_text);
		assertEquals(look.getString(R.string.thing_listview_item_dialog_copy_success_text), lastToast());
		// The copy turns thing a into a note, so the fixture note and the copy make two notes,
		// both with hasWord 1.
		assertEquals(2, notes(vp).size());
		assertTrue(notes(vp).stream().allMatch(copy -> copy.getHasWord() == 1));
		tapLook(look, R.string.editor_look_reminder_text);
		assertEquals("a", started(look).getStringExtra("thing_id"));
		tapLook(look, R.string.editor_look_top_text);
		assertEquals(1, row(vp, "a").getTopFlag());
		// The top action also returns to the main pager.
		assertEquals(MAIN, next(look).getClass());
		tapLook(look(vp, ThingForEditThingActivity.class, "a"), R.string.editor_look_finished_text);
		assertEquals(1, row(vp, "a").getFinishFlag());
		tapLook(look(vp, ThingForEditThingActivity.class, "b"), R.string.editor_look_deleted_text);
		assertEquals(1, row(vp, "b").getDeletedFlag());

		look = look(vp, ThingForEditThingActivity.class, "a");
		tapLook(look, R.string.editor_look_edit_text);
		((EditText) look.findViewById(THING_TEXT)).setText("a two");
		tap(look.findViewById(GOU));
		assertEquals("a two", row(vp, "a").getContent());

		look = look(vp, NoteForEditNoteActivity.class, "n");
		// A note's look footer shows no top button. Its edit action makes the title focusable
		// again.
		assertFalse(look.findViewById(R.id.common_thing_note_footer_imagebtn_top_id).isShown());
		tapLook(look, R.string.editor_look_edit_text);
		assertTrue(look.findViewById(R.id.note_for_edit_note_title_id).isFocusable());
		((EditText) look.findViewById(R.id.note_for_edit_note_title_id)).setText("renamed");
		tap(look.findViewById(GOU));
		assertEquals("renamed", new NoteManager(vp).findNoteByid("n").getTitle());
		tapLook(look(vp, NoteForEditNoteActivity.class, "n"), R.string.editor_look_deleted_text);
		assertEquals(1, new NoteManager(vp).findNoteByid("n").getDeletedFlag());
	}

	// J5: the long-press menu: top, copy, edit, reminder, finish (empty-things setting), delete
	@Test
	public void longPressMenuActsOnTheRow() {
		Activity vp = launch();
		thing(vp, "alpha", 10, 0);
		thing(vp, "beta", 11, 0);
		thing(vp, "gamma", 12, 0);
		tap(vp.findViewById(R.id.thing_thing_textView_id));
		ListView things = list(vp, R.id.thing_listview_id);
		// The list shows the newest first: gamma, beta, alpha. Row 2 is alpha, and topping it
		// gives alpha, gamma, beta, so row 1 is gamma for edit and row 2 is beta for the reminder.
		pick(menu(things, 2), TOP);
		assertEquals(1, row(vp, "alpha").getTopFlag());
		assertEquals("alpha", ((Thing) things.getAdapter().getItem(0)).getId());
		pick(menu(things, 0), COPY);
		assertEquals(vp.getString(R.string.thing_listview_item_dialog_copy_success_text), lastToast());
		assertEquals("alpha", notes(vp).get(0).getContent());
		pick(menu(things, 1), EDIT);
		Intent edit = started(vp);
		assertEquals("edit", edit.getStringExtra("type"));
		assertEquals("gamma", edit.getStringExtra("id"));
		pick(menu(things, 2), REMIND);
		Intent reminder = started(vp);
		assertEquals(ThingForReminderActivity.class.getName(), screen(reminder));
		assertEquals("beta", reminder.getStringExtra("thing_id"));

		// With the 15_day setting, finishing hides beta and schedules an alarm.
		emptyThings(vp, "15_day");
		pick(menu(things, 2), FINISH);
		assertEquals(1, row(vp, "beta").getFinishFlag());
		assertEquals(1, row(vp, "beta").getHideFlag());
		assertNotNull(shadowOf((AlarmManager) vp.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		// With delate_all, finishing gamma leaves it unhidden and marks the earlier finished beta
		// as deleted. Only alpha stays in the list, and deleting it leaves none.
		emptyThings(vp, "delate_all");
		pick(menu(things, 1), FINISH);
		assertEquals(0, row(vp, "gamma").getHideFlag());
		assertEquals(1, row(vp, "beta").getDeletedFlag());
		assertEquals(1, things.getAdapter().getCount());
		pick(menu(things, 0), DELETE);
		assertEquals(1, row(vp, "alpha").getDeletedFlag());
		assertEquals(0, things.getAdapter().getCount());

		tap(vp.findViewById(R.id.thing_note_textView_id));
		Dialog noteMenu = menu(list(vp, R.id.note_listview_id), 0);
		// The note row shows the copy's content, alpha. Its menu has no finish entry, and deleting
		// the note empties the note list.
		View copy = list(vp, R.id.note_listview_id).getChildAt(0).findViewById(R.id.note_listview_item_content_id);
		assertEquals("alpha", ((TextView) copy).getText().toString());
		assertFalse(noteMenu.findViewById(FINISH).isShown());
		pick(noteMenu, DELETE);
		assertEquals(1, notes(vp).get(0).getDeletedFlag());
		assertEquals(0, list(vp, R.id.note_listview_id).getAdapter().getCount());
	}

	// J6: sort by created time and by type, and the keyword search popup, on both pages
	@Test
	public void sortAndSearchTheLists() {
		Activity vp = launch();
		thing(vp, "alpha", 10, 0);
		Map<String, String> beta = thing(vp, "beta", 11, 0);
		// beta gets hasRecord 1, so the type sort puts it first. alpha is topped, so it leads the
		// default order.
		beta.put("hasRecord", "1");
		new ThingManager(vp).editThing(beta);
		thing(vp, "gamma", 12, 0);
		new ThingManager(vp).updateThingTopFlag(uid(vp), "alpha", 1);
		tap(vp.findViewById(R.id.thing_thing_textView_id));
		ListView things = list(vp, R.id.thing_listview_id);
		assertEquals("alpha", first(things));
		sort(vp, R.id.listview_item_select_createdtime_id);
		assertEquals("gamma", first(things));
		sort(vp, R.id.listview_item_select_type_id);
		assertEquals("beta", first(things));
		// amm matches only gamma.
		search(vp, "amm");
		assertEquals(1, things.getAdapter().getCount());
		assertEquals("gamma", first(things));

		note(vp, "n1", "eggs", "2026-01-01 10:00:00");
		note(vp, "n2", "flour", "2026-01-01 10:01:00");
		tap(vp.findViewById(R.id.thing_note_textView_id));
		search(vp, "egg");
		ListView notes = list(vp, R.id.note_listview_id);
		assertEquals(1, notes.getAdapter().getCount());
		assertEquals("n1", ((Note) notes.getAdapter().getItem(0)).getId());
	}

	// J2, J6: the next page of a searched list keeps to the search; after a short search, a reload
	// pages on again
	@Test
	public void searchedAndReloadedListsPageOnInTheirOwnOrder() {
		Activity vp = launch();
		for (int i = 0; i < 10; i++) {
			// The match notes use minutes 10 to 19 and the others 20 to 24. The search for match
			// shows 8 and then, on scroll, all 10, newest first from m9 to m0.
			note(vp, "m" + i, "match " + i, "2026-01-01 10:1" + i + ":00");
		}
		for (int i = 0; i < 5; i++) {
			note(vp, "o" + i, "other " + i, "2026-01-01 10:2" + i + ":00");
		}
		tap(vp.findViewById(R.id.thing_note_textView_id));
		ListView notes = list(vp, R.id.note_listview_id);
		search(vp, "match");
		assertEquals(8, notes.getAdapter().getCount());
		scrollTo(notes, 10);
		for (int i = 0; i < 10; i++) {
			assertEquals("m" + (9 - i), ((Note) notes.getAdapter().getItem(i)).getId());
		}

		search(vp, "other");
		assertEquals(5, notes.getAdapter().getCount());
		// The other search fills only 5 rows. The header label reloads the full list of 15, 8 at
		// first, and scrolling must reach all 15.
		tap(vp.findViewById(R.id.note_note_textView_id));
		assertEquals(8, notes.getAdapter().getCount());
		scrollTo(notes, 15);
	}

	// J13: the same on the finished screen, after a search and after the finished tab
	@Test
	public void finishedListPagesOnAfterSearchAndTab() {
		Activity vp = launch();
		for (int i = 0; i < 10; i++) {
			thing(vp, "match" + i, 10 + i, 1);
		}
		for (int i = 0; i < 5; i++) {
			thing(vp, "other" + i, 20 + i, 1);
		}
		footer(vp, FINISHED);
		// This must run before next(), because the finished screen creates its page activities as
		// it starts.
		childActivitiesHost();
		Activity vpf = next(vp);
		ListView done = (ListView) page(vpf, R.id.thing_for_finished_thing_listview_id);
		search(vpf, "match");
		// After the search, each paged row must still match: ten rows, all starting with match.
		scrollTo(done, 10);
		for (int i = 0; i < 10; i++) {
			assertTrue(((Thing) done.getAdapter().getItem(i)).getId().startsWith("match"));
		}
		search(vpf, "other");
		tap(vpf.findViewById(R.id.thing_thing_textView_id));
		// Tapping the tab after the other search brings back the full first page of 8, and paging
		// reaches all 15.
		assertEquals(8, done.getAdapter().getCount());
		scrollTo(done, 15);
	}

	// A thing moved down or up the list keeps its new place, and the rows between make room
	@Test
	public void movedThingKeepsItsNewOrder() {
		Activity vp = launch();
		List<Thing> shown = new ArrayList<Thing>();
		for (int i = 1; i <= 3; i++) {
			Map<String, String> row = thing(vp, "t" + i, 10 + i, 0);
			row.put("displayOrder", String.valueOf(i));
			new ThingManager(vp).editThing(row);
			shown.add(row(vp, "t" + i));
		}
		ThingAdapter adapter = new ThingAdapter(vp, shown, R.layout.thing_listview_item);
		// Moving position 0 to 2 gives t2, t3, t1 the orders 1, 2, 3. Moving from 2 back to 0 then
		// restores 1, 2, 3 for t1, t2, t3.
		adapter.update(0, 2);
		assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(row(vp, "t2").getDisplayOrder(), row(vp, "t3").getDisplayOrder(), row(vp, "t1").getDisplayOrder()));
		adapter.update(2, 0);
		assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(row(vp, "t1").getDisplayOrder(), row(vp, "t2").getDisplayOrder(), row(vp, "t3").getDisplayOrder()));
	}

	// The older copy of the main screen: More with no network, Done with no emptying setting, and
	// the next page of a searched list
	@Test
	public void olderCopyOfTheMainScreenActsOnItsList() {
		Activity vp = launch();
		for (int i = 0; i < 10; i++) {
			thing(vp, "match" + i, 10 + i, 0);
		}
		for (int i = 0; i < 5; i++) {
			thing(vp, "other" + i, 20 + i, 0);
		}
		// The copy opens while offline, and its More footer must still show its dialog.
		shadowOf((ConnectivityManager) vp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity copy = open(new Intent(vp, CopyOfViewPagerForThingAndNoteActivity.class));
		footer(copy, MORE);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ListView things = list(copy, R.id.thing_listview_id);
		search(copy, "match");
		scrollTo(things, 10);
		for (int i = 0; i < 10; i++) {
			assertTrue(((Thing) things.getAdapter().getItem(i)).getId().startsWith("match"));
		}
		// Row 0 is match9, the newest match. Finishing it leaves 9 rows.
		pick(menu(things, 0), FINISH);
		assertEquals(1, row(vp, "match9").getFinishFlag());
		assertEquals(9, things.getAdapter().getCount());
	}

	// J7: the web-search box: empty toast, logo and Enter search, history drop-down
	@Test
	public void webSearchSavesRecordAndHistoryAndOpensBrowser() {
		Activity vp = launch();
		AutoCompleteTextView box = (AutoCompleteTextView) vp.findViewById(R.id.common_head_baidu_box_id);
		View logo = vp.findViewById(R.id.common_head_baidu_logo_id);
		tap(logo);
		// With an empty box, the logo only shows a toast and starts nothing.
		assertEquals(vp.getString(R.string.baidu_search), lastToast());
		assertNull(started(vp));
		box.setText("gotit");
		tap(logo);
		Intent browse = started(vp);
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.baidu.com/s?wd=gotit", browse.getDataString());
		box.setText("salt & pepper");
		vp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The ampersand must be escaped in the URL. Otherwise wd would read only as far as salt.
		assertEquals("salt & pepper", started(vp).getData().getQueryParameter("wd"));

		box.setText("");
		tap(box);
		box.clearFocus();
		box.requestFocus();
		// Giving the box focus again while it is empty is what shows the history drop-down.
		idle(0);
		assertTrue(box.isPopupShowing());
		ListAdapter history = box.getAdapter();
		// The history holds two distinct words, newest first, even though three searches were
		// made.
		assertEquals(2, history.getCount());
		assertEquals("salt & pepper", history.getItem(0));
		ListView drop = laidOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView());
		drop.performItemClick(drop.getChildAt(1), 1, 1);
		idle(0);
		// Picking history row 1 searches gotit again.
		assertEquals("http://www.baidu.com/s?wd=gotit", started(vp).getDataString());
		List<BaiduRecord> records = rows(vp, BaiduRecord.class);
		// Each search adds a BaiduRecord, oldest first, so the third record is the gotit picked
		// from the history.
		assertEquals(3, records.size());
		assertEquals("gotit", records.get(2).getContent());
	}

	// J8, J9, J11: left/right hand, the More dialog opening each More screen, share
	@Test
	public void footerSwapsHandsAndMoreOpensEachScreen() {
		Activity vp = launch();
		footer(vp, FINGER);
		assertFalse(vp.findViewById(R.id.common_footer_left).isShown());
		assertTrue(vp.findViewById(R.id.common_footer_right).isShown());
		// The hand setting is stored under FOOTFINGER. A second tap swaps the footers back.
		assertEquals("right", vp.getSharedPreferences("GOTIT_SHARED_PREFERENCES", 0).getString("FOOTFINGER", null));
		footer(vp, FINGER);
		assertTrue(vp.findViewById(R.id.common_footer_left).isShown());

		int[] rows = { R.id.two_code_id, R.id.system_setting_id, R.id.data_backup_id, R.id.system_notice_id, R.id.advice_id,
				R.id.check_update_id, R.id.about_us_id };
		String[] screens = { "TwoCode", "SystemSetting", "DataBackup", "SystemNotice", "Advice", "CheckUpdate", "About" };
		for (int i = 0; i < rows.length; i++) {
			footer(vp, MORE);
			pick(ShadowDialog.getLatestDialog(), rows[i]);
			// Each row's screen class name is built as MoreFor, the listed name, then Activity.
			assertEquals("MoreFor" + screens[i] + "Activity", next(vp).getClass().getSimpleName());
		}
		footer(vp, MORE);
		pick(ShadowDialog.getLatestDialog(), R.id.share_id);
		// Sharing starts a chooser, and the send intent with the default message travels in
		// EXTRA_INTENT.
		Intent share = started(vp).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(vp.getString(R.string.app_share_default_message), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	// J12: the first back press warns, a second one within 2 s goes home and exits
	@Test
	public void doubleBackExits() {
		Activity vp = launch();
		// Resetting EXITTIME to 0 makes the first press count as the first of a pair, whatever an
		// earlier test left there.
		ViewPagerForThingAndNoteActivity.EXITTIME = 0;
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		vp.dispatchKeyEvent(back);
		assertEquals(vp.getString(R.string.exit_app), lastToast());
		assertNull(started(vp));
		SecurityManager old = System.getSecurityManager();
		// This manager allows every permission but turns System.exit into a SecurityException that
		// carries the status. The previous manager is restored in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			vp.dispatchKeyEvent(back);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		// The home-screen intent is started before the exit call.
		assertTrue(started(vp).hasCategory(Intent.CATEGORY_HOME));
	}

	// J13: the finished-things screen: its list, item click, long-press menu and Add
	@Test
	public void finishedThingsListAndMenu() {
		Activity vp = launch();
		thing(vp, "done one", 10, 1);
		thing(vp, "done two", 11, 1);
		thing(vp, "done three", 12, 1);
		thing(vp, "still open", 13, 0);
		footer(vp, FINISHED);
		childActivitiesHost();
		Activity vpf = next(vp);
		assertEquals(ViewPagerForFinishThingAndLookDataActivity.class, vpf.getClass());
		ListView done = (ListView) page(vpf, R.id.thing_for_finished_thing_listview_id);
		assertEquals(3, done.getAdapter().getCount());
		// The finished list shows the newest first, and the open thing is left out.
		assertEquals("done three", first(done));

		laidOut(done).performItemClick(done.getChildAt(0), 0, 0);
		Activity look = next(vpf);
		assertEquals("done three", text(look, THING_TEXT));
		tap(look.findViewById(GOU));
		assertEquals(ViewPagerForFinishThingAndLookDataActivity.class, next(look).getClass());

		// The finished menu has no top entry. After done three is unfinished, row 0 is done two
		// for the delete, and the only row left is done one for the edit.
		Dialog menu = menu(done, 0);
		assertFalse(menu.findViewById(TOP).isShown());
		pick(menu, NO_FINISH);
		assertEquals(0, row(vpf, "done three").getFinishFlag());
		pick(menu(done, 0), DELETE);
		assertEquals(1, row(vpf, "done two").getDeletedFlag());
		assertEquals(1, done.getAdapter().getCount());
		pick(menu(done, 0), EDIT);
		Intent edit = started(vpf);
		assertEquals("done one", edit.getStringExtra("id"));
		assertEquals("edit", edit.getStringExtra("type"));

		footer(vpf, ADD);
		Activity editor = next(vpf);
		((EditText) editor.findViewById(THING_TEXT)).setText("from finished");
		tap(editor.findViewById(GOU));
		// The new thing is the newest, so it is last in oldest-first order.
		assertEquals("from finished", things(vp).get(things(vp).size() - 1).getContent());
	}

	// J13, J14: sort and search, the footer of the finished screen, and the look-data page
	@Test
	public void finishedScreenSortFooterAndLookData() {
		Activity vp = launch();
		thing(vp, "tea", 10, 1);
		Map<String, String> cake = thing(vp, "cake", 11, 1);
		cake.put("hasRecord", "1");
		// cake is finished a day before tea, so the finished-time sort puts tea first. Its
		// hasRecord 1 puts it first when sorting by type.
		cake.put("finishedTime", "2026-01-01 08:00:00");
		new ThingManager(vp).editThing(cake);
		footer(vp, FINISHED);
		childActivitiesHost();
		Activity vpf = next(vp);
		ListView done = (ListView) page(vpf, R.id.thing_for_finished_thing_listview_id);
		assertEquals("tea", first(done));
		sort(vpf, R.id.listview_item_select_createdtime_id);
		assertEquals("cake", first(done));
		// The finished-time entry is shown in this sort dialog.
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.listview_item_select_finishedtime_id).getVisibility());
		sort(vpf, R.id.listview_item_select_finishedtime_id);
		assertEquals("tea", first(done));
		sort(vpf, R.id.listview_item_select_type_id);
		assertEquals("cake", first(done));
		search(vpf, "ea");
		assertEquals(1, done.getAdapter().getCount());
		assertEquals("tea", first(done));

		footer(vpf, FINGER);
		assertTrue(vpf.findViewById(R.id.common_footer_right).isShown());
		footer(vpf, MORE);
		pick(ShadowDialog.getLatestDialog(), R.id.about_us_id);
		Intent about = started(vpf);
		assertEquals(MoreForAboutActivity.class.getName(), screen(about));
		// The About screen is opened with position 3 from the finished screen.
		assertEquals("3", about.getStringExtra("position"));

		tap(vpf.findViewById(R.id.thing_note_textView_id));
		// The look-data page shows a fixed text.
		assertEquals("开发中...", ((TextView) page(vpf, R.id.look_data_textview_id)).getText().toString());
		assertTrue(vpf.findViewById(R.id.view_page_llayout_note_id).isShown());
		tap(withText(vpf.findViewById(R.id.common_footer_right), vpf.getString(FINISHED)));
		Intent todo = started(vpf);
		assertEquals(MAIN.getName(), screen(todo));
		// From the finished screen, the right footer's label starts the main pager at position 1.
		assertEquals("1", todo.getStringExtra("position"));
	}

	// ---- helpers

	/** The host's package manager can't answer ActivityThread's SDK-sandbox check for group children. */
	private static void childActivitiesHost() {
		// The current flags are wrapped in a fake with the sandbox-activity flag turned off, and
		// the static field is replaced. It is not restored afterwards.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/** A view on a finished-screen page: pages are child windows, which findViewById skips. */
	private static View page(Activity vpf, int id) {
		// Each child of the pager holds one page, and every page is searched for the id in turn.
		ViewGroup pager = (ViewGroup) vpf.findViewById(R.id.view_pager_pagerTitleStrip_id);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View found = pager.getChildAt(i).findViewById(id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Long-presses a row of the list and returns the menu shown. */
	private static Dialog menu(ListView list, int position) {
		laidOut(list);
		// The listener is called directly, with the position also passed as the row id.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
		idle(0);
		return ShadowDialog.getLatestDialog();
	}

	private static void pick(Dialog dialog, int row) {
		assertTrue(dialog.isShowing());
		tap(dialog.findViewById(row));
	}

	/** Taps the header's sort button and a row of the sort dialog. */
	private static void sort(Activity a, int row) {
		tap(a.findViewById(R.id.common_head_imagebtn_select_id));
		pick(ShadowDialog.getLatestDialog(), row);
	}

	/** Sorts by keyword: types it into the search popup and taps its search button. */
	private static void search(Activity a, String keyword) {
		sort(a, R.id.listview_item_select_content_id);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		((EditText) content.findViewById(R.id.thing_note_listview_item_select_content_editText_box_id)).setText(keyword);
		tap(content.findViewById(R.id.thing_note_listview_item_select_content_imageBtn_box_search_id));
		assertFalse(popup.isShowing());
	}

	/** Scrolls to the list's end and waits until it holds the given number of rows. */
	private static void scrollTo(ListView list, int rows) {
		// Selecting the last row and laying the list out makes its end visible, which starts the
		// next-page load.
		list.setSelection(list.getAdapter().getCount() - 1);
		laidOut(list);
		waitFor(() -> list.getAdapter().getCount() == rows);
	}

	private static String first(ListView list) {
		return ((Thing) list.getAdapter().getItem(0)).getId();
	}

	private static void emptyThings(Activity a, String setting) {
		new MoreForSettingForEmptyThingSharedPreferencesManager(a).saveEmptyThingTime(setting);
	}

	private Activity addThing(Activity vp, String text, int button) {
		Activity editor = typeThing(vp, text);
		tap(editor.findViewById(button));
		return next(editor);
	}

	private Activity typeThing(Activity vp, String text) {
		footer(vp, ADD);
		Activity editor = next(vp);
		((EditText) editor.findViewById(THING_TEXT)).setText(text);
		return editor;
	}

	/** Opens an item in look mode as the list's item click does. */
	private Activity look(Activity vp, Class<?> editor, String id) {
		// Position 1 is the things page that an item click passes.
		return open(new Intent(vp, editor).putExtra("id", id).putExtra("type", "look").putExtra("position", "1"));
	}

	private static void tapLook(Activity look, int label) {
		// The label sits inside a clickable container, so its parent is the view that is tapped.
		tap((View) withText(look.getWindow().getDecorView(), look.getString(label)).getParent());
	}

	/** The back key; the host has no task list, so the screen's own task is given to the shadow. */
	private static void back(Activity a) {
		// onTop marks this screen's component as the top of its task before the back press.
		onTop(a.getComponentName());
		a.onBackPressed();
		idle(0);
	}

	private static void footer(Activity a, int label) {
		tap(withText(a.getWindow().getDecorView(), a.getString(label)));
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static ListView laidOut(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 2000);
		return list;
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/** A thing row whose id is its text, made at the given minute. */
	private static Map<String, String> thing(Activity a, String text, int minute, int finished) {
		// The id and the content are both the text, and the minute sets the created time.
		// finishedTime uses the same minute, a day later.
		Map<String, String> row = itemRow(text, uid(a), text, "2026-01-01 09:" + minute + ":00");
		row.put("finishFlag", String.valueOf(finished));
		row.put("finishedTime", "2026-01-02 09:" + minute + ":00");
		// editThing writes this row with the given id, as every lookup by text through row()
		// assumes.
		new ThingManager(a).editThing(row);
		return row;
	}

	private static void note(Activity a, String id, String text, String time) {
		new NoteManager(a).editNote(itemRow(id, uid(a), text, time));
	}

	private static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	private static String uid(Activity a) {
		return ((BaseActivity) a).userid;
	}

	private static Thing row(Activity a, String id) {
		return new ThingManager(a).findThingByid(id);
	}

	/** The user's rows of a table, oldest first. */
	private static <T> List<T> rows(Activity a, Class<T> table) {
		// The rows are ordered by createdTime, with rowid breaking ties between rows made at the
		// same time.
		return FinalDb.create(a).findAllByWhere(table, "userId=?", new String[] { uid(a) }, "createdTime, rowid");
	}

	private static List<Thing> things(Activity a) {
		return rows(a, Thing.class);
	}

	private static List<Note> notes(Activity a) {
		return rows(a, Note.class);
	}
}
