/*
 * A stand-in for the app's real socket/HTTP backend, which is not available. It serves only what the
 * app's code sends: the socket protocol of util/SocketUtil and SocketUtil1 (text commands and queries on
 * both ports, the Java-serialized cart order on the second port) and the HTTP URLs the app fetches
 * (XbgwHttp). It keeps real state in memory (users, sessions, invite codes and points, addresses,
 * orders with their lines and pay state, uploads) and reads its catalogue from stubs/server/catalogue.txt
 * and stubs/server/pics/. Nothing it answers is canned: every write changes what it answers next.
 * No payment ever completes through it; only markPaid (called by a test) marks an order paid.
 */
package com.cn.sollaza.stubserver;

import com.bn.sjdingdanobj.sjorder;
import com.bn.sjutil.sjorderitem;
import com.cn.sollaza.util.IOUtil;
import com.cn.sollaza.util.MyConverter;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public class XbgwServer {
	public static final String ROW = "<#>";
	public static final String COL = "<->";
	/** Points the inviter earns when someone registers with his invite code (10 points = 1 yuan in the app). */
	public static final int INVITE_POINTS = 10;

	public static class User {
		public int id;
		public String phone, password;
		public String token;            // session token (the app's "mac"); null = none
		public String inviteCode = "e"; // own invite code, "e" = none yet
		public String inviter = "e";    // invite code given at registration, "e" = none
		public int points;
	}

	public static class Address {
		public int id;
		public String user, receiver, region, detail, fullAddress, phone;
		public boolean isDefault;
	}

	public static class Line {
		public String productId, name, description;
		public int quantity, price;
	}

	public static class Order {
		public String no, user, receiverName, receiverAddress, receiverPhone, message = "";
		public double money;
		/** 0 unpaid, 1 paid, 2 refund asked, 3 refund accepted, 4 refunded. */
		public int payState;
		public boolean shipped;
		public String trackingNo = "";
		public LocalDate date;
		public final List<Line> lines = new ArrayList<Line>();
		int seq;
		int pointsOnPay; // points the last pay request (Pdbz=1) deducts when the payment completes
	}

	public static class Product {
		public String id, category, name, description, unit, picture, listed;
		public int price;
	}

	public static class Message {
		public String id, title, summary, source, type, time, picture, detail;
	}

	public static class Video {
		public String id, name, info, intro, cover, width, height, file;
	}

	/** One POST to a feedback or after-sales upload URL. */
	public static class Upload {
		public String path;
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	}

	final File dir;
	final Map<String, String[]> categories = new LinkedHashMap<String, String[]>();
	final Map<String, Product> products = new LinkedHashMap<String, Product>();
	final Map<String, Message> messages = new LinkedHashMap<String, Message>();
	final Map<String, Video> videos = new LinkedHashMap<String, Video>();
	final List<String[]> help = new ArrayList<String[]>();
	final List<String> about = new ArrayList<String>();

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final List<Address> addresses = new ArrayList<Address>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private final Map<String, String> cartOrders = new HashMap<String, String>(); // order no -> user, awaiting its sjorder
	private final Set<String> loginGrants = new HashSet<String>(); // DEN_LU passed, TO_KE may follow
	final List<Upload> uploads = new ArrayList<Upload>();
	final List<Map<String, String>> payRequests = new ArrayList<Map<String, String>>();
	private int nextUserId = 1, nextAddressId = 1, nextOrderSeq = 1;

	private ServerSocket socket, socket1;
	private XbgwHttp http;
	private ExecutorService pool;

	public XbgwServer() throws IOException {
		dir = new File(System.getProperty("xbgw.stubs", "stubs/server"));
		for (String line : Files.readAllLines(new File(dir, "catalogue.txt").toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\s*\\|\\s*", -1);
			switch (f[0].trim()) {
			case "category":
				categories.put(f[1], new String[] { f[1], f[2] });
				break;
			case "product":
				Product p = new Product();
				p.id = f[1]; p.category = f[2]; p.name = f[3]; p.description = f[4];
				p.price = Integer.parseInt(f[5]); p.unit = f[6]; p.picture = f[7]; p.listed = f[8];
				products.put(p.id, p);
				break;
			case "message":
				Message m = new Message();
				m.id = f[1]; m.title = f[2]; m.summary = f[3]; m.source = f[4]; m.type = f[5];
				m.time = f[6]; m.picture = f[7]; m.detail = f[8];
				messages.put(m.id, m);
				break;
			case "video":
				Video v = new Video();
				v.id = f[1]; v.name = f[2]; v.info = f[3]; v.intro = f[4]; v.cover = f[5];
				v.width = f[6]; v.height = f[7]; v.file = f[8];
				videos.put(v.id, v);
				break;
			case "help":
				help.add(new String[] { f[1], f[2] });
				break;
			case "about":
				about.add(f[1]);
				break;
			default:
				throw new IOException("unknown catalogue line: " + line);
			}
		}
	}

	// ---------------------------------------------------------------- start and stop

	public void start(int port, int port1, int httpPort) throws IOException {
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "xbgw-server");
			t.setDaemon(true);
			return t;
		});
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(lo, port));
		socket1 = new ServerSocket();
		socket1.setReuseAddress(true);
		socket1.bind(new InetSocketAddress(lo, port1));
		acceptLoop(socket, false);
		acceptLoop(socket1, true);
		http = new XbgwHttp(this, new InetSocketAddress(lo, httpPort), pool);
	}

	public int port() { return socket.getLocalPort(); }
	public int port1() { return socket1.getLocalPort(); }
	public int httpPort() { return http.port(); }

	public void stop() {
		try { socket.close(); } catch (IOException e) { }
		try { socket1.close(); } catch (IOException e) { }
		http.stop();
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		XbgwServer server = new XbgwServer();
		// ports: the arguments, or -Dxbgw.ports=port:port1:httpPort (exec:java), or the app's own defaults
		String[] p = args.length >= 3 ? args : System.getProperty("xbgw.ports", "31418:31417:8080").split(":");
		server.start(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
		System.out.println("Stand-in server running. Point the app at it with:");
		System.out.println("-Dxbgw.server=127.0.0.1:" + server.port() + ":" + server.port1() + ":" + server.httpPort());
		Thread.currentThread().join();
	}

	private void acceptLoop(final ServerSocket ss, final boolean objectPort) {
		pool.execute(() -> {
			while (!ss.isClosed()) {
				try {
					final Socket s = ss.accept();
					pool.execute(() -> serve(s, objectPort));
				} catch (IOException e) {
					// closed
				} catch (java.util.concurrent.RejectedExecutionException e) {
					return;
				}
			}
		});
	}

	// ---------------------------------------------------------------- one connection, one request

	private void serve(Socket s, boolean objectPort) {
		try {
			s.setSoTimeout(15000);
			BufferedInputStream in = new BufferedInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			in.mark(2);
			int b0 = in.read(), b1 = in.read();
			in.reset();
			if (objectPort && b0 == 0xAC && b1 == 0xED) {
				writeStr(out, receiveOrder(in));
				return;
			}
			String req = IOUtil.readstr(new DataInputStream(in));
			if (req.startsWith("<#GET_PICA#>") || req.startsWith("<#GET_PICX#>")) {
				sendPicture(out, req);
			} else {
				writeStr(out, answer(req, s.getLocalAddress().getHostAddress()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try { s.close(); } catch (IOException e) { }
		}
	}

	static void writeStr(DataOutputStream out, String text) throws IOException {
		byte[] data = MyConverter.escape(text).getBytes(StandardCharsets.UTF_8);
		out.writeInt(data.length);
		out.write(data);
		out.flush();
	}

	/** Answers one text request: a command (CMD+field+CMD+field...) or a query (<#TAG#>f<->f<#TAG#>). */
	synchronized String answer(String req, String host) {
		try {
			if (req.startsWith("<#")) {
				int end = req.indexOf("#>");
				String tag = req.substring(2, end);
				String open = "<#" + tag + "#>";
				if (!req.endsWith(open) || req.length() < 2 * open.length()) {
					return "fail";
				}
				String[] f = req.substring(open.length(), req.length() - open.length()).split(Pattern.quote(COL), -1);
				return query(tag, f, host);
			}
			for (String cmd : COMMANDS) {
				if (req.startsWith(cmd)) {
					return command(cmd, req.substring(cmd.length()).split(Pattern.quote(cmd), -1));
				}
			}
			return "fail";
		} catch (RuntimeException e) {
			e.printStackTrace();
			return "fail";
		}
	}

	static final String[] COMMANDS = { "SURE_WAITER", "DEN_LU", "TO_KE", "ZHU_CE", "ZHU_CE_DYQM", "IS_ZHUCE",
			"SHOUJI_IS_ZHUCE", "SZ_XMM", "XM_MA", "ZHUXIAO_ZHANGHAO", "XZ_DIZHI", "GX_DIZHI", "SC_DIZHI", "IS_DIZHI",
			"IS_MR_DIZHI", "XZ_DINGDAN", "GWCXZ_DINGDAN", "GX_DINGDAN", "GX_DINGDANHAO", "GX_DINGDANZHUANGTAI",
			"GX_YQM", "HD_JF" };
	static {
		// longer names first, so that no command is taken for another that is its prefix
		Arrays.sort(COMMANDS, Comparator.comparingInt(String::length).reversed());
	}

	private static void need(String[] f, int n) {
		if (f.length != n) {
			throw new IllegalArgumentException("expected " + n + " fields, got " + f.length);
		}
	}

	private static String ok(boolean b) {
		return b ? "ok" : "no";
	}

	private static boolean given(String s) {
		return s != null && !s.isEmpty() && !s.equals("null");
	}

	/** Values go into tables: they must not hold the row or column separator. */
	static String clean(String s) {
		return s == null ? "" : s.replace(ROW, "< # >").replace(COL, "< - >");
	}

	private boolean session(String phone, String password, String mac) {
		User u = users.get(phone);
		return passwordMatches(phone, password) && u.token != null && u.token.equals(mac);
	}

	/** A registered phone with its password (the socket and the HTTP login). */
	synchronized boolean passwordMatches(String phone, String password) {
		User u = users.get(phone);
		return u != null && u.password.equals(password);
	}

	private User byCode(String code) {
		for (User u : users.values()) {
			if (given(code) && !code.equals("e") && code.equals(u.inviteCode)) {
				return u;
			}
		}
		return null;
	}

	private User newUser(String phone, String password) {
		User u = new User();
		u.id = nextUserId++;
		u.phone = clean(phone);
		u.password = password;
		users.put(u.phone, u);
		return u;
	}

	private String command(String cmd, String[] f) {
		User u;
		Order o;
		switch (cmd) {
		case "SURE_WAITER": // session check: ok while this device's token is the current one
			need(f, 3);
			return ok(session(f[0], f[1], f[2]));
		case "DEN_LU":
			need(f, 2);
			if (passwordMatches(f[0], f[1])) {
				loginGrants.add(f[0]);
				return "ok";
			}
			return "no";
		case "TO_KE": // the new device's token, only right after a DEN_LU that passed
			need(f, 2);
			u = users.get(f[0]);
			if (u == null || !given(f[1]) || !loginGrants.remove(f[0])) {
				return "no";
			}
			u.token = f[1];
			return "ok";
		case "IS_ZHUCE":
		case "SHOUJI_IS_ZHUCE": // "ok" = not registered yet
			need(f, 2);
			return ok(!users.containsKey(f[0]));
		case "ZHU_CE":
			need(f, 2);
			if (!given(f[0]) || !given(f[1]) || users.containsKey(f[0])) {
				return "no";
			}
			newUser(f[0], f[1]);
			return "ok";
		case "ZHU_CE_DYQM":
			need(f, 3);
			User inviter = byCode(f[2]);
			if (!given(f[0]) || !given(f[1]) || users.containsKey(f[0]) || inviter == null) {
				return "no";
			}
			newUser(f[0], f[1]).inviter = inviter.inviteCode;
			inviter.points += INVITE_POINTS;
			return "ok";
		case "SZ_XMM":
		case "XM_MA": // new password for a registered phone
			need(f, 2);
			u = users.get(f[0]);
			if (u == null || !given(f[1])) {
				return "no";
			}
			u.password = f[1];
			return "ok";
		case "ZHUXIAO_ZHANGHAO": // cancel the account of the current session
			need(f, 3);
			if (!session(f[0], f[1], f[2])) {
				return "no";
			}
			users.remove(f[0]);
			addresses.removeIf(a -> a.user.equals(f[0]));
			orders.values().removeIf(x -> x.user.equals(f[0]));
			return "ok";
		case "XZ_DIZHI": // user, receiver, region, detail, full address, phone, default ("1")
			need(f, 7);
			if (!users.containsKey(f[0])) {
				return "no";
			}
			Address a = new Address();
			a.id = nextAddressId++;
			a.user = f[0];
			setAddress(a, f[1], f[2], f[3], f[4], f[5], f[6]);
			addresses.add(a);
			return "ok";
		case "GX_DIZHI": // id, user, receiver, region, detail, full address, phone, default
			need(f, 8);
			a = address(f[0], f[1]);
			if (a == null) {
				return "no";
			}
			setAddress(a, f[2], f[3], f[4], f[5], f[6], f[7]);
			return "ok";
		case "SC_DIZHI":
			need(f, 2);
			return ok(addresses.remove(address(f[0], f[1])));
		case "IS_DIZHI": // "ok" = the user has no address
			need(f, 2);
			return ok(addressesOf(f[0]).isEmpty());
		case "IS_MR_DIZHI": // "ok" = the user has no default address
			need(f, 2);
			return ok(defaultAddress(f[0]) == null);
		case "XZ_DINGDAN": // single-product order
			need(f, 15);
			Product p = products.get(f[13]);
			if (!users.containsKey(f[0]) || !given(f[1]) || exists(f[1]) || p == null) {
				return "no";
			}
			int n = Integer.parseInt(f[8].trim());
			if (n < 1) {
				return "no";
			}
			o = newOrder(f[1], f[0], f[2], f[3], f[4]);
			o.message = clean(f[10]);
			o.date = parseDate(f[14]);
			o.lines.add(line(p, n));
			o.money = total(o);
			orders.put(o.no, o);
			return "ok";
		case "GWCXZ_DINGDAN": // cart order: its sjorder follows on the second port
			need(f, 2);
			if (!users.containsKey(f[0]) || !given(f[1]) || exists(f[1])) {
				return "no";
			}
			cartOrders.put(f[1], f[0]);
			return "ok";
		case "GX_DINGDAN": // asks whether the order's payment went through
			need(f, 1);
			o = orders.get(f[0]);
			return ok(o != null && o.payState >= 1);
		case "GX_DINGDANHAO": // user, new order number, old order number (unpaid orders only)
			need(f, 3);
			return ok(renumber(f[0], f[1], f[2]));
		case "GX_DINGDANZHUANGTAI": // refund request for a paid order not shipped yet
			need(f, 2);
			o = orders.get(f[1]);
			if (o == null || !o.user.equals(f[0]) || o.payState != 1 || o.shipped) {
				return "no";
			}
			o.payState = 2;
			return "ok";
		case "GX_YQM": // store the user's own invite code
			need(f, 2);
			u = users.get(f[0]);
			User holder = byCode(f[1]);
			if (u == null || !given(f[1]) || f[1].equals("e") || (holder != null && holder != u)) {
				return "no";
			}
			u.inviteCode = clean(f[1]);
			return "ok";
		case "HD_JF": // the user's points, asked with his own invite code
			need(f, 2);
			u = users.get(f[0]);
			return u != null && byCode(f[1]) == u ? String.valueOf(u.points) : "fail";
		default:
			return "fail";
		}
	}

	private void setAddress(Address a, String receiver, String region, String detail, String full, String phone,
			String moren) {
		a.receiver = clean(receiver);
		a.region = clean(region);
		a.detail = clean(detail);
		a.fullAddress = clean(full);
		a.phone = clean(phone);
		a.isDefault = moren.equals("1");
		if (a.isDefault) {
			for (Address other : addressesOf(a.user)) {
				other.isDefault = other == a;
			}
		}
	}

	private Address address(String id, String user) {
		for (Address a : addresses) {
			if (String.valueOf(a.id).equals(id) && a.user.equals(user)) {
				return a;
			}
		}
		return null;
	}

	private List<Address> addressesOf(String user) {
		List<Address> list = new ArrayList<Address>();
		for (Address a : addresses) {
			if (a.user.equals(user)) {
				list.add(a);
			}
		}
		return list;
	}

	private Address defaultAddress(String user) {
		for (Address a : addressesOf(user)) {
			if (a.isDefault) {
				return a;
			}
		}
		return null;
	}

	private boolean exists(String orderNo) {
		return orders.containsKey(orderNo) || cartOrders.containsKey(orderNo);
	}

	private Order newOrder(String no, String user, String receiver, String address, String phone) {
		Order o = new Order();
		o.seq = nextOrderSeq++;
		o.no = clean(no);
		o.user = user;
		o.receiverName = clean(receiver);
		o.receiverAddress = clean(address);
		o.receiverPhone = clean(phone);
		o.date = LocalDate.now();
		return o;
	}

	private static Line line(Product p, int quantity) {
		Line l = new Line();
		l.productId = p.id;
		l.name = p.name;
		l.description = p.description;
		l.price = p.price;
		l.quantity = quantity;
		return l;
	}

	/** The order total from the catalogue prices; points are taken off only when paying. */
	private static double total(Order o) {
		double t = 0;
		for (Line l : o.lines) {
			t += l.price * l.quantity;
		}
		return t;
	}

	private static LocalDate parseDate(String time) {
		try {
			return LocalDate.parse(time.substring(0, 11), DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
		} catch (RuntimeException e) {
			return LocalDate.now();
		}
	}

	private boolean renumber(String user, String newNo, String oldNo) {
		Order o = orders.get(oldNo);
		if (o == null || !o.user.equals(user) || o.payState != 0 || !given(newNo) || exists(newNo)) {
			return false;
		}
		orders.remove(oldNo);
		o.no = clean(newNo);
		orders.put(o.no, o);
		return true;
	}

	/** The cart's sjorder from SocketUtil1.sendduixiang, after its GWCXZ_DINGDAN. */
	private String receiveOrder(InputStream in) throws Exception {
		ObjectInputStream oin = new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				try {
					return Class.forName(desc.getName(), false, XbgwServer.class.getClassLoader());
				} catch (ClassNotFoundException e) {
					return super.resolveClass(desc);
				}
			}
		};
		oin.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
				"com.bn.sjdingdanobj.sjorder;com.bn.sjutil.sjorderitem;java.util.ArrayList;java.sql.Date;"
						+ "java.util.Date;java.lang.*;maxdepth=10;maxrefs=10000;!*"));
		Object obj = oin.readObject();
		if (!(obj instanceof sjorder)) {
			return "no";
		}
		sjorder so = (sjorder) obj;
		synchronized (this) {
			String user = so.getddhao() == null ? null : cartOrders.get(so.getddhao());
			if (user == null || !user.equals(so.getusername()) || so.getOrderitemList() == null
					|| so.getOrderitemList().isEmpty()) {
				return "no";
			}
			Order o = newOrder(so.getddhao(), user, so.getreceiverName(), so.getreceiverAddress(),
					so.getreceiverPhone());
			for (sjorderitem item : so.getOrderitemList()) {
				Product p = products.get(item.getProduct());
				if (p == null || item.getBuynum() < 1) {
					return "no";
				}
				o.lines.add(line(p, item.getBuynum()));
			}
			cartOrders.remove(o.no);
			o.money = total(o);
			orders.put(o.no, o);
			return "ok";
		}
	}

	// ---------------------------------------------------------------- queries

	private static String table(List<String[]> rows) {
		StringBuilder sb = new StringBuilder();
		for (String[] row : rows) {
			if (sb.length() > 0) {
				sb.append(ROW);
			}
			for (int i = 0; i < row.length; i++) {
				sb.append(i == 0 ? "" : COL).append(clean(row[i]));
			}
		}
		return sb.toString();
	}

	private static <T> List<T> page(List<T> all, String start, String size) {
		int from = Math.max(0, Integer.parseInt(start.trim()));
		int to = Math.min(all.size(), from + Math.max(0, Integer.parseInt(size.trim())));
		return from >= to ? new ArrayList<T>() : all.subList(from, to);
	}

	String videoUrl(String host, Video v) {
		return "http://" + host + "/XBGWServer/shipin/" + v.file;
	}

	String pictureUrl(String host, String file) {
		return "http://" + host + "/XBGWServer/tupian/" + file;
	}

	private String query(String tag, String[] f, String host) {
		List<String[]> rows = new ArrayList<String[]>();
		User u;
		switch (tag) {
		case "GET_LMA": // categories: id, name, order, product count
			int i = 0;
			for (String[] c : categories.values()) {
				int count = 0;
				for (Product p : products.values()) {
					count += p.category.equals(c[0]) ? 1 : 0;
				}
				rows.add(new String[] { c[0], c[1], String.valueOf(++i), String.valueOf(count) });
			}
			return table(rows);
		case "GET_LM_NEWSA": // category ("0" = all), start, size -> products
			List<Product> ps = new ArrayList<Product>();
			for (Product p : products.values()) {
				if (f[0].equals("0") || f[0].isEmpty() || f[0].equals(p.category)) {
					ps.add(p);
				}
			}
			i = 0;
			for (Product p : page(ps, f[1], f[2])) {
				rows.add(new String[] { p.id, p.name, p.description, String.valueOf(++i), String.valueOf(p.price),
						p.listed, p.unit, p.category });
			}
			return table(rows);
		case "GET_NEWA": // product detail: id, block kind 2 (picture, text, price), description, price
			Product p = products.get(f[0]);
			if (p != null) {
				rows.add(new String[] { p.id, "2", p.description, String.valueOf(p.price), p.unit, p.name });
			}
			return table(rows);
		case "GET_XINXI": // user, start, size -> messages
			for (Message m : page(new ArrayList<Message>(messages.values()), f[1], f[2])) {
				rows.add(new String[] { m.id, m.title, m.summary, m.source, m.type, m.time });
			}
			return table(rows);
		case "GET_XINXIA": // message detail: id, block kind 2, text, type
			Message m = messages.get(f[0]);
			if (m != null) {
				rows.add(new String[] { m.id, "2", m.detail, m.type, m.title, m.time });
			}
			return table(rows);
		case "GET_SHIPIN": // user, start, size -> id, video URL, name, info, cover URL
			for (Video v : page(new ArrayList<Video>(videos.values()), f[1], f[2])) {
				String h = host + ":" + httpPort();
				rows.add(new String[] { v.id, videoUrl(h, v), v.name, v.info, pictureUrl(h, v.cover) });
			}
			return table(rows);
		case "GET_QBORDER":
			return orderRows(f[0], o -> true, Integer.MAX_VALUE);
		case "GET_WEIFUKUAN_ORDER":
			return orderRows(f[0], o -> o.payState == 0, Integer.MAX_VALUE);
		case "GET_YIFUKUAN_ORDER": // paid, waiting to ship: a refund request takes it out
			return orderRows(f[0], o -> o.payState == 1 && !o.shipped, Integer.MAX_VALUE);
		case "GET_YIFUKUANTK_ORDER": // the refund list: paid orders, with a refund asked or done or not yet
			return orderRows(f[0], o -> o.payState >= 1 && !o.shipped, Integer.MAX_VALUE);
		case "GET_YIFAHUO_ORDER":
			return orderRows(f[0], o -> o.shipped, Integer.MAX_VALUE);
		case "GET_ZUIJIN_ORDER": // the latest orders, as many as the size asks
			return orderRows(f[0], o -> true, Integer.parseInt(f[2].trim()));
		case "GET_DIZHI": // id, user, receiver, region, detail, full address, phone, default
			for (Address a : addressesOf(f[0])) {
				rows.add(new String[] { String.valueOf(a.id), a.user, a.receiver, a.region, a.detail, a.fullAddress,
						a.phone, a.isDefault ? "1" : "0" });
			}
			return table(rows);
		case "GET_DI_ZHI": // phone, receiver, phone, address, phone, id: read as [1][3][4] and as [1][2][3]
			for (Address a : addressesOf(f[0])) {
				rows.add(deliveryRow(a));
			}
			return table(rows);
		case "GET_MR_DI_ZHI":
			Address d = defaultAddress(f[0]);
			if (d == null) {
				return "kong";
			}
			rows.add(deliveryRow(d));
			return table(rows);
		case "GET_DD_DI_ZHI": // user, order no -> order no, receiver, total, address, phone
			Order o = orders.get(f[1]);
			if (o != null && o.user.equals(f[0])) {
				rows.add(new String[] { o.no, o.receiverName, String.valueOf(o.money), o.receiverAddress,
						o.receiverPhone });
			}
			return table(rows);
		case "GET_USER_XX": // id, phone, password, token, own invite code, points, inviter's code
			u = users.get(f[0]);
			if (u != null) {
				rows.add(new String[] { String.valueOf(u.id), u.phone, u.password, u.token == null ? "e" : u.token,
						u.inviteCode, String.valueOf(u.points), u.inviter });
			}
			return table(rows);
		case "GET_KEFU_WENGTI": // question, answer (the screens hold 16 at most)
			return table(help.subList(0, Math.min(16, help.size())));
		case "GX_DD_HAO": // user, new order number, old order number
			return renumber(f[0], f[1], f[2]) ? "ok" : "fail";
		default:
			return "fail";
		}
	}

	private static String[] deliveryRow(Address a) {
		String full = a.region + a.detail;
		return new String[] { a.phone, a.receiver, a.phone, full, a.phone, String.valueOf(a.id) };
	}

	/** 15 columns a product line, the lines of one order adjacent, newest order first. */
	private String orderRows(String user, Predicate<Order> which, int max) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders.values()) {
			if (o.user.equals(user) && which.test(o)) {
				list.add(o);
			}
		}
		list.sort((a, b) -> b.seq - a.seq);
		List<String[]> rows = new ArrayList<String[]>();
		for (Order o : list.subList(0, Math.min(max, list.size()))) {
			for (Line l : o.lines) {
				rows.add(new String[] { o.no, String.valueOf(o.money), o.receiverName, o.receiverAddress,
						o.receiverPhone, String.valueOf(o.payState), o.shipped ? "1" : "0", o.trackingNo,
						o.date.toString(), o.user, l.productId, String.valueOf(l.quantity), l.name, l.description,
						String.valueOf(l.price) });
			}
		}
		return table(rows);
	}

	/** Picture reply: header "caption<->type" (or "fail"), then the bytes. */
	private void sendPicture(DataOutputStream out, String req) throws IOException {
		String tag = req.substring(2, req.indexOf("#>"));
		String[] f = req.substring(tag.length() + 4, req.length() - tag.length() - 4).split(Pattern.quote(COL), -1);
		String file = null, caption = null;
		synchronized (this) {
			if (tag.equals("GET_PICA") && products.containsKey(f[0])) {
				Product p = products.get(f[0]);
				file = p.picture;
				caption = f[1].equals("1") ? p.description : p.name;
			} else if (tag.equals("GET_PICX") && messages.containsKey(f[0])) {
				Message m = messages.get(f[0]);
				file = m.picture;
				caption = f[1].equals("1") ? m.summary : m.title;
			}
		}
		int type;
		try {
			type = Integer.parseInt(f[1].trim());
		} catch (RuntimeException e) {
			type = 0;
		}
		File pic = file == null ? null : new File(dir, "pics/" + file);
		if (pic == null || !pic.isFile()) {
			writeStr(out, "fail");
			return;
		}
		byte[] bytes = Files.readAllBytes(pic.toPath());
		writeStr(out, clean(caption) + COL + type);
		out.writeInt(bytes.length);
		out.write(bytes);
		out.flush();
	}

	// ---------------------------------------------------------------- state for tests

	public synchronized User user(String phone) {
		return users.get(phone);
	}

	public synchronized User addUser(String phone, String password) {
		return users.containsKey(phone) ? null : newUser(phone, password);
	}

	public synchronized List<Address> addresses(String phone) {
		return addressesOf(phone);
	}

	/** The user's orders, oldest first. */
	public synchronized List<Order> orders(String phone) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders.values()) {
			if (o.user.equals(phone)) {
				list.add(o);
			}
		}
		return list;
	}

	/** What the feedback (/XBGWServer/tupianServlet) and after-sales (/VideoServer/shthServlet) URLs received. */
	public synchronized List<Upload> feedback() {
		return new ArrayList<Upload>(uploads);
	}

	/** The query parameters of every apppay.do request, in order. */
	public synchronized List<Map<String, String>> payRequests() {
		return new ArrayList<Map<String, String>>(payRequests);
	}

	public synchronized List<Product> products() {
		return new ArrayList<Product>(products.values());
	}

	public synchronized List<Message> messages() {
		return new ArrayList<Message>(messages.values());
	}

	/** The billing side's notice that an unpaid order was paid; takes off the points its pay request used. */
	public synchronized boolean markPaid(String orderNo) {
		Order o = orders.get(orderNo);
		if (o == null || o.payState != 0) {
			return false;
		}
		o.payState = 1;
		User u = users.get(o.user);
		if (u != null) {
			u.points = Math.max(0, u.points - o.pointsOnPay);
		}
		return true;
	}

	/** The shop ships a paid order. */
	public synchronized boolean markShipped(String orderNo, String trackingNo) {
		Order o = orders.get(orderNo);
		if (o == null || o.payState != 1 || o.shipped) {
			return false;
		}
		o.shipped = true;
		o.trackingNo = clean(trackingNo);
		return true;
	}

	/** The shop moves a refund on: 2 asked -> 3 accepted -> 4 refunded. */
	public synchronized boolean advanceRefund(String orderNo) {
		Order o = orders.get(orderNo);
		if (o == null || o.payState < 2 || o.payState > 3) {
			return false;
		}
		o.payState++;
		return true;
	}

	// ---------------------------------------------------------------- billing (used by XbgwHttp)

	/**
	 * A WeChat "unified order" for apppay.do: the amount in fen computed from the named order (less the
	 * points it may use), or an error text. Nothing is paid here.
	 */
	synchronized Object[] prepay(Map<String, String> q) {
		payRequests.add(q);
		String no = q.get("Dingdanhao");
		if (no == null) { // weixinzhifusprings1's test request names a fee instead of an order
			int fee = Integer.parseInt(q.getOrDefault("totalFee", "0").trim());
			return fee > 0 ? new Object[] { fee, "totalFee=" + fee } : new Object[] { null, "no order" };
		}
		Order o = orders.get(no);
		User u = users.get(q.get("userId"));
		if (o == null || u == null || !o.user.equals(u.phone)) {
			return new Object[] { null, "unknown order" };
		}
		if (o.payState != 0) {
			return new Object[] { null, "order already paid" };
		}
		int points = 0;
		if ("1".equals(q.get("Pdbz"))) {
			points = Integer.parseInt(q.getOrDefault("Jifen", "0").trim());
			if (points < 0 || points > u.points || byCode(q.get("Yqm")) != u || points * 100 >= o.money * 100) {
				return new Object[] { null, "points not usable" };
			}
		}
		o.pointsOnPay = points;
		long fee = Math.round(o.money * 100) - points * 100L;
		return new Object[] { (int) fee, o.no };
	}
}
