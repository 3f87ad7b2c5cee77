/*
 * Builds a plain dialog without a system title, with its whole view made in code. The caller fills
 * a Builder with a title, a message, and two button texts with their listeners, then calls
 * create(). create() lays out a vertical column of title and message above a row of two
 * equal-width buttons. Each button closes the dialog before its listener runs, so the listener
 * always sees an already dismissed dialog.
 */
package com.app.gotit.manager.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-button question dialog built in code by its Builder: title, message, a back button and a
 * confirm button.
 */
public class DownDialog extends Dialog {

	public DownDialog(Context context) {
		super(context);
	}

	/**
	 * Collects the texts and listeners, then create() builds the dialog.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String backText;
		private String confirmText;
		private DialogInterface.OnClickListener backListener;
		private DialogInterface.OnClickListener confirmListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setBackButton(String text, DialogInterface.OnClickListener listener) {
			this.backText = text;
			this.backListener = listener;
			return this;
		}

		public Builder setConfirmButton(String text, DialogInterface.OnClickListener listener) {
			this.confirmText = text;
			this.confirmListener = listener;
			return this;
		}

		/**
		 * A button dismisses the dialog, then calls its listener with (dialog, which): back gives
		 * BUTTON_NEGATIVE, confirm BUTTON_POSITIVE.
		 */
		public DownDialog create() {
			DownDialog dialog = new DownDialog(context);
			// This must come before setContentView, which create() calls last; Android throws if a
			// window feature is requested after content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 16 dp in pixels: at density 2.0 this is 32 px, and the message gets half of it, 16
			// px, above and below.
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
			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			// Width 0 with weight 1 on both buttons splits the row evenly between back and
			// confirm, whatever their texts.
			buttons.addView(button(dialog, backText, backListener, DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			buttons.addView(button(dialog, confirmText, confirmListener, DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			layout.addView(buttons);
			dialog.setContentView(layout);
			return dialog;
		}

		private Button button(final DownDialog dialog, String text, final DialogInterface.OnClickListener listener, final int which) {
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is gone before the listener runs, so a listener that opens
					// another dialog does not stack it on top of this one.
					dialog.dismiss();
					listener.onClick(dialog, which);
				}
			});
			return button;
		}
	}
}
