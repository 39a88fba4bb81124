/*
 * Supplies the three pages of TabsActivity's pager: position 0 is a FragmentMapa given the
 * constructor's ubicacion string, 1 a FragmentAuditorio and 2 a FragmentFavoritos. Each getItem
 * call builds a new fragment; positions outside 0 to 2 return null, but getCount keeps the pager
 * within them.
 */
package com.selleren.ferialibro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;

public class ViewPagerAdapter extends FragmentStatePagerAdapter{


	final int PAGE_COUNT =3;

	String ubicacion = "-1";
	
	public ViewPagerAdapter(FragmentManager fm, String ubicacion) {
		super(fm);
		this.ubicacion = ubicacion;
	}

	@Override
	public Fragment getItem(int arg0) {

		SherlockFragment fragment = null;


		switch (arg0) {
		
		case 0:			
			FragmentMapa mapa = new FragmentMapa();
			fragment = mapa;
			mapa.UBICACION = ubicacion;
			break;	
		case 1:
			FragmentAuditorio fragmentTabActividades = new FragmentAuditorio();
			fragment = fragmentTabActividades;
			break;
		case 2:
			FragmentFavoritos fragmentTabNosotros = new FragmentFavoritos();
			fragment = fragmentTabNosotros;
			break;

		}



		return fragment;
	}


	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
