/*
 * Lazily created shared holder for the level count and the chosen level index, set before
 * switching to WarScene.
 */
package com.norvavan.qie.levelselect;

public final class LevelSelection {
	
	private static LevelSelection current;

	public int levelCount;
	public int selectedLevel;
	
	public static LevelSelection instance() {
		if (current == null) {
			current = new LevelSelection();
		}
		return current;
	}
}
