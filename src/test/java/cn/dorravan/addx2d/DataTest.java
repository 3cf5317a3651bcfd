/*
 * Exercises the engine's data and service helpers under Robolectric: CSV tables, preferences, the
 * event center, JSON files, HTTP and JSON downloads, dates and audio. Network availability is
 * switched through the shadowed ConnectivityManager, and StandInServer answers the requests.
 * Results that arrive on other threads are collected in lists or atomic references and polled with
 * waitFor, so every wait ends after five seconds at most.
 */
package cn.dorravan.addx2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;

import cn.dorravan.addx2d.audio.MusicPlayer;
import cn.dorravan.addx2d.audio.SoundEffects;
import cn.dorravan.addx2d.data.CsvCallback;
import cn.dorravan.addx2d.data.CsvTable;
import cn.dorravan.addx2d.data.PrefsStore;
import cn.dorravan.addx2d.util2.AppUtil;
import cn.dorravan.addx2d.util2.ArgsEventListener;
import cn.dorravan.addx2d.util2.DateUtil;
import cn.dorravan.addx2d.util2.EventCenter;
import cn.dorravan.addx2d.util2.EventListener;
import cn.dorravan.addx2d.util2.EventType;
import cn.dorravan.addx2d.util2.FinishListener;
import cn.dorravan.addx2d.util2.HttpUtil;
import cn.dorravan.addx2d.util2.JsonCallback;
import cn.dorravan.addx2d.util2.JsonDownloader;
import cn.dorravan.addx2d.util2.JsonFileUtil;
import cn.dorravan.addx2d.util2.ObjectEventListener;
import cn.dorravan.addx2d.util2.TimeListener;
import standin.StandInServer;

public class DataTest extends EngineTest {
	static final String CONFIG = "http://d.game-studio.example/android/qie/config/";
	static final String ARCHIVE = "http://g.game-studio.example/archive/qie/";

	/**
	 * Sets a connected Wi-Fi network info, or clears it, so the download helpers see either a live
	 * link or none.
	 */
	void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Waits for a callback that hands one value on another thread. */
	static <T> T await(AtomicReference<T> result) {
		// Polls until the callback has stored something; a callback that stored null would time
		// out, which is why into turns null text into a string.
		waitFor(() -> result.get() != null);
		return result.get();
	}

	@Test
	public void csvTablesComeFromAssetsTheCacheAndTheServer() {
		CsvTable levels = new CsvTable("config/levels.csv");
		assertEquals("第一章", levels.getDataByKey("1", 10));
		// The table is written to the app data path and read back, and it must keep its row count
		// and the second row's values.
		levels.writeCsvToSDCard(AppUtil.getAppDataPath(), "levels.csv");
		CsvTable cached = new CsvTable(AppUtil.getAppDataPath(), "levels.csv");
		assertEquals(levels.rows.size(), cached.rows.size());
		assertArrayEquals(levels.getValuesByIndex(1), cached.getValuesByIndex(1));
		// A three-column header over a two-column row, so asking the second row for column 2 runs
		// past its width and yields an error text rather than an exception.
		CsvTable ragged = new CsvTable(new InputStreamReader(new ByteArrayInputStream("id,name,hp\n1,star".getBytes())));
		assertTrue(ragged.getDataByIndex(1, 2).endsWith("iCol:2超出范围")); // past the second row's width

		final List<CsvTable> got = new ArrayList<CsvTable>();
		CsvCallback callback = new CsvCallback() {
			@Override
			public void onFinish(CsvTable table) {
				got.add(table);
			}
		};
		// Offline, downloadCsv reports null before returning, since the list is checked without
		// any wait.
		network(false);
		CsvTable.downloadCsv(CONFIG + "levels.csv", callback);
		assertEquals(Arrays.asList((CsvTable) null), got);
		// The server starts before the network is switched on, so the next download finds it.
		StandInServer.start();
		network(true);
		CsvTable.downloadCsv(CONFIG + "levels.csv", callback);
		// The second result arrives on another thread and is awaited; index 1 is the downloaded
		// table, which must match the asset's second row.
		waitFor(() -> got.size() == 2);
		assertArrayEquals(levels.getValuesByIndex(1), got.get(1).getValuesByIndex(1));
	}

	@Test
	public void prefsStoreKeepsEachKind() {
		// One key for each stored kind, and each must read back with its own type.
		PrefsStore.writeInt("versionCsv", 3);
		PrefsStore.writeString("userIDFromServer", "100001");
		PrefsStore.writeBoolean("hasRemindProtect", true);
		PrefsStore.writeFloat("scale", 1.5f);
		assertEquals(3, PrefsStore.readInt("versionCsv"));
		assertEquals("100001", PrefsStore.readString("userIDFromServer"));
		assertTrue(PrefsStore.readBoolean("hasRemindProtect"));
		assertEquals(1.5f, PrefsStore.readFloat("scale"), 0);
		PrefsStore.clear();
		// After clear, a string key that is no longer stored reads back as empty.
		assertEquals("", PrefsStore.readString("userIDFromServer"));
	}

	@Test
	public void eventCenterDeliversToEachKindOfListenerUntilRemoved() {
		final List<String> heard = new ArrayList<String>();
		EventListener plain = new EventListener() {
			@Override
			public void onEvent() {
				heard.add("plain");
			}
		};
		ArgsEventListener withArgs = new ArgsEventListener() {
			@Override
			public void onEvent(Object... args) {
				heard.add("args " + args[0]);
			}
		};
		ObjectEventListener withSender = new ObjectEventListener() {
			@Override
			public void onEvent(Object sender, Object... args) {
				heard.add(sender + " " + args[0]);
			}
		};
		EventCenter.Instance().AddEventListener(EventType.OnHeroStarBeHurt, plain);
		EventCenter.Instance().AddEventListener(EventType.OnHeroStarBeHurt, withArgs);
		// This listener removes itself while the event is being delivered. withSender, registered
		// after it, must still be called, so removal during dispatch must not skip the next
		// listener.
		ObjectEventListener once = new ObjectEventListener() {
			@Override
			public void onEvent(Object sender, Object... args) {
				EventCenter.Instance().RemoveEventListener(EventType.OnHeroStarBeHurt, this);
			}
		};
		EventCenter.Instance().AddEventListener(EventType.OnHeroStarBeHurt, once); // the one after it still hears
		EventCenter.Instance().AddEventListener(EventType.OnHeroStarBeHurt, withSender);
		// Registered twice, but the expected list holds one "star 5", so a duplicate registration
		// is delivered once.
		EventCenter.Instance().AddEventListener(EventType.OnHeroStarBeHurt, withSender);
		EventCenter.Instance().SendEvent("star", EventType.OnHeroStarBeHurt, 5);
		// After this removal only plain and withArgs hear event 6, and the clear leaves nobody for
		// event 7.
		EventCenter.Instance().RemoveEventListener(EventType.OnHeroStarBeHurt, withSender);
		EventCenter.Instance().SendEvent("star", EventType.OnHeroStarBeHurt, 6);
		EventCenter.Instance().ClearEventListener(EventType.OnHeroStarBeHurt);
		EventCenter.Instance().SendEvent("star", EventType.OnHeroStarBeHurt, 7);
		// Delivery follows registration order; once records nothing.
		assertEquals(Arrays.asList("plain", "args 5", "star 5", "plain", "args 6"), heard);
	}

	/**
	 * Public fields that the JSON file helper writes and reads back.
	 */
	public static class Saved {
		public int diamonds;
		public String userID;
	}

	@Test
	public void jsonFilesRoundTrip() {
		Saved saved = new Saved();
		saved.diamonds = 42;
		saved.userID = "100001";
		String dir = AppUtil.getAppDataPath() + "/json";
		// Before anything is written, reading the missing file gives null instead of throwing.
		assertNull(JsonFileUtil.readJsonFromSDCard(dir, "niubide2015.dat", Saved.class));
		JsonFileUtil.writeJsonToSDCard(dir, "niubide2015.dat", saved);
		Saved read = JsonFileUtil.readJsonFromSDCard(dir, "niubide2015.dat", Saved.class);
		assertEquals(42, read.diamonds);
		assertEquals("100001", read.userID);
	}

	/**
	 * Stores the response text through String.valueOf, so a failed request shows up as "null"
	 * instead of leaving the reference empty and making await time out.
	 */
	static FinishListener into(final AtomicReference<String> result) {
		return new FinishListener() {
			@Override
			public void onFinish(String text) {
				result.set(String.valueOf(text));
			}
		};
	}

	@Test
	public void httpAndJsonDownloadsAgainstTheStandIn() {
		StandInServer server = StandInServer.start();
		server.putFile("/android/qie/config/notice.json", "{\"title\": \"New levels soon\"}");
		AtomicReference<String> saved = new AtomicReference<String>(), got = new AtomicReference<String>(),
				missing = new AtomicReference<String>();
		// The save is posted and awaited first, so the get that follows finds the stored body in
		// its data field. A code of "0" is the expected reply to a save.
		HttpUtil.httpPost(ARCHIVE + "save?userID=7", "{\"diamonds\":3}", into(saved));
		assertEquals("0", JSONObject.parseObject(await(saved)).getString("code"));
		HttpUtil.httpGet(ARCHIVE + "get?userID=7", into(got));
		assertEquals("{\"diamonds\":3}", JSONObject.parseObject(await(got)).getString("data"));
		// A request for a file the server lacks completes with null text, which into records as
		// "null".
		HttpUtil.httpGet(CONFIG + "nothing.csv", into(missing));
		assertEquals("null", await(missing));

		final List<JSONObject> json = new ArrayList<JSONObject>();
		JsonCallback callback = new JsonCallback() {
			@Override
			public void onFinish(JSONObject j) {
				json.add(j);
			}
		};
		network(true);
		// These two downloads may finish in either order, so the test looks for the null result
		// and reads the version from the other one.
		JsonDownloader.downloadJson(CONFIG + "version.json", callback);
		JsonDownloader.downloadJson(CONFIG + "nothing.json", callback);
		waitFor(() -> json.size() == 2);
		assertTrue(json.contains(null));
		assertEquals(1, json.get(json.get(0) == null ? 1 : 0).getIntValue("configVersion"));
		JsonDownloader.downloadJson(CONFIG + "notice.json", callback);
		waitFor(() -> json.size() == 3);
		assertEquals("New levels soon", json.get(2).getString("title"));
		// Removing the file and going offline. The fourth callback is counted without waiting, so
		// an offline JSON download also reports before it returns.
		server.putFile("/android/qie/config/notice.json", null);
		network(false);
		JsonDownloader.downloadJson(CONFIG + "version.json", callback);
		assertEquals(4, json.size());
	}

	@Test
	public void datesCountDaysWeekdaysAndComeFromTheNetwork() {
		// subTwoDays gives the first date minus the second in days, across a month end and with
		// two formats: two days forward in one case, one day back in the other.
		assertEquals(2, DateUtil.subTwoDays("2015/3/1", "yyyy/M/d", "2015-02-27", "yyyy-MM-dd"));
		assertEquals(-1, DateUtil.subTwoDays("2015/3/29", "yyyy/M/d", "2015-03-30", "yyyy-MM-dd"));
		// The asserted values show that weeks number from 1 for Monday to 7 for Sunday.
		assertEquals(7, DateUtil.getWeekDay("2015-03-01", "yyyy-MM-dd"));
		assertEquals(1, DateUtil.getWeekDay("2015-03-02", "yyyy-MM-dd"));
		StandInServer.start();
		final AtomicReference<Date> date = new AtomicReference<Date>();
		DateUtil.getDateFromNetwork(new TimeListener() {
			@Override
			public void onFinish(Date d) {
				date.set(d);
			}
		});
		// The network date must lie within a minute of the local clock.
		assertTrue(Math.abs(await(date).getTime() - System.currentTimeMillis()) < 60000);
	}

	@Test
	public void musicAndSoundsWithAMissingFileDoNotCrash() {
		// Each music and sound call is given a file that does not exist; the test passes as long
		// as none of them throws.
		MusicPlayer.play("sounds/none.mp3", true);
		MusicPlayer.resume(true);
		MusicPlayer.onActivityPause();
		MusicPlayer.onActivityResume();
		MusicPlayer.stop();
		SoundEffects.play("sounds/none.ogg", true);
		SoundEffects.stop("sounds/none.ogg");
	}

	@Test
	public void stoppedMusicStaysStoppedWhenTheGameComesBack() {
		// Every data source reports a one-minute track with no preparation delay, so the shadow
		// player can play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		MusicPlayer.play("images/logo.png", true); // an uncompressed asset stands in for a track
		// Reads the private static player field to check its playing state directly.
		MediaPlayer player = ReflectionHelpers.getStaticField(MusicPlayer.class, "player");
		MusicPlayer.stop();
		// An activity pause and resume must not restart music that was stopped. Once
		// MusicPlayer.resume(false) has been called, the next activity resume leaves it playing.
		controller.pause().resume();
		assertFalse(player.isPlaying());
		MusicPlayer.resume(false);
		controller.pause().resume();
		assertTrue(player.isPlaying());
	}
}
