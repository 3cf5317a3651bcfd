/*
 * Ring of turrets around the hero star, one per saved baby, capped at ten. The constructor labels
 * the saved count, reads shot level and interval from row 777 of the war CSV, builds the turrets
 * and registers a HeroHurtListener for hero-hurt events; destroy removes that listener. Each
 * update ticks every turret, and the turrets shoot from this group's world position using
 * turretRange, shotLevel and the shared bullets list.
 */
package com.norvavan.qie.sceneWar.stars;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Label2;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.util2.EventCenter;
import cn.dorravan.addx2d.util2.EventType;
import cn.dorravan.addx2d.util2.ObjectEventListener;

import com.norvavan.qie.Global;
import com.norvavan.qie.weapon.Bullet;

import java.util.ArrayList;

public final class BabyStarGroup extends NinePatch {
	public BabyStarGroup(HeroStar heroStar) {
		super(new Node("images/space.png", "images/space.json", "fangyuta.png"), 0.0F, 0.25F * heroStar.size, 0.4F * heroStar.size, new Anchor(0.75F, 0.6F));
		// Field initialisers run before this body, so babyCount already holds the saved value;
		// e.g. 150 babies reads >99 and 12 reads X12.
		String s = "X" + babyCount;
		if (babyCount > 99)
			s = ">99";
		add(new Label2(s, width * 0.02F, height * 0.48F, height * 0.18F, new Color(0.8F, 0.5F, 0.0F)));
		// The clamp comes after the label, so 12 babies still display X12 but build only 10
		// turrets.
		if (babyCount > 10)
			babyCount = 10;
		shotLevel = Integer.parseInt(Global.instance().warCsv.getDataByKey("777", 3));
		shotInterval = Float.parseFloat(Global.instance().warCsv.getDataByKey("777", 4));
		turrets = new Turret[babyCount];
		for (int i = 0; i < babyCount; i++) {
			turrets[i] = new Turret(this);
			turrets[i].cooldownMax = shotInterval;
		}
		// Turret releases any target farther than this from the group's world position.
		turretRange = 0.6F * Screen.height;
		shootListener = new HeroHurtListener(this);
		EventCenter.Instance().AddEventListener(EventType.OnHeroStarBeHurt, shootListener);

	}

	Turret turrets[];
	ArrayList<Bullet> bullets = new ArrayList<Bullet>();
	float turretRange;
	/**
	 * The saved count is stored as a string and is parsed during construction.
	 */
	int babyCount = Integer.parseInt(Global.instance().savedOperation.babysCount);
	int shotLevel = 1;
	private float shotInterval;
	private ObjectEventListener shootListener;

	@Override
	public final void destroy() {
		// Unregistering before super.destroy stops hero-hurt events from reaching a destroyed
		// group.
		EventCenter.Instance().RemoveEventListener(EventType.OnHeroStarBeHurt, shootListener);
		super.destroy();
	}

	@Override
	public final void update() {
		for (int i = 0; i < babyCount; i++)
			turrets[i].update();

		super.update();
	}

}
