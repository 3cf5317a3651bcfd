/*
 * Plain int constants numbered 0 to 2 instead of an enum.
 */
package com.norvavan.qie;

/**
 * 星球种类
 */
public final class StarType {
	public static final int HeroStar = 0;
	/** 会出怪的怪物星球 */
	public static final int MonsterStar = 1;
	/** 只等着被打掉的小星球 */
	public static final int SmallStar = 2;
}
