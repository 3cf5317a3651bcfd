/*
 * Startup order matters: director is set before Global.init, and setScene reads
 * TitleScene.instance, so the three scenes must be constructed before that call.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.core.Director;

import com.norvavan.qie.levelselect.LevelSelectScene;
import com.norvavan.qie.menu.TitleScene;
import com.norvavan.qie.sceneWar.WarScene;

/**
 * 游戏主Activity：先加载全局数据(配置表和存档)，再建好标题、选关和战斗三个场景，然后进入标题场景。
 */
public final class MainActivity extends Director {
	/** 场景切换用的导演，就是本Activity */
	public static Director director;

	@Override
	public void onMain() {
		director = this;
		Global.instance().init();
		new TitleScene();
		new LevelSelectScene();
		new WarScene();
		setScene(TitleScene.instance);
	}
}
