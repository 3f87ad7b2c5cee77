/*
 * Drives a MediaRecorder and a MediaPlayer for a single clip and keeps the given time label,
 * progress bar and start/pause buttons in step with them. init starts or resumes recording, and
 * pause pauses whichever of the two is active. paly ends the recording and plays its file, and
 * stop or stopForView end the work. The recorded length is kept as recordedMillis plus the
 * interval since runStartMillis. A main-thread Runnable refreshes the views every 500 ms while
 * either one runs and is removed whenever either one is released.
 */
package com.app.gotit.utils;

import java.io.File;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Records one voice clip of the editors' record bar into an .amr file and plays it back,
 * showing the time in timeTextView and the playback position in timeProgressBar.
 */
public class MediaRecorderUtils {

	private TextView timeTextView;
	private ProgressBar timeProgressBar;
	private ImageButton startImageBtn;
	private ImageButton pauseImageBtn;

	private MediaRecorder recorder;
	private MediaPlayer player;
	private File file;

	// Recorded milliseconds before the current run, and when the current run began (0 while
	// paused).
	private long recordedMillis;
	private long runStartMillis;

	/**
	 * Bound to the main looper, so tick updates the views on the UI thread whichever thread posts
	 * it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	// Refreshes the time (and while playing the progress) twice a second.
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			// The player is checked first, so during playback the label counts down the time left
			// instead of showing the recorded length.
			if (player != null) {
				int position = player.getCurrentPosition();
				int duration = player.getDuration();
				if (duration > 0) {
					timeTextView.setText(DateUtils.showTime(duration - position));
					// Multiplying before dividing keeps the integer result: with max 100, position
					// 1500 and duration 6000 this sets 25.
					timeProgressBar.setProgress(timeProgressBar.getMax() * position / duration);
				}
			} else if (recorder != null) {
				timeTextView.setText(getTotalTime());
			}
			// Reposts itself, so the loop keeps going while paused, showing an unchanged value,
			// and ends only when stopRecorder or stopPlayer removes the callback.
			handler.postDelayed(this, 500);
		}
	};

	public MediaRecorderUtils(TextView timeTextView, ProgressBar timeProgressBar, ImageButton startImageBtn,
			ImageButton pauseImageBtn) {
		this.timeTextView = timeTextView;
		this.timeProgressBar = timeProgressBar;
		this.startImageBtn = startImageBtn;
		this.pauseImageBtn = pauseImageBtn;
	}

	/**
	 * Starts recording into a new file named after the current time in the record folder (the
	 * editors create that folder), or resumes a paused recording.
	 */
	public void init() {
		// A call while a recorder exists never makes a new file: it resumes only a paused run on
		// Android 7 or later, and otherwise does nothing.
		if (recorder != null) {
			if (runStartMillis == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				recorder.resume();
				runStartMillis = SystemClock.elapsedRealtime();
			}
			return;
		}
		// Named after the current time to the second through DateUtils.getTime.
		file = new File(GotitUtils.getAppFileInSDCardPath("record"),
				DateUtils.getTime("yyyyMMddHHmmss") + ".amr");
		recorder = new MediaRecorder();
		try {
			// MediaRecorder requires this order: source, output format, encoder, output file,
			// prepare, then start. Setting the encoder before the format throws
			// IllegalStateException.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// On failure everything returns to idle, so the next init starts afresh and
			// stopForView returns null.
			e.printStackTrace();
			recorder.release();
			recorder = null;
			file = null;
			return;
		}
		// Reset only for a new recording, so a run resumed above keeps its earlier total.
		recordedMillis = 0;
		runStartMillis = SystemClock.elapsedRealtime();
		// Removing before posting keeps a single tick loop when one is already posted.
		handler.removeCallbacks(tick);
		handler.post(tick);
	}

	/**
	 * Pauses the playback, or the recording (before Android 7 a recording cannot pause and goes
	 * on).
	 */
	public void pause() {
		if (player != null) {
			player.pause();
		} else if (recorder != null && runStartMillis != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			recorder.pause();
			// Example: a run started at 10000 ms and paused at 13500 ms adds 3500 to the total.
			recordedMillis += SystemClock.elapsedRealtime() - runStartMillis;
			runStartMillis = 0;
		}
	}

	/**
	 * Stops any recording and playback and resets the time, the progress and the buttons. Safe
	 * when nothing runs.
	 */
	public void stop() {
		// Both helpers return at once when their object is null, which is why calling stop when
		// nothing runs does no harm.
		stopRecorder();
		stopPlayer();
		timeTextView.setText(DateUtils.showTime(0));
		timeProgressBar.setProgress(0);
		startImageBtn.setVisibility(View.VISIBLE);
		pauseImageBtn.setVisibility(View.GONE);
	}

	/**
	 * The recorded length as mm:ss (hh:mm:ss from one hour), counting the run still going.
	 */
	public String getTotalTime() {
		long millis = recordedMillis;
		// While paused, or after stopRecorder has folded the last run in, only the stored total
		// counts.
		if (recorder != null && runStartMillis != 0) {
			millis += SystemClock.elapsedRealtime() - runStartMillis;
		}
		return DateUtils.showTime((int) millis);
	}

	/**
	 * Plays the last recording (stopping it first if still running), or resumes a paused
	 * playback. At the end the buttons, time and progress are reset.
	 */
	public void paly() {
		// An existing player means a paused playback, so it resumes from its position instead of
		// restarting.
		if (player != null) {
			player.start();
			return;
		}
		// Finishes the recording first, so the file is complete before the player opens it.
		stopRecorder();
		// file is null when nothing was recorded or when the recorder's stop failed.
		if (file == null) {
			return;
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(file.getAbsolutePath());
			player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			stopPlayer();
			return;
		}
		// The listener releases the player, so the next paly builds a new one and plays from the
		// start; the label goes back to the recorded length.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlayer();
				timeTextView.setText(getTotalTime());
				timeProgressBar.setProgress(0);
				startImageBtn.setVisibility(View.VISIBLE);
				pauseImageBtn.setVisibility(View.GONE);
			}
		});
		player.start();
		handler.removeCallbacks(tick);
		handler.post(tick);
	}

	/**
	 * Stops the recording and returns its file, or null when nothing was recorded.
	 */
	public File stopForView() {
		// file stays set afterwards, so paly can still play the clip.
		stopRecorder();
		return file;
	}

	private void stopRecorder() {
		if (recorder == null) {
			return;
		}
		// Folding the running interval in before stop keeps getTotalTime correct after the
		// recorder is gone.
		if (runStartMillis != 0) {
			recordedMillis += SystemClock.elapsedRealtime() - runStartMillis;
			runStartMillis = 0;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop() throws when nothing usable was recorded; the file is then dropped.
			e.printStackTrace();
			file.delete();
			file = null;
		}
		// release runs whether or not stop succeeded, and clearing recorder lets the next init
		// start a new file.
		recorder.release();
		recorder = null;
		handler.removeCallbacks(tick);
	}

	private void stopPlayer() {
		if (player == null) {
			return;
		}
		player.release();
		player = null;
		handler.removeCallbacks(tick);
	}
}
