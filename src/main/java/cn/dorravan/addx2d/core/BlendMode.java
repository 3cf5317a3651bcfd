package cn.dorravan.addx2d.core;

/**
 * 混合模式。未设置时为普通的透明混合。
 */
public enum BlendMode {
	/** 带透明度的叠加高亮 */
	LIGHTADD_ALPHA
}
