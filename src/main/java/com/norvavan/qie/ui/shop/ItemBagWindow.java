/*
 * A tabbed bag window with three tabs: weapons, bullets and props. Each tab pairs a tab button
 * with a row of slot cells. The constructor builds everything once. It sizes the weapon cells from
 * the saved weapon list, fixes the bullet and prop cells at three each, and places each later tab
 * button to the right of the one before. Each time the window opens, in() refreshes every cell and
 * the player info panel from saved data before the base class shows it. The three refresh...List
 * methods let callers update a single tab on its own.
 */
package com.norvavan.qie.ui.shop;

import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Button;
import cn.dorravan.addx2d.dialog.TabPanel;
import cn.dorravan.addx2d.util2.AppUtil;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.Global;
import com.norvavan.qie.menu.PlayerInfoPanel;

public final class ItemBagWindow extends TabPanel {
	private WeaponCell[] weaponCells;
	private BulletCell[] bulletCells;
	private PropCell[] propCells;
	
	public PlayerInfoPanel infoPanel;
	
	public ItemBagWindow() {
		super(new Node("images/items.png", "images/items.json", "window2.png"),
				Screen.width * 1.100f, Screen.height);
		
		setSliced(Screen.height * 0.380f, 0.10f, 0.10f, 0.400f, 0.400f);
		
		// +关闭
		add(new CloseButton(this, -Screen.width * 0.43f, Screen.height * 0.425f,
				Screen.height * 0.13f));
		
		// +标题
		setTitleText(new Node("images/items.png", "images/items.json", "tex_wuqiqianghua.png"), 0,
				height * 0.43f, height * 0.08f);
		
		// +武器装备
		Button btnWeapon = new Button(new Node("images/items.png", "images/items.json", new String[] {
				"btn_bg_tab1.png", "btn_bg_tab2.png" }), -Screen.width * 0.4f,
				-Screen.height * 0.423f, Screen.height * 0.14f);
		
		btnWeapon.setText(AppUtil.getStringFromR(R.string.kind_weapon), Color.white());
		add(btnWeapon);
		
		// +加载武器装备
		weaponCells = new WeaponCell[Global.instance().savedOperation
				.getWeapons().size()];
		
		// Cell i shows weapon i of the saved list. WeaponCell also uses the same index to pick its
		// background art, and it has art only for 0 to 2.
		for (int i = 0; i < weaponCells.length; i++) {
			weaponCells[i] = new WeaponCell();
			this.add(weaponCells[i]);
			weaponCells[i].setContent(i, Global.instance().savedOperation
					.getWeapons().get(i));
		}
		setContent("weapon", new Node("images/items.png", "images/items.json",
				"tex_wuqiqianghua.png"), btnWeapon, weaponCells, 0, true);
		
		// +子弹
		Button btnBullet = new Button(btnWeapon.getJsonData(),
				(btnWeapon.pos.x + btnWeapon.width), btnWeapon.pos.y,
				btnWeapon.height);
		
		// The bullet tab reuses the weapon tab's textures and size. It sits one button width to
		// the right, on the same row.
		btnBullet.setText(AppUtil.getStringFromR(R.string.kind_bullet), Color.white());
		this.add(btnBullet);
		
		// +加载子弹
		bulletCells = new BulletCell[3];
		for (int i = 0; i < bulletCells.length; i++) {
			bulletCells[i] = new BulletCell();
			this.add(bulletCells[i]);
			bulletCells[i].setContent(i);
		}
		setContent("bullet", new Node("images/items.png", "images/items.json",
				"tex_danyaokuochong.png"), btnBullet, bulletCells, 0, true);
		
		// +道具
		Button btnProp = new Button(btnWeapon.getJsonData(),
				(btnBullet.pos.x + btnWeapon.width), btnWeapon.pos.y,
				btnWeapon.height);
		
		// The prop tab sits one weapon-button width past the bullet tab, so all three tabs line up
		// side by side.
		btnProp.setText(AppUtil.getStringFromR(R.string.kind_prop), Color.white());
		this.add(btnProp);
		
		// +加载道具
		propCells = new PropCell[3];
		
		for (int i = 0; i < propCells.length; i++) {
			propCells[i] = new PropCell();
			this.add(propCells[i]);
			propCells[i].setContent(i);
		}
		this.setContent("prop", new Node("images/items.png", "images/items.json",
				"tex_daojukuochong.png"), btnProp, propCells, 0, true);
		
		// +打开背包
		this.add(new BagButton(this, new Node("images/items.png", "images/items.json",
				"icon_bag.png"), Screen.width * 0.440f, Screen.height * -0.400f,
				Screen.height * 0.14f));
		
		// The panel is placed relative to this window's width and height, which the base
		// constructor sets from the screen size.
		infoPanel = new PlayerInfoPanel(width * 0.38f, height * 0.42f);
		add(infoPanel);
		
		infoPanel.refresh();
	}
	
	@Override
	public final void in() {
		// 武器装备
		for (int i = 0; i < weaponCells.length; i++) {
			weaponCells[i].refresh();
		}
		
		// 子弹
		for (int i = 0; i < bulletCells.length; i++) {
			bulletCells[i].refresh();
		}
		
		// 道具
		for (int i = 0; i < propCells.length; i++) {
			propCells[i].refresh();
		}
		
		infoPanel.refresh();
		
		// The refreshes run before super.in(), so the window opens showing current counts, levels
		// and prices rather than values from the last time it was shown.
		super.in();
	}
	
	@Override
	public final void onKeyBack() {
		super.onKeyBack();
		// The base handling runs first, then out() closes the window.
		out();
	}
	
	public final void refreshBulletList() {
		for (int i = 0; i < bulletCells.length; i++) {
			bulletCells[i].refresh();
		}
	}
	
	public final void refreshPropList() {
		for (int i = 0; i < propCells.length; i++) {
			propCells[i].refresh();
		}
	}
	
	public final void refreshWeaponList() {
		for (int i = 0; i < weaponCells.length; i++) {
			weaponCells[i].refresh();
		}
	}
}
