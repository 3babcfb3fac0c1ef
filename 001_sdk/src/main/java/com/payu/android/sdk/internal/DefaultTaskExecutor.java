package com.payu.android.sdk.internal;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's start-up tasks one after another on a background thread shared by the process.
 */
public class DefaultTaskExecutor implements Executor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(
            new ThreadFactoryBuilder().setDaemon(true).setNameFormat("sdk-startup-%d").build());

    @Override
    public void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
