/*
 * Checks the level select scene reached from the lobby: the paged grid of level buttons with
 * stars, locks and bosses, swiping between pages, the two ways back to the title, and that only an
 * open level starts a war. open rewrites the save's level list before the scene opens. shown reads
 * the current page's buttons back from the screen, and frame reads a star's current frame by
 * reflection.
 */
package com.norvavan.qie.levelselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import cn.dorravan.addx2d.core.Sprite;

import com.norvavan.qie.GameTest;
import com.norvavan.qie.Global;
import com.norvavan.qie.data.GameLevel;
import com.norvavan.qie.menu.TitleScene;
import com.norvavan.qie.sceneWar.WarScene;

public class LevelSelectTest extends GameTest {
	/** From the lobby through the war button; the save holds the given stars of each open level and no gift. */
	void open(int... stars) {
		TitleScene title = lobby(false);
		// With no gift in the bag, the starter gift plays no part in these checks.
		Global.instance().savedOperation.bagGiftsCount = "0";
		// Each stars value adds one open level and every level past the list is locked, so open(2,
		// 0) gives level 1 with two stars, level 2 open with none, and level 3 onwards locked.
		Global.instance().savedOperation.levels.clear();
		for (int s : stars) {
			GameLevel level = new GameLevel();
			level.stars = s;
			Global.instance().savedOperation.levels.add(level);
		}
		// The save is changed before the tap so the scene opens on these levels.
		tap(title.warButton);
		reach(LevelSelectScene.current);
	}

	/** The level buttons on the screen, in order. */
	List<LevelButton> shown() {
		List<LevelButton> out = new ArrayList<LevelButton>();
		for (Sprite s : visibleSprites()) {
			float x = screenCentre(s)[0];
			// Only buttons centred between x 0 and 800 count, which keeps the current page's eight
			// and drops the neighbouring pages lying off screen.
			if (s instanceof LevelButton && x > 0 && x < 800) {
				out.add((LevelButton) s);
			}
		}
		return out;
	}

	static int frame(Sprite star) throws ReflectiveOperationException {
		// frameIndex is read by reflection: 1 for a lit star, 0 for an empty one, as the
		// assertions below use.
		java.lang.reflect.Field f = cn.dorravan.addx2d.dialog.NinePatch.class.getDeclaredField("frameIndex");
		f.setAccessible(true);
		return f.getInt(star);
	}

	@Test
	public void pagesOfEightShowOpenLevelsWithStarsAndLockedOnesWithTheirBossAndASwipeTurnsThemUpToTheEnds()
			throws ReflectiveOperationException {
		open(2, 0);
		List<LevelButton> page = shown();
		assertEquals(8, page.size());
		LevelButton first = page.get(0), second = page.get(1), third = page.get(2);
		assertEquals("1", text(first.levelText));
		// Two stars light stars[1] and leave stars[2] empty.
		assertEquals(1, frame(first.stars[1]));
		assertEquals(0, frame(first.stars[2]));
		assertEquals("2", text(second.levelText));
		assertFalse(second.lockIcon.visible);
		// A locked level hides its number and shows the lock and the boss icon.
		assertTrue(third.lockIcon.visible && third.enemyIcon.visible && !third.levelText.visible);
		assertTrue(shows("第一章"));
		int pages = 0;
		for (Sprite s : visibleSprites()) {
			pages += s instanceof LevelPage ? 1 : 0;
		}
		// Thirty-two levels in pages of eight give these four pages.
		assertEquals(4, pages);

		// Swiping right on the first page stays there.
		swipe(200, 240, 700, 240);
		play(0.5f);
		assertEquals("1", text(shown().get(0).levelText));
		// Four swipes left overshoot the last page, and the pager stops on page four, whose first
		// button is index 24 (three pages of eight), shown as level 25.
		for (int i = 0; i < 4; i++) {
			swipe(700, 240, 200, 240);
		}
		until(() -> shown().get(0).index + 1 == 25); // the pages ease to the last one
		assertTrue(shows("第四章"));
	}

	@Test
	public void theBackButtonAndTheBackKeyReturnToTheTitle() {
		open(0);
		for (Sprite s : visibleSprites()) {
			if (s instanceof TitleButton) {
				tap(s);
			}
		}
		reach(TitleScene.instance);
		tap(TitleScene.instance.warButton);
		reach(LevelSelectScene.current);
		back();
		reach(TitleScene.instance);
	}

	@Test
	public void aLockedLevelDoesNothingAndAnOpenOneStartsTheWar() {
		open(0);
		// With one open level, shown().get(1) is the locked level 2 and its tap changes nothing;
		// level 1 starts the war with selectedLevel 0, an index rather than the level number.
		tap(shown().get(1));
		play(0.5f);
		assertTrue(scene() == LevelSelectScene.current);
		tap(shown().get(0));
		reach(WarScene.instance);
		assertEquals(0, LevelSelection.instance().selectedLevel);
	}
}
