/*
 * Checks the first launch: the welcome screen shows the app name and starts nothing in its first
 * half second, then opens ViewPagerForThingAndNoteActivity by 3.5 s. It then stores twelve things
 * and two notes, relaunches, and checks that the thing list shows 8 rows, grows to 10 when
 * scrolled to its end, and that the note tab lists only the user's note.
 */
package com.app.gotit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.app.gotit.act.BaseActivity;
import com.app.gotit.act.ViewPagerForThingAndNoteActivity;
import com.app.gotit.act.WelcomeActivity;
import com.app.gotit.manager.bean.NoteManager;
import com.app.gotit.manager.bean.ThingManager;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

	@Test
	public void firstLaunchShowsWelcomeThenMainScreenListsThingsAndNotes() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertNotNull(withText(welcome.getWindow().getDecorView(), welcome.getString(R.string.app_name)));
		assertNull(shadowOf(welcome).getNextStartedActivity());
		// the welcome stays about 3.5 s, without holding up the main thread
		idle(500);
		assertNull(shadowOf(welcome).getNextStartedActivity());
		idle(3000);
		BaseActivity main = (BaseActivity) next(welcome);
		assertEquals(ViewPagerForThingAndNoteActivity.class, main.getClass());

		ThingManager things = new ThingManager(main);
		for (int i = 0; i < 12; i++) {
			// Minutes run from 10 to 21 so each thing has its own time, e.g. i = 11 gives
			// 10:21:00.
			Map<String, String> thing = itemRow("t" + i, main.userid, "thing " + i, "2026-12-01 10:" + (10 + i) + ":00");
			// Only i = 10 and 11 are finished, which leaves 10 unfinished things for the list.
			thing.put("finishFlag", i < 10 ? "0" : "1");
			things.editThing(thing);
		}
		NoteManager notes = new NoteManager(main);
		notes.editNote(itemRow("n1", main.userid, "note one", "2026-12-02 09:00:00"));
		notes.editNote(itemRow("n2", "someone else", "not mine", "2026-12-02 09:00:00"));

		Activity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		main = (BaseActivity) next(again);
		ListView thingList = (ListView) main.findViewById(R.id.thing_listview_id);
		assertEquals(8, thingList.getAdapter().getCount());
		// Selecting the last loaded row and laying the list out lets it reach its end and load the
		// rest; waitFor lets that load finish later.
		thingList.setSelection(7);
		thingList.layout(0, 0, 320, 2000);
		waitFor(() -> thingList.getAdapter().getCount() == 10);

		tap(main.findViewById(R.id.thing_note_textView_id));
		ListView noteList = (ListView) main.findViewById(R.id.note_listview_id);
		// n2 belongs to another user id, so only n1 is listed.
		assertEquals(1, noteList.getAdapter().getCount());
		assertNotNull(withText(noteList, "note one"));
	}
}
