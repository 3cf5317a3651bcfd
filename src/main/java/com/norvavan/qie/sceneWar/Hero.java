/*
 * The player's shooter, placed by BattleManager.createHero. fire is called from taps on enemies or
 * stars. It spends one of the HUD's selected bullets and launches a pooled Bullet whose damage
 * follows the matching weapon's level. medical heals by the drops.csv amount; die hides the hero
 * and starts the HUD's revive window; revive restores full hp.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.audio.SoundEffects;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.util2.MathUtil;

import com.norvavan.qie.CurrentWeapons;
import com.norvavan.qie.Global;
import com.norvavan.qie.LifeObj;
import com.norvavan.qie.menu.bag.BagItemType;
import com.norvavan.qie.weapon.Bullet;
import com.norvavan.qie.weapon.Weapon;

import java.util.ArrayList;

/**
 * 玩家的英雄(血量在war.csv的"800"行)：点敌人或敌方星球时用选中的子弹射击，死后等复活。
 */
public final class Hero extends LifeObj {
	final ArrayList<Bullet> bullets = new ArrayList<Bullet>();

	public Hero(float x, float y) {
		super(new Node("images/actors.png", "images/actors.json", "hero.png"), x, y, Screen.height * 0.15f);
		hp = maxHp = Integer.parseInt(Global.instance().warCsv.getDataByKey("800", 2));
		hpBar = new HpBar(0, size * 0.6f, size * 0.08f);
		add(hpBar);
	}

	/**
	 * 一次点击只射一发：用掉一颗选中的子弹，伤害按对应武器的等级；子弹用完时问要不要去商店。
	 */
	public void fire(LifeObj target) {
		BattleManager battle = BattleManager.instance();
		// A dead hero, a second shot in the same frame, or a paused or ended battle does nothing
		// and leaves the fired flag unchanged.
		if (hp <= 0 || battle.fired || !battle.playing())
			return;
		// Set before the ammo check, so a tap with no ammo also uses up this frame's shot.
		battle.fired = true;
		HudItem item = WarScene.instance.hud.selected;
		// With an empty count, the shop prompt opens and no bullet is spent.
		if (item.count <= 0) {
			WarScene.instance.dialogConfirmIn();
			return;
		}
		item.addCount(-1);
		item.refresh();
		CurrentWeapons weapons = Global.instance().currentWeapons;
		Weapon weapon = item.type == BagItemType.Bullet1 ? weapons.emmageeWeapon
				: item.type == BagItemType.Bullet2 ? weapons.roerWeapon : weapons.rocketWeapon;
		Bullet bullet = null;
		// Idle bullets of the same kind are reused, so the pool grows only while every bullet of
		// that kind is in flight.
		for (Bullet b : bullets)
			if (!b.active && b.kind == item.type) {
				bullet = b;
				break;
			}
		if (bullet == null) {
			bullet = new Bullet(item.type);
			WarScene.instance.add(bullet);
			bullets.add(bullet);
		}
		bullet.init(pos.x, pos.y, MathUtil.angle(pos.x, pos.y, target.worldPos.x, target.worldPos.y), target,
				Integer.parseInt(weapon.level));
		SoundEffects.play("sounds/shoot.ogg");
	}

	/** 用医疗包1回血(drops.csv第1行第4列)，返回表里的回血量 */
	public int medical() {
		int heal = Integer.parseInt(Global.instance().dropsCsv.getDataByIndex(1, 4));
		// A dead hero is not healed, though the heal amount is still returned.
		if (hp > 0)
			hp = Math.min(hp + heal, maxHp);
		hpBar.setPercent((float) hp / maxHp);
		return heal;
	}

	@Override
	public void die() {
		setVisible(false);
		WarScene.instance.hud.reviveWindow.showAndStart();
	}

	public void revive() {
		hp = maxHp;
		hpBar.setPercent(1);
		setVisible(true);
	}
}
