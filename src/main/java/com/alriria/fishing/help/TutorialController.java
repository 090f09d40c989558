/*
 * Each query reads the page that pageIndex points at when the query runs, so a move by nextPage or
 * previousPage changes the answer of every later call at once. The close and paused flags are only
 * stored and returned here, and nothing in this class acts on them.
 */
package com.alriria.fishing.help;

import android.content.Context;

import com.alriria.util.Util;

import java.util.List;

/**
 * Walks the tutorial pages from game_data/tutorial.xml and answers for the current page. It is
 * read from the UI, animation and sensor threads, so its state is volatile.
 */
public class TutorialController {

	private final List<TutorialPage> pageList;
	private volatile int pageIndex = 0;
	private volatile boolean closeTutorial = false;
	private volatile boolean tutorialPaused = false;

	public TutorialController(Context context) {
		pageList = Util.loadTutorialData(context).getPageList();
	}

	public TutorialPage getCurrentTutorialPage() {
		// An empty page list makes this throw IndexOutOfBoundsException, and every query and page
		// move throws with it.
		return pageList.get(pageIndex);
	}

	/**
	 * Moves one page on, staying on the last, and returns the new current page.
	 */
	public TutorialPage nextPage() {
		if (!onLastPage()) {
			pageIndex++;
		}
		return getCurrentTutorialPage();
	}

	/**
	 * Moves one page back, staying on the first, and returns the new current page.
	 */
	public TutorialPage previousPage() {
		if (!onFirstPage()) {
			pageIndex--;
		}
		return getCurrentTutorialPage();
	}

	public boolean onFirstPage() {
		return pageIndex == 0;
	}

	public boolean onLastPage() {
		// For an empty list, size() - 1 is -1, so this is already true at index 0.
		return pageIndex >= pageList.size() - 1;
	}

	public void setCloseTutorial(boolean closeTutorial) {
		this.closeTutorial = closeTutorial;
	}

	public boolean getCloseTutorial() {
		return closeTutorial;
	}

	public void setTutorialPaused(boolean tutorialPaused) {
		this.tutorialPaused = tutorialPaused;
	}

	public boolean isTutorialPaused() {
		return tutorialPaused;
	}

	public String getTutorialState() {
		return getCurrentTutorialPage().getState();
	}

	public String getTryEnd() {
		return getCurrentTutorialPage().getTryEnd();
	}

	public long getTryTime() {
		return getCurrentTutorialPage().getTryTime();
	}

	/**
	 * True once a page with a try time has been tried for that long.
	 */
	public boolean tryTimeExpired(long elapsedTime) {
		long tryTime = getTryTime();
		// A try time of zero or less never expires. With a try time of 5000, an elapsed time of
		// 4999 gives false and 5000 gives true; elapsedTime must be in the same unit as the page's
		// try time.
		return tryTime > 0 && elapsedTime >= tryTime;
	}

	public boolean isCastAllowed() {
		return getCurrentTutorialPage().isCastAllowed();
	}

	public boolean isHookDetectionOn() {
		return getCurrentTutorialPage().isHookDetectionOn();
	}

	public boolean isTiltMeterVisible() {
		return getCurrentTutorialPage().isTiltMeterVisible();
	}
}
