// Stand-in for the Play services task (called b_2 by the app): a task that is created complete,
// successful or failed, and tells its listeners on the main thread.
package com.google.android.gms.c;

import android.os.Handler;
import android.os.Looper;

public final class b_2<T> {

    private final boolean successful;

    public b_2(boolean successful) {
        this.successful = successful;
    }

    /**
     * Whether the task succeeded.
     */
    public boolean a() {
        return successful;
    }

    /**
     * Adds a completion listener. It is called later from the main thread's queue, as with a task
     * that completed in the background.
     */
    public b_2<T> a(final a_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(b_2.this);
            }
        });
        return this;
    }
}
