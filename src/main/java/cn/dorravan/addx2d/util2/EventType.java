package cn.dorravan.addx2d.util2;

/**
 * 事件类型(EventCenter的键)
 */
public enum EventType {
	/** 主星受到伤害 */
	OnHeroStarBeHurt
}
