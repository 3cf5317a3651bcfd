/*
 * Holds process-wide game state as a lazily created singleton: eleven CSV configuration tables,
 * channel and user identifiers, and activity multipliers for shop and drops. init loads each table
 * from the cache directory when a downloaded copy exists, falling back to the bundled config path,
 * then reads the local save. downloadAllCsv starts one download per table, each with a callback
 * that receives this instance; checkCsvDownloaded compares the shared counters with 11 to finish
 * the round. Persistent flags and ids go through PrefsStore keys. Activity rows 1–4 of the
 * activity table decide, by date range or weekday against currentDate, which shop and drop
 * multipliers apply.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.data.CsvCallback;
import cn.dorravan.addx2d.data.CsvTable;
import cn.dorravan.addx2d.data.PrefsStore;
import cn.dorravan.addx2d.util.Logger;
import cn.dorravan.addx2d.util2.AppUtil;
import cn.dorravan.addx2d.util2.DateUtil;
import cn.dorravan.addx2d.util2.HttpUtil;
import cn.dorravan.addx2d.util2.JsonDownloader;

import com.norvavan.qie.tables.DataTables;
import com.norvavan.qie.data.SavedOperation;
import com.norvavan.qie.data.VersionDataStruct;

import java.util.ArrayList;

public final class Global {
	public static Anchor zeroPoint = Anchor.zero();
	public static Anchor origin = Anchor.zero();
	/**
	 * currentDate is parsed with dateFormat, and the activity table's dates with dateFormatSlash,
	 * which allows month and day without zero padding.
	 */
	public static String dateFormat = "yyyy-MM-dd";
	public static String dateFormatSlash = "yyyy/M/d";
	public static String signKey = null;
	public static String extraA = null;
	/**
	 * While this is null, isInActivityPeriod always returns false and setActivityDropScale does
	 * nothing; setActivityShopScale fetches a date first.
	 */
	public static String currentDate = null;

	public static VersionDataStruct versionData;

	/**
	 * Created on the first call to instance().
	 */
	private static Global instance;

	static boolean loaded = false;

	public CsvTable giftCsv;
	public CsvTable dropsCsv;
	public CsvTable warCsv;
	public CsvTable levelsCsv;
	public CsvTable upgradeCsv;
	public CsvTable shopBulletCsv;
	public CsvTable shopPropCsv;
	public CsvTable shopDiamondCsv;
	public CsvTable signCsv;
	public CsvTable activityCsv;
	public CsvTable timerCsv;

	/**
	 * Multipliers that start at 1 and keep their last value when no activity row matches.
	 */
	private int activityShopScale = 1;
	private int activityDropScale = 1;

	public SavedOperation savedOperation;
	public DataTables dataTables;
	public CurrentWeapons currentWeapons = new CurrentWeapons();

	/**
	 * Kept so that the round started by downloadAllCsv can be finished from checkCsvDownloaded.
	 */
	CsvCallback finishListener;

	public boolean useLocalArchive;

	/**
	 * Downloaded tables are cached here, and init prefers these copies over the bundled ones.
	 */
	public static final String cachePath = AppUtil.getAppDataPath() + "/";

	/**
	 * Each is compared with 11, the number of tables; only csvLoadCount is reset when a download
	 * round starts.
	 */
	int csvLoadCount = 0;
	int csvSavedCount = 0;

	private Global() {
		// MD5 of package name + channelCode + device id, computed once when the singleton is
		// built, so channelCode must be set before the first instance() call to affect it.
		userKey = AppUtil.getMD5_32(AppUtil.getPackageName() + channelCode + AppUtil.getDeviceId());
	}

	/**
	 * The argument shadows the static signKey field, so only the passed value is sent; init passes
	 * "", which yields "&signKey=". The result starts with "?" and is meant to be appended
	 * directly to a URL.
	 */
	public static String Parameter(String signKey) {
		String p = "?channel=" + channelCode + "&pkgName=" + AppUtil.getPackageName() + "&userID=" + getUserID()

			+ "&channelName=" + channelName + "&channelUserID=" + channelUserId + "&userName=" + userName + "&userKey="
			+ userKey + "&deviceID=" + AppUtil.getDeviceId() + "&versionCode=" + AppUtil.getVersionCode()

			+ "&signKey=" + signKey + "&isEncde=" + isEncode;

		Logger.Log("参数：" + p);

		return p;
	}

	public static final String configUrl = "http://d.game-studio.example/android/qie/config/";

	final void downloadVersionFile() {
		// The parsed version.json is delivered to a MainUi callback that holds this instance.
		JsonDownloader.downloadJson(configUrl + "version.json", new MainUi(this));
	}

	public static String channelCode = "WX_Egame"; //渠道标识码
	public static String channelName = "WX_Egame"; //渠道名称
	public static String channelUserId = "000"; //渠道id
	public static String userName = ""; //用户名
	public static String userKey = ""; //渠道md5
	public static String extraParam = ""; //额外参数
	public static boolean isEncode = false;
	public static float scaleSmall;
	public static float scaleLarge;
	/** 战场世界的半边长(像素) */
	public static float worldSize;

	public static String warSoundPath = "sounds/war.mp3";
	public static String lobbySoundPath = "sounds/lobby.mp3";
	public static boolean soundEnabled = true;

	/**
	 * Scans activity rows 1–4. A row counts when column 1 is "1", column 15 is non-empty and the
	 * row is in its period. There is no early exit, so the last matching row wins: if rows 2 and 4
	 * match with 2 and 3, the scale becomes 3. The listener is always called.
	 */
	private void applyActivityScales(SetActivityShopScaleListener listener) {
		for (int idx = 1; idx <= 4; idx++) {

			if (Global.instance().activityCsv.getDataByIndex(idx, 1).equals("1")) {
				String[] s = Global.instance().activityCsv.getValuesByIndex(idx);
				if (!s[15].equals("")) {
					if (isInActivityPeriod(s)) {
						activityShopScale = Integer.parseInt(s[15]);	
					}
				}
			}

		}

		listener.onFinish();
	}

	// 下载全部配置表
	void downloadAllCsv(CsvCallback listener) {
		finishListener = listener;
		// Resets the load counter for this round; each table has its own callback, so completions
		// can arrive in any order.
		csvLoadCount = 0;
		CsvTable.downloadCsv(configUrl + "gift.csv", new GiftCsvCallback(this));
		CsvTable.downloadCsv(configUrl + "drops.csv", new DropsCsvCallback(this));
		CsvTable.downloadCsv(configUrl + "war.csv", new WarCsvCallback(this));
		CsvTable.downloadCsv(configUrl + "levels.csv", new LevelsCsvCallback(this));
		CsvTable.downloadCsv(configUrl + "upgrade.csv", new UpgradeCsvCallback(this));
		CsvTable.downloadCsv(configUrl + "shop_bullet.csv", new ShopBulletCsvCallback(this));
		CsvTable.downloadCsv(configUrl + "shop_prop.csv", new ShopPropCsvCallback(this));
		CsvTable.downloadCsv(configUrl + "shop_diamond.csv", new ShopDiamondCsvCallback(this));
		CsvTable.downloadCsv(configUrl + "sign.csv", new SignCsvCallback(this));
		CsvTable.downloadCsv(configUrl + "activity.csv", new ActivityCsvCallback(this));
		CsvTable.downloadCsv(configUrl + "timer.csv", new TimerCsvCallback(this));
	}

	// 11个配置表全部处理完后保存版本号并通知
	void checkCsvDownloaded() {
		// Once all 11 tables are saved, the local save is re-read and the config version is
		// stored; versionData must be set by then.
		if (csvSavedCount >= 11) {
			savedOperation.readFromLocal();
			PrefsStore.writeInt("versionCsv", versionData.configVersion);
		}
		// Independent of the saved check above: the listener is told about completion, with null,
		// once 11 loads are counted.
		if (csvLoadCount >= 11) {
			finishListener.onFinish(null);
		}
	}

	/**
	 * Date columns take precedence: when s[4] is filled, s[6] is ignored, and s[5] must then also
	 * be a valid date. Otherwise s[6] lists weekdays split on "|", e.g. "6|7" matches when
	 * getWeekDay returns 6 or 7.
	 */
	public static boolean isInActivityPeriod(String[] s) {
		boolean inActivityPeriod = false;
		if (currentDate != null) {
			if (!s[4].equals("")) { // 具体日期
				int i = DateUtil.subTwoDays(s[4], dateFormatSlash, currentDate, dateFormat);
				int j = DateUtil.subTwoDays(s[5], dateFormatSlash, currentDate, dateFormat);
				// The row is active when the difference from the start date is at most 0 and the
				// difference from the end date is at least 0.
				if (i <= 0 && j >= 0) {
					inActivityPeriod = true;
				}
			} else if (!s[6].equals("")) { // 星期
				String[] ws = s[6].split("\\|");
				ArrayList<String> wd = new ArrayList<String>();
				for (int i = 0; i < ws.length; i++) {
					wd.add(ws[i]);
				}
				if (wd.contains("" + DateUtil.getWeekDay(currentDate, dateFormat))) {
					inActivityPeriod = true;
				}
			}
		}
		return inActivityPeriod;
	}

	/**
	 * Each table is loaded from the cache when a downloaded copy exists, otherwise from the
	 * bundled config file.
	 */
	public final void init() {
		if (CsvTable.exist(cachePath, "gift.csv")) {
			giftCsv = new CsvTable(cachePath, "gift.csv");
		} else
			giftCsv = new CsvTable("config/gift.csv");

		if (CsvTable.exist(cachePath, "drops.csv")) {
			dropsCsv = new CsvTable(cachePath, "drops.csv");
		} else
			dropsCsv = new CsvTable("config/drops.csv");

		if (CsvTable.exist(cachePath, "war.csv")) {
			warCsv = new CsvTable(cachePath, "war.csv");
		} else
			warCsv = new CsvTable("config/war.csv");

		if (CsvTable.exist(cachePath, "levels.csv")) {
			levelsCsv = new CsvTable(cachePath, "levels.csv");
		} else
			levelsCsv = new CsvTable("config/levels.csv");

		if (CsvTable.exist(cachePath, "upgrade.csv")) {
			upgradeCsv = new CsvTable(cachePath, "upgrade.csv");
		} else
			upgradeCsv = new CsvTable("config/upgrade.csv");

		if (CsvTable.exist(cachePath, "shop_bullet.csv")) {
			shopBulletCsv = new CsvTable(cachePath, "shop_bullet.csv");
		} else
			shopBulletCsv = new CsvTable("config/shop_bullet.csv");

		if (CsvTable.exist(cachePath, "shop_prop.csv")) {
			shopPropCsv = new CsvTable(cachePath, "shop_prop.csv");
		} else
			shopPropCsv = new CsvTable("config/shop_prop.csv");

		if (CsvTable.exist(cachePath, "shop_diamond.csv")) {
			shopDiamondCsv = new CsvTable(cachePath, "shop_diamond.csv");
		} else
			shopDiamondCsv = new CsvTable("config/shop_diamond.csv");

		if (CsvTable.exist(cachePath, "sign.csv")) {
			signCsv = new CsvTable(cachePath, "sign.csv");
		} else
			signCsv = new CsvTable("config/sign.csv");

		if (CsvTable.exist(cachePath, "activity.csv")) {
			activityCsv = new CsvTable(cachePath, "activity.csv");
		} else
			activityCsv = new CsvTable("config/activity.csv");

		if (CsvTable.exist(cachePath, "timer.csv")) {
			timerCsv = new CsvTable(cachePath, "timer.csv");
		} else
			timerCsv = new CsvTable("config/timer.csv");

		dataTables = new DataTables();

		// With Screen.base 2, scaleLarge is 3 and scaleSmall is 3 - 1 = 2, which is always equal
		// to Screen.base.
		scaleLarge = Screen.base * 1.5f;
		scaleSmall = scaleLarge - Screen.base * 0.5f;
		worldSize = Screen.width;

		//获取内部ID
		if (getUserID().equals("") && AppUtil.IsNetworkOK()) {
			HttpUtil.httpGet("http://g.game-studio.example/archive/qie/init" + Parameter(""), new InitCallback(this));
		}

		savedOperation = SavedOperation.Instance();
		// Reads the local save last, after the tables and the id request have been set up.
		savedOperation.readFromLocal();
	}

	public final int readVersionCsvLocal() {
		return PrefsStore.readInt("versionCsv");
	}

	public final void saveCsvVersionFileLocal(int version) {
		PrefsStore.writeInt("versionCsv", version);
	}

	/**
	 * Does nothing until init has assigned savedOperation.
	 */
	public final void saveData(boolean local) {
		if (savedOperation != null) {
			if (local)
				savedOperation.saveToLocal(false);
			else
				savedOperation.saveToServer(null);
		}
	}

	public static String getUserID() {
		// init treats an empty value as "no server id yet".
		return PrefsStore.readString("userIDFromServer");
	}

	public static void setUserID(String id) {
		PrefsStore.writeString("userIDFromServer", id);
	}

	public static boolean getBtnEmmageeAnim() {
		return PrefsStore.readBoolean("hasBtnEmmageeAnim");
	}

	public static void setBtnEmmageeAnim(boolean value) {
		PrefsStore.writeBoolean("hasBtnEmmageeAnim", value);
	}

	public static boolean getHasRemindProtect() {
		return PrefsStore.readBoolean("hasRemindProtect");
	}

	public static void setHasRemindProtect() {
		PrefsStore.writeBoolean("hasRemindProtect", true);
	}

	public static boolean getHasShowHelpInWar() {
		return PrefsStore.readBoolean("hasShowHelpInWar");
	}

	public static void setHasShowHelpInWar(boolean hasShowHelpInWar) {
		PrefsStore.writeBoolean("hasShowHelpInWar", hasShowHelpInWar);
	}

	/**
	 * Chooses between the server save and the local save. Every path except a successful server
	 * read proceeds straight to downloadVersionFile; in the server case, the reply goes to
	 * ServerArchiveCallback.
	 */
	public final void downloadSaved() {
		try {
			if (savedOperation.savedDataStruct.hasSaveToServer) {
				Logger.Log("本地数据已存过服务器");
				if (AppUtil.IsNetworkOK()) {
					Logger.Log("网络可用，正在下载服务器存档");
					savedOperation.readFromServer(new ServerArchiveCallback(this));
				} else {
					Logger.Log("网络不可用，直接使用本地存档");
					useLocalArchive = true;
					downloadVersionFile();
				}
			} else {
				// A save that was never uploaded is used locally; useLocalArchive is set only when
				// the network is also unavailable.
				if (!AppUtil.IsNetworkOK())
					useLocalArchive = true;

				Logger.Log("本地数据未存过服务器，直接使用本地存档");
				downloadVersionFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Without a date, the network date is fetched first and DateCallback receives both this
	 * instance and the listener; otherwise the scales are applied at once.
	 */
	public final void setActivityShopScale(SetActivityShopScaleListener listener) {
		if (currentDate == null) {
			DateUtil.getDateFromNetwork(new DateCallback(this, listener));
		} else {
			applyActivityScales(listener);
		}
	}

	public final void setActivityDropScale() {
		if (currentDate != null) {
			// Unlike the shop scale, this returns on the first matching row that has column 16
			// filled, so earlier rows win.
			for (int idx = 1; idx <= 4; idx++) {
				if (Global.instance().activityCsv.getDataByIndex(idx, 1).equals("1")) {
					String[] s = Global.instance().activityCsv.getValuesByIndex(idx);
					if (!s[16].equals("")) {
						if (isInActivityPeriod(s)) {
							activityDropScale = Integer.parseInt(s[16]);
							return;
						}
					}
				}
			}
		}
	}

	public final int getActivityDropScale() {
		return activityDropScale;
	}

	public final int getActivityShopScale() {
		return activityShopScale;
	}

	public final int getNBombHurtValue(String baseHurt, String hurtPerBaby) {
		// For example, "100" and "20" with 3 babies give 100 + 20 × 3 = 160; non-numeric input
		// throws NumberFormatException.
		return Integer.parseInt(baseHurt) + Integer.parseInt(hurtPerBaby) * instance().savedOperation.getBabysCount();
	}

	public static void saveUsedPlayerIdForActivity(String id) {
		// Appends "|" and the id to the stored list, so after ids a and b the value ends in
		// "|a|b".
		PrefsStore.writeString("hasUsedIdsInActivity", PrefsStore.readString("hasUsedIdsInActivity") + "|" + id);
	}

	public static boolean testUsedPlayerIdForActivity(String id) {
		boolean has = false;
		// The list is split on a literal "|" and each part is compared exactly with the id.
		String[] ids = PrefsStore.readString("hasUsedIdsInActivity").split("\\|");
		for (int i = 0; i < ids.length; i++) {
			if (id.equals(ids[i])) {
				has = true;
				break;
			}
		}

		return has;
	}

	public static Global instance() {
		if (instance == null)
			instance = new Global();

		return instance;
	}

}
