// Stand-in for the afinal library's ViewInject annotation, written from this app's calls; not the library's code.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field that FinalActivity fills with findViewById(id) after setContentView.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	// Only "" is used by the app: nothing is bound.
	String click() default "";
}
