/*
 * Stand-in for RongCloud IM (written from the app's callers): the tag of a message content class. value is the
 * object name the message travels under (e.g. "RC:TxtMsg"); flag says whether the in-process IM keeps it in the
 * conversation (ISPERSISTED) and also counts it as unread (ISCOUNTED).
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Only handed to the receive listener. */
    int NONE = 0;
    /** Kept in the conversation. */
    int ISPERSISTED = 1;
    /** Kept in the conversation and counted as unread. */
    int ISCOUNTED = 3;

    String value();

    int flag() default NONE;
}
