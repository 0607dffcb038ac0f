/*
 * Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves: marks a method
 * that EventBus calls for events posted with the same tag. The method takes no parameter (it is
 * called for every event of its tag) or one (called when the event is an instance of its type).
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String tag();

    ThreadMode mode() default ThreadMode.MAIN;
}
