package com.norvavan.qie.item;

import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.util2.MathUtil;

/**
 * 在一定的时间范围内有效的道具。
 */
public final class TimedItem extends ItemBase {
	
	protected float baseTime = 10;
	protected float timeLeft;
	
	public TimedItem(float size) {
		super(new Node("images/items.png", "images/items.json", "bingkuai.png"), 0, 0, size);
	}

	public final void close() {
		setVisible(false);
		setEnable(false);
	}

	public final void open() {
		// Lifetime is baseTime shifted by MathUtil.random(-3, 3), a whole number from -3 to 2, so 7
		// to 12 seconds with the default 10.
		timeLeft = baseTime + MathUtil.random (-3, 3);
		setVisible(true);
		setEnable(true);
	}
	
	@Override
	public final void update() {
		// Time runs down only while visible; expiry hides and disables the item just as close()
		// does.
		if (visible) {
			timeLeft -= FrameTimer.delta;
			if (timeLeft <= 0) {
				setVisible(false);
				setEnable(false);
			}
		}
		super.update();
	}
}
