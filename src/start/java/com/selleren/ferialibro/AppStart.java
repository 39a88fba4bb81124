package com.selleren.ferialibro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selleren.ferialibros.webservice.FairServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, with Robolectric as its Android host: runs the stand-in web service, launches
 * the activity the manifest names as launcher, waits out the splash and switches the three tabs as
 * a user would, writing a PNG of each screen to target/screens/ and printing the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Fixed port 8089, so the app's configured urls must point there or every download fails.
		FairServer server = FairServer.start(8089);
		try {
			// The launcher activity is resolved from the manifest at run time, so the splash class
			// is never named here.
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> launcher = (Class<? extends Activity>) Class
					.forName(launch.getComponent().getClassName());
			// setup() creates, starts and resumes the activity and makes it visible, so the decor
			// view is laid out before show draws it.
			Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
			show(splash, "splash");
			// Advances the main looper two seconds so the splash's delayed start of the next
			// activity runs.
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			// Robolectric records a started activity instead of launching it, so its intent is
			// taken here and built by hand.
			Intent next = shadowOf(splash).getNextStartedActivity();
			// The class named in the intent is not checked; TabsActivity is built with whatever
			// extras the intent carries.
			TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, next).setup().get();
			String[] names = { "mapa", "programacion", "expositores" };
			for (int i = 0; i < names.length; i++) {
				tabs.getSupportActionBar().setSelectedNavigationItem(i);
				settle();
				show(tabs, names[i]);
			}
		} finally {
			server.stop();
		}
	}

	/** Lets the screen's downloads finish and their results reach the main thread. */
	private static void settle() throws InterruptedException {
		// Thirty rounds of 100 ms give about three seconds of real time for background threads and
		// the same looper time for the results they post.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The size comes from the laid-out decor view; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "):" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// Returns before recursing, so a hidden view's whole subtree is skipped.
		if (!view.isShown()) {
			return;
		}
		// getGlobalVisibleRect leaves out texts laid out off-screen, such as pager pages not in
		// view.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0
				&& view.getGlobalVisibleRect(new Rect())) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
