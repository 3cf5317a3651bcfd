package com.norvavan.qie.sceneWar.stars;

import cn.dorravan.addx2d.core.Screen;

import com.norvavan.qie.DamageSource;
import com.norvavan.qie.Global;
import com.norvavan.qie.HurtListener;
import com.norvavan.qie.LifeObj;
import com.norvavan.qie.sceneWar.HpBar;

/**
 * 星球：血量来自war.csv(第2列)，被打到0时死亡。
 */
public abstract class Star extends LifeObj {
	public int type;
	public float startX, startY;
	public int hp, maxHp;
	public HpBar hpBar;
	public HurtListener hurtListener;
	public int bodyWaveCount, weakWaveCount, coreWaveCount;
	public int bodyWaveMax, weakWaveMax, coreWaveMax;
	public int bodyTotal, weakTotal, coreTotal;

	public Star(String starId, int starType) {
		super(null, 0, 0, Screen.height * 0.3f);
		type = starType;
		hp = maxHp = Integer.parseInt(Global.instance().warCsv.getDataByKey(starId, 2));
	}

	public void beHurt(int damage) {
		hp -= damage;
		if (hpBar != null) {
			hpBar.setPercent((float) Math.max(hp, 0) / maxHp);
		}
		if (hurtListener != null) {
			hurtListener.onBeHurt(DamageSource.Star, hp, maxHp);
		}
	}

	public void die() {
	}

	public void createSlider() {
	}

	/** 开始下一组出怪的倒计时 */
	public void StartGroupTimer() {
	}
}
