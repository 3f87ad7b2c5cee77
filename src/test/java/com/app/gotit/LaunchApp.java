/*
 * Launches WelcomeActivity under Robolectric while the server from StandInServer.startForApp runs,
 * lets the main looper run five seconds so the welcome screen starts its next activity, then
 * builds that activity from the recorded intent. It prints the visible text of both windows, draws
 * the main window into a PNG under the build.dir folder, and launches again to show where a second
 * start goes; the server stops in finally whatever fails.
 */
package com.app.gotit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.gotit.act.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import gotitserver.StandInServer;

/**
 * The start: runs the launcher activity under Robolectric (the host) against the server stand-in, through
 * the welcome screen to the main screen, prints what that screen shows and saves a screenshot under target/.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.startForApp();
		try {
			Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			System.out.println("== launcher: " + welcome.getClass().getSimpleName());
			print(welcome.getWindow().getDecorView(), "  ");
			// idleFor runs the main-thread tasks due within five seconds; the welcome screen's
			// delayed start needs about 3.5 s.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			Intent next = shadowOf(welcome).getNextStartedActivity();
			Activity main = Robolectric.buildActivity(classOf(next), next).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			System.out.println("== main screen: " + main.getClass().getSimpleName());
			print(main.getWindow().getDecorView(), "  ");
			File shot = new File(System.getProperty("build.dir", "target"), "main-screen.png");
			View decor = main.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(shot)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== screenshot: " + shot.getAbsolutePath());
			// Read without idling: the second launch must start its next activity at once, or
			// classOf gets a null intent.
			Activity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			System.out.println("== second launch goes straight to: " + classOf(shadowOf(again).getNextStartedActivity()).getSimpleName());
		} finally {
			server.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> classOf(Intent intent) throws ClassNotFoundException {
		return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
	}

	private static void print(View view, String indent) {
		// A hidden view ends the walk for its whole subtree; indent never grows, so nested text
		// prints flat.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields are TextViews too, so their text prints as well; empty text is
		// skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
