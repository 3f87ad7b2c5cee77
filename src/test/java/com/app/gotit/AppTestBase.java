/*
 * Base class for Robolectric tests that drive the app through its screens as a user would. A
 * static block starts StandInServer once when the class loads. launch builds WelcomeActivity,
 * advances the main looper and follows the started intent with next and open, so tests chain
 * screens by passing on the last activity. idle, waitFor and tap advance the main looper's clock
 * and run its queue. After each test, laxStrictMode puts back a lax StrictMode VM policy.
 */
package com.app.gotit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.gotit.act.WelcomeActivity;

import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gotitserver.StandInServer;

/** Shared steps of the tests: the server stand-in, the launch from the launcher, and following the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** The stand-in of the app's server, started once on the port of the gotit.domain setting. */
	protected static StandInServer server;

	static {
		try {
			// On BindException the field is left as it was and the class loads normally.
			server = StandInServer.startForApp();
		} catch (BindException e) {
			// already listening for an earlier test class
		} catch (IOException e) {
			// Any other I/O failure makes class loading fail, so no test of these classes runs
			// without the server.
			throw new IllegalStateException(e);
		}
	}

	@After
	public void laxStrictMode() {
		// the check-update screen turns on penaltyDeath for the whole process
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
	}

	/** Launches the app from the launcher as a user would and returns the screen it reaches. */
	protected Activity launch() {
		// setup takes the screen through create, start and resume and makes it visible; idle(5000)
		// then lets posts delayed by up to five seconds fire before the started screen is read.
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		idle(5000);
		return next(welcome);
	}

	/** Opens the screen that the given one started last. */
	protected Activity next(Activity from) {
		// getNextStartedActivity also removes the intent from Robolectric's queue, so each start
		// is followed once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
		}
		return open(intent);
	}

	@SuppressWarnings("unchecked")
	protected Activity open(Intent intent) {
		try {
			// The class comes from the intent's explicit component, so this works only for
			// explicit intents.
			Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
			// The intent is passed to the new screen, so it sees the same extras as on a device.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// idle(0) runs what the lifecycle posted without moving the clock.
			idle(0);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs what the main thread has queued, letting the given milliseconds pass on its clock. */
	protected static void idle(long millis) {
		// idleFor runs every task that comes due within the window and advances the clock by
		// millis; 0 runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits up to ten seconds for work of other threads (the server, loaders) to reach the main thread. */
	protected static void waitFor(BooleanSupplier done) {
		// The deadline uses the wall clock, because other threads run in real time while the
		// looper's clock moves only through idle.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each round advances the looper 10 ms so delayed posts also come due, then sleeps 20
			// ms of real time so other threads can progress.
			idle(10);
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Taps a view as a user would and runs what follows on the main thread. */
	protected static void tap(View view) {
		// performClick calls the click listener without any touch events; idle(0) then runs
		// whatever the listener posted.
		view.performClick();
		idle(0);
	}

	/** Taps the first visible view with the given text. */
	protected static void press(Activity activity, String text) {
		// When no visible view has the text, withText returns null and tap fails with a
		// NullPointerException.
		tap(withText(activity.getWindow().getDecorView(), text));
	}

	/** The host lists no running tasks; a device would list the app's task with this screen on top. */
	protected static void onTop(ComponentName screen) {
		// getRunningTasks on the shadowed ActivityManager then returns this one task, so code that
		// reads the top task sees screen.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = screen;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** From the main screen, the notes page's Add with the title and text typed, then √; returns the main screen. */
	protected Activity addNote(Activity vp, String title, String text) {
		// The √ header button saves the note; next follows the screen the editor starts
		// afterwards.
		Activity editor = typeNote(vp, title, text);
		tap(editor.findViewById(R.id.common_head_for_thing_note_text_gou_id));
		return next(editor);
	}

	/** From the main screen, the notes page's Add with the title and text typed; returns the editor. */
	protected Activity typeNote(Activity vp, String title, String text) {
		// Switches the main screen to its notes page first, so the footer's Add found by its
		// visible text belongs to that page.
		tap(vp.findViewById(R.id.thing_note_textView_id));
		press(vp, vp.getString(R.string.view_pager_footer_add_text));
		Activity editor = next(vp);
		((EditText) editor.findViewById(R.id.note_for_edit_note_title_id)).setText(title);
		((EditText) editor.findViewById(R.id.note_for_edit_note_linedEdtext_id)).setText(text);
		return editor;
	}

	/** The fields of a thing or note with text, as ThingManager.editThing and NoteManager.editNote take them. */
	protected static Map<String, String> itemRow(String id, String userId, String text, String time) {
		// title and content get the same text, and createdTime and updatedTime the same time.
		Map<String, String> row = new HashMap<String, String>();
		row.put("id", id);
		row.put("userId", userId);
		row.put("title", text);
		row.put("content", text);
		row.put("hasWord", "1");
		row.put("createdTime", time);
		row.put("updatedTime", time);
		return row;
	}

	/** The text of the last toast shown, or null. */
	protected static String lastToast() {
		// The latest toast stays readable for the rest of the test, so a step that shows none
		// still sees the earlier text.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Finds the first visible view whose text is the given one. */
	protected static View withText(View root, CharSequence text) {
		// The check comes before the children are searched, so an invisible view hides its whole
		// subtree.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// contentEquals compares characters only, so styled text still matches its plain string.
		if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			// Depth first in child order, so the first match in layout order wins.
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
