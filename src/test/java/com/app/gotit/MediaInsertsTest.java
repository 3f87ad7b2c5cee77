/*
 * Drives the thing and note editors through inserting a gallery photo, a camera shot, a document
 * pick, a recording, handwriting and a scrawl, then saving and reopening each item in look mode.
 * Each test checks the tag markup in the text, the ImageSpan count, the copy made under the user's
 * app folder and the has-flags on the saved Thing or Note. Gallery, registered for the MediaStore
 * authority before every test, keeps one file path per row in a static list whose index is the row
 * id, and GalleryCopy routes the path form of insertImage through BitmapFactory. The private
 * helpers move between screens, tap and draw, and read what is shown.
 */
package com.app.gotit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.gotit.act.BaseActivity;
import com.app.gotit.act.ClickPhotoActivity;
import com.app.gotit.act.ThingNoteEditforScrawlActivity;
import com.app.gotit.manager.bean.NoteManager;
import com.app.gotit.manager.bean.ThingManager;
import com.app.gotit.manager.ui.view.bitmap.DragImageView;
import com.app.gotit.manager.ui.view.write.handwrite.HandWriteingView;
import com.app.gotit.pojo.Note;
import com.app.gotit.pojo.Thing;
import com.app.gotit.utils.GotitUtils;
import com.app.gotit.utils.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The shadow applies to every test here, so any insertImage with a path that the app makes lands
 * as a new Gallery row.
 */
@Config(shadows = MediaInsertsTest.GalleryCopy.class)
public class MediaInsertsTest extends AppTestBase {

	/** The host's ImageDecoder reads no files: the gallery copies a file decoded by BitmapFactory. */
	@Implements(MediaStore.Images.Media.class)
	public static class GalleryCopy {
		@Implementation
		protected static String insertImage(ContentResolver cr, String path, String name, String description) {
			// Only the path overload is replaced; the Bitmap overload it calls inserts through the
			// resolver, which in the camera test makes Gallery row 1.
			return MediaStore.Images.Media.insertImage(cr, BitmapFactory.decodeFile(path), name, description);
		}
	}

	/** The gallery: MediaStore image rows, each naming its file on the card in the _data column. */
	public static class Gallery extends ContentProvider {
		static List<String> files = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			files.clear();
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The name follows the row count: the first insert is DCIM/0.jpg as row 0. Only the
			// folder is made here; the file appears when the row's output stream is opened.
			File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + files.size() + ".jpg");
			file.getParentFile().mkdirs();
			return row(file.getPath());
		}

		/** Adds a row for the file; what is written to the row goes into the file. */
		private Uri row(String file) {
			files.add(file);
			// The id is the list index, e.g. the third row gets id 2, which query reads back
			// through ContentUris.parseId.
			Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() - 1);
			// Each openOutputStream on this URI through the resolver gets a new stream into the
			// file; the supplier can't throw checked exceptions, so a missing folder surfaces as
			// IllegalStateException.
			shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(uri, () -> {
				try {
					return new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					throw new IllegalStateException(e);
				}
			});
			return uri;
		}

		/** The scan the platform asks for when a file:// output is handed to the camera. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The method name is ignored: any call adds a row for the path in arg and returns its
			// URI under EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, row(arg));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// Only the _data column comes back, whatever projection is asked for. A selection arg
			// is read as the index ("1" gives files.get(1)); without one the URI's id is used, and
			// an index with no row throws IndexOutOfBoundsException.
			cursor.addRow(new Object[] { files.get(args != null ? Integer.parseInt(args[0]) : (int) ContentUris.parseId(uri)) });
			return cursor;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Nothing is stored; one changed row is always reported.
			return 1;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Nothing is removed, so row ids stay valid for the whole test.
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	@Before
	public void devices() {
		// Mounted storage lets the app use its paths on the card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers Gallery for MediaStore URIs and runs its onCreate, which clears the previous
		// test's rows.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// Every sound file plays for four seconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
	}

	// J17
	@Test
	public void photoFromGalleryIsInsertedSavedAndShownAgain() throws IOException {
		BaseActivity editor = newEditor(false);
		EditText text = (EditText) editor.findViewById(R.id.thing_for_edit_thing_linedEditText_id);
		// 120 characters of words with the cursor at the end, so the photo lands after them and is
		// the text's only clickable span, index 0.
		text.setText("words ".repeat(20));
		text.setSelection(text.length());
		press(editor, "Photo");
		IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// Puts the user's photo in the gallery: row 0, file DCIM/0.jpg, written next as a 600 x
		// 400 red JPEG.
		Uri row = editor.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		String original = Gallery.files.get(0);
		photo(editor.getContentResolver().openOutputStream(row), 600, Color.RED);
		// The pick answers with the row URI; the tag checked next must hold that row's file path,
		// not the URI.
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(row));
		assertEquals(1, images(text).length);
		assertTrue(text.getText().toString().contains("[image_picture]" + original + "[/image_picture]"));
		// the photo put in after the words opens full screen
		click(text, 0);
		assertEquals(ClickPhotoActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

		// Saving copies the photo into the user's folder under images/thing, keeping the gallery
		// name 0.jpg, and rewrites the tag to point at the copy.
		Thing thing = saveThing(editor);
		String copy = app(editor) + "images/thing/0.jpg";
		assertTrue(thing.getContent().contains("[image_picture]" + copy + "[/image_picture]"));
		assertEquals(copy, thing.getPicture());
		assertEquals(1, thing.getHasPicture());
		// JPEG is lossy, so the red is checked with a margin at one pixel of the copy.
		int pixel = BitmapFactory.decodeFile(copy).getPixel(100, 100);
		assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 15 && Color.blue(pixel) < 15);
		// Copying leaves the gallery file in place.
		assertTrue(new File(original).exists());

		EditText shown = look(editor, R.id.thing_listview_id, R.id.thing_for_edit_thing_linedEditText_id);
		assertEquals(1, images(shown).length);
		// The reopened text equals the stored content exactly, tags included.
		assertEquals(thing.getContent(), shown.getText().toString());
	}

	// J18
	@Test
	public void photoFromCameraGoesThroughTheGalleryIntoANote() throws IOException {
		BaseActivity editor = newEditor(true);
		press(editor, "Camera");
		IntentForResult shot = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The camera writes its shot through the output it was given, which the platform made a
		// gallery row of the app's file.
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output URI's id indexes Gallery.files: the row made for the app's file through
		// Gallery.call, here row 0.
		File taken = new File(Gallery.files.get((int) ContentUris.parseId(output)));
		photo(editor.getContentResolver().openOutputStream(output), 600, Color.BLUE);
		// No data intent comes back, so the shot can only be found through the output URI.
		shadowOf(editor).receiveResult(shot.intent, Activity.RESULT_OK, null);
		// After the result the app's file is gone and the shot lives in the gallery as row 1,
		// added through the insertImage shadow.
		assertFalse(taken.exists());
		String inGallery = Gallery.files.get(1);
		assertTrue(new File(inGallery).exists());
		EditText text = (EditText) editor.findViewById(R.id.note_for_edit_note_linedEdtext_id);
		assertEquals(1, images(text).length);
		assertTrue(text.getText().toString().contains("[image_picture]" + inGallery + "[/image_picture]"));

		Note note = saveNote(editor);
		// The note's copy keeps the gallery file's name, 1.jpg, under images/note.
		String copy = app(editor) + "images/note/" + new File(inGallery).getName();
		assertTrue(note.getContent().contains("[image_picture]" + copy + "[/image_picture]"));
		assertEquals(1, note.getHasPicture());
		assertTrue(new File(copy).exists());
		assertEquals(1, images(look(editor, R.id.note_listview_id, R.id.note_for_edit_note_linedEdtext_id)).length);
	}

	// J19
	@Test
	public void recordingIsInsertedSavedAndPlayedBackWithTimeAndProgress() throws IOException {
		BaseActivity editor = newEditor(false);
		press(editor, "Record");
		View bar = editor.findViewById(R.id.thing_edit_for_record_bottom_id);
		assertEquals(View.VISIBLE, bar.getVisibility());
		View start = bar.findViewById(R.id.thing_note_edit_for_record_bottom_start_imageBtn_id);
		TextView time = (TextView) bar.findViewById(R.id.thing_note_edit_for_record_bottom_time_textView_id);
		ProgressBar progress = (ProgressBar) bar.findViewById(R.id.thing_note_edit_for_record_bottom_time_progressbar_id);
		tap(start);
		// 3.2 s of recording shows whole seconds: 00:03.
		idle(3200);
		assertEquals("00:03", time.getText().toString());
		tap(bar.findViewById(R.id.thing_note_edit_for_record_bottom_pause_imageBtn_id));
		idle(5000);
		tap(start);
		idle(2000);
		tap(bar.findViewById(R.id.thing_note_edit_for_record_bottom_stop_imageBtn_id));
		// The five paused seconds are not counted: 3 s before the pause plus 2 s after it gives
		// 00:05.
		assertEquals("00:05", time.getText().toString());
		EditText text = (EditText) editor.findViewById(R.id.thing_for_edit_thing_linedEditText_id);
		assertEquals(1, images(text).length);
		// (?s) lets .* cross newlines; the group is the path between the opening tag and the next
		// bracket, the recording's card picture.
		String card = text.getText().toString().replaceAll("(?s).*\\[record_picture](.*?)\\[.*", "$1");
		assertTrue(card, card.startsWith(GotitUtils.getAppFileInSDCardPath("record")));
		assertTrue(new File(card).exists());
		// The microphone: the host's recorder writes nothing, so the sound is put where it recorded.
		byte[] sound = "#!AMR\n sound".getBytes();
		// The sound sits beside the card under the same base name with .amr; the saved copy is
		// later compared byte for byte with these bytes.
		Files.write(new File(card.replace(".png", ".amr")).toPath(), sound);

		tap(start);
		// Every file reports 4000 ms (set in @Before), so 25 is one of those four seconds as a
		// percentage.
		idle(1100);
		assertEquals("00:02", time.getText().toString());
		assertEquals(25, progress.getProgress());
		// 5.1 s in all is past the 4 s length, so playback has ended and the start button shows
		// again.
		idle(4000);
		assertEquals(View.VISIBLE, start.getVisibility());
		// Finished hides the record bar and brings the editing area back.
		tap(bar.findViewById(R.id.thing_note_edit_for_record_bottom_finished_textView_id));
		assertEquals(View.VISIBLE, editor.findViewById(R.id.thing_for_thing_edit_id).getVisibility());

		Thing thing = saveThing(editor);
		String folder = app(editor) + "records/thing/";
		// Both files keep the card's base name in records/thing: the .png in the tag and the .amr
		// beside it.
		String name = new File(card).getName().replace(".png", "");
		assertTrue(thing.getContent().contains("[record_picture]" + folder + name + ".png[/record_picture]"));
		assertEquals(1, thing.getHasRecord());
		assertArrayEquals(sound, Files.readAllBytes(new File(folder + name + ".amr").toPath()));

		EditText shown = look(editor, R.id.thing_listview_id, R.id.thing_for_edit_thing_linedEditText_id);
		BaseActivity look = (BaseActivity) shown.getContext();
		ProgressBar played = (ProgressBar) look.findViewById(R.id.thing_note_edit_for_record_bottom_time_progressbar_id);
		// Timer threads counted before playback, compared after it ends to show playback's timer
		// has stopped.
		int timers = timers();
		click(shown, 0);
		// Playback from look mode keeps its player in the look activity's private mediaPlayer
		// field, read by reflection to check its state at the end.
		MediaPlayer playing = ReflectionHelpers.getField(look, "mediaPlayer");
		assertEquals(View.VISIBLE, look.findViewById(R.id.thing_edit_for_record_bottom_id).getVisibility());
		// Progress is updated after the click returns, so the test waits for the first step.
		waitFor(() -> played.getProgress() > 0);
		// Any time from 00:00 to 00:03 is accepted, since the moment of this check within the 4 s
		// isn't fixed.
		assertTrue(((TextView) look.findViewById(R.id.thing_note_edit_for_record_bottom_time_textView_id)).getText()
				.toString().matches("00:0[0-3]"));
		idle(4000);
		// Played to the end: the player is released and its clock stops.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
		waitFor(() -> timers() == timers);
		// the look bar is back, and the record bar's start button with it.
		assertEquals(View.VISIBLE, look.findViewById(R.id.thing_for_thing_look_id).getVisibility());
		// Look mode hides the save tick.
		assertEquals(View.GONE, look.findViewById(R.id.common_head_for_thing_note_text_gou_id).getVisibility());
		assertEquals(View.VISIBLE,
				look.findViewById(R.id.thing_note_edit_for_record_bottom_start_imageBtn_id).getVisibility());
	}

	// J19 in a note: a card played in the editor lets the next recording in; the list shows the words alone
	@Test
	public void recordingAfterPlayingACardIsInsertedAndTheListShowsTheWords() throws IOException {
		BaseActivity editor = newEditor(true);
		EditText text = (EditText) editor.findViewById(R.id.note_for_edit_note_linedEdtext_id);
		text.setText("words");
		// The card is inserted after the words.
		record(editor);
		String card = text.getText().toString().replaceAll("(?s).*\\[record_picture](.*?)\\[.*", "$1");
		// Gives the first card a sound so clicking it plays.
		Files.write(new File(card.replace(".png", ".amr")).toPath(), "#!AMR\n sound".getBytes());
		int timers = timers();
		click(text, 0);
		// Played from the editor's text, the player is ImageUtils' static mediaPlayer field, not
		// an activity field.
		MediaPlayer playing = ReflectionHelpers.getStaticField(ImageUtils.class, "mediaPlayer");
		// 5 s is past the 4 s length every file reports.
		idle(5000);
		// played to the end: the player is released and its clock stops
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
		waitFor(() -> timers() == timers);
		// A second recording must still be inserted once playback has ended, making two spans.
		record(editor);
		assertEquals(2, images(text).length);
		tap(editor.findViewById(R.id.common_head_for_thing_note_text_gou_id));
		ListView notes = (ListView) next(editor).findViewById(R.id.note_listview_id);
		// Builds the first row directly; once trimmed its content shows only the words, none of
		// the cards' tags.
		View row = notes.getAdapter().getView(0, null, notes);
		assertEquals("words", ((TextView) row.findViewById(R.id.note_listview_item_content_id)).getText().toString().trim());
	}

	// J20
	@Test
	public void handwritingIsInsertedSavedAndShownAgain() throws IOException {
		BaseActivity editor = newEditor(true);
		press(editor, "Write");
		// The pad is the first child of the handwriting layout in the latest dialog.
		HandWriteingView pad = (HandWriteingView) ((ViewGroup) ShadowDialog.getLatestDialog()
				.findViewById(R.id.thing_note_edit_for_handwriteing_llayout_id)).getChildAt(0);
		// the pad's window shows what it holds
		assertEquals(1f, ShadowDialog.getLatestDialog().getWindow().getAttributes().alpha, 0f);
		// The first callback the pad registered on Robolectric's surface holder is told the
		// surface exists, so the pad can draw.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(pad).getFakeSurfaceHolder();
		SurfaceHolder.Callback surface = holder.getCallbacks().iterator().next();
		surface.surfaceCreated(holder);
		// One stroke from (20,30) to (150,90).
		stroke(pad, 20, 30, 150, 90);
		EditText text = (EditText) editor.findViewById(R.id.note_for_edit_note_linedEdtext_id);
		// The pad saves a second after the pen is lifted.
		waitFor(() -> images(text).length == 1);
		surface.surfaceDestroyed(holder);
		String drawn = text.getText().toString().replaceAll("(?s).*\\[handwriting_picture](.*?)\\[.*", "$1");
		assertTrue(drawn, drawn.startsWith(GotitUtils.getAppFileInSDCardPath("handwriteing")));

		Note note = saveNote(editor);
		// The copy keeps the drawn file's name under handwritings/note.
		String copy = app(editor) + "handwritings/note/" + new File(drawn).getName();
		assertTrue(note.getContent().contains("[handwriting_picture]" + copy + "[/handwriting_picture]"));
		assertEquals(1, note.getHasHandwriting());
		assertTrue(new File(copy).exists());
		assertEquals(1, images(look(editor, R.id.note_listview_id, R.id.note_for_edit_note_linedEdtext_id)).length);
	}

	// J21
	@Test
	public void scrawlDrawnUndoneRedoneInColourIsInsertedSavedAndShownAgain() throws IOException {
		BaseActivity editor = newEditor(false);
		press(editor, "Draw");
		IntentForResult draw = shadowOf(editor).getNextStartedActivityForResult();
		Activity scrawl = open(draw.intent);
		View board = scrawl.findViewById(R.id.thing_note_edit_for_scrawl_llayout_id);
		// Size 06 and colour 02 are chosen through the bottom bar before drawing; picking the
		// colour closes its panel, as checked next.
		tap(scrawl.findViewById(R.id.thing_note_edit_for_scrawl_bottom_imageBtn_02_id));
		tap(scrawl.findViewById(R.id.thing_note_edit_for_scrawl_paint_size_06_ImageButton_id));
		tap(scrawl.findViewById(R.id.thing_note_edit_for_scrawl_bottom_imageBtn_03_id));
		tap(scrawl.findViewById(R.id.thing_note_edit_for_scrawl_color_02_ImageView_id));
		assertEquals(View.GONE, scrawl.findViewById(R.id.thing_note_edit_for_scrawl_bottom_color_lLayout_id).getVisibility());
		// Strokes show on the host's canvas by their first points.
		stroke(board, 21, 40, 200, 40);
		stroke(board, 23, 120, 200, 120);
		// The bitmap's description lists each path's first point as (x,y,MOVE_TO), so each stroke
		// is found by its start.
		assertTrue(shown(board).contains("(23.0,120.0,MOVE_TO)"));
		// The first bottom button undoes only the last stroke.
		tap(scrawl.findViewById(R.id.thing_note_edit_for_scrawl_bottom_imageBtn_01_id));
		assertTrue(shown(board).contains("(21.0,40.0,MOVE_TO)"));
		assertFalse(shown(board).contains("(23.0,120.0,MOVE_TO)"));
		// Redo sits on the bottom bar's fourth button, which deletes only a scrawl that was opened.
		tap(scrawl.findViewById(R.id.thing_note_edit_for_scrawl_bottom_imageBtn_04_id));
		assertTrue(shown(board).contains("(23.0,120.0,MOVE_TO)"));
		tap(scrawl.findViewById(R.id.common_head_for_thing_note_text_gou_id));
		// The board's result is handed to the editor's onActivityResult here.
		shadowOf(editor).receiveResult(draw.intent, shadowOf(scrawl).getResultCode(), shadowOf(scrawl).getResultIntent());
		EditText text = (EditText) editor.findViewById(R.id.thing_for_edit_thing_linedEditText_id);
		assertEquals(1, images(text).length);
		String drawn = text.getText().toString().replaceAll("(?s).*\\[scrawl_picture](.*?)\\[.*", "$1");
		assertTrue(drawn, drawn.startsWith(GotitUtils.getAppFileInSDCardPath("scrawl")));

		Thing thing = saveThing(editor);
		// Copied under scrawls/thing with the drawn file's name.
		String copy = app(editor) + "scrawls/thing/" + new File(drawn).getName();
		assertTrue(thing.getContent().contains("[scrawl_picture]" + copy + "[/scrawl_picture]"));
		assertEquals(1, thing.getHasScrawl());
		assertTrue(new File(copy).exists());
		assertEquals(1, images(look(editor, R.id.thing_listview_id, R.id.thing_for_edit_thing_linedEditText_id)).length);
	}

	// J21, an existing scrawl: the second of two, opened from its thing (then its note) in edit mode and deleted
	@Test
	public void existingScrawlIsDeletedFromItsThingAndNote() throws IOException {
		BaseActivity main = (BaseActivity) launch();
		for (int i = 0; i < 2; i++) {
			// i = 0 stores a thing and i = 1 a note; each has two scrawl files in its own folder.
			String kept = "[scrawl_picture]" + file(main, "scrawls/" + i + "/1.png", 300) + "[/scrawl_picture]";
			String scrawl = file(main, "scrawls/" + i + "/2.png", 300);
			Map<String, String> row = itemRow("e" + i, main.userid, "drawn" + kept + "[scrawl_picture]" + scrawl + "[/scrawl_picture]", "2026-12-01 10:00:00");
			BaseActivity look = edit(main, row, i == 1);
			// Index 1 is the second scrawl, since click orders spans by position.
			click((EditText) look.findViewById(TEXTS[i]), 1);
			// In edit mode the click opens the board with scrawlPath set to that file.
			Activity board = next(look);
			assertEquals(scrawl, board.getIntent().getStringExtra("scrawlPath"));
			// Deleting removes the file and its tag from the stored content, leaving the words and
			// the first scrawl.
			tap(board.findViewById(R.id.thing_note_edit_for_scrawl_bottom_imageBtn_04_id));
			assertFalse(new File(scrawl).exists());
			assertEquals("drawn" + kept, content(main, "e" + i, i == 1));
			// The board returns to the item, whose text and single span match the stored content.
			EditText reopened = (EditText) next(board).findViewById(TEXTS[i]);
			assertEquals("drawn" + kept, reopened.getText().toString());
			assertEquals(1, images(reopened).length);
		}
	}

	// J21, an existing scrawl redrawn from its thing (then its note) in edit mode is saved into it
	@Test
	public void existingScrawlIsRedrawnIntoItsThingAndNote() throws IOException {
		BaseActivity main = (BaseActivity) launch();
		for (int i = 0; i < 2; i++) {
			String scrawl = "[scrawl_picture]" + file(main, "scrawls/" + i + "/1.png", 300) + "[/scrawl_picture]";
			BaseActivity look = edit(main, itemRow("r" + i, main.userid, scrawl, "2026-12-01 10:00:00"), i == 1);
			// Clicking the only scrawl in edit mode starts the board for a result.
			click((EditText) look.findViewById(TEXTS[i]), 0);
			IntentForResult redraw = shadowOf(look).getNextStartedActivityForResult();
			Activity board = open(redraw.intent);
			stroke(board.findViewById(R.id.thing_note_edit_for_scrawl_llayout_id), 20, 40, 200, 40);
			tap(board.findViewById(R.id.common_head_for_thing_note_text_gou_id));
			// The board's answer goes back to the look activity.
			shadowOf(look).receiveResult(redraw.intent, shadowOf(board).getResultCode(), shadowOf(board).getResultIntent());
			// the scrawl just put in is redrawn the same way
			click((EditText) look.findViewById(TEXTS[i]), 0);
			// The second click uses the same request code as the first redraw.
			assertEquals(redraw.requestCode, shadowOf(look).getNextStartedActivityForResult().requestCode);
			tap(look.findViewById(R.id.common_head_for_thing_note_text_gou_id));
			// Splitting on the opening tag gives one piece more than there are tags: the original
			// and the redraw make 3 pieces, so 2. The closing tag has a slash after its bracket
			// and doesn't split.
			assertEquals(2, content(main, "r" + i, i == 1).split("\\[scrawl_picture]").length - 1);
		}
		// a scrawl whose file is gone opens on a blank board
		Activity board = open(new Intent(main, ThingNoteEditforScrawlActivity.class).putExtra("scrawlPath", app(main) + "gone.png"));
		// Only the board's presence is checked: its onCreate must cope with the missing file.
		assertNotNull(board.findViewById(R.id.thing_note_edit_for_scrawl_llayout_id));
	}

	// J22, with the rule that a scrawl in look mode opens full screen too (in a note)
	@Test
	public void photoAndScrawlOfANoteOpenFullScreenInLookMode() throws IOException {
		BaseActivity main = (BaseActivity) launch();
		String photo = file(main, "images/note/p.jpg", 600);
		String scrawl = file(main, "scrawls/note/s.png", 300);
		new NoteManager(main).editNote(itemRow("n1", main.userid,
				"[image_picture]" + photo + "[/image_picture]\n[scrawl_picture]" + scrawl + "[/scrawl_picture]", "2026-12-01 10:00:00"));
		BaseActivity look = item(main, R.id.note_listview_id);
		EditText text = (EditText) look.findViewById(R.id.note_for_edit_note_linedEdtext_id);
		// Intrinsic widths expected for the photo (600) and the scrawl (300), as written by file.
		int[] widths = { 600, 300 };
		Activity full = null;
		for (int i = 0; i < 2; i++) {
			click(text, i);
			full = next(look);
			assertEquals(ClickPhotoActivity.class, full.getClass());
			// A loading dialog shows while the picture loads and is gone after 2 s.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			idle(2000);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			DragImageView view = (DragImageView) full.findViewById(R.id.click_photo_show_item_imageView_id);
			assertEquals(widths[i], view.getDrawable().getIntrinsicWidth());
		}
		// left before the picture came in: the loading dialog goes with the screen
		ActivityController<ClickPhotoActivity> left = Robolectric.buildActivity(ClickPhotoActivity.class, full.getIntent()).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		left.destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Lets the pending load run after the screen is gone.
		idle(2000);
	}

	// Saving again (here the note header's back button, which saves in look mode) keeps the
	// item's photo and recording in the app's folder.
	@Test
	public void savingAgainKeepsTheMediaFiles() throws IOException {
		BaseActivity main = (BaseActivity) launch();
		String photo = file(main, "images/note/p.jpg", 600);
		String card = file(main, "records/note/r.png", 160);
		byte[] sound = "#!AMR\n sound".getBytes();
		Files.write(new File(card.replace(".png", ".amr")).toPath(), sound);
		// Both paths already lie in the user's app folder, as a save leaves them.
		String content = "[image_picture]" + photo + "[/image_picture][record_picture]" + card + "[/record_picture]";
		new NoteManager(main).editNote(itemRow("n1", main.userid, content, "2026-12-01 10:00:00"));
		BaseActivity look = item(main, R.id.note_listview_id);
		tap(look.findViewById(R.id.common_head_for_thing_note_imageBtn_back_id));
		// The content is unchanged and no file is removed.
		assertEquals(content, new NoteManager(main).findNoteByid("n1").getContent());
		assertTrue(new File(photo).exists());
		assertTrue(new File(card).exists());
		assertArrayEquals(sound, Files.readAllBytes(new File(card.replace(".png", ".amr")).toPath()));
	}

	// A recording whose sound can't be copied keeps its place in the text and its sound.
	@Test
	public void recordingWhoseSoundCantBeCopiedKeepsItsPlace() throws IOException {
		BaseActivity main = (BaseActivity) launch();
		// The card sits in the card's record folder, outside the user's app folder, so saving
		// tries to copy it.
		File card = new File(GotitUtils.getAppFileInSDCardPath("record"), "r.png");
		card.getParentFile().mkdirs();
		photo(new FileOutputStream(card), 160, Color.YELLOW);
		File sound = new File(card.getPath().replace(".png", ".amr"));
		Files.write(sound.toPath(), "#!AMR\n sound".getBytes());
		// the copy's place is taken by a folder, so the sound can't be written there
		new File(app(main) + "records/note/r.amr").mkdirs();
		String content = "[record_picture]" + card + "[/record_picture]";
		new NoteManager(main).editNote(itemRow("n1", main.userid, content, "2026-12-01 10:00:00"));
		BaseActivity look = item(main, R.id.note_listview_id);
		tap(look.findViewById(R.id.common_head_for_thing_note_imageBtn_back_id));
		// The tag still names the original card.
		assertEquals(content, new NoteManager(main).findNoteByid("n1").getContent());
		assertTrue(sound.exists());
	}

	// The platform picker's document answer is inserted; a cancelled pick and a scrawl left by ✗ are not.
	@Test
	public void documentPickIsInsertedAndCancelledOnesAreNot() throws IOException {
		BaseActivity editor = newEditor(false);
		EditText text = (EditText) editor.findViewById(R.id.thing_for_edit_thing_linedEditText_id);
		press(editor, "Photo");
		IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		// A cancelled pick inserts nothing.
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		press(editor, "Draw");
		IntentForResult draw = shadowOf(editor).getNextStartedActivityForResult();
		Activity scrawl = open(draw.intent);
		// ✗ leaves the board, and its result inserts nothing either.
		tap(scrawl.findViewById(R.id.common_head_for_thing_note_text_cha_id));
		shadowOf(editor).receiveResult(draw.intent, shadowOf(scrawl).getResultCode(), shadowOf(scrawl).getResultIntent());
		assertEquals(0, images(text).length);

		String documents = "com.android.providers.media.documents";
		// Registers a provider for DocumentsContract.PROVIDER_INTERFACE with this authority, so
		// URIs of it count as document URIs for DocumentsContract.isDocumentUri.
		ResolveInfo provider = new ResolveInfo();
		provider.providerInfo = new ProviderInfo();
		provider.providerInfo.authority = documents;
		shadowOf(editor.getPackageManager()).addResolveInfoForIntent(
				new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
		// Row 0, DCIM/0.jpg, written as a green JPEG.
		Uri row = editor.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		photo(editor.getContentResolver().openOutputStream(row), 600, Color.GREEN);
		press(editor, "Photo");
		pick = shadowOf(editor).getNextStartedActivityForResult();
		// The document id joins the type and the row id, here image:0.
		Uri document = DocumentsContract.buildDocumentUri(documents, "image:" + ContentUris.parseId(row));
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(document));
		assertEquals(1, images(text).length);
		// The tag names row 0's gallery file.
		assertTrue(text.getText().toString().contains("[image_picture]" + Gallery.files.get(0) + "[/image_picture]"));
	}

	/**
	 * Edit text ids of the thing (0) and note (1) screens; the loops use i == 1 for the note.
	 */
	private static final int[] TEXTS = { R.id.thing_for_edit_thing_linedEditText_id, R.id.note_for_edit_note_linedEdtext_id };

	/** Stores the row as a thing (or note), opens it from its list and taps Edit. */
	private BaseActivity edit(BaseActivity main, Map<String, String> row, boolean note) {
		if (note) {
			new NoteManager(main).editNote(row);
		} else {
			new ThingManager(main).editThing(row);
		}
		BaseActivity look = item(main, note ? R.id.note_listview_id : R.id.thing_listview_id);
		// The tap goes to the parent of the Edit label.
		tap((View) withText(look.getWindow().getDecorView(), look.getString(R.string.editor_look_edit_text)).getParent());
		return look;
	}

	private static String content(BaseActivity main, String id, boolean note) {
		return note ? new NoteManager(main).findNoteByid(id).getContent() : new ThingManager(main).findThingByid(id).getContent();
	}

	/** Records a second from the editor's Record bar and taps its Finished. */
	private static void record(BaseActivity editor) {
		// One second of recording, then stop and Finished.
		press(editor, "Record");
		tap(editor.findViewById(R.id.thing_note_edit_for_record_bottom_start_imageBtn_id));
		idle(1000);
		tap(editor.findViewById(R.id.thing_note_edit_for_record_bottom_stop_imageBtn_id));
		tap(editor.findViewById(R.id.thing_note_edit_for_record_bottom_finished_textView_id));
	}

	/** From the launcher to a new thing's (or note's) editor, through the main screen's Add. */
	private BaseActivity newEditor(boolean note) {
		Activity main = launch();
		if (note) {
			// Switches to the note tab first, so Add makes a note.
			tap(main.findViewById(R.id.thing_note_textView_id));
		}
		press(main, main.getString(R.string.view_pager_footer_add_text));
		return (BaseActivity) next(main);
	}

	private static Thing saveThing(BaseActivity editor) {
		tap(editor.findViewById(R.id.common_head_for_thing_note_text_gou_id));
		// Takes the first row returned for the user; each test that uses this stores only one
		// item.
		return new ThingManager(editor).findThingList(editor.userid, 0, 0, 8, -1, null).get(0);
	}

	private static Note saveNote(BaseActivity editor) {
		tap(editor.findViewById(R.id.common_head_for_thing_note_text_gou_id));
		return new NoteManager(editor).findNoteList(editor.userid, 0, 8, -1, null).get(0);
	}

	/** Follows the save to the main screen, opens the item in look mode and returns its text. */
	private EditText look(Activity editor, int listId, int textId) {
		// next(editor) is the main screen the save opened.
		return (EditText) item(next(editor), listId).findViewById(textId);
	}

	/** Shows the list again (as its header label does) and opens its first item in look mode. */
	private BaseActivity item(Activity main, int listId) {
		// Taps the header label of the list's tab, then clicks row 0.
		tap(main.findViewById(listId == R.id.thing_listview_id ? R.id.thing_thing_textView_id : R.id.thing_note_textView_id));
		((ListView) main.findViewById(listId)).performItemClick(null, 0, 0);
		return (BaseActivity) next(main);
	}

	/** A picture of the given width in the user's folder of the app, as a save leaves it. */
	private static String file(BaseActivity activity, String name, int width) throws IOException {
		File file = new File(app(activity) + name);
		// Parent folders are made; the file is a JPEG whatever its extension.
		file.getParentFile().mkdirs();
		photo(new FileOutputStream(file), width, Color.YELLOW);
		return file.getPath();
	}

	/** The user's folder of the app. */
	private static String app(BaseActivity activity) {
		return activity.getFilesDir() + "/" + activity.userid + "/";
	}

	private static ImageSpan[] images(EditText text) {
		// Counts every ImageSpan, one per inserted picture or card.
		return text.getText().getSpans(0, text.length(), ImageSpan.class);
	}

	/** Taps the given clickable picture as LinkMovementMethod does: selects it, then clicks it. */
	private static void click(EditText text, int index) {
		Spannable spannable = text.getText();
		ClickableSpan[] spans = spannable.getSpans(0, spannable.length(), ClickableSpan.class);
		// getSpans gives no set order, so spans are sorted by start and the index follows text
		// order; an index past the last throws.
		Arrays.sort(spans, Comparator.comparingInt(spannable::getSpanStart));
		Selection.setSelection(spannable, spannable.getSpanStart(spans[index]), spannable.getSpanEnd(spans[index]));
		// idle(0) runs the work the click posted.
		spans[index].onClick(text);
		idle(0);
	}

	private static void stroke(View view, float x1, float y1, float x2, float y2) {
		// One down, ten evenly spaced moves and one up, all at one timestamp; from x 20 to 150 the
		// moves go 33, 46, and so on up to 150.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2, y2, 0));
		idle(0);
	}

	/** What the view shows, as the host's graphics record it: the bitmaps and paths drawn. */
	private static String shown(View view) {
		// The view needs a laid-out, non-zero size, or createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return shadowOf(bitmap).getDescription();
	}

	/** The app's timer threads that are running. */
	private static int timers() {
		// java.util.Timer names its threads Timer-N; any such thread in the JVM is counted.
		return (int) Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	/** A photo of the given width, two thirds as high. */
	static void photo(OutputStream out, int width, int color) throws IOException {
		// The height rounds down: 600 gives 400, 160 gives 106.
		Bitmap bitmap = Bitmap.createBitmap(width, width * 2 / 3, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// The stream is closed here, so callers pass a fresh one each time.
		out.close();
	}
}
