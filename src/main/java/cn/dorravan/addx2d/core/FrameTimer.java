/*
 * Holds the seconds per scene update in one static field, read by delayed visibility, frame
 * animation and the button pulse.
 */
package cn.dorravan.addx2d.core;

/**
 * 帧时间：每次场景更新经过的秒数(游戏循环每帧更新两次，所以是帧间隔的一半)。
 */
public final class FrameTimer {
	public static float delta;
}
