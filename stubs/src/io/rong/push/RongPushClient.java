/*
 * Stand-in for RongCloud IM (written from the app's callers): the push client, here only the conversation types a
 * push notification names.
 */
package io.rong.push;

public class RongPushClient {

    public enum ConversationType {
        PRIVATE, GROUP
    }
}
