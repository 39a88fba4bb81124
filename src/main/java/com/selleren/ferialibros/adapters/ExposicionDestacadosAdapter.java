/*
 * Binds exhibition beans to a list whose first row is a header. The header is built from a
 * separate layout and filled from the first bean's audience name, organizers and participants.
 * Every later row shows time, title and audience name and offers three actions: a calendar event
 * on the stored day and month, a Twitter compose link, and a Facebook feed post through
 * publishWall, which checks permissions with isSubsetOf. One view type per position keeps the
 * header and the ordinary rows from being recycled into each other.
 */
package com.selleren.ferialibros.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.selleren.ferialibro.R;
import com.selleren.ferialibros.beans.ExposicionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExposicionDestacadosAdapter  extends ArrayAdapter<ExposicionBean>{

	public Activity context;
	/**
	 * List reference that is also given to the superclass; getView reads it by position and always
	 * treats position 0 as the header.
	 */
	public ArrayList<ExposicionBean> listaExposiciones; 
	public LayoutInflater inflator;
	public int resource;
	Dialog dialog;
	private boolean pendingPublishReauthorization = false;
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions","publish_stream");
	/**
	 * Day and 1-based month for calendar events. This class has no setter for them, so they stay
	 * as given at construction.
	 */
	private int dia;
	private int mes;
	
	@SuppressWarnings("unchecked")
	public ExposicionDestacadosAdapter(Activity context, int textViewResourceId,ArrayList<ExposicionBean> objects , int dia , int mes) {
		super(context, textViewResourceId, objects);
		this.context = context; 
		this.resource = textViewResourceId;
		this.listaExposiciones = (ArrayList<ExposicionBean>)objects;
		this.inflator =context.getLayoutInflater();
		this.dia = dia;
		this.mes = mes;
	}
	

	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		final ExposicionBean objExposicion = listaExposiciones.get(position);
		
		if(convertView == null){
			// Position 0 gets the header layout and returns at once without a ViewHolder tag. The
			// heading takes the audience name, the name field takes the organizers and the
			// biography field takes the participants.
			if(position == 0){
				convertView = inflator.inflate(R.layout.item_expositor_uno, null);
				TextView txtTitulo = (TextView) convertView.findViewById(R.id.txtTituloExpositores);
			    TextView txtNombre= (TextView) convertView.findViewById(R.id.txtNombreExpositor);
			    TextView txtBiografia= (TextView) convertView.findViewById(R.id.txtBiografiaExpositor);
			    Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "HelveticaUltraComp.ttf");
			    Typeface txtHeaderTypeface = Typeface.createFromAsset(context.getAssets(), "Avenir.ttc");
				txtTitulo.setTypeface(myTypeface);
				txtNombre.setTypeface(myTypeface);
				txtBiografia.setTypeface(txtHeaderTypeface);
				
				txtTitulo.setTextColor(this.context.getResources().getColor(R.color.celesteItem));
				txtTitulo.setText(objExposicion.getNameAudience());
				txtNombre.setText(objExposicion.getOrganizan());
				txtBiografia.setText(objExposicion.getParticipan());
				return convertView;
			}else{
				convertView = inflator.inflate(resource, null);
	    		holder = new ViewHolder();
	    		holder.txtHora = (TextView) convertView.findViewById(R.id.txtHora);
	    		holder.txtTituloExposicion = (TextView) convertView.findViewById(R.id.txtTituloExposicion);
	    		holder.txtNombreAuditorio = (TextView) convertView.findViewById(R.id.txtNombreAuditorio);
	    		holder.btnAlarma = (ImageView) convertView.findViewById(R.id.btnAlarma);
	    		holder.btnFacebook = (ImageView) convertView.findViewById(R.id.btnFacebook);
	    		holder.btnTwitter = (ImageView) convertView.findViewById(R.id.btnTwitter);
				convertView.setTag(holder);
				
				
			}
			 
		}else{
			 // For a recycled header, getTag returns null, so the binding block below is skipped
			 // and the header's texts are returned unchanged.
			 holder = (ViewHolder)convertView.getTag();
		}
		
		if( holder != null){
			
			// Fonts, texts and all three listeners, the alarm included, are set again on every
			// bind of an ordinary row.
			Typeface txtHeaderTypeface = Typeface.createFromAsset(context.getAssets(), "Avenir.ttc");
			holder.txtHora.setTypeface(txtHeaderTypeface);
			holder.txtTituloExposicion.setTypeface(txtHeaderTypeface);
			holder.txtNombreAuditorio.setTypeface(txtHeaderTypeface);
			
			holder.txtHora.setText(objExposicion.getHora());
			holder.txtTituloExposicion.setText(objExposicion.getTitle());
			holder.txtNombreAuditorio.setText(objExposicion.getNameAudience());
			
			final String tituloExposicion = objExposicion.getTitle();
			final String hora = objExposicion.getHora();
			
			holder.btnTwitter.setOnClickListener( new View.OnClickListener() {
        		
        		public void onClick(View v) {
		        		// The title and time go into the link's text parameter as they are, and
		        		// ACTION_VIEW lets the handling app open the compose screen.
		        		String tweetUrl = "https://twitter.com/intent/tweet?text=Feria de Libros 2013 asistiré a  "+tituloExposicion+" Hora "+ hora;
				        Uri uri = Uri.parse(tweetUrl);
				        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	        		}
        		
        	}) ;
			final String title = objExposicion.getTitle();
			final String horaFacebook = objExposicion.getHora();

			holder.btnFacebook.setOnClickListener( new View.OnClickListener() {
        		
        		public void onClick(View v) {
	        		publishWall(title,horaFacebook);
	        		}
        		
        	}) ;

			holder.btnAlarma.setOnClickListener( new View.OnClickListener() {
        		

				public void onClick(View v) {
        			int startHour=0;
        			int startMinutes=0;
        			int endHour=0;
        			int endMinutes = 0;
        			// Uses the same fixed-width format: "09:00-10:30" gives start 9:00 and end
        			// 10:30. A field that fails to parse, and every field after it, stays at 0.
        			String sHora = objExposicion.getHora();
        		
        			try {
        				startHour =Integer.parseInt(sHora.substring(0,2));
            			startMinutes=Integer.parseInt(sHora.substring(3,5));
            			endHour=Integer.parseInt(sHora.substring(6,8));
            			endMinutes=Integer.parseInt(sHora.substring(9,11));
        			} catch (Exception ex) {
        				ex.printStackTrace();
        			}
        			
        			
        			// The year is fixed at 2013 and the month is made zero-based. Seconds and
        			// milliseconds come from the moment of the tap, since set leaves them
        			// untouched.
        			Calendar cal = Calendar.getInstance();
        			cal.set(2013, mes-1, dia, startHour,startMinutes);
        			Calendar calEnd = Calendar.getInstance();
        			calEnd.set(2013, mes-1 ,dia, endHour,endMinutes);
					Intent intent = new Intent(Intent.ACTION_EDIT);
					intent.setType("vnd.android.cursor.item/event");
					intent.putExtra("beginTime", cal.getTimeInMillis());
					intent.putExtra("allDay", false);
					intent.putExtra("endTime", calEnd.getTimeInMillis());
					intent.putExtra("title", objExposicion.getTitle());
					context.startActivity(intent);
        		}
        		
        	}) ;
			
			
		}
		return convertView;
		
	}
	
	/**
	 * Holds an ordinary row's views in its tag; header rows never get one.
	 */
	static class ViewHolder
	{
		protected TextView txtHora ;
		protected TextView txtTituloExposicion;
		protected TextView txtNombreAuditorio;
		protected ImageView btnAlarma;
		protected ImageView btnFacebook;
		protected ImageView btnTwitter;
	}
	/**
	 * Posts only when an open session holds both publish permissions. Otherwise it requests the
	 * permissions and returns without posting, or shows a toast if no session is open.
	 */
	private void publishWall( String title,String hora){
		Session session = Session.getActiveSession();
		
		if (session != null && session.isOpened()) {
			List<String> permissions = session.getPermissions();
			if (!isSubsetOf(PERMISSIONS, permissions)) {
				pendingPublishReauthorization = true;
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(context, PERMISSIONS);
				session.requestNewPublishPermissions(newPermissionsRequest);
			}else{
				Toast.makeText(context,this.context.getResources().getString(R.string.enviandoFacebook), Toast.LENGTH_SHORT).show();
			    Bundle postParams = new Bundle();
			    postParams.putString("message", " Voy a ir : "+title+" feria del libro  Hora : "+hora);
	
			    // When the request finishes, the id lookup only logs a JSON error if the id is
			    // absent. The dialog shows the Facebook error message, or on success the sending
			    // string again.
			    Request.Callback callback= new Request.Callback() {
			        public void onCompleted(Response response) {
			            if (response.getGraphObject() != null) {
			                JSONObject graphResponse = response
			                                           .getGraphObject()
			                                           .getInnerJSONObject();
			                try {
			                    graphResponse.getString("id");
			                } catch (JSONException e) {
			                	
			                    Log.i(
			                        "Facebook Post",
			                        "JSON error "+ e.getMessage());
			                }
			            }
			            FacebookRequestError error = response.getError();
			            AlertDialog.Builder builder = new AlertDialog.Builder(context);
		            	if (error != null) {
		            		builder.setTitle("Error");
			                builder.setMessage(error.getErrorMessage());
			            } 
		            	else {
		            		builder.setTitle("Feria de Libros");
		            		builder.setMessage(ExposicionDestacadosAdapter.this.context.getResources().getString(R.string.enviandoFacebook));
			            }

		            	builder.setNeutralButton("OK", null);
						builder.show();
			            
			        }
			    };
	
			    // POSTs the message to the me/feed edge; RequestAsyncTask runs it in the
			    // background before the callback fires.
			    Request request = new Request(session, "me/feed", postParams,
			                          HttpMethod.POST, callback);
	
			    RequestAsyncTask task = new RequestAsyncTask(request);
			    task.execute();
			}		
		}else{
			Toast.makeText(context,this.context.getResources().getString(R.string.mensajeSesisonFacebook), Toast.LENGTH_SHORT).show();
		}
	    
	}
	/**
	 * True when every required permission appears in superset; an empty subset gives true, and any
	 * missing entry returns false immediately.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
	    for (String string : subset) {
	        if (!superset.contains(string)) {
	            return false;
	        }
	    } 
	    return true;
	}
	
	/**
	 * Using the position as the type, together with getViewTypeCount below, keeps the header at
	 * position 0 from being handed to another position as convertView.
	 */
	@Override
	 public int getItemViewType(int position) {
	   return position;
	 }
	 
	 /**
	  * One type per entry, header included, and at least one for an empty list.
	  */
	 @Override
	 public int getViewTypeCount() {
	   return listaExposiciones.size() == 0 ? 1 : listaExposiciones.size();
	 }
}
