/*
 * The player's home star. The constructor builds its sprite, BabyStarGroup, turret base, clouds, a
 * nuke bomb and a yellow warning icon hung on the scene halo. beHurt shows that icon, starts a
 * looping alarm that each hit renews for 3 seconds, and shows a protect reminder once; update
 * counts the alarm and death timers down by FrameTimer.delta. die only arms a one-second delay
 * with the camera on this star, and when it expires update calls Star.die and ends the game with
 * gameOver(2).
 */
package com.norvavan.qie.sceneWar.stars;

import cn.dorravan.addx2d.audio.SoundEffects;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.NinePatch;

import com.norvavan.qie.DamageSource;
import com.norvavan.qie.Global;
import com.norvavan.qie.weapon.NukeBomb;
import com.norvavan.qie.sceneWar.BattleManager;
import com.norvavan.qie.sceneWar.HpBar;
import com.norvavan.qie.sceneWar.ReminderDialog;
import com.norvavan.qie.sceneWar.WarScene;

public final class HeroStar extends Star {
    /**
     * Seconds left before the alarm stops; each qualifying hit resets it to 3, so the alarm keeps
     * looping while hits keep coming.
     */
    float alertTimer;
    /**
     * Prevents a second copy of the looping alarm from starting; it is cleared wherever the sound
     * is stopped.
     */
    boolean alertPlaying;
    public BabyStarGroup babyGroup;
    public NukeBomb nukeBomb;
    /**
     * Zero means die has not run yet; a positive value counts down to the real death in update.
     */
    float deathTimer;
    String alertSound = "sounds/jingbao.mp3";
    NinePatch protectIcon;

    @Override
    public final void beHurt(int damage) {
        super.beHurt(damage);
        protectIcon.setVisible(true);
        protectIcon.setVisible(false, 5);
        // The alarm is started only while Director.instance.ready is false and the war has not
        // ended.
        if (!Director.instance.ready && !BattleManager.instance().warEnded) {
            if (!alertPlaying) {
                SoundEffects.play(alertSound, true);
                alertPlaying = true;
            }
            alertTimer = 3F;
        }
        // The reminder appears once, because Global.setHasRemindProtect records it and later hits
        // skip the dialog.
        if (!Global.getHasRemindProtect()) {
            ReminderDialog reminder = new ReminderDialog();
            WarScene.instance.addUI(reminder);
            reminder.show();
            Global.setHasRemindProtect();
        }
    }

    @Override
    public final void createSlider() {
        super.createSlider();
        hpBar = new HpBar(-size * 0.03F, size * 0.54F, size * 0.05F);
        add(hpBar);
    }

    @Override
    public final void die() {
        // Any nonzero deathTimer means die already ran, so repeated calls during or after the
        // delay do nothing.
        if (deathTimer == 0.0F) {
            WarScene.instance.hud.showHeroBtn(false);
            BattleManager.instance().setCameraTarget(this);
            deathTimer = 1.0F;
            setEnable(true);
        }
    }

    public final void launchNBomb() {
        nukeBomb.init(worldPos.x, worldPos.y);
        BattleManager.instance().setCameraTarget(nukeBomb);
    }

    public HeroStar(int starType) {
        super("900", starType);
        // Every offset and size of the child sprites below scales from this, so the layout follows
        // screen height.
        size = Screen.height * 0.7F;
        add(new NinePatch("images/stars/star_hero.png", 0.0F, 0.0F, size));
        babyGroup = new BabyStarGroup(this);
        add(babyGroup);
        add(new NinePatch(new Node("images/space.png", "images/space.json",
                "paotai.png"), 0.0F, -size * 0.1F, size * 0.22F));
        nukeBomb = new NukeBomb();
        NinePatch cloud1 = new NinePatch(new Node("images/space.png",
                "images/space.json", "cloud01.png"), -size * 0.4F, size * 0.2F,
                size * 0.22F);
        add(cloud1);
        cloud1.setAngle(-30F);
        NinePatch cloud2 = new NinePatch(new Node("images/space.png",
                "images/space.json", "cloud02.png"), size * 0.3F, -size * 0.25F,
                size * 0.1F);
        add(cloud2);
        cloud2.setAngle(cloud1.angle);
        NinePatch cloud3 = new NinePatch(new Node("images/space.png",
                "images/space.json", "cloud03.png"), size * 0.5F, -size * 0.2F,
                size * 0.25F);
        add(cloud3);
        cloud3.setAngle(cloud1.angle);
        setPosLocal(startX, startY);
        protectIcon = new NinePatch(new Node("images/items.png",
                "images/items.json", "icon_gantanhao.png"), 0.0F, 0.0F,
                WarScene.instance.halo.height * 0.3F);
        // The icon hangs on the scene halo rather than on this star, is sized from the halo
        // height, and stays disabled and hidden until beHurt shows it.
        WarScene.instance.halo.add(protectIcon);
        protectIcon.setColor(Color.yellow());
        protectIcon.setEnable(false);
        protectIcon.setVisible(false);
    }

    public final int medical() {
        // The heal amount comes from index 1, column 5 of the drops CSV; e.g. hp 90, maxHp 100,
        // heal 30 ends at 100 but still returns 30.
        int heal = Integer.parseInt(Global.instance().dropsCsv.getDataByIndex(1,
                5));
        hp += heal;
        if (hp > maxHp)
            hp = maxHp;
        hpBar.setPercent((float) hp / maxHp);
        // The listener is optional, so the hud is told of the new hp only when one is set.
        if (hurtListener != null)
            hurtListener.onBeHurt(DamageSource.Star, hp, maxHp);
        WarScene.instance.hud.healthIcon.playEffect();
        return heal;
    }

    public final void stopJingbao() {
        SoundEffects.stop(alertSound);
        alertPlaying = false;
    }

    @Override
    public final void update() {
        // When the death delay runs out, the nuke is hidden, Star.die runs, the game ends with
        // code 2 and the alarm is silenced.
        if (deathTimer > 0.0F) {
            deathTimer -= FrameTimer.delta;
            if (deathTimer <= 0.0F) {
                nukeBomb.setVisible(false);
                super.die();
                BattleManager.instance().gameOver(2);
                SoundEffects.stop(alertSound);
                alertPlaying = false;
            }
        }
        // The alarm countdown runs separately from the death timer, so a hit during the death
        // delay still stops its own sound.
        if (alertTimer > 0.0F) {
            alertTimer -= FrameTimer.delta;
            if (alertTimer <= 0.0F) {
                SoundEffects.stop(alertSound);
                alertPlaying = false;
            }
        }
        super.update();
    }
}
