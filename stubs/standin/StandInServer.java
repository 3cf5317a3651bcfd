package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game's web servers, which cannot be had: the config files (d.game-studio.example),
 * the archive (g.game-studio.example, saves.example, server.example), the time server
 * (time-server.example) and the SDK's servers (stats.example, push.example). One local HTTP server on
 * 127.0.0.1:80; the hosts file stubs/hosts points those names here. Each endpoint does its work from
 * its input, and every request is recorded.
 */
public final class StandInServer {
	/** A request as it arrived. */
	public static final class Received {
		public final String method, host, path, query, body;

		Received(String method, String host, String path, String query, String body) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.query = query;
			this.body = body;
		}
	}

	private static final String CONFIG = "/android/qie/config/";
	private static StandInServer running;

	private final HttpServer server;
	private final Map<String, String> files = new ConcurrentHashMap<>();
	private final Map<String, String> saves = new ConcurrentHashMap<>();
	private final Set<String> issued = ConcurrentHashMap.newKeySet();
	private final List<Received> received = new CopyOnWriteArrayList<>();
	private final AtomicInteger nextId = new AtomicInteger(100001);

	private StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	/** Starts the server once; later calls return the running one. */
	public static synchronized StandInServer start() {
		if (running == null) {
			try {
				running = new StandInServer();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return running;
	}

	public void stop() {
		synchronized (StandInServer.class) {
			server.stop(0);
			if (running == this)
				running = null;
		}
	}

	/** Serves body at the URL path (e.g. /android/qie/config/version.json) over any default; null drops it. */
	public void putFile(String path, String body) {
		if (body == null)
			files.remove(path);
		else
			files.put(path, body);
	}

	public List<Received> received() {
		return new ArrayList<>(received);
	}

	public void clear() {
		received.clear();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		received.add(new Received(ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Host"), path, query, body));
		Map<String, String> q = form(query);
		String answer;
		switch (path) {
		case "/archive/qie/init":
			String id = String.valueOf(nextId.getAndIncrement());
			issued.add(id);
			answer = reply(0, id);
			break;
		case "/archive/qie/get":
			String uid = q.getOrDefault("userID", "");
			answer = uid.isEmpty() ? reply(1, "") : reply(0, saves.getOrDefault(uid, ""));
			break;
		case "/archive/qie/save":
			uid = q.getOrDefault("userID", "");
			if (!uid.isEmpty())
				saves.put(uid, body);
			answer = reply(uid.isEmpty() ? 1 : 0, "");
			break;
		case "/archive/qie/check_exists":
			answer = issued.contains(q.getOrDefault("userID", "")) ? "1" : "0";
			break;
		case "/api/time/get_now":
			ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
			ex.getResponseHeaders().set("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(now));
			answer = String.valueOf(now.toInstant().toEpochMilli());
			break;
		case "/interface/user/login":
		case "/interface/user/loginout":
		case "/interface/user/chargestart":
		case "/interface/user/chargestatus":
			answer = "ok";
			break;
		case "/interface/user/get_notice":
			answer = notice(form(body));
			break;
		case "/interface/user/check_version":
			answer = checkVersion(form(body));
			break;
		default:
			answer = file(path);
		}
		byte[] out = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** A file put by a test, else the config defaults: the assets' CSVs and stubs/standin/version.json. */
	private String file(String path) {
		if (files.containsKey(path))
			return files.get(path);
		if (!path.startsWith(CONFIG) || path.contains(".."))
			return null;
		String name = path.substring(CONFIG.length());
		Path p = name.equals("version.json") ? Paths.get("stubs/standin/version.json")
				: Paths.get("src/main/assets/config", name);
		try {
			return Files.isRegularFile(p) ? Files.readString(p) : null;
		} catch (IOException e) {
			return null;
		}
	}

	/** The notice for the sender's install, built from what it sent; none without a guid. */
	private static String notice(Map<String, String> post) {
		if (post.getOrDefault("guid", "").isEmpty())
			return "";
		JSONObject n = new JSONObject();
		n.put("title", post.get("PkgName") + " 公告");
		n.put("text", "版本 " + post.get("VersionName") + " 的玩家，新活动已开始");
		n.put("type", 1);
		n.put("url", "http://push.example/notice/" + post.get("PkgName"));
		n.put("ClassName", "");
		return n.toJSONString();
	}

	/** Compares the sender's VersionCode with version.json's apkVersionCode (as served now). */
	private String checkVersion(Map<String, String> post) {
		String json = file(CONFIG + "version.json");
		JSONObject v = json == null ? new JSONObject() : JSON.parseObject(json);
		boolean newer = v.getIntValue("apkVersionCode") > Integer.parseInt(post.getOrDefault("VersionCode", "0"));
		JSONObject a = new JSONObject();
		a.put("UpdateLeve", newer ? 1 : 0);
		a.put("DownloadURL", newer ? v.getString("downloadURL") : "");
		a.put("Description", newer ? v.getString("alertContent") : "");
		return a.toJSONString();
	}

	private static String reply(int code, String data) {
		JSONObject r = new JSONObject();
		r.put("code", code);
		r.put("data", data);
		return r.toJSONString();
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s == null || s.isEmpty())
			return m;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}
}
