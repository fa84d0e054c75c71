/*
 * Lazily creates one instance, whose constructor attaches a callback to a Handler on the main
 * Looper; messages with what 0 are consumed under lock, and others are passed on.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainThreadQueue {
    public static MainThreadQueue instance;
    public final Object lock = new Object();

    public MainThreadQueue() {
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message msg) {
                // Returning false lets the Handler fall back to its own handleMessage for these
                // messages.
                if (msg.what != 0) {
                    return false;
                }
                MainThreadQueue queue = MainThreadQueue.this;
                Token callback = (Token) msg.obj;
                synchronized (queue.lock) {
                    if (callback == null) {
                        if (callback == null) {
                            callback.getClass();
                            throw null;
                        }
                    }
                }
                return true;
            }
        });
    }

    public static MainThreadQueue getInstance() {
        if (instance == null) {
            instance = new MainThreadQueue();
        }
        return instance;
    }

    public static final class Token {
    }
}
