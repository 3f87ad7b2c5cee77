// Stand-in for the afinal library's FinalActivity, written from this app's calls; not the library's code.
package net.tsz.afinal;

import java.lang.reflect.Field;

import net.tsz.afinal.annotation.view.ViewInject;
import android.app.Activity;
import android.view.View;

/**
 * Activity that fills its @ViewInject fields with findViewById(id) right after setContentView.
 */
public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectViews();
	}

	/** Sets every @ViewInject field of the runtime class and its superclasses. */
	private void injectViews() {
		for (Class<?> c = getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					// Only id is read from @ViewInject; afinal's FinalActivity also binds the
					// click and other listener methods the annotation names.
					field.set(this, findViewById(inject.id()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
