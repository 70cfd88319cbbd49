// Stand-in for the host tool's lib2 (not the real implementation): running jobs, largest first, in parallel or one after
// another.
package lorlara.tresos.lib2.job;

import java.util.ArrayList;
import java.util.List;

import lorlara.tresos.lib2.util.OperationStatus;

public class ThreadUtils {

	private ThreadUtils() {
	}

	/** A job with a size; larger jobs sort first. */
	public abstract static class SizedRunnable implements Runnable, Comparable<SizedRunnable> {
		private final long m_size;

		protected SizedRunnable(long size) {
			m_size = size;
		}

		public int compareTo(SizedRunnable other) {
			return Long.compare(other.m_size, m_size);
		}
	}

	/** Runs every job; in parallel threads when asked, waiting for all. */
	public static void runJobs(List<? extends SizedRunnable> jobs, boolean parallel, Object variant, OperationStatus status) {
		if (!parallel) {
			jobs.forEach(Runnable::run);
			return;
		}
		List<Thread> threads = new ArrayList<>();
		for (Runnable job : jobs) {
			Thread thread = new Thread(job);
			threads.add(thread);
			thread.start();
		}
		for (Thread thread : threads) {
			try {
				thread.join();
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
				status.addStatus(OperationStatus.createError("Interrupted while waiting for the jobs"));
			}
		}
	}
}
