/*
 * Checks, under Robolectric, start-up and navigation. The splash opens the tabs after two seconds
 * and finishes, and the tabs and pager follow each other. EasyTracker counts the tabs activity
 * only while it is started, and the about screen styles its title and returns home to the tabs.
 */
package com.selleren.ferialibro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends FeriaTest {

	@Test
	public void splashOpensTabsAfterTwoSeconds() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(splash.findViewById(android.R.id.content));
		// Two 1 s steps bound the delay: nothing has started after the first, and the tabs have
		// after the second.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(TabsActivity.class.getName(), next.getComponent().getClassName());
		assertTrue("back from the tabs leaves the app", splash.isFinishing());
	}

	@Test
	public void tabsAndPagesMoveTogetherAndAnalyticsFollowTheActivity() {
		// The count lives in a static instance and may carry over from other tests, so only its
		// change is checked.
		int active = EasyTracker.getInstance().getActiveActivities();
		ActivityController<TabsActivity> controller = Robolectric.buildActivity(TabsActivity.class).setup();
		tabs = controller.get();
		// setup() has run onStart, which must add one.
		assertEquals(active + 1, EasyTracker.getInstance().getActiveActivities());
		ActionBar bar = tabs.getSupportActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
		assertEquals(3, bar.getTabCount());
		CustomViewPager pager = (CustomViewPager) tabs.findViewById(R.id.pager);

		// Checked both ways: the tab moves the page and the page moves the tab.
		bar.setSelectedNavigationItem(2);
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertEquals(1, bar.getSelectedNavigationIndex());

		// onStop must take the count back down.
		controller.pause().stop();
		assertEquals(active, EasyTracker.getInstance().getActiveActivities());
	}

	@Test
	public void aboutShowsItsTitleAndHomeReturnsToTabs() {
		startTabs();
		MenuBuilder menu = new MenuBuilder(tabs);
		tabs.onCreateOptionsMenu(menu);
		tabs.onOptionsItemSelected(menu.findItem(R.id.nosotros));
		Intent about = shadowOf(tabs).getNextStartedActivity();
		assertEquals(NosotrosActivity.class.getName(), about.getComponent().getClassName());

		NosotrosActivity nosotros = Robolectric.buildActivity(NosotrosActivity.class, about).setup().get();
		TextView title = (TextView) nosotros.findViewById(R.id.txtTituloNosotros);
		assertEquals(nosotros.getResources().getColor(R.color.personajeUno), title.getCurrentTextColor());
		// Alpha 255 means the title colour is fully opaque.
		assertTrue(title.getTypeface() != null && Color.alpha(title.getCurrentTextColor()) == 255);

		MenuBuilder home = new MenuBuilder(nosotros);
		// A bare item with android.R.id.home is passed, as the action bar's home button would pass
		// it.
		nosotros.onOptionsItemSelected(home.add(0, android.R.id.home, 0, "home"));
		Intent back = shadowOf(nosotros).getNextStartedActivity();
		assertEquals(TabsActivity.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP closes what lies above an existing tabs activity instead of stacking a new
		// one.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
