/*
 * Starts the app the way Android launches it: through the launcher intent, the consent dialog,
 * then MainActivity. It then visits the four tabs, waiting for server rows and pictures, checking
 * which tab label is highlighted, and saving a screenshot of each screen. The screenshot helpers
 * measure and draw the activity's decor view, and any dialog, onto a bitmap of the display size,
 * which for w360dp at xhdpi is 720 by 1280 pixels.
 */
package com.cn.sollaza;

import static com.cn.sollaza.TestSupport.idleThenTap;
import static com.cn.sollaza.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: the stand-in server, the launcher as Android finds it, the privacy consent, then
 * MainActivity and its four tabs, with a screenshot of each screen in target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
	/**
	 * ARGB colours: WHITE marks the selected tab's text and GRAY the other three.
	 */
	static final int WHITE = 0xffffffff, GRAY = 0xff7597b3;

	@Test
	public void startsTheAppAndShowsEveryTab() throws Exception {
		TestSupport.server();
		TestSupport.resetApp();
		Application app = RuntimeEnvironment.getApplication();
		// The launcher class is found from the package manager and loaded by name, so the test
		// follows whatever the manifest declares.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// visible() attaches the window, so the consent dialog shows and the views can be drawn.
		Activity start = Robolectric.buildActivity(launcher, launch).setup().visible().get();

		Dialog consent = ShadowDialog.getLatestDialog();
		assertTrue(consent.isShowing());
		TextView tips = consent.findViewById(R.id.tv_privacy_tips);
		assertTrue(tips.getText().toString().contains("《用户协议》"));
		shot(start, consent, "1-consent");

		// Accepting the consent toasts, finishes the start screen, clears isFirstRun and starts
		// MainActivity.
		consent.findViewById(R.id.btn_enter).performClick();
		assertEquals(app.getString(R.string.confirmed), ShadowToast.getTextOfLatestToast());
		assertTrue(start.isFinishing());
		assertFalse(app.getSharedPreferences("share", 0).getBoolean("isFirstRun", true));
		Intent main = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().visible().get();
		// home: the six products of the server, each with its picture
		RecyclerView products = activity.findViewById(R.id.rv_sp);
		waitForRows(products, 7);
		// Only the first two rows are checked for pictures.
		waitForPictures(products, 2);
		assertEquals("红富士苹果", ((TextView) products.getChildAt(0).findViewById(R.id.item_goods_name)).getText().toString());
		assertTabs(activity, R.id.first_text);
		shot(activity, null, "2-home");

		// The tabs are switched through different views (layout, text, image), each of which must
		// work.
		idleThenTap(activity.findViewById(R.id.second_layout));
		RecyclerView messages = activity.findViewById(R.id.rv_ls);
		waitForRows(messages, 4);
		waitForPictures(messages, 2);
		assertTabs(activity, R.id.second_text);
		shot(activity, null, "3-messages");

		idleThenTap(activity.findViewById(R.id.third_text));
		RecyclerView videos = activity.findViewById(R.id.rv_main);
		waitForRows(videos, 2);
		// Waits for the latest dialog to close before asserting and taking the screenshot.
		TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTabs(activity, R.id.third_text);
		shot(activity, null, "4-videos");

		idleThenTap(activity.findViewById(R.id.fourth_image));
		assertTrue(activity.findViewById(R.id.shouhuodizhi).isShown());
		assertTabs(activity, R.id.fourth_text);
		shot(activity, null, "5-me");
		// back on home, the pictures now come from the files saved on the first visit
		idleThenTap(activity.findViewById(R.id.first_layout));
		RecyclerView again = activity.findViewById(R.id.rv_sp);
		waitForRows(again, 7);
		waitForPictures(again, 2);
		assertTabs(activity, R.id.first_text);
	}

	static void assertTabs(Activity activity, int selected) {
		for (int id : new int[] { R.id.first_text, R.id.second_text, R.id.third_text, R.id.fourth_text }) {
			// With second_text selected, that label must be WHITE and the other three GRAY.
			assertEquals(id == selected ? WHITE : GRAY, ((TextView) activity.findViewById(id)).getCurrentTextColor());
		}
	}

	/** Waits until the first rows show the server's 120 px pictures instead of the placeholder. */
	static void waitForPictures(RecyclerView rv, int rows) {
		TestSupport.waitUntil(() -> {
			// Every checked row must hold a 120-pixel-wide BitmapDrawable in the same poll; one
			// failing row makes the poll return false.
			for (int i = 0; i < rows; i++) {
				ImageView iv = rv.getChildAt(i).findViewById(R.id.item_goods_img);
				if (!(iv.getDrawable() instanceof BitmapDrawable)
						|| ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() != 120) {
					return false;
				}
			}
			return true;
		});
	}

	/** Draws the activity's window, and a dialog over it, into build.dir/screenshots/NAME.png. */
	static void shot(Activity activity, Dialog dialog, String name) throws Exception {
		// Idling the main looper for 500 ms lets pending posts settle before drawing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		int h = activity.getResources().getDisplayMetrics().heightPixels;
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		draw(activity.getWindow().getDecorView(), canvas, w, h, false);
		if (dialog != null) {
			// Dims the activity with translucent black before the dialog is drawn on top.
			canvas.drawColor(0x99000000);
			View d = dialog.getWindow().getDecorView();
			// The dialog keeps its window width and is measured up to the screen height, then
			// centred. With w 720 and dw 600, it is shifted 60 pixels right.
			int dw = dialog.getWindow().getAttributes().width;
			d.measure(View.MeasureSpec.makeMeasureSpec(dw, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
			canvas.translate((w - dw) / 2f, (h - d.getMeasuredHeight()) / 2f);
			draw(d, canvas, dw, d.getMeasuredHeight(), true);
		}
		// The build.dir property chooses the folder, with "target" as the default.
		File dir = new File(System.getProperty("build.dir", "target"), "screenshots");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// compress returns false when writing fails, so the assertion catches an unwritten
			// file.
			assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
	}

	static void draw(View root, Canvas canvas, int w, int h, boolean measured) {
		// The dialog view was already measured by shot, so only the activity's decor view is
		// measured here, to exactly w by h.
		if (!measured) {
			root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		}
		root.layout(0, 0, w, h);
		root.draw(canvas);
	}
}
