/*
 * Shows a list of ExpositoresBean rows as images only. Each new row inflates the given layout once
 * and caches its imgFace view in a ViewHolder stored as the view's tag. On every bind, the
 * exhibitor's url_img and that cached view go to an ImageLoader created in the constructor. Row
 * data is read from the same list object the adapter was built with.
 */
package com.selleren.ferialibros.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.selleren.ferialibro.R;
import com.selleren.ferialibros.beans.ExpositoresBean;
import com.selleren.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageExpositoresAdapter extends ArrayAdapter<ExpositoresBean>{

	public Activity context;
	public int resource;
	public ArrayList<ExpositoresBean> lista_completa;
	public LayoutInflater inflator;
	Dialog dialog;
	public ImageLoader imageLoader;
	 
	public ImageExpositoresAdapter(Activity context, int textViewResourceId,
			List<ExpositoresBean> objects) { 
		super(context, textViewResourceId, objects);		
		this.context = context;
		this.resource = textViewResourceId;
		// The list passed in must be an ArrayList, or this cast throws. ArrayAdapter keeps the
		// reference too, so lista_completa and the adapter see the same entries.
		this.lista_completa = (ArrayList<ExpositoresBean>) objects;
		inflator = context.getLayoutInflater();
		
		// The loader gets the application context, which outlives this activity, and
		// R.drawable.camara.
		this.imageLoader = new ImageLoader(context.getApplicationContext(), R.drawable.camara);

	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Inicializar vista.
		if (convertView == null) {
			convertView = inflator.inflate(resource, null);
			holder = new ViewHolder();
			holder.imgFace = (ImageView) convertView.findViewById(R.id.imgFace);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		// Pintar datos en cada control.
		// lista_completa is the same list handed to super, so this index matches
		// getItem(position).
		ExpositoresBean objExpositor = lista_completa.get(position);
		
		if (objExpositor != null) {

			if(holder != null){

				// Obtener imagen
				String url_img = objExpositor.getUrl_img();

				this.imageLoader.DisplayImage(url_img,(Activity) getContext(), holder.imgFace);

			}
		}
		
		return convertView;
	}

	static class ViewHolder {
		protected ImageView imgFace;
	}

}
