/*
 * Describes which part of an image to draw. It fetches the shared Texture for an image path and
 * turns each requested frame name into a pixel rectangle. The rectangles come from an atlas JSON
 * whose "frames" object is parsed once per path and cached. Sprite and NinePatch read the
 * rectangles through frame(i) and turn them into texture coordinates.
 */
package cn.dorravan.addx2d.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 贴图描述：一张图片，以及图集JSON里的一帧或多帧。<br>
 * JSON格式：{"frames": {"帧名.png": {"x":0,"y":0,"w":64,"h":32}, ...}}；JSON为null时整张图片就是一帧。
 */
public final class Node {
	/**
	 * Parsed "frames" objects keyed by atlas path and shared by every Node; a path whose load
	 * failed maps to null and is not read again.
	 */
	static final HashMap<String, JSONObject> atlases = new HashMap<String, JSONObject>();
	public final Texture texture;
	public final String[] frames;
	final int[][] rects;

	public Node(String imageAsset, String atlasJsonAsset, String frameName) {
		this(imageAsset, atlasJsonAsset, new String[] { frameName });
	}

	public Node(String imageAsset, String atlasJsonAsset, String[] frames) {
		this.texture = Texture.get(imageAsset);
		this.frames = frames;
		// Rectangles start as null. An entry stays null when the atlas failed to load or lacks
		// that frame name, and frame(i) then returns null.
		rects = new int[frames.length][];
		JSONObject atlas = atlasJsonAsset == null ? null : atlas(atlasJsonAsset);
		for (int i = 0; i < frames.length; i++) {
			if (atlasJsonAsset == null) {
				rects[i] = new int[] { 0, 0, texture.width, texture.height };
			} else if (atlas != null && frames[i] != null && atlas.getJSONObject(frames[i]) != null) {
				JSONObject f = atlas.getJSONObject(frames[i]);
				rects[i] = new int[] { f.getIntValue("x"), f.getIntValue("y"), f.getIntValue("w"), f.getIntValue("h") };
			}
		}
	}

	/**
	 * 第i帧在图片中的像素矩形{x, y, w, h}，没有这一帧时为null。
	 */
	public int[] frame(int i) {
		// Also returns null when the image has width 0 (missing, unreadable or released), so
		// callers skip drawing instead of dividing by a zero texture size.
		return i >= 0 && i < rects.length && texture.width > 0 ? rects[i] : null;
	}

	/**
	 * Synchronized because nodes built on different threads share the atlases map.
	 */
	private static synchronized JSONObject atlas(String path) {
		if (!atlases.containsKey(path)) {
			JSONObject frames = null;
			try {
				InputStream is = Director.instance.getAssets().open(path);
				frames = JSON.<JSONObject> parseObject(is, JSONObject.class).getJSONObject("frames");
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result is stored even when it is null, so a broken atlas is reported once rather
			// than reopened for every Node.
			atlases.put(path, frames);
		}
		return atlases.get(path);
	}
}
