package com.norvavan.qie.sceneWar;

import com.norvavan.qie.LifeObj;

/**
 * 玩家的英雄：点敌人时用选中的武器射击，死后可以复活。
 */
public final class Hero extends LifeObj {
	public Hero() {
		super(null, 0, 0, 0);
	}

	/** 用医疗包1回血，返回回血量 */
	public int medical() {
		return 0;
	}

	public void revive() {
	}
}
