/*
 * Delayed task that SpawnerStar.die schedules: it adds one baby to the saved data and saves it,
 * hides the hero button, pauses the battle, and opens a BabyCelebration at the spawner's position
 * minus the renderer offset.
 */
package com.norvavan.qie.sceneWar.stars;

import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.util2.RunnableCallback;

import com.norvavan.qie.Global;
import com.norvavan.qie.sceneWar.BabyCelebration;
import com.norvavan.qie.sceneWar.BattleManager;
import com.norvavan.qie.sceneWar.WarScene;

final class BabyRewardTask implements RunnableCallback {
    final SpawnerStar spawner;

    BabyRewardTask(SpawnerStar spawner) {
        this.spawner = spawner;
    }

    @Override
    public final void run() {
        Global.instance().savedOperation.addOneBaby();
        Global.instance().saveData(true);
        WarScene.instance.hud.showHeroBtn(false);
        BattleManager.instance().gamePause();
        WarScene.instance.addUI(new BabyCelebration(spawner.pos.x
                - Director.instance.renderer.x(), spawner.pos.y
                - Director.instance.renderer.y()));
    }
}
