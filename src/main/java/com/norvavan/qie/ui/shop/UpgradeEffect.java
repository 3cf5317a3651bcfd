/*
 * A popup played after a weapon upgrade. setContent must run before it is shown: it loads the
 * weapon icon and the new level number, and sets the attack value to count from the current figure
 * up to the next level's. Showing the popup starts a chain of tweens: the icon rises, then the
 * level label and then the attack label shrink into place, and the last step turns on counting.
 * update() then adds atkStep at short intervals until the target is reached, then enlarges the
 * icon and starts the star particles. A touch, the back key or a one-second delayed task closes
 * the popup, and each one clears maxReached so the close happens once.
 */
package com.norvavan.qie.ui.shop;

import cn.dorravan.addx2d.audio.SoundEffects;
import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.BlendMode;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Label;
import cn.dorravan.addx2d.dialog.Label2;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.dialog.ParticleEmitter;
import cn.dorravan.addx2d.net.tween.EasingType;
import cn.dorravan.addx2d.net.tween.Tween;
import cn.dorravan.addx2d.util2.AppUtil;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.Panel;
import com.norvavan.qie.weapon.Weapon;

public final class UpgradeEffect extends Panel {
	Weapon weaponData;
	
	NinePatch weaponIcon;
	
	Label2 levelLabel;
	Label levelValue;
	
	Label2 atkLabel;
	Label atkValue;
	
	/**
	 * currentAtk counts up toward maxAtk, and update() uses timer and animating to pace that
	 * count.
	 */
	int currentAtk, maxAtk;
	float timer = 0;
	boolean animating;
	
	int level;
	/**
	 * Set once the count ends. Only then do a touch, the back key or the delayed task close the
	 * popup.
	 */
	boolean maxReached;
	
	ParticleEmitter starEffect;
	
	/**
	 * The amount added per tick, about a tenth of the gap. For example, going from 100 to 135
	 * gives 3, which takes 12 ticks, with the last one clamped to 135.
	 */
	int atkStep;
	
	public UpgradeEffect() {
		// An empty placeholder. setContent later gives it the weapon's texture.
		weaponIcon = new NinePatch("", 0, 0, 0);
		add(weaponIcon);
		
		// 等级标签
		levelLabel = new Label2(
				AppUtil.getStringFromR(R.string.weaponLevel), -Screen.width * 0.02f, 0, Screen.height * 0.04f,
				Color.red());
		add(levelLabel);
		
		levelValue = new Label("fonts/font.png",
				levelLabel.size * 2.7f, 0, levelLabel.size,
				new Anchor(0, 0.5f));
		levelLabel.add(levelValue);
		
		levelLabel.setVisible(false);
		
		// 攻击力标签
		atkLabel = new Label2(
				AppUtil.getStringFromR(R.string.weaponAtk), -Screen.width * 0.02f, -Screen.height * 0.1f, Screen.height * 0.05f,
				Color.red());
		add(atkLabel);
		
		atkValue = new Label("fonts/font.png",
				atkLabel.size * 2.7f, 0, atkLabel.size,
				new Anchor(0, 0.5f));
		atkLabel.add(atkValue);
		
		atkLabel.setVisible(false);
		
		// 特效
		starEffect = new ParticleEmitter(
				"particles/star.png", 0, Screen.height * 0.2f, Screen.height * 0.06f);
		
		starEffect.setParticleStartRadius(Screen.height * 0.2f);
		starEffect.setParticleSpeed(0, 0);
		starEffect.setParticleColor(new Color(1, 1, 1, 1),
				new Color(1, 1, 1, 0));
		starEffect.setParticleScaleInit(0.3f, 1.0f);
		starEffect.setParticleScaleSpeed(0.03f, 0.03f);
		starEffect.setParticleTime(0.5f);
		starEffect.setMIXED(BlendMode.LIGHTADD_ALPHA);
		
		add(starEffect);
	}
	
	@Override
	protected final void onShow() {
		super.onShow();
		
		// Moves the icon to a point above centre over 0.2 s. When the move ends, UpgradeStepOne
		// continues the sequence.
		Tween.move(0, weaponIcon, 0.2f, 0,
				Screen.height * 0.2f, EasingType.CubicIn, new UpgradeStepOne(
						this));
		// 播放升级成功的音效
		SoundEffects.play("sounds/up_succes.mp3");
	}
	
	@Override
	public final void onKeyBack() {
		super.onKeyBack();
		
		// The popup closes only after the count has finished. Earlier back presses go only to the
		// base class.
		if (maxReached) {
			starEffect.setVisible(false);
			starEffect.stop();
			
			out();
			maxReached = false;
		}
	}
	
	@Override
	public final void onTouchUp(float x, float y, int id) {
		super.onTouchUp(x, y, id);
		
		if (maxReached) {
			starEffect.setVisible(false);
			starEffect.stop();
			
			out();
			maxReached = false;
		}
	}
	
	public final void setContent(Weapon weapon) {
		weaponData = weapon;
		weaponIcon.setJsonData(weaponData.icon, Screen.height * 0.15f);
		weaponIcon.setVisible(false);
		weaponIcon.setScale(1);
		weaponIcon.setPosLocal(0, 0);
		
		levelLabel.setVisible(false);
		// weapon.level is a numeric string. The popup shows level + 1 because WeaponCell calls
		// setContent before it raises the saved level.
		level = Integer.parseInt(weapon.level);
		levelValue.setText("" + (level + 1));
		
		atkLabel.setVisible(false);
		currentAtk = weaponData.getAtkForUI(); 
		maxAtk = weaponData.getNextlevelAtk();
		
		// Uses integer division by ten, so a gap of 15 gives 1 and a gap of 5 gives 0. A result of
		// 0 is raised to 1 below.
		if(maxAtk > currentAtk){
			atkStep = (int) ((maxAtk - currentAtk)/10.f);
		}
		if(atkStep <= 0){
			atkStep = 1;
		}
		
		atkValue.setText("" + currentAtk);
		// Counting waits until UpgradeStepThree sets animating.
		animating = false;
		maxReached = false;
	}
	
	@Override
	public final void update() {
		super.update();
		
		if (animating) {
			// First wait out the 0.2 s delay that UpgradeStepThree set.
			if (timer > 0) {
				timer -= FrameTimer.delta;
				return;
			}
			
			timer -= FrameTimer.delta;
			// After that, one step is taken each time more than 0.05 s has passed since timer
			// crossed zero, and the timer restarts from zero.
			if (timer < -0.05f) {
				timer = 0;
				currentAtk += atkStep;
				
				// Clamps the value so any overshoot never shows. For example, 133 + 3 is displayed
				// as 135.
				if (currentAtk >= maxAtk) {
					currentAtk = maxAtk;
					animating = false;
					maxReached = true;
					// 最后武器放大
					Tween.scale(0, weaponIcon, 0.2f, 1.3f,
							1.3f);
					
					// 开始显示星星粒子特效
					starEffect.setVisible(true);
					starEffect.start();
					// Schedules the auto-close one second later, unless a tap closes the popup
					// first.
					AppUtil.runFunctionDelay(1, new UpgradeEndTask(this));
				}
				
				atkValue.setText("" + currentAtk);
			}
		}
	}
}
