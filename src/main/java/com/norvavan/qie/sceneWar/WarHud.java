/*
 * Builds and drives the battle HUD. createUI must run after BattleManager.createZhuxingAndNBomb,
 * because it registers itself as mainStar's hurt listener. It reads starting counts from the save,
 * adds every widget to the UI layer and selects the plain bullet. HudItem clicks then arrive in
 * use, which either changes the selected bullet or spends a prop. Main-star damage arrives in
 * onBeHurt, which redraws the star hp bar. BattleManager.giveBackGameValue reads the six item
 * fields back.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Button;

import com.norvavan.qie.DamageSource;
import com.norvavan.qie.Global;
import com.norvavan.qie.HurtListener;
import com.norvavan.qie.data.SavedOperation;
import com.norvavan.qie.enemy.Enemy;
import com.norvavan.qie.menu.HelpDialog;
import com.norvavan.qie.menu.PlayerInfoPanel;
import com.norvavan.qie.menu.TimerButton;
import com.norvavan.qie.menu.bag.BagItemType;
import com.norvavan.qie.sceneWar.stars.HeroStar;

/**
 * 战斗界面：子弹和道具按钮(数量来自存档)、医疗包、主星血量图标和血条、钻石数、计时奖励按钮、英雄按钮和复活倒计时。
 */
public final class WarHud implements HurtListener {
	/** 各种物品的图标，按BagItemType的顺序 */
	static final String[] ICONS = { "icon_bag_gift.png", "icon_putongzidan.png", "icon_ranshaodan.png", "icon_huojiandan.png",
			"icon_hedan.png", "icon_bingshuang.png", "icon_hudun.png", "icon_bag_medical1.png", "icon_bag_medical2.png" };

	public HelpDialog helpDialog;
	public HudIcon healthIcon;
	public PlayerInfoPanel infoPanel;
	public TimerButton timerButton;
	public HudItem normalBulletItem, burningBulletItem, fireBulletItem, nukeItem, frostItem, shieldItem;
	/** 六个物品按钮：三种子弹、三种道具(也是得分的顺序) */
	public HudItem[] items;
	/** 射击用的子弹 */
	public HudItem selected;
	public MedicalItemButton medical1Button, medical2Button;
	public ReviveWindow reviveWindow;
	Button heroButton;
	HpBar starHpBar;

	/**
	 * Indexing is by enum ordinal, so ICONS must follow BagItemType's declared order; an ordinal
	 * past the array end throws.
	 */
	public static Node icon(BagItemType type) {
		return new Node("images/items.png", "images/items.json", ICONS[type.ordinal()]);
	}

	public void createUI() {
		WarScene scene = WarScene.instance;
		SavedOperation saved = Global.instance().savedOperation;
		// The bottom row sits 0.42 screen heights below centre, with square buttons 0.12 screen
		// heights wide: bullets left of centre, props right.
		float y = -Screen.height * 0.42f, w = Screen.width, h = Screen.height * 0.12f;
		normalBulletItem = new HudItem(BagItemType.Bullet1, -w * 0.3f, y, h, saved.bullet1Count);
		burningBulletItem = new HudItem(BagItemType.Bullet2, -w * 0.18f, y, h, saved.bullet2Count);
		fireBulletItem = new HudItem(BagItemType.Bullet3, -w * 0.06f, y, h, saved.bullet3Count);
		nukeItem = new HudItem(BagItemType.Prop1, w * 0.1f, y, h, saved.prop1Count);
		frostItem = new HudItem(BagItemType.Prop2, w * 0.22f, y, h, saved.prop2Count);
		shieldItem = new HudItem(BagItemType.Prop3, w * 0.34f, y, h, saved.prop3Count);
		// Order must match BattleManager.scores and Drop's i = ordinal - 1, so items[i] and
		// scores[i] describe the same item.
		items = new HudItem[] { normalBulletItem, burningBulletItem, fireBulletItem, nukeItem, frostItem, shieldItem };
		for (HudItem item : items)
			scene.addUI(item);
		// select must come after items is built, since it dims the other bullet buttons.
		select(normalBulletItem);

		medical1Button = new MedicalItemButton(BagItemType.Medical1, Screen.height * 0.05f);
		medical2Button = new MedicalItemButton(BagItemType.Medical2, -Screen.height * 0.1f);
		scene.addUI(medical1Button);
		scene.addUI(medical2Button);
		medical1Button.refresh();
		medical2Button.refresh();

		healthIcon = new HudIcon(icon(BagItemType.Medical2), -w * 0.45f, Screen.height * 0.42f, Screen.height * 0.08f);
		scene.addUI(healthIcon);
		starHpBar = new HpBar(-w * 0.45f + Screen.height * 0.2f, Screen.height * 0.42f, Screen.height * 0.03f);
		scene.addUI(starHpBar);
		// From here on, every hit on the main star redraws starHpBar through onBeHurt.
		BattleManager.instance().mainStar.hurtListener = this;

		infoPanel = new PlayerInfoPanel(w * 0.1f, Screen.height * 0.43f);
		scene.addUI(infoPanel);
		infoPanel.refresh();
		// 计时奖励按钮，和大厅的在同一位置；战斗中领取的奖励加在上面的按钮上
		timerButton = new TimerButton(-w * 0.1f, Screen.height * 0.41f);
		scene.addUI(timerButton);
		timerButton.setTimerListen();

		heroButton = new Button(new Node("images/items.png", "images/items.json", "btn_hero.png"), -w * 0.45f, -Screen.height * 0.25f, h) {
			@Override
			public void onClickUp() {
				// Points the camera at the hero through setCameraTarget.
				BattleManager.instance().setCameraTarget(BattleManager.instance().hero);
			}
		};
		scene.addUI(heroButton);

		reviveWindow = new ReviveWindow();
		scene.addUI(reviveWindow);
		// Hidden until Hero.die calls showAndStart.
		reviveWindow.hide();
	}

	public void showHeroBtn(boolean show) {
		heroButton.setVisible(show);
		// Visibility and enable change together, so a hidden button cannot be tapped.
		heroButton.setEnable(show);
	}

	@Override
	public void onBeHurt(DamageSource source, int hp, int maxHp) {
		// Float division: 300 of 1200 gives 0.25, which the bar draws red.
		starHpBar.setPercent((float) hp / maxHp);
	}

	/** 选中的子弹亮，其余的暗 */
	void select(HudItem item) {
		selected = item;
		// Only the three bullet buttons change alpha; prop buttons are never dimmed.
		for (int i = 0; i < 3; i++)
			items[i].setAlpha(items[i] == item ? 1 : 0.5f);
	}

	/** 点子弹选中它；点道具用掉一个：核弹从主星飞出，冰霜冻住敌人，护盾保护主星(已打开时不用) */
	void use(HudItem item) {
		if (item.type == BagItemType.Bullet1 || item.type == BagItemType.Bullet2 || item.type == BagItemType.Bullet3) {
			select(item);
			return;
		}
		HeroStar star = BattleManager.instance().mainStar;
		// A zero count, or the shield item while the shield is already showing, returns before
		// anything is spent.
		if (item.count <= 0 || item == shieldItem && star.shield.visible)
			return;
		item.addCount(-1);
		item.refresh();
		if (item == nukeItem) {
			star.launchNBomb();
		} else if (item == frostItem) {
			// Frost reaches only enemies active right now; enemies spawned later are not frozen.
			for (Enemy enemy : BattleManager.instance().enemies)
				if (enemy.active)
					enemy.ice.open();
		} else {
			// The remaining case is the shield item.
			star.shield.open();
		}
	}
}
