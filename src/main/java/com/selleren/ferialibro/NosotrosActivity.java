/*
 * Static "about" screen: sets the action bar icon and title, shows the home/up affordance, and
 * draws the heading in the same asset font and colour as the map title.
 */
package com.selleren.ferialibro;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

public class NosotrosActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setIcon(R.drawable.camara);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Camara Peruana del Libro");

		setContentView(R.layout.nosotros);

		TextView txtTituloNosotros = (TextView) findViewById(R.id.txtTituloNosotros);
		txtTituloNosotros.setTextColor(getResources().getColor(R.color.personajeUno));
		Typeface helvetiultra = Typeface.createFromAsset(getAssets(),
				"HelveticaUltraComp.ttf");
		txtTituloNosotros.setTypeface(helvetiultra);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home returns to TabsActivity with CLEAR_TOP, so an existing TabsActivity in the task is
		// brought forward and the activities above it, this one included, are finished. Any other
		// item goes to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(NosotrosActivity.this,
					TabsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
