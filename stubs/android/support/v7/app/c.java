// Stand-in for the support library's alert dialog under a name that no served package holds,
// built on the platform's AlertDialog. Builder a: b(text) the message, a(listener) the positive
// and b(listener) the negative button, a() the dialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c extends AlertDialog {

	c(final Context context) {
		super(context);
	}

	public static class a {

		private final c dialog;

		public a(final Context context) {
			dialog = new c(context);
		}

		public a b(final CharSequence message) {
			dialog.setMessage(message);
			return this;
		}

		public a a(final DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(android.R.string.ok), listener);
			return this;
		}

		public a b(final DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getText(android.R.string.cancel), listener);
			return this;
		}

		public c a() {
			return dialog;
		}
	}
}
