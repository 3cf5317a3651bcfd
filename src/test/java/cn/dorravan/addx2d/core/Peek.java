/*
 * Lives in the core package so tests can read Director and Scene fields that are package-private
 * there.
 */
package cn.dorravan.addx2d.core;

import java.util.ArrayList;
import java.util.List;

/** Lets the game tests read what the engine keeps package-private: a scene's layers, whether input is on and the loop held. */
public final class Peek {
	/** The scene's world, UI and top layers, in drawing order. */
	public static List<List<Sprite>> layers(Scene s) {
		List<List<Sprite>> l = new ArrayList<List<Sprite>>();
		l.add(s.world);
		l.add(s.ui);
		l.add(s.top);
		return l;
	}

	public static boolean inputOn(Director d) {
		return d.inputEnabled;
	}

	/** Whether the game loop is held: paused, with its thread asleep between frames (or gone), so no update is under way. */
	public static boolean loopHeld(Director d) {
		Thread t = d.gameThread;
		// TIMED_WAITING means the loop thread is sleeping between frames, so no update is running.
		// A missing thread counts as held too.
		return d.paused && (t == null || t.getState() == Thread.State.TIMED_WAITING);
	}
}
