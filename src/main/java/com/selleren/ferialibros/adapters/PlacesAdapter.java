/*
 * Lists PlaceBean rows with a name filter. Two private lists back it: lista_completa holds every
 * place and lista_filtrada the latest match set. The ArrayAdapter's own rows, which the list view
 * draws, are rebuilt from each filter result in publishResults. Each row shows the place's fields
 * and a map button that returns the place's location to the calling activity.
 */
package com.selleren.ferialibros.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleren.ferialibro.R;
import com.selleren.ferialibro.TabsActivity;
import com.selleren.ferialibros.beans.PlaceBean;

import java.util.ArrayList;
import java.util.List;

public class PlacesAdapter extends ArrayAdapter<PlaceBean> implements Filterable{
	
	public Activity context;
	public int resource;
	public LayoutInflater inflator;
	
	public ArrayList<PlaceBean> lista_completa;
	public ArrayList<PlaceBean> lista_filtrada;
	
	public ModelFilter filter;
	
	public PlacesAdapter(Context context, int resource, int textViewResourceId,
			List<PlaceBean> objects) {
		super(context, resource, textViewResourceId, objects);
		// The context must be an Activity, because rows use its inflater and assets and the map
		// click calls setResult and finish on it.
		this.context = (Activity) context;
		this.resource = resource;
		
		
		this.lista_completa = new ArrayList<PlaceBean>();
		// Both lists are new ArrayLists, so adding to or removing from objects later does not
		// change what the filter searches.
		this.lista_completa.addAll(objects);
		
		this.lista_filtrada = new ArrayList<PlaceBean>();
		this.lista_filtrada.addAll(lista_completa);
		
		inflator = ((Activity) context).getLayoutInflater();
		
		// Creates the filter here, so the filter field is set from construction on.
		getFilter();
	}
	
	/**
	 * Replaces both lists' contents with mList without notifying the list view; the visible rows
	 * change only once a filter run publishes.
	 */
	public void setup(ArrayList<PlaceBean> mList){
		this.lista_completa.clear();
		this.lista_completa.addAll(mList);
		
		this.lista_filtrada.clear();
		this.lista_filtrada.addAll(lista_completa);
	}
	
	
	/*PARA FILTER*/
	@Override
	public Filter getFilter() {
		if (filter == null){
			filter = new ModelFilter();
		}
		return filter;
	}

	/*PARA FILTER*/
	private class ModelFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Matching ignores case: the constraint and each name are lower-cased, and a place
			// matches when its name contains the text anywhere, so "ma" matches "Casa Madre".
			String filtro = constraint.toString().toLowerCase();
			FilterResults results = new FilterResults();
			
			if(filtro != null && filtro.toString().length() > 0){
				//Nueva Lista
				final ArrayList<PlaceBean> listaModelos = new ArrayList<PlaceBean>();
				
				//Se recorre la lista completa y se busca los items que coincidan con el filtro
				int l = lista_completa.size();
				for(int i = 0; i < l; i++){
					PlaceBean m = lista_completa.get(i);
					if(m != null && m.getNamePlace().toLowerCase().contains(filtro)){
						listaModelos.add(m);
					}
				}
				
				results.count = listaModelos.size();
				results.values = listaModelos;
				
			}else{
				//Incluir el Locker de Seguridad para trabajar con Hilos y evitar conflictos de concurrencia
				synchronized (this) {
						// A copy, so that setup clearing lista_filtrada leaves lista_completa whole.
						results.values = new ArrayList<PlaceBean>(lista_completa);
						results.count = lista_completa.size();
				}
			}
			
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			//Guardar lo filtrado
			lista_filtrada = (ArrayList<PlaceBean>) results.values;
			// lista_filtrada now points at the result list itself. The adapter's rows are then
			// cleared and refilled one by one with add, and notifyDataSetInvalidated makes the
			// list view redraw from scratch.
			notifyDataSetChanged();
			clear();
			
			int l = lista_filtrada.size();
			for(int i = 0; i < l; i++){
				add(lista_filtrada.get(i));
			}
			notifyDataSetInvalidated();
		}  
		
	}

	
	/**
	 * Every position is its own view type, so a recycled convertView handed back to getView can
	 * only come from that same position.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The type count is the full list size, and at least one for an empty list. Filtered
		// positions are always smaller than it, since the filtered list is never larger than the
		// full one.
		return lista_completa.size() == 0 ? 1 : lista_completa.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With an empty filtered list, no row is inflated or filled and convertView is returned as
		// passed in.
		if(lista_filtrada.size() > 0){

			// The adapter's own rows, which getCount counts, until setup's lists are published.
			final PlaceBean objParticipante = getItem(position);
			// Inicializar vista.
			if (convertView == null) {
				convertView = inflator.inflate(resource, null);
				holder = new ViewHolder();
				holder.txtTitlePlace = (TextView) convertView.findViewById(R.id.txtTitlePlace);
				holder.txtDirection = (TextView) convertView.findViewById(R.id.txtDirection);
				holder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
				holder.txtEmail = (TextView) convertView.findViewById(R.id.txtEmail);
				holder.txtContact = (TextView) convertView.findViewById(R.id.txtContact);
				holder.txtGiro = (TextView) convertView.findViewById(R.id.txtGiro);
				holder.txtRepresent = (TextView) convertView.findViewById(R.id.txtRepresentante);
				holder.txtRuc = (TextView) convertView.findViewById(R.id.txtRuc);
				holder.imgVerMapa = (ImageView) convertView.findViewById(R.id.btnVerMapa);
				// The typeface is loaded from the Avenir.ttc asset each time a new row is
				// inflated, and it is applied only to the title.
				Typeface tf = Typeface.createFromAsset(context.getAssets(), "Avenir.ttc");
				holder.txtTitlePlace.setTypeface(tf);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Pintar datos en cada control.
			if (objParticipante != null) {
				// The title joins id and name with three spaces: id 12 and name "Sala A" give "12
				// Sala A".
				holder.txtTitlePlace.setText(objParticipante.getId()+"   "+objParticipante.getNamePlace());
				holder.txtDirection.setText(objParticipante.getDirection());
				holder.txtPhone.setText(objParticipante.getPhone());
				holder.txtEmail.setText(objParticipante.getEmail());
				holder.txtContact.setText(objParticipante.getContact());
				holder.txtGiro.setText(objParticipante.getCategory());
				holder.txtRepresent.setText(objParticipante.getLegacy());
				holder.txtRuc.setText(objParticipante.getRuc());
				final String ubicacion = objParticipante.getUbicacion();
				// A new listener is set on every bind, replacing the previous one, so a click
				// carries the location of the place now shown.
				holder.imgVerMapa.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, TabsActivity.class);
						i.putExtra("ubicacion", ubicacion);
						// The intent names TabsActivity but serves only as result data: the caller
						// gets RESULT_OK with the location under "ubicacion", and this activity
						// closes.
						context.setResult(Activity.RESULT_OK, i);
						context.finish();
					}
				});
				
			}

		}
			return convertView;
	}
	

	static class ViewHolder {
		protected ImageView imgVerMapa;
		protected TextView txtTitlePlace;
		protected TextView txtDirection;
		protected TextView txtPhone;
		protected TextView txtEmail;
		protected TextView txtContact;
		protected TextView txtGiro;
		protected TextView txtRepresent;
		protected TextView txtRuc;
		
	}
}
