package com.cn.sollaza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.sollaza.stubserver.XbgwServer;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Shared test support: the stand-in server (started once per JVM on free ports), a clean app state,
 * waiting on the paused main looper, and the small steps the test classes share (tapping, reading,
 * following the screens an activity starts, logging in, the server down, DataUtil calls).
 */
public class TestSupport {
	/**
	 * The app's data directory under Robolectric; the database and both picture dirs that resetApp
	 * clears live here.
	 */
	static final String APP_DIR = "/data/data/com.cn.sollaza.xbgw";
	/** The package the screen names given to open and activityClass are relative to. */
	public static final String P = "com.cn.sollaza.";
	/**
	 * The start stays below 50000000, so about 50 million numbers fit before "%08d" grows past
	 * eight digits.
	 */
	private static final AtomicInteger nextPhone = new AtomicInteger(new Random().nextInt(50000000));
	/**
	 * One server for the whole JVM, shared by every test class; only read or set inside the
	 * synchronized server().
	 */
	private static XbgwServer server;

	/** Starts the stand-in server once per JVM and points the app at it (xbgw.server); later calls return it. */
	public static synchronized XbgwServer server() {
		// Made on every call, before the null check, so the picture dirs exist in each test that
		// calls this, not only the first.
		new File(APP_DIR + "/xbgw").mkdirs();
		new File(APP_DIR + "/xbgw1").mkdirs();
		if (server == null) {
			try {
				XbgwServer s = new XbgwServer();
				// Port 0 for each listener lets the OS pick free ports; port(), port1() and
				// httpPort() report them.
				s.start(0, 0, 0);
				// Assigned only after start succeeds, so a failed start leaves server null and the
				// next call tries again.
				server = s;
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
		}
		// Set on every call, not only at start, so this also points the app back after serverDown.
		// Format host:port:port1:httpPort.
		System.setProperty("xbgw.server",
				"127.0.0.1:" + server.port() + ":" + server.port1() + ":" + server.httpPort());
		return server;
	}

	/** Deletes the app's SQLite database (DBUtil's newsdb) and the cached pictures in both picture dirs. */
	public static void resetApp() {
		new File(APP_DIR + "/newsdb").delete();
		// The SQLite journal goes with the database; delete() on a missing file just returns
		// false.
		new File(APP_DIR + "/newsdb-journal").delete();
		for (String dir : new String[] { APP_DIR + "/xbgw", APP_DIR + "/xbgw1" }) {
			File[] files = new File(dir).listFiles();
			// listFiles() is null when the dir is missing; only files one level down are removed.
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
		}
	}

	/** Idles the main looper until cond holds; fails after 10 s. */
	public static void waitUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The main looper is paused, so replies the app's worker threads post run only here;
			// idling before the check lets a condition already met return without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			try {
				// Gives worker threads and the server time to move between rounds.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Idles the main looper once. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets a request that must come to nothing run out. */
	public static void pause() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// Runs whatever the request posted, so the assertion that follows sees its effect or its
		// absence.
		idle();
	}

	/** A phone number no other test of this JVM uses. */
	public static String newPhone() {
		// E.g. a counter of 12345679 gives "13912345679".
		return String.format("139%08d", nextPhone.incrementAndGet());
	}

	/** The app's SharedPreferences "info", where the login screens keep the logged-in user. */
	public static SharedPreferences info() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("info", 0);
	}

	/** Writes the login into SharedPreferences "info" as the login screens leave it (a null mac writes none). */
	public static void saveLogin(String user, String mima, String mac) {
		// commit() writes synchronously, so the screen under test reads the login at once.
		info().edit().putString("user", user).putString("mima", mima).putString("mac", mac).commit();
	}

	/** A registered user (session token "tok" + phone on the server) logged in on this device. */
	public static XbgwServer.User loggedIn(String phone, String password) {
		XbgwServer.User u = server().addUser(phone, password);
		// saveLogin stores the token as "mac", so the device and the server's user hold the same
		// token.
		u.token = "tok" + phone;
		saveLogin(phone, password, u.token);
		return u;
	}

	/** Runs the steps with the app pointed at a port where no server listens, then at the server again. */
	public static void serverDown(Runnable steps) {
		int port;
		// The socket is closed before use, so nothing listens on a port that was free a moment ago
		// and connections are refused; all three ports get it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		System.setProperty("xbgw.server", "127.0.0.1:" + port + ":" + port + ":" + port);
		try {
			steps.run();
		} finally {
			// In finally, so a failing step never leaves later tests pointed at the dead port.
			server();
		}
	}

	/** A DataUtil call given the Handler it answers on. */
	public interface Call {
		void run(Handler h) throws Exception;
	}

	/** Runs a DataUtil call on a worker thread as the screens do and returns "what msg" of its message. */
	public static String call(Call c) {
		List<String> got = new ArrayList<String>();
		// On the main looper, so handleMessage runs only when the test idles it. That keeps every
		// touch of got on one thread, so a plain ArrayList does.
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				got.add(m.what + " " + m.getData().getString("msg"));
			}
		};
		new Thread(() -> {
			try {
				c.run(h);
			} catch (Exception e) {
				// Posted through the same handler, so the failure is recorded on the main thread
				// and waitUntil ends instead of timing out.
				h.post(() -> got.add("exception " + e));
			}
		}).start();
		waitUntil(() -> !got.isEmpty());
		// Only the first message counts; later ones are dropped.
		return got.get(0);
	}

	/** An unpaid single-product order of the user placed through XZ_DINGDAN, dated 2024-05-01; returns its number. */
	public static String order(String phone, String productId, int n) throws Exception {
		// E.g. product "1" and phone "13912345679" give "2024050113912345679".
		String no = "2024050" + productId + phone;
		String[] f = { phone, no, "张三", "北京市朝阳路1号", "13900000000", "商品", "介绍", "25", String.valueOf(n), "50", "",
				"否", "否", productId, "2024年05月01日 10:00:00" };
		// The command word starts the string and also separates the fields: XZ_DINGDAN f0
		// XZ_DINGDAN f1 ... . The server answers "ok" on success.
		assertEquals("ok", SocketUtil.ConnectSevert("XZ_DINGDAN" + String.join("XZ_DINGDAN", f)));
		return no;
	}

	@SuppressWarnings("unchecked")
	public static Class<? extends Activity> activityClass(String name) {
		try {
			return (Class<? extends Activity>) Class.forName(P + name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Checks that the intent starts the screen P + name and starts it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent i, String name) {
		assertEquals(P + name, i.getComponent().getClassName());
		// setup() creates, starts and resumes the activity with the intent as its own.
		return (T) Robolectric.buildActivity(activityClass(name), i).setup().get();
	}

	/** MainActivity on its me tab (id 4). */
	public static MainActivity meTab() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("id", 4)).setup().get();
		// Lets the tab's first posted work run before the caller looks at it.
		idle();
		return m;
	}

	public static void assertMain(Intent i, int id) {
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		// A missing "id" extra reads as 0.
		assertEquals(id, i.getIntExtra("id", 0));
	}

	/** The next screen the activity starts, once it has started one (the queue is the app's, not the activity's). */
	public static Intent next(Activity a) {
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		// peek leaves the intent queued while waiting; get removes it, so two calls return two
		// starts in turn.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Clicks the view, then idles the main looper. */
	public static void tap(View v) {
		v.performClick();
		idle();
	}

	public static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	/** Idles the main looper first (a screen still settling), then taps the view. */
	public static void idleThenTap(View v) {
		idle();
		tap(v);
	}

	/** Taps the view and returns the screen it starts. */
	public static Intent tapOn(Activity a, int id) {
		tap(a, id);
		return next(a);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static void waitToast(String text) {
		// Matches only the latest toast. The same text shown earlier passes at once, so callers
		// reset ShadowToast before an action whose toast repeats.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void waitForRows(RecyclerView rv, int count) {
		// Counts adapter items, not laid-out children.
		waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
	}

	/** The value of the object's own (declared) field, private or not. */
	public static Object field(Object o, String name) {
		try {
			// Only the runtime class's own fields; one declared in a superclass fails as an
			// AssertionError.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
