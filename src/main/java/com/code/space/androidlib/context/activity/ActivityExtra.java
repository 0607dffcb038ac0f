/*
 * Annotation for types carrying three boolean options; because it is retained at runtime, it can
 * be read reflectively from the class.
 */
package com.code.space.androidlib.context.activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityExtra {

    boolean autoSetNotificationBar() default true;

    //是否能旋转
    boolean canRotate() default false;

    boolean hideKeyboard() default false;
}
