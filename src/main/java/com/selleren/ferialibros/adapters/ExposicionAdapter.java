/*
 * Binds a list of exhibition beans to rows that show time, title, participants and organizers,
 * colored by a numeric scheme chosen at construction. Each row offers three actions: adding the
 * event to the device calendar for the day and month held in the adapter, opening a Twitter
 * compose link, and posting to the user's Facebook feed through the active Facebook session.
 * getView builds or reuses rows through ViewHolder. The Facebook button leads into publishWall,
 * which checks publish permissions with isSubsetOf before sending an asynchronous Graph request.
 * setFecha changes the date used by later alarm taps, because those listeners read the dia and mes
 * fields at click time.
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

public class ExposicionAdapter  extends ArrayAdapter<ExposicionBean>{

	public Activity context;
	public LayoutInflater inflator;
	/**
	 * Holds the list reference that is also handed to the superclass; getView and getViewTypeCount
	 * read it directly by position.
	 */
	public ArrayList<ExposicionBean> lista_completa ;
	public int resource;
	/**
	 * Chooses the label color in getView: each value from 1 to 10 maps to its own color resource,
	 * and any other value, including 0, uses the sport color.
	 */
	public int colorText;
	Dialog dialog;
	/**
	 * Day of month and 1-based month for calendar events; the alarm listener converts the month to
	 * Calendar's zero-based form when it is clicked.
	 */
	private int dia;
	private int mes;
	private boolean pendingPublishReauthorization = false;
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions","publish_stream");
	

	@SuppressWarnings("unchecked")
	public ExposicionAdapter(Activity context, int textViewResourceId,ArrayList<ExposicionBean> objects,int colorText ,int dia,int mes) {
		super(context, textViewResourceId, objects);
		this.context = context; 
		this.resource = textViewResourceId;
		this.lista_completa = (ArrayList<ExposicionBean>)objects;
		this.inflator = context.getLayoutInflater();
		this.colorText = colorText;
		ExposicionAdapter.this.getFilter();
		this.dia= dia;
		this.mes = mes;
	}
	
	/**
	 * The alarm listeners read these fields only when tapped, so rows that are already built use
	 * the new date on their next tap without being rebound.
	 */
	public void setFecha(int dia , int mes){
		this.dia = dia;
		this.mes = mes;
	}
	/**
	 * Reports one view type per item, and 1 for an empty list. Because getItemViewType returns the
	 * position, a recycled row is only handed back to the position that created it.
	 */
	@Override
	public int getViewTypeCount() {
		return ((lista_completa.size() == 0 ) ? 1 :lista_completa.size() );
	}
	 
	 /**
	  * Stays below getViewTypeCount as long as the list size is unchanged, since positions run
	  * from 0 to size-1.
	  */
	 @Override
	 public int getItemViewType(int position) {
	   return position;
	 }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With an empty list nothing is inflated or bound, and the incoming convertView is
		// returned as it is.
		if(lista_completa.size() > 0){
		ViewHolder holder = null;
		final ExposicionBean objExposicion = lista_completa.get(position);
		
		if(convertView == null){
			convertView = inflator.inflate(resource, null);
    		holder = new ViewHolder();
    		holder.txtHora = (TextView) convertView.findViewById(R.id.txtHora);
    		holder.txtTitulo = (TextView) convertView.findViewById(R.id.txtTituloExposicion);
    		holder.txtParticipantes = (TextView) convertView.findViewById(R.id.txtDetalleParticipan);
    		holder.txtOrganizadores = (TextView) convertView.findViewById(R.id.txtDetalleOrganizan);
    		holder.txtTituloParticipan=(TextView) convertView.findViewById(R.id.txtTituloParticipan);
    		holder.txtTituloOrganizadores = (TextView) convertView.findViewById(R.id.txtTituloOrganizan);
    		holder.btnAlarma = (ImageView)convertView.findViewById(R.id.btnAlarma);
    		// Attached only when the row is first created, so it keeps the bean captured for this
    		// position; this still matches because a row is only recycled for its own position.
    		holder.btnAlarma.setOnClickListener( new View.OnClickListener() {
        		
        		public void onClick(View v) {
        		
        			int startHour=0;
        			int startMinutes=0;
        			int endHour=0;
        			int endMinutes = 0;
        			// Read as fixed-width start and end times: for "10:00-11:30" the substrings
        			// give 10, 00, 11 and 30. The separator characters at indexes 2, 5 and 8 are
        			// not checked.
        			String sHora = objExposicion.getHora();
        		
        			try {
        				startHour =Integer.parseInt(sHora.substring(0,2));
            			startMinutes=Integer.parseInt(sHora.substring(3,5));
            			endHour=Integer.parseInt(sHora.substring(6,8));
            			endMinutes=Integer.parseInt(sHora.substring(9,11));
        			} catch (Exception ex) {
        				ex.printStackTrace();
        			}
        			
        			
        			// getInstance starts from the current moment and set replaces only year,
        			// month, day, hour and minute, so seconds and milliseconds of the tap carry
        			// into both times; the year is fixed at 2013.
        			Calendar cal = Calendar.getInstance();
        			cal.set(2013, mes-1, dia, startHour,startMinutes);
        			Calendar calEnd = Calendar.getInstance();
        			calEnd.set(2013,mes-1 ,dia, endHour,endMinutes);
					// ACTION_EDIT with the event item type asks a calendar app to open a prefilled
					// event editor; beginTime and endTime are epoch milliseconds.
					Intent intent = new Intent(Intent.ACTION_EDIT);
					intent.setType("vnd.android.cursor.item/event");
					intent.putExtra("beginTime", cal.getTimeInMillis());
					intent.putExtra("allDay", false);
					intent.putExtra("endTime", calEnd.getTimeInMillis());
					intent.putExtra("title", objExposicion.getTitle());
					context.startActivity(intent);
        		}
        		
        	}) ;
    		  		
    		holder.btnFacebook = (ImageView) convertView.findViewById(R.id.btnFacebook);
    		holder.btnTwitter = (ImageView) convertView.findViewById(R.id.btnTwitter);
    		convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		if(objExposicion != null && holder != null){
			// The font is loaded from assets on every bind, for new and recycled rows alike, and
			// applied to the time and title only.
			Typeface fontPersonaje = Typeface.createFromAsset(context.getAssets(), "Avenir.ttc");
			holder.txtHora.setTypeface(fontPersonaje);
			holder.txtTitulo.setTypeface(fontPersonaje);
			// Only the two section headings and the time change color; the title and detail texts
			// keep the colors set in the layout.
			if(colorText == 1){
				holder.txtTituloParticipan.setTextColor(this.context.getResources().getColor(R.color.personajeUno));
    			holder.txtTituloOrganizadores.setTextColor(this.context.getResources().getColor(R.color.personajeUno)); 
    			holder.txtHora.setTextColor(this.context.getResources().getColor(R.color.personajeUno)); 
			}else if(colorText == 2){
				holder.txtTituloParticipan.setTextColor(this.context.getResources().getColor(R.color.personajeDos));
    			holder.txtTituloOrganizadores.setTextColor(this.context.getResources().getColor(R.color.personajeDos)); 
    			holder.txtHora.setTextColor(this.context.getResources().getColor(R.color.personajeDos)); 
			}else if(colorText == 3){
				holder.txtTituloParticipan.setTextColor(this.context.getResources().getColor(R.color.personajeTres));
    			holder.txtTituloOrganizadores.setTextColor(this.context.getResources().getColor(R.color.personajeTres)); 
    			holder.txtHora.setTextColor(this.context.getResources().getColor(R.color.personajeTres)); 
			}else if(colorText == 4){
				holder.txtTituloParticipan.setTextColor(this.context.getResources().getColor(R.color.personajeCuatro));
    			holder.txtTituloOrganizadores.setTextColor(this.context.getResources().getColor(R.color.personajeCuatro)); 
    			holder.txtHora.setTextColor(this.context.getResources().getColor(R.color.personajeCuatro)); 
			}else if(colorText == 5){//Exteriores
				holder.txtTituloParticipan.setTextColor(this.context.getResources().getColor(R.color.exteriores));
    			holder.txtTituloOrganizadores.setTextColor(this.context.getResources().getColor(R.color.exteriores)); 
    			holder.txtHora.setTextColor(this.context.getResources().getColor(R.color.exteriores)); 
			}else if(colorText == 6){//Auditorio Infantil
				holder.txtTituloParticipan.setTextColor(this.context.getResources().getColor(R.color.auditorioInfantil));
    			holder.txtTituloOrganizadores.setTextColor(this.context.getResources().getColor(R.color.auditorioInfantil)); 
    			holder.txtHora.setTextColor(this.context.getResources().getColor(R.color.auditorioInfantil)); 
			}else if(colorText == 7){//Puerto Rico
				holder.txtTituloParticipan.setTextColor(this.context.getResources().getColor(R.color.puertoRico));
    			holder.txtTituloOrganizadores.setTextColor(this.context.getResources().getColor(R.color.puertoRico)); 
    			holder.txtHora.setTextColor(this.context.getResources().getColor(R.color.puertoRico)); 
			}else if(colorText == 8){//Comic
				holder.txtTituloParticipan.setTextColor(this.context.getResources().getColor(R.color.comic));
    			holder.txtTituloOrganizadores.setTextColor(this.context.getResources().getColor(R.color.comic)); 
    			holder.txtHora.setTextColor(this.context.getResources().getColor(R.color.comic)); 
			}else if(colorText == 9){//Electronico
				holder.txtTituloParticipan.setTextColor(this.context.getResources().getColor(R.color.electronico));
    			holder.txtTituloOrganizadores.setTextColor(this.context.getResources().getColor(R.color.electronico)); 
    			holder.txtHora.setTextColor(this.context.getResources().getColor(R.color.electronico)); 
			}else if(colorText == 10){//Conmemorativos
				holder.txtTituloParticipan.setTextColor(this.context.getResources().getColor(R.color.conmemorativo));
    			holder.txtTituloOrganizadores.setTextColor(this.context.getResources().getColor(R.color.conmemorativo)); 
    			holder.txtHora.setTextColor(this.context.getResources().getColor(R.color.conmemorativo)); 
			}else{//Sport
				holder.txtTituloParticipan.setTextColor(this.context.getResources().getColor(R.color.sport));
    			holder.txtTituloOrganizadores.setTextColor(this.context.getResources().getColor(R.color.sport)); 
    			holder.txtHora.setTextColor(this.context.getResources().getColor(R.color.sport));
			}
			// Texts and the two share listeners are set on every bind, unlike the alarm listener,
			// so they reflect the bean at bind time.
			holder.txtHora.setText(objExposicion.getHora());
			holder.txtTitulo.setText(objExposicion.getTitle());
			holder.txtParticipantes.setText(objExposicion.getParticipan());
			holder.txtOrganizadores.setText(objExposicion.getOrganizan());
			
			final String tituloExposicion = objExposicion.getTitle();
			final String hora = objExposicion.getHora();
			
			// The title and time go straight into the link's text parameter, and the link is
			// opened with ACTION_VIEW by whichever app handles it.
			holder.btnTwitter.setOnClickListener( new View.OnClickListener() {
        		
        		public void onClick(View v) {
		        		String tweetUrl = "https://twitter.com/intent/tweet?text=Feria de Libros 2013 asistire a  "+tituloExposicion+" Hora "+ hora;
				        Uri uri = Uri.parse(tweetUrl);
				        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	        		}
        		
        	}) ;
			final String tituloExposicon = objExposicion.getTitle();
			final String horafacebook = objExposicion.getHora();

			holder.btnFacebook.setOnClickListener( new View.OnClickListener() {
        		
        		public void onClick(View v) {
	        		publishWall(tituloExposicon,horafacebook);
	        		}
        		
        	}) ;

		}
	   }
		return convertView;
		
	}
	/**
	 * Caches the row's child views in the row tag, so later binds skip findViewById.
	 */
	static class ViewHolder
	{
		protected TextView txtHora ;
		protected TextView txtTitulo;
		protected TextView txtParticipantes;
		protected TextView txtOrganizadores;
		protected TextView txtTituloParticipan;
		protected TextView txtTituloOrganizadores;
		protected ImageView btnFacebook;
		protected ImageView btnAlarma;
		protected ImageView btnTwitter;
	}

	/**
	 * Posts to the user's feed only when an open session already holds both publish permissions.
	 * If either is missing, it requests them and returns without posting in this call. With no
	 * open session it only shows a toast.
	 */
	private void publishWall( String title,String hora){
		Session session = Session.getActiveSession();
		final String tipTitulo = title;
		
		if (session != null && session.isOpened()) {
			List<String> permissions = session.getPermissions();
			if (!isSubsetOf(PERMISSIONS, permissions)) {
				pendingPublishReauthorization = true;
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(context, PERMISSIONS);
				session.requestNewPublishPermissions(newPermissionsRequest);
			}else{
				Toast.makeText(context,this.context.getResources().getString(R.string.enviandoFacebook), Toast.LENGTH_SHORT).show();
			    Bundle postParams = new Bundle();
			    postParams.putString("message", " Voy a ir : "+tipTitulo+" en la feria del libro .  Hora : "+hora);
	
			    // Runs when the request finishes. The id lookup only logs a JSON error when the
			    // response lacks an id. The dialog then shows the Facebook error message if there
			    // is one, otherwise the same string used for the sending toast.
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
		            		builder.setMessage(ExposicionAdapter.this.context.getResources().getString(R.string.enviandoFacebook));
			            }

		            	builder.setNeutralButton("OK", null);
						builder.show();
			            
			        }
			    };
	
			    // POSTs the message parameter to the me/feed edge of the Graph API;
			    // RequestAsyncTask runs it in the background and then invokes the callback.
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
	 * True when every string of subset occurs in superset, checked with contains; an empty subset
	 * gives true. For example, PERMISSIONS against a list holding only "publish_actions" gives
	 * false, because "publish_stream" is missing.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
	    for (String string : subset) {
	        if (!superset.contains(string)) {
	            return false;
	        }
	    } 
	    return true;
	}
}
