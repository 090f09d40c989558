/*
 * Runs a subclass's periodic work on a thread of its own. startThread creates and starts the
 * thread. Its run calls onThreadStart, then repeats threadLoop and a sleep for as long as the
 * volatile field still points at that same thread, then calls onThreadStop. stopThread clears the
 * field under the object's lock, so the loop leaves on its next check, and then interrupts and
 * joins the old thread. The field is the only state that callers and the loop share.
 */
package com.alriria.util;

/**
 * Owns one loop thread: onThreadStart, then threadLoop and a sleep of the interval until stopped,
 * then onThreadStop. It can be started again after a stop; a start while it runs does nothing.
 */
public class CommonThread implements Runnable {

	/**
	 * Used by the no-argument constructor, so one pass takes 20 ms plus however long threadLoop
	 * runs.
	 */
	private static final int DEFAULT_SLEEP_TIME = 20;

	/** Milliseconds to sleep between two loops */
	private final int sleepTime;

	/** The running loop thread, or null when stopped */
	private volatile Thread thread;

	public CommonThread() {
		this(DEFAULT_SLEEP_TIME);
	}

	public CommonThread(int sleepTime) {
		this.sleepTime = sleepTime;
	}

	protected synchronized void startThread() {
		if (thread == null) {
			// Named after the runtime subclass, so each loop shows under its own name among the
			// threads.
			thread = new Thread(this, getClass().getSimpleName());
			thread.start();
		}
	}

	/**
	 * Ends the loop, interrupting its sleep, and waits for it at most maxWaitTime milliseconds.
	 */
	protected void stopThread(long maxWaitTime) {
		Thread stoppingThread;
		synchronized (this) {
			stoppingThread = thread;
			thread = null;
		}
		// A stop called from the loop itself, for example from threadLoop, skips the interrupt and
		// the join. A join would wait on its own thread for the whole maxWaitTime, while clearing
		// the field is enough to end the loop after the current pass.
		if (stoppingThread != null && stoppingThread != Thread.currentThread()) {
			stoppingThread.interrupt();
			try {
				// A maxWaitTime of 0 waits without limit, as Thread.join does. After a timeout the
				// old thread may still be running onThreadStop while a new startThread already
				// runs a fresh one, because the field is already null.
				stoppingThread.join(maxWaitTime);
			} catch (InterruptedException e) {
				// Puts back the caller's interrupt flag, so the caller's own code still sees it.
				Thread.currentThread().interrupt();
			}
		}
	}

	public void run() {
		Thread currentThread = Thread.currentThread();
		onThreadStart();
		// Compares with this thread's own reference, not with null. After a stop and a quick
		// restart the field is set again, but to the new thread, so the old one still exits.
		while (thread == currentThread) {
			threadLoop();
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				// A stop interrupts the sleep; the loop condition ends the thread.
			}
		}
		onThreadStop();
	}

	/** Time in milliseconds */
	protected long getTime() {
		return System.currentTimeMillis();
	}

	protected void threadLoop() {}

	public void onThreadStart() {}

	public void onThreadStop() {}
}
