package com.selleren.ferialibro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.facebook.Session;
import com.selleren.ferialibros.webservice.FairServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared start of the tests: the stand-in web service, the app's TabsActivity and ways to wait
 * for its downloads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FeriaTest {

	/**
	 * Static, so it outlives test instances; it is never stopped, and later tests reuse it.
	 */
	private static FairServer server;

	protected TabsActivity tabs;

	@Before
	public void startServerAndClearSession() {
		if (server == null) {
			// The server listens where the app's setting points.
			server = FairServer.start(Uri.parse(app().getString(R.string.URLAuditorios)).getPort());
		}
		// Clears any session a previous test opened, so Facebook taps start without one.
		Session.setActiveSession(null);
	}

	@After
	public void finishTasks() {
		// Lets downloads started by a test end before the next test's application exists.
		settle(() -> false, 300);
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Leaves the device with no active network. */
	protected static void offline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes NetworkUtils.isConnected return false.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	protected TabsActivity startTabs() {
		// setup() creates, starts and resumes the activity and makes it visible, so its views are
		// laid out.
		tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
		return tabs;
	}

	/** Runs the main looper, letting time pass, until done holds or millis have gone by. */
	protected static boolean settle(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		// Each round advances the looper 50 ms and sleeps 20 ms of real time; millis bounds wall
		// time, not looper time.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The condition is checked only after a looper round, so even a condition that is
			// already true costs one round.
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return false;
	}

	/** The page of the pager that holds the view with this id. */
	protected View page(int id) {
		View view = tabs.findViewById(id);
		// Climbs parents until the next one is the pager. An id with no view throws
		// NullPointerException, and a view outside any CustomViewPager fails when it reaches the
		// root.
		while (!(view.getParent() instanceof CustomViewPager)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** Lays out a list so that its rows exist, and gives row position. */
	protected static View row(ListView list, int position) {
		// Lays the list out at 480 by 4000 px so that rows within that height exist as children.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// Converts the adapter position to a child index; a row outside the laid-out window gives
		// null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	protected static void click(View view) {
		// Idles before and after the click, so pending work runs first and the click's posted
		// effects are done when it returns.
		shadowOf(Looper.getMainLooper()).idle();
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
