/*
 * Base class of the stars, with hp from column 2 of the star's war.csv row and public wave
 * counters for subclasses. beHurt replaces the damage with the shield's value while the shield is
 * visible, applies it through LifeObj, then reports hp to hurtListener, which is WarHud for the
 * main star. die hides and disables the star and removes it from BattleManager.stars, which is how
 * canGameOver sees it gone.
 */
package com.norvavan.qie.sceneWar.stars;

import cn.dorravan.addx2d.core.Screen;

import com.norvavan.qie.DamageSource;
import com.norvavan.qie.Global;
import com.norvavan.qie.HurtListener;
import com.norvavan.qie.LifeObj;
import com.norvavan.qie.item.HurtCounter;
import com.norvavan.qie.sceneWar.BattleManager;

/**
 * 星球：血量来自war.csv(第2列)，被打到0时死亡。
 */
public abstract class Star extends LifeObj {
	public int type;
	public float startX, startY;
	public HurtListener hurtListener;
	/** 护盾，打开时伤害换成护盾的伤害值 */
	public HurtCounter shield;
	public int bodyWaveCount, weakWaveCount, coreWaveCount;
	public int bodyWaveMax, weakWaveMax, coreWaveMax;
	public int bodyTotal, weakTotal, coreTotal;

	public Star(String starId, int starType) {
		super(null, 0, 0, Screen.height * 0.3f);
		type = starType;
		hp = maxHp = Integer.parseInt(Global.instance().warCsv.getDataByKey(starId, 2));
	}

	@Override
	public void beHurt(int damage) {
		if (shield != null && shield.visible)
			damage = shield.getHurt();
		super.beHurt(damage);
		if (hurtListener != null) {
			hurtListener.onBeHurt(DamageSource.Star, hp, maxHp);
		}
	}

	/** 隐藏，不再算作活着的星球 */
	@Override
	public void die() {
		setVisible(false);
		setEnable(false);
		BattleManager.instance().stars.remove(this);
	}

	/**
	 * Empty hook; subclasses that need one override it.
	 */
	public void createSlider() {
	}

	/** 开始下一组出怪的倒计时 */
	public void StartGroupTimer() {
	}
}
