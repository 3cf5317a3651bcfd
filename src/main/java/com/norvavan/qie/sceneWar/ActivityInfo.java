package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.core.Color;

/**
 * 战斗中的浮动文字(如回血的"+N")。
 */
public final class ActivityInfo {
	/** 在世界坐标(x, y)处显示一段上浮淡出的彩色文字 */
	public static void fly(String text, Color color, float x, float y) {
	}
}
