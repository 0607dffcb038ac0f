/*
 * Stand-in for RongCloud IM (written from the app's callers): the callback of RongIM's send methods, called on the
 * main thread once the in-process IM has stored (or refused) the message.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
