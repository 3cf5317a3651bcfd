/*
 * Builds a FloatingTip and adds it to the current scene's top layer, so it floats above the rest
 * of the scene. Director.instance.scene must exist, and the overloads differ only in the
 * completion callback.
 */
package cn.dorravan.addx2d.util2;

import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.net.tween.TweenCallback;

/**
 * 说明：浮空文字，总是漂浮在场景最上方
 */
public final class TipPopup {
	
	public static void show(float delayTime, Node icon, float imgSize, String text) {
		FloatingTip pop = new FloatingTip(delayTime, icon, imgSize, text, null);
		Director.instance.scene.addTopObj(pop);
	}
	
	public static void show(float delayTime, Node icon, float imgSize, String text, TweenCallback callback) {
		FloatingTip pop = new FloatingTip(delayTime, icon, imgSize, text, callback);
		Director.instance.scene.addTopObj(pop);
	}
}
