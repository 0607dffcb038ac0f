/*
 * Runs callbacks on a Looper's thread. enQueue wraps the callback, the payload and the caller's
 * what code in a MessageObj and sends it, optionally delayed. handleMessage unwraps it and calls
 * the callback with the message's arg1 and arg2. The Message's own what is the callback's identity
 * hash, so cancel(callback) removes every pending message queued with that callback object,
 * whatever its what code.
 */
package com.code.space.devlib2.utilities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.code.space.androidlib.debug.Ex;

public class WorkHandler extends Handler {

    private static class MessageObj<E> {

        HandleMessageHandler<E> callback;
        E payload;
        int what;

        MessageObj(HandleMessageHandler<E> callback, E payload, int what) {
            this.callback = callback;
            this.payload = payload;
            this.what = what;
        }

        int handlerWhat() {
            return System.identityHashCode(callback);
        }

        void handleMessage(int arg1, int arg2) {
            try {
                callback.handlerMessage(what, payload, arg1, arg2);
            } catch (Exception e) {
                // Exceptions from the callback are caught here and handed to Ex.throwE instead of
                // leaving handleMessage.
                Ex.throwE(e);
            }
        }
    }

    public interface HandleMessageHandler<E> {

        void handlerMessage(int what, E payload, int arg1, int arg2);

    }

    protected WorkHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        ((MessageObj)msg.obj).handleMessage(msg.arg1, msg.arg2);
    }

    public <E> void enQueue(HandleMessageHandler<E> callback, int what) {
        enQueue(callback, what, null, 0, 0, 0);
    }

    public <E> void enQueue(HandleMessageHandler<E> callback, int what, E payload) {
        enQueue(callback, what, payload, 0, 0, 0);
    }

    public <E> void enQueue(HandleMessageHandler<E> callback, int what, E payload, int arg1) {
        enQueue(callback, what, payload, arg1, 0, 0);
    }

    public <E> void enQueue(HandleMessageHandler<E> callback, int what, E payload, int arg1, int arg2) {
        enQueue(callback, what, payload, arg1, arg2, 0);
    }

    public <E> void enQueue(HandleMessageHandler<E> callback, int what, E payload, int arg1, int arg2,
                            long delayTime) {
        // A null callback is reported through Ex.throwE and nothing is queued.
        if(callback == null) {
            Ex.throwE("Handler is null");
            return;
        }
        MessageObj<E> messageObj = new MessageObj<>(callback, payload, what);
        // arg1 and arg2 travel in the Message itself; the payload and the caller's what travel in
        // messageObj.
        Message message = obtainMessage(messageObj.handlerWhat(), arg1, arg2, messageObj);
        sendMessageDelayed(message, delayTime);
    }

    public void cancel(HandleMessageHandler callback) {
        removeMessages(System.identityHashCode(callback));
    }

}
