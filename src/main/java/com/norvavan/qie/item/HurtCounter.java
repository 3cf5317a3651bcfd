/*
 * A countdown shield that sits on a LifeObj and is sized 1.4 times it. open() grows it from scale
 * 0, and ShowCallback turns counting on only when that tween ends. update() then follows the owner
 * and lowers the label once per second. At zero it shrinks the shield, and HideCallback hides and
 * disables it.
 */
package com.norvavan.qie.item;

import cn.dorravan.addx2d.audio.SoundEffects;
import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.dialog.Label;
import cn.dorravan.addx2d.net.tween.EasingType;
import cn.dorravan.addx2d.net.tween.Tween;

import com.norvavan.qie.LifeObj;

public final class HurtCounter extends ItemBase {

	private LifeObj owner;
	private Label countLabel;
	private float timer;
	private int remaining;
	private int hurt;
	boolean counting;
	protected int maxCount = 10;

	public HurtCounter(LifeObj owner) {
		super(new Node("images/items.png", "images/items.json", "dun.png"), 0, 0, owner.size * 1.4f);
		this.owner = owner;
		countLabel = new Label("fonts/font.png", height * 0.02f, height * 0.3f, height * 0.2f,
			Anchor.half());
		add(countLabel);
	}

	public final int getHurt() {
		return hurt;
	}

	public final void open() {
		// Calling open() while the shield is still showing is ignored, so the running countdown is
		// not restarted.
		if (visible) {
			return;
		}
		timer = 0;
		remaining = maxCount;
		countLabel.setText("" + remaining);
		countLabel.setVisible(true);
		// Counting stays off during the grow tween; ShowCallback switches it on, so the first tick
		// comes one second after the shield is fully shown.
		counting = false;
		setPosLocal(owner.pos.x, owner.pos.y);
		setScale(0);
		setVisible(true);
		setEnable(true);
		Tween.scale(0, this, 0.3f, 1, 1, EasingType.BackOut, new ShowCallback(this));
		SoundEffects.play("sounds/kaidun.ogg");
	}

	@Override
	public final void update() {
		setPosLocal(owner.pos.x, owner.pos.y);
		if (counting) {
			timer += FrameTimer.delta;
			if (timer >= 1) {
				// Resetting to 0 drops any time past one second, so with maxCount 10 the label
				// goes 10, 9, … 0 over about ten ticks.
				timer = 0;
				remaining -= 1;
				countLabel.setText("" + remaining);
				if (remaining <= 0) {
					countLabel.setVisible(false);
					counting = false;
					// counting is cleared before the shrink tween so no further ticks run while it
					// plays.
					Tween.scale(0, this, 0.3f, 0, 0, EasingType.BackIn, new HideCallback(this));
				}
			}
		}
		super.update();
	}
}
