/*
 * Builds an untitled update dialog in code. A Builder takes string resource ids, a forced flag and
 * button listeners. create() lays out title, message, a hidden horizontal progress bar and a row
 * of buttons. The Builder then keeps the dialog, so later setProgress calls on either the Builder
 * or the dialog reveal and move the bar. A button text of 0 leaves that button out.
 */
package com.app.gotit.manager.ui.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Update dialog built in code by its Builder: title, message, a download progress bar shown once
 * progress is set, and up to two buttons.
 */
public class CustomDialog extends Dialog {

	private ProgressBar progressBar;

	public CustomDialog(Context context) {
		super(context);
	}

	/** Shows the bar at percent (0 to 100). */
	public void setProgress(int percent) {
		// The bar stays GONE until the first progress update, so a dialog that only asks a
		// question shows no empty bar.
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(percent);
	}

	/**
	 * Collects the texts and listeners, then create() builds the dialog. Texts are string
	 * resource ids; a forced update sets no buttons.
	 */
	public static class Builder {
		private Context context;
		private int title;
		private int message;
		/** "true" means a forced update: no way to close the dialog. */
		private String optional;
		private int positiveText;
		private int negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private CustomDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = message;
			return this;
		}

		public Builder setOptional(String optional) {
			this.optional = optional;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Buttons call their listener with (dialog, BUTTON_POSITIVE or BUTTON_NEGATIVE) and leave
		 * the dialog open, so the progress of a download started there can show in it. A forced
		 * update gets no negative button and cannot be cancelled.
		 */
		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// TextUtils.equals treats null as unequal to "true", so an unset optional gives a
			// dialog that can be cancelled.
			boolean forced = TextUtils.equals("true", optional);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// A dialog that is not cancelable ignores the back key and touches outside it.
			dialog.setCancelable(!forced);
			int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(pad, pad, pad, pad);
			TextView titleView = new TextView(dialog.getContext());
			titleView.setText(title);
			titleView.setTextSize(20);
			layout.addView(titleView);
			TextView messageView = new TextView(dialog.getContext());
			messageView.setText(message);
			messageView.setPadding(0, pad / 2, 0, pad / 2);
			layout.addView(messageView);
			// The horizontal style gives a bar that shows an amount; the default ProgressBar is a
			// spinner.
			dialog.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			// A max of 100 lets setProgress take a percent directly: 42 fills 42 of 100.
			dialog.progressBar.setMax(100);
			dialog.progressBar.setVisibility(View.GONE);
			layout.addView(dialog.progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			// 0 is never a valid resource id, so an unset button, left at the default 0, is
			// skipped. Each button that is present gets an equal share of the row.
			if (positiveText != 0) {
				buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			if (negativeText != 0) {
				buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			layout.addView(buttons);
			dialog.setContentView(layout);
			// Kept for Builder.setProgress, which therefore has to be called after create().
			this.dialog = dialog;
			return dialog;
		}

		/** Moves the bar of the dialog made by create(). */
		public void setProgress(int percent) {
			dialog.setProgress(percent);
		}

		private Button button(final CustomDialog dialog, int text, final DialogInterface.OnClickListener listener, final int which) {
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike DownDialog, nothing dismisses the dialog here; the listener decides
					// whether to close it.
					listener.onClick(dialog, which);
				}
			});
			return button;
		}
	}
}
