/*
 * Shows every place read from the local database once in onCreate in a list that the search field
 * filters as the user types. Tapping a row toggles a hidden detail section inside that row,
 * tracked by a "0"/"1" tag on the section view, and swaps the header colour. FragmentMapa opens
 * this screen with request code 5. The home button returns to TabsActivity, clearing the
 * activities above it.
 */
package com.selleren.ferialibro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selleren.ferialibros.adapters.PlacesAdapter;
import com.selleren.ferialibros.beans.PlaceBean;
import com.selleren.ferialibros.localdata.BaseDatosHelper;
import com.selleren.ferialibros.localdata.LugarDAO;

import java.io.IOException;
import java.util.ArrayList;

public class PlacesActivity extends SherlockActivity {

	ListView listaPlace;

	PlacesAdapter placeadapter;

	private ArrayList<PlaceBean> listaParticipantes;
	PlaceBean participante;

	public int codigo_usuario = 0;
	public int tipo_usuario = 0;

	EditText search_text;
	/**
	 * Set to this activity in onCreate and passed to the adapter as its context.
	 */
	public Activity activity;
	LinearLayout layout_menu;
	private BaseDatosHelper miBBDDHelper;

	ActionBar mActionBar;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActionBar = getSupportActionBar();
		mActionBar.setIcon(R.drawable.camara);
		getSupportActionBar().show();
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("Camara Peruana del Libro");

		setContentView(R.layout.places);

		listaPlace = (ListView) findViewById(R.id.listaPlace);
		search_text = (EditText) findViewById(R.id.filtroExpositores);

		activity = this;
		listaParticipantes = new ArrayList<PlaceBean>();
		
		// The database is opened only for the one query and closed before the adapter is built, so
		// the list is read in full before binding.
		crearBBDD();
		miBBDDHelper.abrirBaseDatos();
		LugarDAO lugardao = new LugarDAO();
		listaParticipantes = lugardao.obtenerLugares();
		miBBDDHelper.close();

		// Row layout item_places; the 0 is passed as the adapter's text view resource id.
		placeadapter = new PlacesAdapter(activity, R.layout.item_places, 0,
				listaParticipantes);
		listaPlace.setAdapter(placeadapter);

		/** CREAR ESCUCHA PARA CLICK DE LA LISTA **/
		listaPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View convertView,
					int arg2, long arg3) {

				// The tag on layoutOculto is the row's expand flag: "0" collapsed, "1" expanded.
				// It must already be set when the row is tapped, since toString() on a null tag
				// throws NullPointerException.
				if (convertView.findViewById(R.id.layoutOculto).getTag().toString().equals("0")) {
					convertView.findViewById(R.id.layoutOculto).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.layoutOculto).setTag("1");
					convertView.findViewById(R.id.layoutTituloPlace)
							.setBackgroundColor(
									getResources().getColor(
											R.color.amarilliItemPress));

				} else {
					convertView.findViewById(R.id.layoutOculto).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.layoutOculto).setTag("0");
					convertView.findViewById(R.id.layoutTituloPlace)
							.setBackgroundColor(
									getResources().getColor(
											R.color.amarilloItem));
				}

			}
		});

		search_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change reruns the adapter's filter with the whole current text;
				// Filter.filter works asynchronously and publishes its result to the adapter when
				// done.
				placeadapter.getFilter().filter(s);
				placeadapter.notifyDataSetChanged();

			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(PlacesActivity.this, TabsActivity.class);
			// CLEAR_TOP brings an existing TabsActivity forward and finishes this screen and any
			// others above it, rather than stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Each call builds a fresh helper and asks it to create the database; an IOException is
	 * rethrown as an Error, which onCreate does not catch.
	 */
	public void crearBBDD() {
		miBBDDHelper = new BaseDatosHelper(this);
		try {
			miBBDDHelper.crearDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
	}
}
