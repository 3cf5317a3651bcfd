/*
 * Per-frame behaviour hook: Sprite.addFunction sets target, and Sprite.update calls update() on
 * each function before updating children.
 */
package cn.dorravan.addx2d.core;

/**
 * 挂在Sprite上的逐帧行为，由Sprite.update()调用。
 */
public class Function {
	/** 所属的精灵，由Sprite.addFunction设置 */
	public Sprite target;

	public void update() {
	}
}
