/*
 * Level-select scene that builds one LevelPage per eight levels and lays the pages side by side,
 * one screen width apart. Touch drags move scrollX directly. On release, a swipe longer than a
 * tenth of the screen width changes page. Restore then eases scrollX each frame toward that page's
 * offset and stops on it. Buttons reach the scene through the static current.
 */
package com.norvavan.qie.levelselect;

import cn.dorravan.addx2d.audio.MusicPlayer;
import cn.dorravan.addx2d.core.Scene;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.util2.MathUtil;

import com.norvavan.qie.Global;
import com.norvavan.qie.MainActivity;
import com.norvavan.qie.menu.TitleScene;
import com.norvavan.qie.sceneWar.WarScene;

public final class LevelSelectScene extends Scene {
	/**
	 * Set in the constructor; LevelPage and LevelButton reach the scene through it.
	 */
	public static LevelSelectScene current;
	/**
	 * Running level counter that LevelPage construction advances; reset before pages are built.
	 */
	public int levelIndex;
	/**
	 * Stops the scene from being switched more than once per visit; cleared in onSceneStart.
	 */
	boolean leaving;
	private float scrollX;
	private float dragLastX, dragDelta, dragStartX;
	private ScrollState state = ScrollState.Stoped;
	private LevelPage[] pages;
	/**
	 * The scrollX value that shows page i: -i * Screen.width.
	 */
	private float[] pageOffsets;
	private int pageCount = 4;
	private int pageIndex;

	public LevelSelectScene() {
		current = this;
		setBackgroundImage("images/bg_level.jpg");
		addUI(new TitleButton(this));
	}
 
	private void layoutPages() {
		// Page 0 sits at scrollX and each later page one screen width to the right of the previous
		// one.
		pages[0].setPosLocal(scrollX, pages[0].pos.y);
		for (int i = 1; i < pageCount; i++) {
			pages[i].setPosLocal(pages[i - 1].pos.x + Screen.width, pages[i].pos.y);
		}
	}

	public final void backToTitle() {
		if (!leaving) {
			MainActivity.director.setScene(TitleScene.instance);
			leaving = true;
		}
	}

	public final void gotoWar(int levelIndex) {
		LevelSelection.instance().selectedLevel = levelIndex;
		Global.instance().setActivityDropScale();
		MainActivity.director.setScene(WarScene.instance);
	}

	@Override
	public final void onKeyBack() {
		super.onKeyBack();
		if (!leaving) {
			MainActivity.director.setScene(TitleScene.instance);
			leaving = true;
		}
	}

	@Override
	protected final void onSceneStart() {
		leaving = false;
		super.onSceneStart();
		// The CSV row count minus one is taken as the number of levels.
		LevelSelection.instance().levelCount = Global.instance().levelsCsv.rows.size() - 1;
		// Rounds up to whole pages: 16 levels give 2 pages, 17 give 3.
		if (LevelSelection.instance().levelCount % 8 == 0) {
			pageCount = LevelSelection.instance().levelCount / 8;
		} else {
			pageCount = LevelSelection.instance().levelCount / 8 + 1;
		}
		// Must be zero before the pages are created, because each LevelPage takes its level
		// numbers from it.
		levelIndex = 0; 
		pages = new LevelPage[pageCount];
		pageOffsets = new float[pageCount];
		for (int i = 0; i < pageCount; i++) {
			pages[i] = new LevelPage(i * Screen.width, 0, pageCount, i);
			addUI(pages[i]);
			pageOffsets[i] = -i * Screen.width;
		}
		// Selects the first page; Restore then eases scrollX to its offset.
		setPage(0);
		MusicPlayer.play(Global.lobbySoundPath,true);
	}

	@Override
	public final void onTouchDown(float x, float y, int pid) {
		super.onTouchDown(x, y, pid);
		dragLastX = dragStartX = x;
		state = ScrollState.Drag;
	}

	@Override
	public final void onTouchMove(float x, float y, int pid) {
		super.onTouchMove(x, y, pid);
		if (state == ScrollState.Drag) {
			dragDelta = x - dragLastX;
			scrollX += dragDelta;
			dragLastX = x;
			layoutPages();
		}
	}

	@Override
	public final void onTouchUp(float x, float y, int pid) {
		super.onTouchUp(x, y, pid);
		// Finger moved right more than 10% of the width: previous page. Shorter drags fall through
		// and snap back.
		if (x - dragStartX > Screen.width * 0.1f) {
			pageIndex -= 1;
			setPage(pageIndex);
		} else if (dragStartX - x > Screen.width * 0.1f) {
			pageIndex += 1;
			setPage(pageIndex);
		}
		state = ScrollState.Restore;
	}

	/**
	 * Clamps the index to the valid pages and marks the current page's dot at full size, the
	 * others at half.
	 */
	public final void setPage(int i) {
		pageIndex = i;
		if (pageIndex < 0) {
			pageIndex = 0;
		}
		if (pageIndex > pageCount - 1) {
			pageIndex = pageCount - 1;
		}
		for (int j = 0; j < pageCount; j++) {
			if (j == pageIndex) {
				pages[j].setPointScale(1);
			} else {
				pages[j].setPointScale(0.5f);
			}
		}
		state = ScrollState.Restore;
	}

	@Override
	public final void update() {
		if (state == ScrollState.Restore) {
			// Closes 20% of the gap per frame, e.g. a 100 gap becomes 80, then 64, until under
			// 0.5, where it snaps exactly.
			scrollX += (pageOffsets[pageIndex] - scrollX) * 0.2f;
			if (MathUtil.abs(pageOffsets[pageIndex] - scrollX) < 0.5f) {
				scrollX = pageOffsets[pageIndex];
				state = ScrollState.Stoped;
			}
			layoutPages();
		}
		super.update();
	}
}
