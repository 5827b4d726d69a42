/*
 * Provides two Executor implementations. DirectExecutor runs each command synchronously on the
 * calling thread, while MainThreadExecutor queues it on the main Looper and returns at once.
 */
package com.anchorfree.hydrasdk.api.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class Executors {

    public static final class DirectExecutor implements Executor {

        public DirectExecutor() {
        }

        @Override
        public final void execute(Runnable command) {
            command.run();
        }
    }

    public static final class MainThreadExecutor implements Executor {

        private final Handler handler;

        public MainThreadExecutor() {
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public final void execute(Runnable command) {
            // post only enqueues, so the command runs after execute returns, even when execute is
            // called from the main thread.
            handler.post(command);
        }
    }
}
