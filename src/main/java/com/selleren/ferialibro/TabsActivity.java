/*
 * Hosts a three-page swipe view kept in step with three action-bar tabs, plus a menu that shares a
 * fixed message on Twitter or Facebook or opens NosotrosActivity. The launching intent's
 * "ubicacion" extra is passed through ViewPagerAdapter to the first page. The Facebook share works
 * as a small state machine. The menu either posts at once or opens a session, and
 * SessionStatusCallback resumes publishWall once the session opens or new permissions arrive.
 * pendingPublishReauthorization carries a permission request across that round trip, and
 * onActivityResult forwards the login activity's result to the active session. Analytics is set up
 * in onCreate and started and stopped with the activity.
 */
package com.selleren.ferialibro;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.selleren.ferialibros.util.NetworkUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TabsActivity extends SherlockFragmentActivity {


	/**
	 * Shared by onCreate and the tab listener, which moves it to the selected tab's position.
	 */
	CustomViewPager mPager;
	ActionBar.Tab  tab;
	String ubicacion = "-1";
	
	Tracker mGaTracker;
	
	GoogleAnalytics  myInstancia;
	
	private String TAG = "FACEBOOK";
	
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	
	/**
	 * Set only by publishWall just before it asks for publish permissions, and cleared on every
	 * session callback, so it marks at most one outstanding request.
	 */
	private boolean pendingPublishReauthorization = false;
	
	/**
	 * The permissions publishWall needs before it may post, checked against the session's granted
	 * list with isSubsetOf.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setIcon(R.drawable.camara);
		getSupportActionBar().setTitle("Cámara Peruana del Libro");
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		setContentView(R.layout.tabs_main);
	
		Bundle localBundle = new Bundle();
		localBundle= getIntent().getExtras();
		// Without extras ubicacion stays "-1"; with extras but no "ubicacion" key,
		// Bundle.getString yields null, and that is what the adapter receives.
		if(localBundle!=null){
			ubicacion=localBundle.getString("ubicacion");
		}
		
		EasyTracker.getInstance().setContext(this);
		myInstancia = GoogleAnalytics.getInstance(this);
		mGaTracker = EasyTracker.getTracker();
		
		
		mPager = (CustomViewPager)findViewById(R.id.pager);
		// Swiping between pages is enabled only when the API level is above 11; on 11 and below
		// only the tabs change pages.
		if( Build.VERSION.SDK_INT > 11 ){
		
				mPager.setSwipeable(true);
		
		}else{
			mPager.setSwipeable(false);
			
		}

		FragmentManager fm = getSupportFragmentManager();

		// Selects the matching tab when the user swipes; the tab listener below does the reverse,
		// so tab and page indexes must stay equal.
		ViewPager.SimpleOnPageChangeListener ViewPagerListener = new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				getSupportActionBar().setSelectedNavigationItem(position);
			}

		};


		mPager.setOnPageChangeListener(ViewPagerListener);

		ViewPagerAdapter viewpageradapter = new ViewPagerAdapter(fm, ubicacion);

		mPager.setAdapter(viewpageradapter);

		ActionBar.TabListener tabListener = new ActionBar.TabListener() {

			@Override
			public void onTabSelected(ActionBar.Tab tab,
					FragmentTransaction ft) {
				mPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(ActionBar.Tab tab,
					FragmentTransaction ft) {

			}

			@Override
			public void onTabReselected(ActionBar.Tab tab,
					FragmentTransaction ft) {

			}
		};

		// Tabs are added in adapter order, so tab positions 0, 1 and 2 select the pages
		// ViewPagerAdapter builds at those positions.
		tab = getSupportActionBar().newTab().setTabListener(tabListener).setIcon(R.drawable.efec_tab_mapa);
		getSupportActionBar().addTab(tab);
		tab = getSupportActionBar().newTab().setTabListener(tabListener).setIcon(R.drawable.efec_tab_calendar);
		getSupportActionBar().addTab(tab);
		tab = getSupportActionBar().newTab().setTabListener(tabListener).setIcon(R.drawable.efec_tab_favoritos);
		getSupportActionBar().addTab(tab);
		
		myInstancia.setDefaultTracker(mGaTracker);
		myInstancia.setDebug(true);
		
		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getSupportMenuInflater().inflate(R.menu.detalles, menu);
		return true;		
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean state = false;
		
		switch (item.getItemId()) {
		
	
		case R.id.btnTwitter:
			// enviar por twitter			
			String tweetUrl = "https://twitter.com/intent/tweet?text="+getResources().getString(R.string.publicacionFacebook)+"#FIL";
			Uri uri = Uri.parse(tweetUrl);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			
			state=true;
			break;		

		case R.id.btnFacebook:
			//comprobamos si tenemos conexión		
			if(!NetworkUtils.isConnected(this)){
				Toast.makeText(this, getResources().getString(R.string.notConexion), Toast.LENGTH_SHORT).show();
			}else{
				 Session session = Session.getActiveSession();
				 // With no open session the post is deferred: loginFacebook opens one, and
				 // SessionStatusCallback calls publishWall when it reaches OPENED.
				 if(session == null || !session.isOpened()){
					 // log in
					 loginFacebook();
					 
				 }else{
					 Log.i("Press Button compartir estado session","" + session.getState());
					 // publicar actualizar estado
					 publishWall();
					 
					 
				 }	
							
				 
			}	
			
			// The item counts as handled even when nothing was sent because the device is offline.
			state=true;
			break;
			

		case R.id.nosotros:
			Intent intent = new Intent(this, NosotrosActivity.class);
			startActivity(intent);
			
			state=true;
			break;
		
		default:
			state = super.onOptionsItemSelected(item);
				break;
		
		}
		
		return state;

	}

	private void loginFacebook(){
		System.out.println("logginFacebook");
		// Passing true lets the login UI be shown; statusCallback then receives each state change
		// of the session.
		Session.openActiveSession(this, true, statusCallback);
		
	}
	
	/**
	 * Only logs the state; whether to post is decided in SessionStatusCallback.
	 */
	private void onSessionStateChange(Session session , SessionState state, Exception exception){
		if(state.isOpened()){
			Log.i(TAG, "Logged in...");
		}else if(state.isClosed()){
			Log.i(TAG, "Logged out...");
		}else{
			Log.i(TAG, session.toString());
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("Request Code",""+requestCode);
			
		// Only results with this request code and non-null data are forwarded to the active
		// session, which then reports its state changes to statusCallback.
		if(requestCode == 64206){
			Log.i("request code","OK");
			if(data != null ){
				Log.i("data = ","not null");
				Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
			}
			
			
		}		
		
	}	
	
	private void publishWall(){
		
		Session session = Session.getActiveSession();
		Log.i("Publish method",""+session.getState());
		
		if(session != null && session.isOpened()){
			
			List<String> permissions = session.getPermissions();
			// If a needed permission is missing, nothing is posted now; the permission request
			// takes its place.
			if(!isSubsetOf(PERMISSIONS, permissions)){
				// reautorizar
				
				pendingPublishReauthorization = true;
				
				// The grant arrives as a session state change, and SessionStatusCallback calls
				// this method again while the session is open and this flag is set.
				Session.NewPermissionsRequest newPermissionsRequest = 
						new Session.NewPermissionsRequest(this, PERMISSIONS);
				
				session.requestNewPublishPermissions(newPermissionsRequest);
			}else{
				
				// publicar
				Toast.makeText(this, getResources().getString(R.string.enviandoFacebook), Toast.LENGTH_SHORT).show();
				// The message is the publicacionFacebook string, sent as a POST to me/feed and run
				// off the main thread by RequestAsyncTask.
				Bundle postParams = new Bundle();
				postParams.putString("message",getResources().getString(R.string.publicacionFacebook));
			
				Request.Callback callback = new Request.Callback() {


				@Override
				public void onCompleted(Response response) {
				    // a failed request carries no graph object
				    if (response.getGraphObject() != null) {
				    JSONObject graphResponse = response
				                               .getGraphObject()
				                               .getInnerJSONObject();

				      try {
			              // The returned id is read only to check that it is present; a missing id
			              // is logged and does not change the dialog shown below.
			              graphResponse.getString("id");
			              } catch (JSONException e) {
			              Log.i("Facebook Post", "JSON error "+ e.getMessage());
			              }
				    }
				      
				      FacebookRequestError error = response.getError();
				      AlertDialog.Builder result = new AlertDialog.Builder(TabsActivity.this);
				      // A dialog always follows: the request error's message when there is one,
				      // otherwise the enviandoFacebook text.
				      if(error != null){
				    	  
				    	  result.setTitle("Error");
				    	  result.setMessage(error.getErrorMessage());
				    	  				    	  
				      }else{
				    	  
				    	  result.setTitle("Feria de Libros");
				    	  result.setMessage(getResources().getString(R.string.enviandoFacebook));
				      }
				      
				      result.setNeutralButton("OK", null);
				      result.show();
				
			          }
			};
			
			Request request = new Request(session, "me/feed", postParams, 
			                              HttpMethod.POST, callback);
			
			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
			
			
			}
			
		}else{
			// si la session no esta abierta
			
			Toast.makeText(this, getResources().getString(R.string.mensajeSesisonFacebook), Toast.LENGTH_SHORT).show();
			
		}
		
	}
	
		
	/**
	 * True when every element of subset is in superset, so an empty subset always passes; for
	 * example ["publish_actions"] against ["basic_info"] gives false.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset){
		for(String string : subset){
			if(!superset.contains(string)){
				return false;
			}
		}
		return true;
	}
	
	
	
	/**
	 * Posts on the first open after the menu's login, and on the state change that answers the
	 * permission request publishWall made; other changes, and a refused request, post nothing.
	 */
	private class SessionStatusCallback implements Session.StatusCallback{

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			
			onSessionStateChange(session, state, exception);
			Log.i("sessionStatusCallBack estado session ",""+session.getState());
			// pedido must be read before the flag is cleared on the next line, or a permission
			// grant would not trigger the post; clearing on every call means a request is never
			// retried by a later callback.
			boolean pedido = state == SessionState.OPENED || pendingPublishReauthorization;
			pendingPublishReauthorization = false;
			// A session that is not open, or any exception, cancels the post even when one was
			// requested.
			if(session.isOpened() && exception == null && pedido){

				publishWall();	
 			}
			
		}
		
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so analytics records when this activity starts and
		// stops.
		EasyTracker.getInstance().activityStart(this);
		
	}
	@Override
	public void onStop() {
	   super.onStop();
	   EasyTracker.getInstance().activityStop(this);
		}
	
}
