/*
 * Runs submitted tasks on a single worker thread created on first use, one at a time, in the order
 * they were submitted.
 */
package com.talberel.bluetoothconfigphone.storage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 将任务移到单独的线程中执行。 需要注意的是，从主线程调用该类的execute()时，
 * 所有后续操作都将在子线程中执行，而不是在主线程中执行。 因此，不能从子线程中改变UI元素。
 */
public final class BackgroundExecutor {

	private static ExecutorService	executor;

	public static void execute(Runnable r) {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}

		executor.submit(r);
	}
}
