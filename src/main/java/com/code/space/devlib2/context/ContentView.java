package com.code.space.devlib2.context;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 批注式填充{@link android.view.View}
 * 相当于{@link android.app.Activity#setContentView(int)}
 */

@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {

	/**
	 * 布局的ID
	 */
	int value();
}
