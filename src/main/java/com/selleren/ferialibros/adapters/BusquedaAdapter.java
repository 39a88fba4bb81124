/*
 * Renders search results as list rows showing a formatted date, hour, title, participants and
 * organizers for each BusquedaResult. The constructor copies the given results into
 * lista_completa, and getView reads rows by position from that copy rather than from the
 * ArrayAdapter's own storage. Each position reports its own view type, so a row view is recycled
 * only for the same position. The ViewHolder stored in each row's tag spares repeated findViewById
 * lookups.
 */
package com.selleren.ferialibros.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selleren.ferialibro.R;
import com.selleren.ferialibros.beans.BusquedaResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class BusquedaAdapter extends ArrayAdapter<BusquedaResult> {
    public Activity context; public int resource;
    /**
     * A separate list holding the constructor's items; adding or removing items through
     * ArrayAdapter methods does not change it.
     */
    public ArrayList<BusquedaResult> lista_completa;
    public LayoutInflater inflator;
 
    public BusquedaAdapter(Activity context, int textViewResourceId, ArrayList<BusquedaResult> objetos) {
        super(context, textViewResourceId, objetos);
        this.context = context;
        this.resource = textViewResourceId;
        this.lista_completa = new ArrayList<BusquedaResult>();
        this.lista_completa.addAll(objetos);
        this.inflator = context.getLayoutInflater();
        this.getFilter();
    }
 
    
    
    @Override
    public int getViewTypeCount() {
        
    	 // One type per row, with a floor of 1 because ListView rejects a view type count below 1,
    	 // which an empty list would otherwise give.
    	 return lista_completa.size()==0 ? 1 : lista_completa.size();
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	
    	
    	View item = convertView; BusquedaResult objExposicion;
    	
    	// When the copy is empty nothing is inflated and convertView is returned unchanged.
    	if(this.lista_completa.size()>0){
    		objExposicion = new BusquedaResult();
    		objExposicion = this.lista_completa.get(position);
            item=convertView;
            final ViewHolder holder;
            
            // A new row is inflated and its views cached in a ViewHolder tag; a recycled row takes
            // the holder back from its tag.
            if (item == null) {
            	item = inflator.inflate(resource,null);
            	holder = new ViewHolder();
            	holder.txtFecha = (TextView) item.findViewById(R.id.txtFecha);
            	holder.txtHora= (TextView) item.findViewById(R.id.txtHora);
            	holder.txtTitulo = (TextView) item.findViewById(R.id.txtTituloExposicion);
            	holder.txtParticipantes = (TextView) item.findViewById(R.id.txtDetalleParticipan);
            	holder.txtOrganizadores = (TextView) item.findViewById(R.id. txtDetalleOrganizan);
            	holder.txtTituloParticipan = (TextView) item.findViewById(R.id.txtTituloParticipan);
            	holder.txtTituloOrganizadores = (TextView) item.findViewById(R.id.txtTituloOrganizan);
            	
            	item.setTag(holder);
            }else{
            	holder = (ViewHolder) item.getTag();
            	
            }
            if(objExposicion!=null && holder!=null){
                // The typeface is loaded from the Avenir.ttc asset each time a row is bound.
                final Typeface avenir = Typeface.createFromAsset(context.getAssets(), "Avenir.ttc");
                
                holder.txtFecha.setTypeface(avenir);
                holder.txtHora.setTypeface(avenir);
                
                holder.txtTitulo.setTypeface(avenir,Typeface.BOLD);
                
                holder.txtTituloParticipan.setTextColor( context.getResources().getColor(R.color.personajeUno)); 
                holder.txtTituloOrganizadores.setTextColor(context.getResources().getColor(R.color.personajeUno)); 
                holder.txtFecha.setTextColor(context.getResources().getColor(R.color.personajeUno)); 
                holder.txtHora.setTextColor(context.getResources().getColor(R.color.personajeUno)); 
                
                Calendar calendar = Calendar.getInstance(new Locale("es", "ES"));
             	int day =objExposicion.getIdDay();
             	// Months here are Calendar's zero-based indexes: days 19 and above use index 6,
             	// the seventh month, and days below 19 use index 7, the month after; e.g. idDay 25
             	// sets index 6 and day 25, while idDay 3 sets index 7 and day 3.
             	int month =6;
             	if(day<19){
             		month = 7;
             	}
             	calendar.set(2013, month, day);
             	// The pattern gives the full weekday name, a two-digit day and the abbreviated
             	// month name.
             	String mDateTxt = DateFormat.format("EEEE dd MMM", calendar).toString();
            	
                holder.txtFecha.setText(mDateTxt);
                holder.txtHora.setText(objExposicion.getHourEvent());
                holder.txtTitulo.setText(objExposicion.getNameActivity());
              
                holder.txtParticipantes.setText(objExposicion.getInvolved());
                holder.txtOrganizadores.setText(objExposicion.getOrganized());
                
            }
                
	 		
    	}
    	   
        return (item);
        
        
    }
    
    /**
     * Holds a row's TextViews so a recycled row can be filled without looking them up again.
     */
    static class ViewHolder
    {
    	protected TextView txtFecha;
    protected TextView txtHora;
    protected TextView txtTitulo;
    
    protected TextView txtParticipantes;
    protected TextView txtOrganizadores;
    
    protected TextView txtTituloParticipan;
    protected TextView txtTituloOrganizadores;
   
    
    
    }
    

}
