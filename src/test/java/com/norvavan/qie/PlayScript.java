/*
 * Starts the game online and replays a text script of input steps, printing the scene and the
 * on-screen sprite tree after each one so a run can be followed without a display. play turns each
 * line into GameTest's tap, swipe, back and clock calls, then settles and calls show. show lists
 * the visible sprites inside the screen bounds plus any Android dialog, and name gives readable
 * class names.
 */
package com.norvavan.qie;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.core.Sprite;

/**
 * The start command: starts the game as its host does (online, the stand-in server running) and
 * plays the script named by -Dscript, one step a line: "tap X Y" (screen pixels), "swipe X0 Y0 X1 Y1", "back",
 * "wait SECONDS", "screen"; "#" starts a comment. After each step it prints the current scene and
 * what the screen holds. Surefire's default includes leave it out; run it with
 * mvn -q -B test -Dtest=PlayScript -Dscript=FILE
 */
public class PlayScript extends GameTest {
	@Test
	public void play() throws IOException {
		start(true);
		settle();
		show("start");
		// The whole script is read up front; without -Dscript the property is null and Paths.get
		// throws before any step runs.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			// Splitting the trimmed line on whitespace puts the command in step[0]; a blank line
			// gives one empty token, which the next check skips.
			String[] step = line.trim().split("\\s+");
			if (step[0].isEmpty() || step[0].startsWith("#")) {
				continue;
			} else if (step[0].equals("tap")) {
				tap(Float.parseFloat(step[1]), Float.parseFloat(step[2]));
				// Each input step runs 0.6 seconds of game time so the transitions it started can
				// progress before the screen is printed.
				play(0.6f);
			} else if (step[0].equals("swipe")) {
				swipe(Float.parseFloat(step[1]), Float.parseFloat(step[2]), Float.parseFloat(step[3]), Float.parseFloat(step[4]));
				play(0.6f);
			} else if (step[0].equals("back")) {
				back();
				play(0.6f);
			} else if (step[0].equals("wait")) {
				play(Float.parseFloat(step[1]));
			} else if (!step[0].equals("screen")) {
				throw new IllegalArgumentException("unknown step: " + line);
			}
			settle();
			show(line.trim());
		}
	}

	/** The scene, each visible sprite on the screen (class, text, centre, size) and any Android dialog. */
	void show(String step) {
		StringBuilder out = new StringBuilder("== " + step + "\nscene " + name(scene()) + "\n");
		for (Sprite s : visibleSprites()) {
			float[] c = screenCentre(s);
			// Half extents in screen units: size times the sprite's own scale, halved; the loop
			// below uses them for the bounds test, and the printed size doubles them back.
			float w = s.width * s.scale.x / 2, h = s.height * s.scale.y / 2;
			// A sprite is skipped only when its box lies wholly off screen. For example, centre x
			// -50 with half width 40 gives -50 + 40 < 0, so it is skipped, while centre x -30 is
			// kept.
			if (c[0] + w < 0 || c[0] - w > Screen.width || c[1] + h < 0 || c[1] - h > Screen.height) {
				continue;
			}
			// Two spaces per ancestor indent each sprite under its parents.
			for (Sprite p = s.parent; p != null; p = p.parent) {
				out.append("  ");
			}
			String text = text(s);
			out.append(name(s)).append(text == null ? "" : " \"" + text + "\"").append(String.format(" at %.0f,%.0f size %.0fx%.0f\n",
					c[0], c[1], 2 * w, 2 * h));
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Only Robolectric's most recent dialog is reported, and only while it shows.
		if (d != null && d.isShowing()) {
			out.append("dialog \"").append(shadowOf(d).getMessage()).append("\" buttons \"")
					.append(d.getButton(DialogInterface.BUTTON_POSITIVE).getText()).append("\" \"")
					.append(d.getButton(DialogInterface.BUTTON_NEGATIVE).getText()).append("\"\n");
		}
		System.out.print(out);
	}

	/** The class name; an anonymous class goes by the class it extends. */
	static String name(Object o) {
		Class<?> c = o.getClass();
		// Anonymous classes have an empty simple name, so the loop climbs to the first named
		// superclass.
		while (c.getSimpleName().isEmpty()) {
			c = c.getSuperclass();
		}
		return c.getSimpleName();
	}
}
