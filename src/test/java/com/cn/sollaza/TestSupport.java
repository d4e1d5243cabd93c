package com.cn.sollaza;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cn.sollaza.stubserver.XbgwServer;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Shared test support: the stand-in server (started once per JVM on free ports), a clean app state and
 * waiting on the paused main looper.
 */
public class TestSupport {
	static final String APP_DIR = "/data/data/com.cn.sollaza.xbgw";
	private static XbgwServer server;

	/** Starts the stand-in server once per JVM and points the app at it (xbgw.server); later calls return it. */
	public static synchronized XbgwServer server() {
		new File(APP_DIR + "/xbgw").mkdirs();
		new File(APP_DIR + "/xbgw1").mkdirs();
		if (server == null) {
			try {
				XbgwServer s = new XbgwServer();
				s.start(0, 0, 0);
				server = s;
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
		}
		System.setProperty("xbgw.server",
				"127.0.0.1:" + server.port() + ":" + server.port1() + ":" + server.httpPort());
		return server;
	}

	/** Deletes the app's SQLite database (DBUtil's newsdb) and the cached pictures in both picture dirs. */
	public static void resetApp() {
		new File(APP_DIR + "/newsdb").delete();
		new File(APP_DIR + "/newsdb-journal").delete();
		for (String dir : new String[] { APP_DIR + "/xbgw", APP_DIR + "/xbgw1" }) {
			File[] files = new File(dir).listFiles();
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
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
