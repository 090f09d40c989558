/*
 * Checks that ModelList.clear does not run while updateModels is inside a model's update. One
 * thread blocks inside the first model's updateModel, a second thread calls clear, and the update
 * is released only after up to 200 ms. No throwable may reach the updater, and the list must end
 * up empty.
 */
package com.alriria.engine.model;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class ModelListTest {

	/**
	 * The 10 s timeout fails the test instead of letting it hang if clear and the update wait on
	 * each other forever.
	 */
	@Test(timeout = 10000)
	public void clearWaitsForAnUpdateUnderWay() throws InterruptedException {
		final CountDownLatch updating = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		final ModelList list = new ModelList();
		list.addModel(new Model() {
			@Override
			public synchronized void updateModel() {
				updating.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		});
		list.addModel(new Model());
		// A throwable on another thread does not fail a JUnit test by itself, so any from the
		// updater is kept here and checked at the end.
		final Throwable[] failure = new Throwable[1];
		Thread updater = new Thread(() -> {
			try {
				list.updateModels();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		updater.start();
		updating.await();

		Thread clearer = new Thread(list::clear);
		clearer.start();
		// Time for a clear that does not wait to run under the update
		clearer.join(200);
		release.countDown();
		updater.join();
		clearer.join();

		assertNull(String.valueOf(failure[0]), failure[0]);
		assertTrue(list.isEmpty());
	}
}
