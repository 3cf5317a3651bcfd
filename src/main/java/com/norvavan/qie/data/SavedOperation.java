/*
 * Keeps the one in-memory copy of the player's progress and moves it between the live game and a
 * SavedDataStruct snapshot. readFromLocal or readFromServer gets a snapshot, and initToGame
 * unpacks it into the public fields and Global's current weapons. Game code changes those fields
 * through the add, reduce, award and spend methods, which parse and rewrite decimal strings.
 * saveToLocal packs the fields into a fresh snapshot and writes it; saveToServer uploads that
 * snapshot, so saveToLocal must run first for recent changes to be included.
 */
package com.norvavan.qie.data;

import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.util2.AppUtil;
import cn.dorravan.addx2d.util2.FinishListener;
import cn.dorravan.addx2d.util2.HttpUtil;
import cn.dorravan.addx2d.util2.JsonFileUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norvavan.qie.Global;
import com.norvavan.qie.levelselect.LevelSelection;
import com.norvavan.qie.menu.TitleScene;
import com.norvavan.qie.menu.bag.BagItem;
import com.norvavan.qie.menu.bag.BagItemType;
import com.norvavan.qie.weapon.EmmageeWeapon;
import com.norvavan.qie.weapon.RocketWeapon;
import com.norvavan.qie.weapon.RoerWeapon;
import com.norvavan.qie.weapon.Weapon;
import com.norvavan.qie.weapon.WeaponType;
import com.norvavan.qie.sceneWar.WarScene;

import java.util.ArrayList;
import java.util.HashMap;

public class SavedOperation {
	public enum SaveType { Level, Weapon, Bag, Baby, Bullet1, Bullet2, Bullet3, Prop1, Prop2, Prop3 };
	
	/**
	 * Created lazily by Instance(); every caller shares this one object and its state.
	 */
	private static SavedOperation instance;
	
	private final String fileName = "niubide2015.dat";
	/**
	 * The snapshot last read, fetched or built by saveToLocal; saveToServer serializes this
	 * object, not the live fields.
	 */
	public SavedDataStruct savedDataStruct;
	
	/**
	 * One entry per opened level, indexed like LevelSelection.selectedLevel; openNextLevel only
	 * appends, so the size is the number of opened levels.
	 */
	public ArrayList<GameLevel> levels = new ArrayList<GameLevel>();
	public ArrayList<Weapon> weapons = new ArrayList<Weapon>();

	public String bagGiftsCount = "0";
	/**
	 * Once loaded each holds three entries, with bullet or prop kinds 1, 2 and 3 at index 0, 1 and
	 * 2, as addBag and reduceBag index them.
	 */
	public String[] bagBulletsCounts = new String[] {}, bagPropsCounts = new String[] {};
	public String bullet1Count = "0", bullet2Count = "0", bullet3Count = "0";
	public String prop1Count = "0", prop2Count = "0", prop3Count = "0";
	public String babysCount = "0";
	
	/**
	 * Null until initToGame runs, and saveToLocal calls toArray on it, so a read must happen
	 * before the first local save.
	 */
	public ArrayList<String> hasSignInDays;
	
	private String diamonds = "0";
	
	private SavedOperation() {
	}
	public static SavedOperation Instance() {
		if (instance == null) {
			instance = new SavedOperation();
		}
		return instance;
	}
	
	/**
	 * Replaces the live state with data. The weapon arrays are read in parallel, so
	 * weaponsCurrUsing and weaponsLevel need at least as many entries as weaponsType; each weapon
	 * in use is also put in its type's slot of Global's currentWeapons, where a later one of the
	 * same type overwrites an earlier one. The bag arrays are assigned, not copied, so the live
	 * fields and data share the same array objects.
	 */
	final void initToGame(SavedDataStruct data) {
		levels = new ArrayList<GameLevel>();
		for (int s : data.levelStars) {
			GameLevel level = new GameLevel();
			level.stars = s;
			levels.add(level);
		}
		
		weapons = new ArrayList<Weapon>();
		for (int i = 0; i < data.weaponsType.length; ++i) {
			String type = data.weaponsType[i];
			Weapon weapon = null;
			if (type.equals(WeaponType.Emmagee.toString())) {
				weapon = new EmmageeWeapon();
				weapon.currentlyUsing = data.weaponsCurrUsing[i];
				if (weapon.currentlyUsing) {
					Global.instance().currentWeapons.emmageeWeapon = weapon; //currently used weapon
				}
			} else if (type.equals(WeaponType.Roer.toString())) {
				weapon = new RoerWeapon();
				weapon.currentlyUsing = data.weaponsCurrUsing[i];
				if (weapon.currentlyUsing) {
					Global.instance().currentWeapons.roerWeapon = weapon; //currently used weapon
				}
			} else if (type.equals(WeaponType.Rocket.toString())) {
				weapon = new RocketWeapon();
				weapon.currentlyUsing = data.weaponsCurrUsing[i];
				if (weapon.currentlyUsing) {
					Global.instance().currentWeapons.rocketWeapon = weapon;
				}
			}
			
			weapon.level = data.weaponsLevel[i];
			weapons.add(weapon);
		}

		bagGiftsCount = data.bagGiftsCount;
		bagBulletsCounts = data.bagBulletsCounts;
		bagPropsCounts = data.bagPropsCounts;
		
		bullet1Count = data.bullet1Count;
		bullet2Count = data.bullet2Count;
		bullet3Count = data.bullet3Count;
		
		prop1Count = data.prop1Count;
		prop2Count = data.prop2Count;
		prop3Count = data.prop3Count;
		
		babysCount = data.babysCount;
		
		// A new ArrayList is built from data's fixed-size array; saveToLocal turns it back into an
		// array with toArray.
		hasSignInDays = new ArrayList<String>();
		for (int i = 0; i < data.hasSignInDays.length; ++i) {
			hasSignInDays.add(data.hasSignInDays[i]);
		}
		

		diamonds = data.diamonds;
		// A missing or empty value becomes "0" so the Integer.parseInt calls in getDiamondsCount,
		// awardDiamonds and spendDiamonds do not throw.
		if (diamonds == null || diamonds.equals("")) {
			diamonds = "0";
		}
	}
	
	/**
	 * Adds count to the entry matching bag.type, and any other type changes nothing. Example:
	 * bagPropsCounts {"0","2","0"} with a Prop2 item and count 3 becomes {"0","5","0"}.
	 */
	public void addBag(BagItem bag, int count) {
		if (bag.type == BagItemType.Gift) {
			int i = Integer.parseInt(bagGiftsCount) + count;
			bagGiftsCount = "" + i;
		} else if (bag.type == BagItemType.Bullet1) {
			bagBulletsCounts[0] = "" + (Integer.parseInt(bagBulletsCounts[0]) + count);
		} else if (bag.type == BagItemType.Bullet2) {
			bagBulletsCounts[1] = "" + (Integer.parseInt(bagBulletsCounts[1]) + count);
		} else if (bag.type == BagItemType.Bullet3) {
			bagBulletsCounts[2] = "" + (Integer.parseInt(bagBulletsCounts[2]) + count);
		} else if (bag.type == BagItemType.Prop1) {
			bagPropsCounts[0] = "" + (Integer.parseInt(bagPropsCounts[0]) + count);
		} else if (bag.type == BagItemType.Prop2) {
			bagPropsCounts[1] = "" + (Integer.parseInt(bagPropsCounts[1]) + count);
		} else if (bag.type == BagItemType.Prop3) {
			bagPropsCounts[2] = "" + (Integer.parseInt(bagPropsCounts[2]) + count);
		}
	}
	/**
	 * Skips parsing when c is exactly "0" and otherwise adds its value, e.g. bullet1Count "3" plus
	 * "5" gives "8"; a non-numeric c throws NumberFormatException.
	 */
	public void addBullet1Count(String c) {
		if (!c.equals("0")) {
			bullet1Count = "" + (Integer.parseInt(bullet1Count) + Integer.parseInt(c));
		}
	}
	public void addBullet2Count(String c) {
		if (!c.equals("0")) {
			bullet2Count = "" + (Integer.parseInt(bullet2Count) + Integer.parseInt(c));
		}
	}
	public void addBullet3Count(String c) {
		if (!c.equals("0")) {
			bullet3Count = "" + (Integer.parseInt(bullet3Count) + Integer.parseInt(c));
		}
	}
	public void addOneBaby() {
		babysCount = "" + (getBabysCount() + 1);
	}
	public void addProp1Count(String c) {
		if (!c.equals("0")) {
			prop1Count = "" + (Integer.parseInt(prop1Count) + Integer.parseInt(c));
		}
	}
	public void addProp2Count(String c) {
		if (!c.equals("0")) {
			prop2Count = "" + (Integer.parseInt(prop2Count) + Integer.parseInt(c));
		}
	}
	public void addProp3Count(String c) {
		if (!c.equals("0")) {
			prop3Count = "" + (Integer.parseInt(prop3Count) + Integer.parseInt(c));
		}
	}

	/**
	 * Ignores zero or negative amounts. It then refreshes only the panels of the scene Director is
	 * showing: the upgrade panel plus any visible item or upgrade window on TitleScene, or the HUD
	 * plus any visible shop on WarScene.
	 */
	public void awardDiamonds(int diamonds) {
		if (diamonds <= 0) {
			return;
		}
		
		this.diamonds = "" + (Integer.parseInt(this.diamonds) + diamonds);
		
		if (Director.instance.scene == TitleScene.instance) {
			TitleScene.instance.upgradePanel.refresh();
			
			if (TitleScene.instance.itemWindow != null && TitleScene.instance.itemWindow.visible) {
				TitleScene.instance.itemWindow.itemPanel.refresh();
			}
			if (TitleScene.instance.upgradeWindow != null && TitleScene.instance.upgradeWindow.visible) {
				TitleScene.instance.upgradeWindow.infoPanel.refresh();
			}
		} else if (Director.instance.scene == WarScene.instance) {
			WarScene.instance.hud.infoPanel.refresh();
			
			if (WarScene.instance.shopPanel != null && WarScene.instance.shopPanel.visible) {
				WarScene.instance.shopPanel.itemPanel.refresh();
			}
		}
	}

	/**
	 * Sums the gift count and every entry of both arrays, e.g. gifts "1", bullets {"0","2","0"}
	 * and props {"1","0","0"} give 4.
	 */
	public int getAllBagsCount() {
		int count = Integer.parseInt(bagGiftsCount);
		for (int i = 0; i < bagBulletsCounts.length; ++i) {
			count += Integer.parseInt(bagBulletsCounts[i]);
		}
		for (int i = 0; i < bagPropsCounts.length; ++i) {
			count += Integer.parseInt(bagPropsCounts[i]);
		}
		return count;
	}
	public int getBabysCount() {
		return Integer.parseInt(babysCount);
	}
	public String getBullet1Count() {
		return bullet1Count;
	}
	public String getBullet2Count() {
		return bullet2Count;
	}
	public String getBullet3Count() {
		return bullet3Count;
	}
	public GameLevel getCurrLevel() {
		return levels.get(LevelSelection.instance().selectedLevel);
	}
	public int getDiamondsCount() {
		return Integer.parseInt(diamonds);
	}
	public ArrayList<GameLevel> getLevels() {
		return levels;
	}
	public String getProp1Count() {
		return prop1Count;
	}
	public String getProp2Count() {
		return prop2Count;
	}
	public String getProp3Count() {
		return prop3Count;
	}
	public ArrayList<Weapon> getWeapons() {
		return weapons;
	}

	/**
	 * Appends a zero-star level only when the selected level is the last opened one and is not the
	 * game's final level. With levelCount 10 and three levels open, selectedLevel 2 opens a
	 * fourth, while selectedLevel 1 adds nothing, and so does selectedLevel 9 with ten levels
	 * open.
	 */
	public void openNextLevel() {
		//如果是当前最新的关卡就增加一关
		if (LevelSelection.instance().selectedLevel == levels.size() - 1 &&
				LevelSelection.instance().selectedLevel < LevelSelection.instance().levelCount - 1) {
			GameLevel gameLevel = new GameLevel();
			levels.add(gameLevel);
		}
	}

	/**
	 * Any exception, including one thrown inside initToGame, is printed and swallowed.
	 */
	public void readFromLocal() { try {
		savedDataStruct = JsonFileUtil.readJsonFromSDCard(
				AppUtil.getAppDataPath(), fileName, SavedDataStruct.class);
		
		//首次创建游戏初始数据
		if (savedDataStruct == null) {
			savedDataStruct = new SavedDataStruct();

			savedDataStruct.hasSaveToServer = false;
			
			// A new game opens one level with zero stars and owns all three weapons at level "1",
			// each marked in use.
			savedDataStruct.levelStars = new int[1];
			savedDataStruct.weaponsType = new String[3];
			savedDataStruct.weaponsCurrUsing = new boolean[3];
			savedDataStruct.weaponsLevel = new String[3];
			savedDataStruct.weaponsType[0] = WeaponType.Emmagee.toString();
			savedDataStruct.weaponsCurrUsing[0] = true;
			savedDataStruct.weaponsLevel[0] = "1";
			savedDataStruct.weaponsType[1] = WeaponType.Roer.toString();
			savedDataStruct.weaponsCurrUsing[1] = true;
			savedDataStruct.weaponsLevel[1] = "1";
			savedDataStruct.weaponsType[2] = WeaponType.Rocket.toString();
			savedDataStruct.weaponsCurrUsing[2] = true;
			savedDataStruct.weaponsLevel[2] = "1";

			savedDataStruct.bagGiftsCount = "1";
			savedDataStruct.bagBulletsCounts = new String[] { "0", "0", "0" };
			savedDataStruct.bagPropsCounts = new String[] { "0", "0", "0" };

			//b1, b2, b3, p1, p2, p3
			savedDataStruct.bullet1Count = Global.instance().giftCsv.getDataByIndex(1, 1);
			savedDataStruct.bullet2Count = Global.instance().giftCsv.getDataByIndex(2, 1);
			savedDataStruct.bullet3Count = Global.instance().giftCsv.getDataByIndex(3, 1);
			savedDataStruct.prop1Count = Global.instance().giftCsv.getDataByIndex(4, 1);
			savedDataStruct.prop2Count = Global.instance().giftCsv.getDataByIndex(5, 1);
			savedDataStruct.prop3Count = Global.instance().giftCsv.getDataByIndex(6, 1);
			
			savedDataStruct.babysCount = "0";

			savedDataStruct.hasSignInDays = new String[] {};

			//diamonds
			savedDataStruct.diamonds = Global.instance().giftCsv.getDataByIndex(7, 1);
		}

		// Both loaded and first-run snapshots go through initToGame, but new defaults reach the
		// file only when saveToLocal is later called.
		initToGame(savedDataStruct);

	} catch( Exception e ) {
		e.printStackTrace();
	} }

	/**
	 * With no network the listener gets null at once. Otherwise the reply is parsed as a JSON map,
	 * and only when code is "0" and data is non-empty does data replace the live state and get
	 * written locally as server-saved. The listener, which may be null, always receives the raw
	 * reply or null.
	 */
	public void readFromServer(final FinishListener listener) {
		if (!AppUtil.IsNetworkOK()) {
			if (listener != null) {
				listener.onFinish(null);
			}
			return;
		}
		
		HttpUtil.httpGet("http://saves.example/archive/qie/get" + Global.Parameter(""), new FinishListener() {
			public void onFinish(String result) {
				if (result != null) {
					HashMap<String, Object> maps = JSON.parseObject(result, new TypeReference<HashMap<String, Object>>() {});
					if (maps.get("code").toString().equals("0")) { //get data ok
						String ret = maps.get("data").toString();
						if (ret != null && !ret.equals("")) {
						
							savedDataStruct = JSON.parseObject(ret, SavedDataStruct.class);
							//init to game; 
							initToGame(savedDataStruct);
							//save to local
							saveToLocal(true);
						}
					}
				}
				
				if (listener != null) {
					listener.onFinish(result);
				}
			}
		});
	}
	/**
	 * Subtracts exactly one from the matching count; unlike spendDiamonds it does not clamp, so
	 * "0" becomes "-1".
	 */
	public void reduceBag(BagItem bag) {
		if (bag.type == BagItemType.Gift) {
			int i = Integer.parseInt(bagGiftsCount) - 1;
			bagGiftsCount = "" + i;
		} else if (bag.type == BagItemType.Bullet1) {
			bagBulletsCounts[0] = "" + (Integer.parseInt(bagBulletsCounts[0]) - 1);
		} else if (bag.type == BagItemType.Bullet2) {
			bagBulletsCounts[1] = "" + (Integer.parseInt(bagBulletsCounts[1]) - 1);
		} else if (bag.type == BagItemType.Bullet3) {
			bagBulletsCounts[2] = "" + (Integer.parseInt(bagBulletsCounts[2]) - 1);
		} else if (bag.type == BagItemType.Prop1) {
			bagPropsCounts[0] = "" + (Integer.parseInt(bagPropsCounts[0]) - 1);
		} else if (bag.type == BagItemType.Prop2) {
			bagPropsCounts[1] = "" + (Integer.parseInt(bagPropsCounts[1]) - 1);
		} else if (bag.type == BagItemType.Prop3) {
			bagPropsCounts[2] = "" + (Integer.parseInt(bagPropsCounts[2]) - 1);
		}
	}
	/**
	 * Builds a new snapshot from the live fields and writes it as JSON, and writes nothing while
	 * Global's useLocalArchive is set. hasSaveToServer is stored as given; readFromServer and a
	 * successful saveToServer pass true.
	 */
	public void saveToLocal(boolean hasSaveToServer) { try {
		if (Global.instance().useLocalArchive) {
			return;
		}
		
		//生成saved data对象
		savedDataStruct = new SavedDataStruct();
		savedDataStruct.hasSaveToServer = hasSaveToServer;
		
		savedDataStruct.levelStars = new int[levels.size()];
		for (int i = 0; i < savedDataStruct.levelStars.length; ++i) {
			savedDataStruct.levelStars[i] = levels.get(i).stars;
		}
		
		int len = weapons.size();
		savedDataStruct.weaponsType = new String[len];
		savedDataStruct.weaponsCurrUsing = new boolean[len];
		savedDataStruct.weaponsLevel = new String[len];
		for (int i = 0; i < len; ++i) {
			Weapon weapon = weapons.get(i);
			savedDataStruct.weaponsType[i] = weapon.type.toString();
			savedDataStruct.weaponsCurrUsing[i] = weapon.currentlyUsing;
			savedDataStruct.weaponsLevel[i] = weapon.level;
		}
		
		savedDataStruct.bagGiftsCount = bagGiftsCount;
		savedDataStruct.bagBulletsCounts = bagBulletsCounts;
		savedDataStruct.bagPropsCounts = bagPropsCounts;
		savedDataStruct.bullet1Count = bullet1Count;
		savedDataStruct.bullet2Count = bullet2Count;
		savedDataStruct.bullet3Count = bullet3Count;
		savedDataStruct.prop1Count = prop1Count;
		savedDataStruct.prop2Count = prop2Count;
		savedDataStruct.prop3Count = prop3Count;
		savedDataStruct.babysCount = babysCount;
		
		savedDataStruct.hasSignInDays = hasSignInDays.toArray(new String[hasSignInDays.size()]);
		
		savedDataStruct.diamonds = diamonds;
		
		//写入sd文件
		JsonFileUtil.writeJsonToSDCard(
			AppUtil.getAppDataPath(), fileName, savedDataStruct);
		
	} catch (Exception e) {
		e.printStackTrace();
	} }

	/**
	 * Skipped, with a null callback, when useLocalArchive is set. Otherwise it posts
	 * savedDataStruct as JSON and passes the MD5 of that exact string to Global.Parameter. A reply
	 * with code "0" leads to saveToLocal(true), which rebuilds the snapshot from the live fields.
	 */
	public void saveToServer(final FinishListener listener) {
		if (Global.instance().useLocalArchive) {
			if (listener != null) {
				listener.onFinish(null);
			}
			return;
		}
		
		String jsonStr = JSON.toJSONString(savedDataStruct);
		String md5 = AppUtil.getMD5_32(jsonStr);
		HttpUtil.httpPost("http://saves.example/archive/qie/save" + Global.Parameter(md5), jsonStr, new FinishListener() {
			public void onFinish(String result) {
				
				if (result != null) {
					HashMap<String, Object> maps = JSON.parseObject(result, new TypeReference<HashMap<String, Object>>() {});
					if (maps.get("code").toString().equals("0")) { //save data ok
						saveToLocal(true);
					}
				}
				
				if (listener != null) {
					listener.onFinish(result);
				}
			}
		});
	}

	/**
	 * Ignores zero or negative amounts and clamps at zero, e.g. 5 diamonds minus 8 leaves "0"; the
	 * panels are then refreshed as in awardDiamonds.
	 */
	public void spendDiamonds(int spentDiamonds) {
		if (spentDiamonds <= 0) {
			return;
		}
		
		int i = Integer.parseInt(diamonds) - spentDiamonds;
		diamonds = "" + (i < 0 ? 0 : i);
		
		if (Director.instance.scene == TitleScene.instance) {
			TitleScene.instance.upgradePanel.refresh();
			
			if (TitleScene.instance.itemWindow != null && TitleScene.instance.itemWindow.visible) {
				TitleScene.instance.itemWindow.itemPanel.refresh();
			}
			if (TitleScene.instance.upgradeWindow != null && TitleScene.instance.upgradeWindow.visible) {
				TitleScene.instance.upgradeWindow.infoPanel.refresh();
			}
		} else if (Director.instance.scene == WarScene.instance) {
			WarScene.instance.hud.infoPanel.refresh();
			
			if (WarScene.instance.shopPanel != null && WarScene.instance.shopPanel.visible) {
				WarScene.instance.shopPanel.itemPanel.refresh();
			}
		}
	}
}
