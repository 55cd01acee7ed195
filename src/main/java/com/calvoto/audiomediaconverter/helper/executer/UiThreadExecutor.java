/*
 * Posts Runnables onto the main thread through one shared Handler bound to the main Looper. A
 * Handler subclass also decrements a Token count held in a message's obj, under a lock on the
 * shared tokens map.
 */
package com.calvoto.audiomediaconverter.helper.executer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

public abstract class UiThreadExecutor {

    public static final HashMap tokens = new HashMap();
    public static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            Runnable callback = msg.getCallback();
            if (callback != null) {
                callback.run();
                Token token = (Token) msg.obj;
                synchronized (tokens) {
                    // The decrement and the write back happen while holding the tokens lock, so
                    // concurrent updates to one Token do not lose counts.
                    int count = token.count - 1;
                    token.count = count;
                    if (count == 0) {
                        // Fails with a NullPointerException once the count reaches zero
                        throw null;
                    }
                }
            } else {
                super.handleMessage(msg);
            }
        }
    };

    public static void post(Runnable runnable) {
        // A zero delay queues the runnable behind messages already waiting on the main thread, so
        // it never runs inline, even when called from the main thread.
        handler.postDelayed(runnable, 0);
    }

    public static abstract class Token {
        public int count;
    }
}
