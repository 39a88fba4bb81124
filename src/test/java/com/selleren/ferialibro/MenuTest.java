/*
 * Checks, under Robolectric, what the tabs' options menu items do. Twitter opens a tweet intent.
 * Facebook posts the fair's text, which the test reads back from the active Session, and shows a
 * sending dialog. Offline, Facebook only shows a toast.
 */
package com.selleren.ferialibro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.facebook.Session;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends FeriaTest {

	/**
	 * onCreateOptionsMenu fills the menu so findItem can find the id, and startTabs must have set
	 * tabs first.
	 */
	private void choose(int id) {
		MenuBuilder menu = new MenuBuilder(tabs);
		tabs.onCreateOptionsMenu(menu);
		tabs.onOptionsItemSelected(menu.findItem(id));
	}

	@Test
	public void twitterOpensTheTweetWithTheFairsHashtag() {
		startTabs();
		choose(R.id.btnTwitter);
		Intent tweet = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertEquals("https://twitter.com/intent/tweet?text=" + tabs.getString(R.string.publicacionFacebook) + "#FIL",
				tweet.getData().toString());
	}

	@Test
	public void facebookSignsInAsksToPublishAndPostsTheFairsText() {
		startTabs();
		choose(R.id.btnFacebook);
		// Its result goes unchecked; the post and dialog checks below fail if it timed out.
		settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
		assertEquals(Arrays.asList(tabs.getString(R.string.publicacionFacebook)),
				Session.getActiveSession().getPosts());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Feria de Libros", shadowOf(dialog).getTitle());
		assertEquals(tabs.getString(R.string.enviandoFacebook), shadowOf(dialog).getMessage());
	}

	@Test
	public void facebookOfflineOnlySaysThereIsNoConnection() {
		startTabs();
		offline();
		choose(R.id.btnFacebook);
		assertEquals(tabs.getString(R.string.notConexion), ShadowToast.getTextOfLatestToast());
		// No session may be opened while offline.
		assertNull(Session.getActiveSession());
	}
}
