/*
 * Stands in for the invoice platform's server, for local runs and tests: the JSON servlets under
 * /fpcy, the XML service /fpcy/XmlService, the sign-in service's token and user-info calls, the
 * notice image and the update download. Data comes from stubs/server-data.json (read from the
 * working directory at start); state then lives in memory. Every answer is computed from the
 * request and that state. Run: java -cp <classes>:<fastjson jar> com.solrotor.server.Server [port]
 */
package com.solrotor.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solrotor.fc.login.ByteCodec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Server implements HttpHandler {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** The running server; a test may add a more specific context to replace one reply. */
	public final HttpServer http;
	/** The data file's content, the live state (a test may change it, e.g. version.version). */
	public final JSONObject data;
	private final String address;
	private final Set<String> usedCodes = new HashSet<String>();
	private final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
	private int signIns;
	private int draws;

	Server(int port, String dataFile) throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		address = "http://127.0.0.1:" + port;
		data.getJSONObject("version").put("downloadAddress", address + "/download/update.apk");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
	}

	public static Server start(int port) throws IOException {
		return new Server(port, "stubs/server-data.json");
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("server at http://127.0.0.1:" + port);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
			if ("POST".equals(ex.getRequestMethod())) {
				p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			}
			String path = ex.getRequestURI().getPath();
			System.out.println("server: " + ex.getRequestMethod() + " " + ex.getRequestURI()
					+ (p.containsKey("method") ? " " + p.get("service") + "." + p.get("method") : ""));
			Object reply;
			synchronized (this) {
				reply = answer(path, p);
			}
			if (reply == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = reply instanceof byte[] ? (byte[]) reply : ((String) reply).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", path.endsWith(".jpg") ? "image/jpeg"
					: path.endsWith(".apk") ? "application/vnd.android.package-archive"
					: path.startsWith("/pages/") ? "text/html;charset=UTF-8"
					: path.endsWith("XmlService") ? "text/xml;charset=UTF-8" : "application/json;charset=UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	Object answer(String path, Map<String, String> p) throws Exception {
		String s = path.startsWith("/fpcy/") ? path.substring(6) : path;
		JSONArray announcements = data.getJSONArray("announcements");
		switch (s) {
		case "CheckVersion":
			JSONObject v = data.getJSONObject("version");
			return v.getString("version").equals(p.get("VerCheckVersionsion")) ? json("status", "true")
					: json("status", "false", "programVersion", v.toJSONString());
		case "GetUserRollMsg": {
			JSONObject u = user(p.get("userId"));
			if (u == null && !"0".equals(p.get("userId"))) {
				return json("status", "false", "userRollMsg", json("errMsg", "用户不存在"));
			}
			int money = u == null ? 0 : sum(rewards(u, 0));
			return json("status", "true", "userRollMsg", json("announSimpleInfo",
					announcements.getJSONObject(0).getString("title"),
					"userMsg", money > 0 ? "您有" + money + "元奖金待兑换" : ""));
		}
		case "GetServerStatus":
			return json("serverStatus", data.getJSONObject("serverStatus").toJSONString());
		case "GetNetInfo": {
			JSONArray rec = new JSONArray();
			for (Object o : data.getJSONArray("netInfo")) {
				JSONObject n = (JSONObject) o;
				rec.add(obj("strTitle", n.getString("strTitle"), "strUrl", address + n.getString("strUrl")));
			}
			return json("status", "true", "getLFMO", json("rec", rec));
		}
		case "GetAnnounLst": {
			JSONArray list = new JSONArray();
			for (Object o : announcements) {
				JSONObject a = (JSONObject) o;
				list.add(obj("iid", a.get("iid"), "strTitle", a.get("title"), "strTime", a.get("time"), "strHTML", ""));
			}
			return json("status", "true", "announLst", json("announSimpleInfoCount", list.size(), "announSimpleInfo", list));
		}
		case "GetDetailAnnoun":
			for (Object o : announcements) {
				JSONObject a = (JSONObject) o;
				if (a.getString("iid").equals(p.get("ID"))) {
					return json("status", "true", "announDetail",
							json("announTime", a.get("time"), "title", a.get("title"), "detailMsg", a.get("detail")));
				}
			}
			return json("status", "false", "announDetail", json("errMsg", "该公告不存在"));
		case "QueryScanRec": {
			JSONObject u = user(p.get("UserID"));
			if (u == null) {
				return error("请先登录");
			}
			JSONArray rec = new JSONArray();
			JSONArray scans = data.getJSONArray("scans");
			for (int i = scans.size() - 1; i >= 0; i--) {
				JSONObject sc = scans.getJSONObject(i);
				if (u.getString("id").equals(sc.getString("userId"))) {
					JSONObject inv = invoice(sc.getString("code") + sc.getString("number"));
					rec.add(obj("irecTag", i, "strTableTag", "scan", "strLine1", sc.get("number"),
							"strLine2", sc.get("time"), "strLine3", statusName(inv.getString("status")),
							"strLine4", sc.getString("count"), "strLine5", sc.get("code"), "strLine6", inv.get("company")));
				}
			}
			return json("status", "true", "queryScanRec", json("count", rec.size(), "rec", rec));
		}
		case "QueryBarcodeInput": {
			String text = decrypt(p.get("Barcode"));
			if (text == null || text.length() != 20) {
				return error("条码信息无效");
			}
			return billReply(text, text.substring(0, 12), text.substring(12), user(p.get("UserID")));
		}
		case "QueryBarcodeNew":
			return p.get("Barcode") == null ? error("条码信息无效") : billReply(p.get("Barcode"), "", "", user(p.get("UserID")));
		case "WxLogin": {
			String openId = p.get("openId");
			if (openId == null || openId.isEmpty()) {
				return json("status", "false", "errMsg", "缺少openId");
			}
			JSONArray users = data.getJSONArray("users");
			for (Object o : users) {
				if (openId.equals(((JSONObject) o).getString("openid"))) {
					return json("status", "true", "userId", ((JSONObject) o).getString("id"));
				}
			}
			String id = String.valueOf(1001 + users.size());
			users.add(obj("id", id, "openid", openId, "unionid", p.get("unionId"), "nickname", p.get("nickName"),
					"chances", 0, "subscribed", false));
			return json("status", "true", "userId", id);
		}
		case "XmlService":
			return xmlService(p);
		case "/sns/oauth2/access_token": {
			String code = p.get("code");
			// Only the code is checked here: appid, secret and grant_type are ignored, and users
			// are handed out in turn rather than by who authorized. WeChat's access_token
			// endpoint, by contrast, rejects a wrong appid or secret or an expired code, and
			// returns the user who signed in.
			if (code == null || !usedCodes.add(code)) {
				return json("errcode", 40029, "errmsg", "invalid code");
			}
			JSONArray users = data.getJSONArray("users");
			JSONObject u = users.getJSONObject(signIns++ % users.size());
			String token = "token-" + signIns + "-" + code.hashCode();
			tokens.put(token, u);
			return json("access_token", token, "expires_in", 7200, "openid", u.get("openid"), "unionid", u.get("unionid"));
		}
		case "/sns/userinfo": {
			// Tokens never expire here despite the expires_in of 7200, and the reply carries only
			// openid, unionid and nickname. WeChat's userinfo, by contrast, rejects an expired
			// token and also returns fields such as sex and headimgurl.
			JSONObject u = tokens.get(p.get("access_token"));
			if (u == null || !u.getString("openid").equals(p.get("openid"))) {
				return json("errcode", 40001, "errmsg", "invalid credential");
			}
			return json("openid", u.get("openid"), "unionid", u.get("unionid"), "nickname", u.get("nickname"));
		}
		case "/download/notice.jpg":
			BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 90; y++) {
				for (int x = 0; x < 160; x++) {
					img.setRGB(x, y, y / 15 % 2 == 0 ? 0xC0392B : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "jpg", out);
			return out.toByteArray();
		case "/download/update.apk":
			return ("placeholder update package, version " + data.getJSONObject("version").getString("version"))
					.getBytes(StandardCharsets.UTF_8);
		default:
			String page = s.startsWith("/pages/") ? data.getJSONObject("pages").getString(s.substring(7)) : null;
			return page == null ? null : "<html><body>" + page + "</body></html>";
		}
	}

	/** The reply QueryBarcodeInput/New give: a found invoice counts the query; an unknown one has status 00. */
	private String billReply(String text, String code, String number, JSONObject u) {
		JSONObject inv = invoice(text);
		if (inv == null) {
			return json("status", "true", "billInfo", json("issue", code, "billNumber", number, "company", "",
					"time", "", "status", "00", "num", "0", "explain", "查无此发票,请核实发票代码和号码",
					"skfmc", "", "fkfmc", "", "kprq", "", "kpje", "", "kpxm", ""));
		}
		query(inv, u);
		return json("status", "true", "billInfo", json("issue", inv.get("code"), "billNumber", inv.get("number"),
				"company", inv.get("company"), "time", inv.get("time"), "status", inv.get("status"),
				"num", inv.getString("count"), "explain", explain(inv), "skfmc", str(inv, "payee"),
				"fkfmc", str(inv, "payer"), "kprq", inv.getString("time").substring(0, 10),
				"kpje", inv.get("amount"), "kpxm", str(inv, "items")));
	}

	private String xmlService(Map<String, String> p) throws Exception {
		Map<String, String> x = new HashMap<String, String>();
		if (p.get("param") != null) {
			NodeList params = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(p.get("param").getBytes(StandardCharsets.UTF_8)))
					.getElementsByTagName("PARAMETERS");
			for (int i = 0; i < params.getLength(); i++) {
				for (Node n = params.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
					x.put(n.getNodeName(), n.getTextContent());
				}
			}
		}
		JSONObject u = user(p.get("userid") != null ? p.get("userid") : x.get("USERID"));
		String method = p.get("service") + "." + p.get("method");
		if ("userService.checkCodePower".equals(method)) {
			JSONObject inv = invoice(x.get("BARCODE"));
			if (inv == null) {
				return xml("0001", "查无此发票,请核实后再查", "");
			}
			query(inv, u);
			return xml("0000", "查询成功", tag("BILLCODE", inv.get("code")) + tag("BILLNUMBER", inv.get("number"))
					+ tag("BILLUNIT", inv.get("company")) + tag("MAKEOUTTIME", inv.get("time"))
					+ tag("BILLNOMINATION", inv.get("amount")) + tag("BILLSTATUS", inv.get("status"))
					+ tag("QUERYCOUNT", inv.get("count")) + tag("LUCKYDEGREE", u == null ? 0 : u.get("chances"))
					+ tag("MSG", explain(inv)));
		}
		if (u == null) {
			return xml("0001", "请先登录", "");
		}
		String now = LocalDateTime.now().format(TIME);
		JSONArray rewards = data.getJSONArray("rewards");
		StringBuilder rec = new StringBuilder();
		switch (method) {
		case "userService.getLuckyParam":
			return xml("0000", "", tag("LUCKYDEGREE", u.get("chances")) + tag("MONEYACOUNT", sum(rewards(u, 0))));
		case "userService.insertLuckyHB":
			if (u.getIntValue("chances") <= 0) {
				return xml("0002", "您还没有获得抽奖机会", "");
			}
			u.put("chances", u.getIntValue("chances") - 1);
			JSONArray prizes = data.getJSONArray("prizes");
			int money = prizes.getIntValue(draws++ % prizes.size());
			if (money > 0) {
				rewards.add(obj("mark", String.format("HB%04d", rewards.size() + 1), "userId", u.get("id"), "money", money,
						"luckyTime", now, "expires", LocalDateTime.now().plusHours(24).format(TIME)));
			}
			return xml("0000", "", tag("STATUS", money > 0 ? 1 : 0) + tag("MONEY", money)
					+ tag("ENCOURAGE", money > 0 ? "奖金请于24小时内兑换" : "感谢您的参与,再接再厉!")
					+ tag("LUCKYDEGREE", u.get("chances")) + tag("MONEYACOUNT", sum(rewards(u, 0))));
		case "jxglService.queryWdj":
			for (JSONObject w : page(rewards(u, 0), x)) {
				rec.append("<RECDATALIST/>").append(tag("MONEY", w.get("money"))).append(tag("LUCKYTIME", w.get("luckyTime")))
						.append(tag("SXSJ", w.get("expires"))).append(tag("PRIZEVOLUMEMARK", w.get("mark")));
			}
			return xml("0000", "", "<RECDATAINFO RECCOUNT=\"" + rewards(u, 0).size() + "\">" + rec + "</RECDATAINFO>");
		case "jxglService.queryYdj":
			LocalDate d = LocalDate.now();
			String q = x.get("querydate");
			String since = "1".equals(q) ? d.toString() : "2".equals(q) ? d.withDayOfMonth(1).toString()
					: "3".equals(q) ? d.minusMonths(3).toString() : "";
			List<JSONObject> claimed = new ArrayList<JSONObject>();
			for (JSONObject w : rewards(u, 1)) {
				if (w.getString("exchangeTime").compareTo(since) >= 0) {
					claimed.add(w);
				}
			}
			for (JSONObject w : page(claimed, x)) {
				rec.append("<RECDATALIST/>").append(tag("MONEY", w.get("money"))).append(tag("ECHANGETIME", w.get("exchangeTime")));
			}
			return xml("0000", "", "<RECDATAINFO RECCOUNT=\"" + claimed.size() + "\">" + rec + "</RECDATAINFO>");
		case "jxglService.queryYsx":
			for (JSONObject w : page(rewards(u, 2), x)) {
				rec.append("<RECDATALIST/>").append(tag("MONEY", w.get("money"))).append(tag("LUCKYTIME", w.get("luckyTime")))
						.append(tag("INVALIDDES", "超过24小时未兑奖,已失效"));
			}
			return xml("0000", "", "<RECDATAINFO RECCOUNT=\"" + rewards(u, 2).size() + "\">" + rec + "</RECDATAINFO>");
		case "jxglService.djService":
			if (!u.getBooleanValue("subscribed")) {
				return xml("0003", "请先关注微信公众号再兑奖", "");
			}
			String marks = x.get("prizevolumemarks") == null ? "" : x.get("prizevolumemarks");
			List<JSONObject> chosen = new ArrayList<JSONObject>();
			for (JSONObject w : rewards(u, 0)) {
				if (("," + marks + ",").contains("," + w.getString("mark") + ",")) {
					chosen.add(w);
				}
			}
			if (chosen.isEmpty() || chosen.size() != marks.split(",").length) {
				return xml("0002", "所选红包已兑换或已过期,请刷新后重试", "");
			}
			for (JSONObject w : chosen) {
				w.put("exchangeTime", now);
			}
			return xml("0000", "兑奖成功,共" + sum(chosen) + "元", "");
		default:
			return xml("9999", "未知的服务:" + method, "");
		}
	}

	private JSONObject user(String id) {
		for (Object o : data.getJSONArray("users")) {
			if (((JSONObject) o).getString("id").equals(id)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** The invoice whose code and number both occur in the text (a decoded barcode, or code + number). */
	private JSONObject invoice(String text) {
		for (Object o : data.getJSONArray("invoices")) {
			JSONObject inv = (JSONObject) o;
			if (text != null && text.contains(inv.getString("code")) && text.contains(inv.getString("number"))) {
				return inv;
			}
		}
		return null;
	}

	/** Counts one query of the invoice and records it in the signed-in user's history. */
	private void query(JSONObject inv, JSONObject u) {
		inv.put("count", inv.getIntValue("count") + 1);
		if (u != null) {
			data.getJSONArray("scans").add(obj("userId", u.get("id"), "code", inv.get("code"), "number", inv.get("number"),
					"time", LocalDateTime.now().format(TIME), "count", inv.get("count")));
		}
	}

	/** The user's rewards, newest first: kind 0 open (unclaimed, not expired), 1 claimed, 2 expired. */
	private List<JSONObject> rewards(JSONObject u, int kind) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		String now = LocalDateTime.now().format(TIME);
		JSONArray rewards = data.getJSONArray("rewards");
		for (int i = rewards.size() - 1; i >= 0; i--) {
			JSONObject w = rewards.getJSONObject(i);
			int k = w.containsKey("exchangeTime") ? 1 : w.getString("expires").compareTo(now) <= 0 ? 2 : 0;
			if (k == kind && u.getString("id").equals(w.getString("userId"))) {
				list.add(w);
			}
		}
		return list;
	}

	private static List<JSONObject> page(List<JSONObject> list, Map<String, String> x) {
		int size = x.get("pageSize") == null ? 15 : Integer.parseInt(x.get("pageSize"));
		int from = (x.get("pageNow") == null ? 0 : Integer.parseInt(x.get("pageNow")) - 1) * size;
		return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
	}

	private static int sum(List<JSONObject> rewards) {
		int sum = 0;
		for (JSONObject w : rewards) {
			sum += w.getIntValue("money");
		}
		return sum;
	}

	private static String explain(JSONObject inv) {
		int count = inv.getIntValue("count");
		return count <= 1 ? "该发票为首次查询" : "该发票已被查询" + count + "次,请注意核实";
	}

	private static String statusName(String status) {
		return "02".equals(status) ? "正常" : "03".equals(status) ? "作废" : "13".equals(status) ? "冲销"
				: "14".equals(status) ? "红冲" : "非正常";
	}

	private static String str(JSONObject o, String key) {
		return o.containsKey(key) ? o.getString(key) : "";
	}

	/** Decrypts ByteCodec's hex AES text; null when it is not such a text. */
	static String decrypt(String hex) {
		try {
			byte[] bytes = new byte[hex.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ByteCodec.KEY.getBytes(StandardCharsets.US_ASCII), "AES"));
			return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static Map<String, String> parse(String form) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<String, String>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static JSONObject obj(Object... keysAndValues) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}

	/** JSON text; a nested object goes in as JSON text, which the app's handlers parse a second time. */
	private static String json(Object... keysAndValues) {
		return obj(keysAndValues).toJSONString();
	}

	/** A failed query: errMsg at the top (the presenters read it) and in resetPW (the handlers read it). */
	private static String error(String message) {
		return json("status", "false", "errMsg", message, "resetPW", json("errMsg", message));
	}

	private static String tag(String name, Object value) {
		return "<" + name + ">" + String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
	}

	private static String xml(String code, String content, String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><ResponseParameter><PARAMETERS>"
				+ tag("RESPONSECODE", code) + tag("RESPONSECONTENT", content) + body
				+ "</PARAMETERS></ResponseParameter></Response>";
	}
}
