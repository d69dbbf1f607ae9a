/*
 * Shared background executor of the SDK (AsyncTask loading, downloads).
 */
package com.zenrotor.gamesdk.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();
}
