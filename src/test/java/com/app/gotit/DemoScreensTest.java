/*
 * Robolectric tests of the demo screens. Each test starts DemoActivity through hub, which first
 * fills the running-task list, then taps hub buttons and follows the started screens with next.
 * Results are checked through stored members (MemberManager), shadows of toasts, dialogs and
 * started intents, and pixels drawn into bitmaps by pixels and shareOf. Native graphics mode makes
 * those bitmaps hold real pixels. Gestures are built from raw MotionEvents in touch, dragRow and
 * swipeLeft, and external storage is marked mounted only in tests that save files.
 */
package com.app.gotit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.app.gotit.act.CopyOfViewPagerForThingAndNoteActivity;
import com.app.gotit.act.DemoActivity;
import com.app.gotit.act.DemoBitmapActivity;
import com.app.gotit.act.DemoDragListViewActivity;
import com.app.gotit.act.DemoEditTextActivity;
import com.app.gotit.act.DemoGpsActivity;
import com.app.gotit.act.DemoGraffitiActivity;
import com.app.gotit.act.DemoLongClickActivity;
import com.app.gotit.act.DemoScrawlsAvtibity;
import com.app.gotit.act.DemoSkinActivity;
import com.app.gotit.act.MainActivity;
import com.app.gotit.act.ThingActivity;
import com.app.gotit.act.ThingNoteForEditHandWriteingActivity;
import com.app.gotit.act.ViewPagerForThingAndNoteActivity;
import com.app.gotit.act.Welcome_bakActivity;
import com.app.gotit.manager.bean.MemberManager;
import com.app.gotit.manager.ui.view.write.scrawls.ScrawlsView;
import com.app.gotit.pojo.Member;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The demo hub (DemoActivity), the demos it opens, and the screens nothing else opens (jobs.md J44). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoScreensTest extends AppTestBase {

	/** Starts the demo hub; the running-task list a device gives (the hub on top) is set first. */
	private static ActivityController<DemoActivity> hub() {
		onTop(new ComponentName(RuntimeEnvironment.getApplication(), DemoActivity.class));
		// Each call builds a new hub on the same database, so a second call behaves like the next
		// start of the app.
		ActivityController<DemoActivity> hub = Robolectric.buildActivity(DemoActivity.class).setup();
		idle(0);
		return hub;
	}

	/** Opens a demo through the hub button of the given id. */
	private Activity demo(DemoActivity hub, int buttonId) {
		// next reads the intent the hub started, so a button that starts nothing fails with an
		// AssertionError.
		tap(hub.findViewById(buttonId));
		return next(hub);
	}

	private static void saveMember(DemoActivity hub, String name, String password) {
		((EditText) hub.findViewById(R.id.demo_yhm_id_button)).setText(name);
		((EditText) hub.findViewById(R.id.demo_mm_id_button)).setText(password);
		tap(hub.findViewById(R.id.demo_bc_id_button));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with meta state 0. The event goes straight to
		// view and its children, bypassing the activity and the window.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void memberFormSavesTwoMembersAndShowsTheFirstOnTheNextStart() {
		DemoActivity demo = hub().get();
		saveMember(demo, "alice", "pw-a");
		// Only the first save's toast is checked; the second save is checked through the database
		// below.
		assertEquals("成功", lastToast());
		saveMember(demo, "bob", "pw-b");

		// A new MemberManager reads what the hub's form wrote, so the data is stored and not only
		// held in the form.
		List<Member> members = new MemberManager(demo).findList();
		assertEquals(2, members.size());
		assertEquals("alice", members.get(0).getName());
		assertEquals("bob", members.get(1).getName());
		assertEquals("pw-b", members.get(1).getPassword());
		assertEquals(2, new MemberManager(demo).getMaxNum());

		// A fresh hub fills the form from the first stored member, not from the last one saved.
		DemoActivity again = hub().get();
		assertEquals("alice", text(again, R.id.demo_yhm_id_button));
		assertEquals("pw-a", text(again, R.id.demo_mm_id_button));
	}

	@Test
	public void passwordShownAndHiddenByCheckBoxAndSlipButton() {
		DemoActivity demo = hub().get();
		EditText pwd = (EditText) demo.findViewById(R.id.demo_mm_id_button);
		pwd.setText("secret");
		// Checking the box shows the password with the caret at the end, index 6 for the
		// six-letter text.
		tap(demo.findViewById(R.id.demo_id_checkBox));
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
		assertEquals(6, pwd.getSelectionStart());
		tap(demo.findViewById(R.id.demo_id_checkBox));
		// Once the box is unchecked, the input type is the text class combined with the password
		// variation, not the variation alone.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());

		// the switch starts on (hidden): sliding it to the left shows, to the right hides again
		View slip = demo.findViewById(R.id.demo_slipButton);
		// Down at x 50 and up at x 2 is a slide to the left.
		touch(slip, MotionEvent.ACTION_DOWN, 50, 10);
		touch(slip, MotionEvent.ACTION_UP, 2, 10);
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
		touch(slip, MotionEvent.ACTION_DOWN, 2, 10);
		touch(slip, MotionEvent.ACTION_UP, 55, 10);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
	}

	@Test
	public void languageButtonsRestartTheHubInTheirLanguage() {
		DemoActivity demo = hub().get();
		// Resources load in English by default here, so the button reads Save.
		assertEquals("Save", text(demo, R.id.demo_bc_id_button));
		tap(demo.findViewById(R.id.demo_chinese_button));
		// The language button starts a new hub, so the translated text is read from the screen
		// next follows, not from demo.
		Activity zh = next(demo);
		assertEquals(DemoActivity.class, zh.getClass());
		assertEquals("保存", text(zh, R.id.demo_bc_id_button));
		tap(zh.findViewById(R.id.demo_english_button));
		Activity en = next(zh);
		assertEquals("Save", text(en, R.id.demo_bc_id_button));
	}

	@Test
	public void shareOpensTheChooserWithTheMessage() {
		DemoActivity demo = hub().get();
		tap(demo.findViewById(R.id.demo_share_button));
		// The started intent is the chooser; the actual send intent sits inside it as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(demo).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("successfully share"));
	}

	@Test
	public void backTwiceLeavesTheHub() {
		DemoActivity demo = hub().get();
		// The first back press, down and up, only shows a toast and leaves the hub open.
		demo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		demo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", lastToast());
		assertFalse(demo.isFinishing());
		// The second press finishes the hub on its down event alone.
		demo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(demo.isFinishing());
	}

	@Test
	public void hubButtonsOpenEachDemo() {
		DemoActivity demo = hub().get();
		int[] buttons = { R.id.demo_gps_button, R.id.demo_skin_button, R.id.demo_handWrite_button,
				R.id.demo_edittext_button, R.id.demo_bitmap_button, R.id.demo_longclick_button,
				R.id.demo_draglistview_button, R.id.demo_scrawls_button };
		Class<?>[] screens = { DemoGpsActivity.class, DemoSkinActivity.class, DemoGraffitiActivity.class,
				DemoEditTextActivity.class, DemoBitmapActivity.class, DemoLongClickActivity.class,
				DemoDragListViewActivity.class, DemoScrawlsAvtibity.class };
		// Every button is tapped on the same hub, and next consumes each started intent, so each
		// round reads the screen of its own button.
		for (int i = 0; i < buttons.length; i++) {
			Activity screen = demo(demo, buttons[i]);
			assertEquals(screens[i], screen.getClass());
			assertFalse(screen.isFinishing());
		}
	}

	@Test
	public void chosenSkinShowsOnTheMainScreenAndOnMore() {
		ActivityController<DemoActivity> hub = hub();
		Activity skins = demo(hub.get(), R.id.demo_skin_button);
		// The second radio button gives the skins screen's window a plain-colour background, and
		// that colour is then looked for on the other screens.
		tap(skins.findViewById(R.id.demo_radioButton2));
		int skin = ((ColorDrawable) skins.getWindow().getDecorView().getBackground()).getColor();
		// the hub takes it up when the user comes back
		hub.pause().resume();
		assertEquals(skin, ((ColorDrawable) hub.get().getWindow().getDecorView().getBackground()).getColor());

		// launch goes through WelcomeActivity to the main screen, where more than 10% of the
		// pixels must have the skin colour.
		Activity main = launch();
		assertTrue(shareOf(skin, main) > 0.1);
		// More opens a dialog whose about-us entry starts the about screen; that screen's back
		// button starts the screen that must still show the skin.
		tap(withText(main.getWindow().getDecorView(), main.getString(R.string.view_pager_footer_more_text)));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.about_us_id));
		Activity about = next(main);
		tap(about.findViewById(R.id.more_common_head_imageBtn_back_id));
		assertTrue(shareOf(skin, next(about)) > 0.1);
	}

	/** The share of the screen's pixels that have the given colour. */
	private static double shareOf(int color, Activity screen) {
		// Only exact ARGB matches count, so blended edge pixels of the colour are left out.
		Bitmap shot = pixels(screen.getWindow().getDecorView());
		int[] all = new int[shot.getWidth() * shot.getHeight()];
		shot.getPixels(all, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
		int count = 0;
		for (int pixel : all) {
			count += pixel == color ? 1 : 0;
		}
		// Example: 30,000 matching pixels out of 300,000 give 0.1.
		return count / (double) all.length;
	}

	private static Bitmap pixels(View view) {
		// The bitmap takes the view's laid-out size; an unmeasured view has width 0, and
		// createBitmap throws on that.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void graffitiStrokeIsDrawnAndSavedAsPng() throws Exception {
		Activity board = demo(hub().get(), R.id.demo_handWrite_button);
		View view = board.findViewById(R.id.demo_graffitiView);
		// The stroke from (10,10) through (40,40) to (80,80) crosses (50,50), which must be black
		// in the file, while (70,20) lies off it and must be white.
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		touch(view, MotionEvent.ACTION_MOVE, 40, 40);
		touch(view, MotionEvent.ACTION_UP, 80, 80);

		tap(board.findViewById(R.id.demo_iv_btn_save));
		// While storage is not marked mounted, the save is refused with the not-ready toast.
		assertEquals("SD卡未准备好！", lastToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(board.findViewById(R.id.demo_iv_btn_save));
		String toast = lastToast();
		assertTrue(toast, toast.startsWith("保存成功！"));
		// The toast ends with the saved path after the full-width colon, which is cut out to open
		// the file.
		File file = new File(toast.substring(toast.indexOf("：") + 1));
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), file.getParentFile());
		// year, then month, day, hour, minute and second in two digits each: two times never share a name
		assertTrue(file.getName(), file.getName().matches("\\d{14}\\.png"));
		BufferedImage png = ImageIO.read(file);
		assertEquals(view.getWidth(), png.getWidth());
		assertEquals(view.getHeight(), png.getHeight());
		// Both values are opaque, so the saved picture has a white background rather than a
		// transparent one.
		assertEquals(0xFF000000, png.getRGB(50, 50));
		assertEquals(0xFFFFFFFF, png.getRGB(70, 20));
	}

	@Test
	public void linedEditorSavesTextWithAPictureAndShowsItOnTheNextStart() throws Exception {
		DemoActivity hub = hub().get();
		Activity editor = demo(hub, R.id.demo_edittext_button);
		EditText text = (EditText) editor.findViewById(R.id.demo_editText);
		text.setText("see ");
		// The caret sits after "see ", where the picture is to be inserted.
		text.setSelection(4);
		tap(editor.findViewById(R.id.demo_photo_button));
		AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 0 of the picker asks for a picture with ACTION_GET_CONTENT.
		shadowOf(pick).clickOnItem(0);
		idle(0);
		ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		File picture = new File(editor.getCacheDir(), "pic.png");
		// A 40 by 30 PNG is written to the cache folder, and its file URI is handed back through
		// receiveResult as the picked picture.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		Uri uri = Uri.fromFile(picture);
		shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
		// The text keeps the picture as its URI between two [local] markers, and one ImageSpan
		// draws the picture over that marked text.
		String marked = "see [local]" + uri + "[local]";
		assertEquals(marked, text.getText().toString());
		assertEquals(1, text.getText().getSpans(0, marked.length(), ImageSpan.class).length);
		tap(editor.findViewById(R.id.demo_edittext_bc_button));
		assertEquals("保存成功", lastToast());

		// Reopening from the same hub reloads the saved text and rebuilds the span at index 4,
		// right after "see ".
		Activity again = demo(hub, R.id.demo_edittext_button);
		Spanned shown = ((EditText) again.findViewById(R.id.demo_editText)).getText();
		assertEquals(marked, shown.toString());
		ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		assertEquals(4, shown.getSpanStart(spans[0]));
		// The rebuilt drawable is 100 wide, not the file's 40 pixels.
		assertEquals(100, spans[0].getDrawable().getIntrinsicWidth());
	}

	// a camera thumbnail goes through the gallery, whose address the marker keeps
	@Test
	public void linedEditorKeepsACameraPictureByItsGalleryAddress() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers MediaInsertsTest.Gallery for the media authority, so the editor's insert of
		// the camera picture gets the row id 0 seen in the marker.
		Robolectric.setupContentProvider(MediaInsertsTest.Gallery.class, MediaStore.AUTHORITY);
		Activity editor = demo(hub().get(), R.id.demo_edittext_button);
		tap(editor.findViewById(R.id.demo_photo_button));
		// Item 1 asks the camera, whose result carries only a thumbnail bitmap in the data extra.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		idle(0);
		ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		EditText text = (EditText) editor.findViewById(R.id.demo_editText);
		assertEquals("[local]" + MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/0[local]", text.getText().toString());
		assertEquals(1, text.getText().getSpans(0, text.length(), ImageSpan.class).length);
	}

	@Test
	public void dragReorderIsKept() {
		DemoActivity hub = hub().get();
		// Each saved member becomes one row of the drag list, shown as
		// number:name:yyyyyy:password.
		saveMember(hub, "a", "pa");
		saveMember(hub, "b", "pb");
		saveMember(hub, "c", "pc");
		Activity drag = demo(hub, R.id.demo_draglistview_button);
		ListView list = (ListView) drag.findViewById(R.id.demo_draglistview);
		assertEquals(3, list.getChildCount());
		assertEquals("1:a:yyyyyy:pa", ((TextView) list.getChildAt(0)).getText().toString());
		// long press on a, drag it down to the last row
		dragRow(list, 0, 2);
		// The order is read back from the database through a new MemberManager, so the drag was
		// stored and not only shown.
		assertEquals(Arrays.asList("b", "c", "a"), names(hub));
		Activity again = demo(hub, R.id.demo_draglistview_button);
		ListView list2 = (ListView) again.findViewById(R.id.demo_draglistview);
		// b keeps its leading 2 after the move, so the number does not follow the row's new place.
		assertEquals("2:b:yyyyyy:pb", ((TextView) list2.getChildAt(0)).getText().toString());
		// and c up to the top
		dragRow(list2, 1, 0);
		assertEquals(Arrays.asList("c", "b", "a"), names(hub));
	}

	private static List<String> names(Activity activity) {
		List<String> names = new ArrayList<String>();
		for (Member member : new MemberManager(activity).findList()) {
			names.add(member.getName());
		}
		return names;
	}

	/** Long-presses a row and drags it over the row at to, then lifts the finger. */
	private static void dragRow(ListView list, int from, int to) {
		View row = list.getChildAt(from);
		float x = row.getWidth() / 2;
		// Down at the middle of the from row, in the list's own coordinates.
		touch(list, MotionEvent.ACTION_DOWN, x, row.getTop() + row.getHeight() / 2);
		// Advancing past the long-press and tap timeouts, plus 100 ms, lets the long-press fire
		// before any move.
		idle(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100);
		// Rows are read before the drag, so to counts in the order before the move.
		View target = list.getChildAt(to);
		touch(list, MotionEvent.ACTION_MOVE, x, target.getTop() + target.getHeight() / 2);
		touch(list, MotionEvent.ACTION_UP, x, target.getTop() + target.getHeight() / 2);
		idle(0);
	}

	@Test
	public void scrawlsEraserToggleClearAndSave() throws Exception {
		Activity scrawls = demo(hub().get(), R.id.demo_scrawls_button);
		Button eraser = (Button) scrawls.findViewById(R.id.eraser_btn);
		assertEquals("画笔", eraser.getText().toString());
		// Each tap toggles the button between its two labels; two taps bring back the pen.
		tap(eraser);
		assertEquals("橡皮", eraser.getText().toString());
		tap(eraser);
		assertEquals("画笔", eraser.getText().toString());
		ViewGroup area = (ViewGroup) scrawls.findViewById(R.id.linearlayout01);
		View first = area.getChildAt(0);
		assertTrue(first instanceof ScrawlsView);
		// Clear all swaps in a new drawing view instead of wiping the old one, so the area still
		// holds one child, but not the same object.
		tap(scrawls.findViewById(R.id.cleanAll_btn));
		assertEquals(1, area.getChildCount());
		View cleared = area.getChildAt(0);
		assertNotSame(first, cleared);
		// the pen draws on the new page
		touch(cleared, MotionEvent.ACTION_DOWN, 10, 10);
		touch(cleared, MotionEvent.ACTION_MOVE, 40, 40);
		touch(cleared, MotionEvent.ACTION_UP, 80, 80);
		// (17,17) lies on the stroke from (10,10) to (40,40).
		assertEquals(0xFF000000, pixels(cleared).getPixel(17, 17));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(scrawls.findViewById(R.id.saveP_btn));
		// the view's own drawing cache is still one it can draw
		assertFalse(cleared.getDrawingCache().isRecycled());
		// The save goes to gotit/scrawl under external storage, and one save gives exactly one PNG
		// there.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "gotit/scrawl").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		BufferedImage png = ImageIO.read(saved[0]);
		assertEquals(0xFF000000, png.getRGB(17, 17));
		// Alpha 0 at (200,200): untouched parts of the page are transparent, unlike the white
		// background of the graffiti demo.
		assertEquals(0, png.getRGB(200, 200) >>> 24);
	}

	@Test
	public void orphanScreensOpenWithTheirLayouts() {
		Class<?>[] screens = { MainActivity.class, ThingActivity.class, ThingNoteForEditHandWriteingActivity.class,
				CopyOfViewPagerForThingAndNoteActivity.class };
		int[] views = { R.id.thing_app_default_image_llayout_id, R.id.thing_listview_id,
				R.id.thing_note_edit_for_handwriteing_llayout_id, R.id.view_pager_pagerTitleStrip_id };
		for (int i = 0; i < screens.length; i++) {
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i]).setup().get();
			idle(0);
			assertNotNull(screens[i].getSimpleName(), screen.findViewById(views[i]));
		}
	}

	// the old welcome: guide pages on the first start, three swipes to the left lead to the main screen
	@Test
	public void oldWelcomeShowsItsDotAndOpensTheMainScreenOnce() throws InterruptedException {
		Welcome_bakActivity guide = Robolectric.buildActivity(Welcome_bakActivity.class).setup().get();
		ViewFlipper pages = (ViewFlipper) guide.findViewById(R.id.welcome_viewflipper);
		assertEquals(1, pages.getChildCount());
		View dots = guide.findViewById(R.id.welcome_llayout_id);
		View dot = guide.findViewById(R.id.welcome_imageview1);
		int[] at = new int[2];
		dot.getLocationInWindow(at);
		int x = at[0] + dot.getWidth() / 2, y = at[1] + dot.getHeight() / 2;
		Bitmap shot = pixels(guide.getWindow().getDecorView());
		// The dot's centre differs from the pixel one dot-width to its left, so the dot is
		// actually drawn.
		assertNotEquals(shot.getPixel(x - dot.getWidth(), y), shot.getPixel(x, y));
		for (int i = 0; i < 3; i++) {
			// No screen may start before the third swipe; the check runs before each swipe.
			assertNull(shadowOf(guide).getNextStartedActivity());
			swipeLeft(guide);
		}
		assertEquals(View.GONE, dots.getVisibility());
		// The main screen starts from a timer message, so the test waits with peek, which leaves
		// the intent queued for next.
		waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
		assertTrue(guide.isFinishing());
		assertEquals(ViewPagerForThingAndNoteActivity.class, next(guide).getClass());
		// the timer's fifth message, which opened it, opens nothing more
		waitFor(() -> guide.num >= 5);
		Thread.sleep(100);
		idle(0);
		assertNull(shadowOf(guide).getNextStartedActivity());
		// later starts go straight on
		Welcome_bakActivity again = Robolectric.buildActivity(Welcome_bakActivity.class).setup().get();
		// The screen finishes during setup itself and has already started the main screen.
		assertTrue(again.isFinishing());
		assertEquals(ViewPagerForThingAndNoteActivity.class, next(again).getClass());
	}

	private static void swipeLeft(Activity activity) {
		long t = SystemClock.uptimeMillis();
		// Sent to the activity so it passes through the window's gesture handling: x falls from
		// 300 to 100 over 30 ms at a fixed y of 200.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 220, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 140, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 200, 0));
		idle(0);
	}
}
