/*
 * Shows a day picker, a list of exhibitors for the chosen day and a list of one exhibitor's
 * activities, loading data from a REST service or, when offline, from a local database.
 * onCreateView binds the two adapters to listaExpositores and listaExposiciones and wires the day
 * buttons, and onViewCreated then loads day 19. Each load sets dia and mes and either starts
 * RESTTaskListaExposiciones, whose onPostExecute refills the lists and saves the day to the
 * database when the day has no rows there, or rebuilds the same lists from the database on the UI
 * thread. The activity list always shows a header row built from one exhibitor, followed by that
 * exhibitor's activities: the first exhibitor after a load, or the one tapped in the exhibitor
 * list.
 */
package com.selleren.ferialibro;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.selleren.ferialibros.adapters.ExposicionDestacadosAdapter;
import com.selleren.ferialibros.adapters.ImageExpositoresAdapter;
import com.selleren.ferialibros.beans.ExposicionBean;
import com.selleren.ferialibros.beans.ExpositoresAux;
import com.selleren.ferialibros.beans.ExpositoresBean;
import com.selleren.ferialibros.localdata.BaseDatosHelper;
import com.selleren.ferialibros.localdata.ExposicionesExpositoresDAO;
import com.selleren.ferialibros.localdata.ExpositoresDAO;
import com.selleren.ferialibros.util.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class FragmentFavoritos extends SherlockFragment{
	/**
	 * ltview shows the header row and activities of one exhibitor, and ltviewFace shows the
	 * exhibitors of the chosen day.
	 */
	public ListView ltview,ltviewFace;
	/**
	 * Backing list of imageExpositoresAdapter, which is created once, so loads clear and refill
	 * this same list and then notify the adapter.
	 */
	public ArrayList<ExpositoresBean> listaExpositores;
	public ImageExpositoresAdapter imageExpositoresAdapter;
	public ExposicionDestacadosAdapter exposicionDestacadosAdapter;
	/**
	 * Backing list of exposicionDestacadosAdapter: entry 0 is a header row made from an exhibitor,
	 * and the rest are its activities.
	 */
	public ArrayList<ExposicionBean> listaExposiciones;
	private ProgressBar progressAuditorio,progressFaceExpositores; 
	/**
	 * Replaced by each call to crearBBDD, and opened and closed around each database read or
	 * write.
	 */
	private BaseDatosHelper miBBDDHelper;
	/**
	 * One layout per selectable day, with the number in each name being the day of the month; each
	 * one is read back inside its own click listener.
	 */
	LinearLayout fecha1,fecha2,fecha3,fecha4,fecha19,fecha20,fecha21,fecha22,fecha23,fecha24,fecha25,fecha26,fecha27,fecha28,fecha29,fecha30,fecha31;
	/**
	 * linears and textviews are parallel: index i in both is the same day, in the order 19 to 31
	 * and then 1 to 4, so fecha25 and its label are index 6.
	 */
	ArrayList<LinearLayout> linears;	
	ArrayList<TextView> textviews;
	/** The day the lists show and its month, for the rows' alarms. */
	private int dia = 19, mes = 7;
	/**
	 * Android recreates fragments through a public no-argument constructor, so this one must stay.
	 */
	public FragmentFavoritos() {

	}

	@Override
	public SherlockFragmentActivity getSherlockActivity(){		
		return super.getSherlockActivity();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		final View view = inflater.inflate(R.layout.expositores, container, false);		
		// Rebuilt on each onCreateView, so they hold only this view's widgets once setLineatFechar
		// fills them.
		linears = new ArrayList<LinearLayout>();
		textviews= new ArrayList<TextView>();
		progressAuditorio = (ProgressBar)view.findViewById(R.id.progressExpositores);
		progressFaceExpositores = (ProgressBar)view.findViewById(R.id.progressFaceExpositores);
		ltview = (ListView)view.findViewById(R.id.listaExpositores);		
		ltviewFace = (ListView)view.findViewById(R.id.listaFaceExpositores);		
		listaExpositores = new ArrayList<ExpositoresBean>();		
		listaExposiciones = new ArrayList<ExposicionBean>();
		// Starts on day 19 of month 7, matching the first load in onViewCreated.
		exposicionDestacadosAdapter = new ExposicionDestacadosAdapter(getActivity(),R.layout.item_exposicion_beta,listaExposiciones,19, 7);	
		ltview.setAdapter(exposicionDestacadosAdapter);
		imageExpositoresAdapter = new ImageExpositoresAdapter(getActivity(), R.layout.item_image_expositor, listaExpositores);
		ltviewFace.setAdapter(imageExpositoresAdapter);
		// Fills linears and textviews and installs the day click listeners, all of which need the
		// freshly inflated view.
		setLineatFechar(view);
		// Tapping an exhibitor replaces the activity list with an "Invitados" header row followed
		// by that exhibitor's activities.
		ltviewFace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> paret, View view, int position, long id) {
				// Any exception while the rows are built is swallowed, and the finally block still
				// rebinds whatever rows were added before it.
				listaExposiciones.clear();
				try {					
					// The header row reuses ExposicionBean fields: the audience name holds the
					// label, organizan holds the exhibitor's name and participan holds its
					// summary.
					ExposicionBean objAux1 = new ExposicionBean();
					objAux1.setNameAudience("Invitados");
					objAux1.setOrganizan(listaExpositores.get(position).getNameExhibitor());
					objAux1.setParticipan(listaExpositores.get(position).getSummary());
					listaExposiciones.add(objAux1);				
					listaExposiciones.addAll(listaExpositores.get(position).getActivities());
				} catch (Exception e) {					

				}finally{
					// The adapter is recreated with the day the lists show.
					exposicionDestacadosAdapter = new ExposicionDestacadosAdapter(getActivity(),R.layout.item_exposicion_beta,listaExposiciones,dia, mes);							 					
					// A new adapter is set instead of notifying the old one because the day and
					// month are passed only through the constructor.
					ltview.setAdapter(exposicionDestacadosAdapter);
				}
			}
		});
		return view;
	}

	/**
	 * Marks the label at indice as selected by giving it full opacity and dimming every other
	 * label to 0.40. When SDK_INT is above 11 it uses View.setAlpha; otherwise a zero-duration
	 * AlphaAnimation with fillAfter holds the final alpha, because a plain animation would snap
	 * back when it ends. For example, indice 6 leaves the day 25 label opaque and dims the other
	 * 16.
	 */
	private void ponerOscuroTextView(int indice) {
		int tamaTextView = textviews.size();
		if(Build.VERSION.SDK_INT > 11){
			for (int i= 0 ;i < tamaTextView;i++) {
				if(i != indice){
					textviews.get(i).setAlpha((float)0.40);
				}else{
					textviews.get(i).setAlpha(1);
				}			
			}		
		}else{
			for (int i= 0 ;i < tamaTextView;i++) {
				if(indice != i){					
					AlphaAnimation alphaAnimation = new AlphaAnimation(1, (float)0.40); 					 
					alphaAnimation.setDuration(0); // Make animation instant
					alphaAnimation.setFillAfter(true); // Tell it to persist after the animation ends
					textviews.get(i).startAnimation(alphaAnimation);		
				}else{
					// Animating from 0.40 to 1 with zero duration ends the selected label at full
					// opacity.
					AlphaAnimation alphaAnimation = new AlphaAnimation((float)0.40, 1); 					 
					alphaAnimation.setDuration(0); // Make animation instant
					alphaAnimation.setFillAfter(true); // Tell it to persist after the animation ends
					textviews.get(i).startAnimation(alphaAnimation);		
				}
			}
		}

	}

	/**
	 * Tags the layout at indice with "1" and every other layout with "0". The day listeners reload
	 * only when their own tag is "0", so tapping the day that is already selected does nothing,
	 * except on day 19.
	 */
	private void ponerLinearTag(int indice) {
		int tamaLinearLayer = linears.size();
		for (int i= 0 ;i < tamaLinearLayer;i++) {
			if(i != indice){
				linears.get(i).setTag("0");
			}else{
				linears.get(i).setTag("1");
			}			
		}	
	}
	
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {	
		// Runs before super and after onCreateView, so the adapters and day lists this load uses
		// already exist.
		obetenerListaAuditoriosPorDia(19);		
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Finds the 17 day labels and layouts, dims every label except the first on older API levels
	 * so that day 19 looks selected, installs one click listener per day and records the widgets
	 * in linears and textviews in matching order.
	 */
	private void setLineatFechar(View view) {
		final TextView txtPrimerDia,txtSegundoDia,txtTercerDia,txtCuartoDia,txtQuintoDia,txtSextoDia,txtSeptimoDia,txtOctavoDia,txtNovenoDia,txtDecimoDia,txtOnceDia,txtDoceDia,txtTreceDia,txtCatorceDia,txtQuinceDia,txtDiesiesDia,txtDiesieteDia;
		
		txtPrimerDia = (TextView)view.findViewById(R.id.txtPrimerDia);
		txtSegundoDia = (TextView)view.findViewById(R.id.txtSegundoDia);
		txtTercerDia = (TextView)view.findViewById(R.id.txtTercerDia);
		txtCuartoDia = (TextView)view.findViewById(R.id.txtCuartoDia);
		txtQuintoDia = (TextView)view.findViewById(R.id.txtQuintoDia);
		txtSextoDia = (TextView)view.findViewById(R.id.txtSextoDia);
		txtSeptimoDia = (TextView)view.findViewById(R.id.txtSeptimoDia);
		txtOctavoDia= (TextView)view.findViewById(R.id.txtOctavoDia);
		txtNovenoDia= (TextView)view.findViewById(R.id.txtNovenoDia);
		txtDecimoDia = (TextView)view.findViewById(R.id.txtDecimoDia);
		txtOnceDia= (TextView)view.findViewById(R.id.txtOnceDia);
		txtDoceDia = (TextView)view.findViewById(R.id.txtDoceDia);
		txtTreceDia = (TextView)view.findViewById(R.id.txtTreceDia);
		txtCatorceDia = (TextView)view.findViewById(R.id.txtCotarceDia);
		txtQuinceDia= (TextView)view.findViewById(R.id.txtQuinceDia);
		txtDiesiesDia= (TextView)view.findViewById(R.id.txtDiesciseisDia);
		txtDiesieteDia= (TextView)view.findViewById(R.id.txtDiessieteDia);

		
		// API levels 11 and up get no initial dimming here. A single animation instance is shared
		// by all 16 labels, since it only holds fixed alpha values.
		if(Build.VERSION.SDK_INT < 11){			
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, (float)0.40); 					 
			alphaAnimation.setDuration(0); // Make animation instant
			alphaAnimation.setFillAfter(true); // Tell it to persist after the animation ends
			
			txtSegundoDia.startAnimation(alphaAnimation);		
			txtTercerDia.startAnimation(alphaAnimation);		
			txtCuartoDia.startAnimation(alphaAnimation);		
			txtQuintoDia.startAnimation(alphaAnimation);		
			txtSextoDia.startAnimation(alphaAnimation);		
			txtSeptimoDia.startAnimation(alphaAnimation);		
			txtOctavoDia.startAnimation(alphaAnimation);		
			txtNovenoDia.startAnimation(alphaAnimation);		
			txtDecimoDia.startAnimation(alphaAnimation);		
			txtOnceDia.startAnimation(alphaAnimation);		
			txtDoceDia.startAnimation(alphaAnimation);		
			txtTreceDia.startAnimation(alphaAnimation);		
			txtCatorceDia.startAnimation(alphaAnimation);		
			txtQuinceDia.startAnimation(alphaAnimation);		
			txtDiesiesDia.startAnimation(alphaAnimation);		
			txtDiesieteDia.startAnimation(alphaAnimation);		
			
			
		}
		
		// Unlike the other days, day 19 reloads in both branches; only when its tag is "0" does it
		// first move the selection to index 0.
		fecha19 = (LinearLayout)view.findViewById(R.id.linearLayout1);
		fecha19.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The tag is cast to String. Within this class, tags are set only by
				// ponerLinearTag, so before the first selection the comparison reads whatever tag
				// the layout already holds.
				if(((String)fecha19.getTag()).equalsIgnoreCase("0")){								
					ponerOscuroTextView(0);
					ponerLinearTag(0);
					listaExposiciones.clear();
					obetenerListaAuditoriosPorDia(19);
				}else{
					listaExposiciones.clear();
					obetenerListaAuditoriosPorDia(19);
				}				
			}
		});		
		// Each remaining day follows one pattern: when its tag is "0" it selects its own index in
		// linears, clears the activity list and loads its day of the month.
		fecha20 = (LinearLayout)view.findViewById(R.id.linearLayout2);
		fecha20.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(((String)fecha20.getTag()).equalsIgnoreCase("0")){								
					ponerOscuroTextView(1);
					ponerLinearTag(1);	
					listaExposiciones.clear();
					obetenerListaAuditoriosPorDia(20);
				}
				
			}
		});				
		
		
		fecha21 = (LinearLayout)view.findViewById(R.id.linearLayout3);
		fecha21.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				if(((String)fecha21.getTag()).equalsIgnoreCase("0")){								
					ponerOscuroTextView(2);
					ponerLinearTag(2);	
					listaExposiciones.clear();
					obetenerListaAuditoriosPorDia(21);
				}
				
			}
		});		
		fecha22 = (LinearLayout)view.findViewById(R.id.linearLayout4);
		fecha22.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				if(((String)fecha22.getTag()).equalsIgnoreCase("0")){								
					ponerOscuroTextView(3);
					ponerLinearTag(3);	
					listaExposiciones.clear();
					obetenerListaAuditoriosPorDia(22);
				}
				
			}
		});		
		fecha23 = (LinearLayout)view.findViewById(R.id.linearLayout5);
		fecha23.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				if(((String)fecha23.getTag()).equalsIgnoreCase("0")){								
					ponerOscuroTextView(4);
					ponerLinearTag(4);	
					listaExposiciones.clear();
					obetenerListaAuditoriosPorDia(23);
				}
				
			}
		});		
		fecha24 = (LinearLayout)view.findViewById(R.id.linearLayout6);
		fecha24.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				if(((String)fecha24.getTag()).equalsIgnoreCase("0")){								
					ponerOscuroTextView(5);
					ponerLinearTag(5);	
					listaExposiciones.clear();
					obetenerListaAuditoriosPorDia(24);
				}
				
			}
		});		
		fecha25 = (LinearLayout)view.findViewById(R.id.linearLayout7);
		fecha25.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				if(((String)fecha25.getTag()).equalsIgnoreCase("0")){								
					ponerOscuroTextView(6);
					ponerLinearTag(6);	
					listaExposiciones.clear();
					obetenerListaAuditoriosPorDia(25);
				}
				
			}
		});		
		fecha26 = (LinearLayout)view.findViewById(R.id.linearLayout8);
		fecha26.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				if(((String)fecha26.getTag()).equalsIgnoreCase("0")){								
					ponerOscuroTextView(7);
					ponerLinearTag(7);	
					listaExposiciones.clear();
					obetenerListaAuditoriosPorDia(26);
				}
				
			}
		});		
		fecha27 = (LinearLayout)view.findViewById(R.id.linearLayout9);
		fecha27.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				if(((String)fecha27.getTag()).equalsIgnoreCase("0")){								
					ponerOscuroTextView(8);
					ponerLinearTag(8);	
					listaExposiciones.clear();
					obetenerListaAuditoriosPorDia(27);
				}
				
			}
		});
		fecha28 = (LinearLayout)view.findViewById(R.id.linearLayout10);
		fecha28.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				if(((String)fecha28.getTag()).equalsIgnoreCase("0")){								
					ponerOscuroTextView(9);
					ponerLinearTag(9);	
					listaExposiciones.clear();
					obetenerListaAuditoriosPorDia(28);
				}
				
			}
		});
		
		fecha29 = (LinearLayout)view.findViewById(R.id.linearLayout11);
		fecha29.setOnClickListener(new View.OnClickListener() {			

			@Override
			public void onClick(View v) {
				if(((String)fecha29.getTag()).equalsIgnoreCase("0")){								
					ponerOscuroTextView(10);
					ponerLinearTag(10);	
					listaExposiciones.clear();
					obetenerListaAuditoriosPorDia(29);
				}
				
			}
		});
		
		fecha30 = (LinearLayout)view.findViewById(R.id.linearLayout12);
		fecha30.setOnClickListener(new View.OnClickListener() {			

			@Override
			public void onClick(View v) {
				if(((String)fecha30.getTag()).equalsIgnoreCase("0")){								
					ponerOscuroTextView(11);
					ponerLinearTag(11);	
					listaExposiciones.clear();
					obetenerListaAuditoriosPorDia(30);
				}
				
			}
		});
		fecha31 = (LinearLayout)view.findViewById(R.id.linearLayout13);
		fecha31.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(((String)fecha31.getTag()).equalsIgnoreCase("0")){								
					ponerOscuroTextView(12);
					ponerLinearTag(12);	
					listaExposiciones.clear();
					obetenerListaAuditoriosPorDia(31);
				}
				
			}
		});
		
		// Days 1 to 4 use indices 13 to 16, and obetenerListaAuditoriosPorDia maps them to month
		// 8.
		fecha1 = (LinearLayout)view.findViewById(R.id.linearLayout14);
		fecha1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(((String)fecha1.getTag()).equalsIgnoreCase("0")){								
					ponerOscuroTextView(13);
					ponerLinearTag(13);	
					listaExposiciones.clear();
					obetenerListaAuditoriosPorDia(1);
				}			
				
			}
		});
		
		fecha2 = (LinearLayout)view.findViewById(R.id.linearLayout15);
		fecha2.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(((String)fecha2.getTag()).equalsIgnoreCase("0")){								
					ponerOscuroTextView(14);
					ponerLinearTag(14);
					listaExposiciones.clear();
					obetenerListaAuditoriosPorDia(2);
				}				
				
			}
		});
		fecha3 = (LinearLayout)view.findViewById(R.id.linearLayout16);
		fecha3.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(((String)fecha3.getTag()).equalsIgnoreCase("0")){								
					ponerOscuroTextView(15);
					ponerLinearTag(15);	
					listaExposiciones.clear();
					obetenerListaAuditoriosPorDia(3);
				}				
				
			}
		});
		fecha4 = (LinearLayout)view.findViewById(R.id.linearLayout17);
		fecha4.setOnClickListener(new View.OnClickListener() {			
			
			@Override
			public void onClick(View v) {
				if(((String)fecha4.getTag()).equalsIgnoreCase("0")){								
					ponerOscuroTextView(16);
					ponerLinearTag(16);	
					listaExposiciones.clear();
					obetenerListaAuditoriosPorDia(4);
				}				
				
			}
		});		
		// This order must match the index each listener passes, from fecha19 at 0 to fecha4 at 16.
		// The lists are filled after the listeners are set, but the listeners run only on a click,
		// by which time the lists are full.
		linears.add(fecha19);
		linears.add(fecha20);
		linears.add(fecha21);
		linears.add(fecha22);
		linears.add(fecha23);
		linears.add(fecha24);
		linears.add(fecha25);
		linears.add(fecha26);
		linears.add(fecha27);
		linears.add(fecha28);
		linears.add(fecha29);
		linears.add(fecha30);
		linears.add(fecha31);
		linears.add(fecha1);
		linears.add(fecha2);
		linears.add(fecha3);
		linears.add(fecha4);	
		textviews.add(txtPrimerDia);
		textviews.add(txtSegundoDia);
		textviews.add(txtTercerDia);
		textviews.add(txtCuartoDia);
		textviews.add(txtQuintoDia);
		textviews.add(txtSextoDia);
		textviews.add(txtSeptimoDia);
		textviews.add(txtOctavoDia);
		textviews.add(txtNovenoDia);
		textviews.add(txtDecimoDia);
		textviews.add(txtOnceDia);
		textviews.add(txtDoceDia);
		textviews.add(txtTreceDia);
		textviews.add(txtCatorceDia);
		textviews.add(txtQuinceDia);
		textviews.add(txtDiesiesDia);
		textviews.add(txtDiesieteDia);		
	}
	
	/**
	 * Records the day and month for the adapters, then loads the day asynchronously when a network
	 * is connected, or synchronously from the local database when it is not. For example, idDia 3
	 * gives mes 8 and idDia 19 gives mes 7.
	 */
	private void obetenerListaAuditoriosPorDia(int idDia) {
		dia = idDia;
		mes = (idDia >= 19 )?7:8;
		if(NetworkUtils.isConnected(getActivity())){
			try {
				// A new task is made on each call because an AsyncTask instance can be executed
				// only once, and idDia is set before execute so that doInBackground can read it.
				RESTTaskListaExposiciones taskListaExposiciones = new RESTTaskListaExposiciones(); 
				taskListaExposiciones.idDia = idDia;
				taskListaExposiciones.execute();
			} catch (Exception e) {				
				e.printStackTrace();			
			}

		}else{
			// Both lists are cleared before reading, so a day with no stored rows leaves both
			// lists empty.
			listaExposiciones.clear();			
			listaExpositores.clear();
			crearBBDD();
			miBBDDHelper.abrirBaseDatos();
			ExpositoresDAO expositoresDAO = new ExpositoresDAO();
			ExposicionesExpositoresDAO exposicionesExpositoresdao= new ExposicionesExpositoresDAO();
			// Rows for the day are looked up by the day number as a string, such as "21".
			ArrayList<ExpositoresAux> listaExpositoresAux = expositoresDAO.obtenerActividadesPorFecha(idDia+"");
			if(listaExpositoresAux.size()!=0){				
				// An exhibitor has one row per activity of the day; its first row builds it once.
				for (int i=0;i < listaExpositoresAux.size();i++) {
					// Skips a row when an earlier row has the same exhibitor id. For example, ids
					// 5, 5 and 9 build beans from rows 0 and 2 only, and the bean for id 5
					// collects both of its activities in the loop below.
					boolean repetido = false;
					for (int k=0; k<i;k++) {
						repetido |= listaExpositoresAux.get(k).getIdExhibitor() == listaExpositoresAux.get(i).getIdExhibitor();
					}
					if (repetido) {
						continue;
					}
					ExpositoresBean expositoresBean = new ExpositoresBean();
					expositoresBean.setIdExhibitor(listaExpositoresAux.get(i).getIdExhibitor());
					expositoresBean.setNameExhibitor(listaExpositoresAux.get(i).getNameExhibitor());
					expositoresBean.setUrl_img(listaExpositoresAux.get(i).getUrl_img());
					expositoresBean.setSummary(listaExpositoresAux.get(i).getSummary());
					ArrayList<ExposicionBean> listaExposicionesAux = new ArrayList<ExposicionBean>();					
					listaExposicionesAux.clear();
					// Adds the activity of each of this exhibitor's rows of the day.
					for (ExpositoresAux fila : listaExpositoresAux) {
						if (fila.getIdExhibitor() == listaExpositoresAux.get(i).getIdExhibitor()) {
							// Each activity is read by its id, as a string, from the activities
							// table.
							listaExposicionesAux.add(exposicionesExpositoresdao.obtenerActividad(fila.getIdExposicion()+""));
						}
					}
					expositoresBean.setActivities(listaExposicionesAux);
					listaExpositores.add(expositoresBean);
				}
				// This branch runs only when at least one row exists, so element 0 is present. The
				// header is labelled "Expositores Destacados" here, while the online path uses
				// "Invitados".
				ExposicionBean objAux = new ExposicionBean();
				objAux.setNameAudience("Expositores Destacados");
				objAux.setOrganizan(listaExpositores.get(0).getNameExhibitor());
				objAux.setParticipan(listaExpositores.get(0).getSummary());
				listaExposiciones.add(objAux);				
				listaExposiciones.addAll(listaExpositores.get(0).getActivities());
				// Recreated so that the adapter gets the dia and mes set at the start of this
				// method.
				exposicionDestacadosAdapter = new ExposicionDestacadosAdapter(getActivity(),R.layout.item_exposicion_beta,listaExposiciones,dia,mes);
				ltview.setAdapter(exposicionDestacadosAdapter);
				// Only notified, because its backing list was changed in place.
				imageExpositoresAdapter.notifyDataSetChanged();
			}else{
				// With no stored rows both lists are already empty, so notifying clears what is
				// shown before the no-connection message appears.
				exposicionDestacadosAdapter.notifyDataSetChanged();
				imageExpositoresAdapter.notifyDataSetChanged();								
				Toast.makeText(getActivity(), R.string.notConexion, Toast.LENGTH_SHORT).show();
			}				
			// Closed after both outcomes, matching the open above.
			miBBDDHelper.close();
		}		
	}

	/**
	 * Creates a new helper on each call and replaces the field. The online path closes it after
	 * writing and the offline path after reading.
	 */
	public void crearBBDD() {						
		//Creamos el objeto de la clase DataBaseHelper y llamamos al método de la clase para crear la base de datos
		miBBDDHelper = new BaseDatosHelper(getActivity());
		try {
			miBBDDHelper.crearDataBase();			
		}catch (IOException e) {
			// IOException is turned into an Error. The callers catch only Exception, so the Error
			// is not stopped by their catch blocks and goes on to the thread.
			throw new Error("Unable to create database");
		}		
	}

	/**
	 * Fetches one day's exhibitors off the UI thread and delivers them to onPostExecute on the UI
	 * thread. The varargs parameters are unused, and the day comes from idDia.
	 */
	private class RESTTaskListaExposiciones extends AsyncTask<String , Void , ExpositoresBean[]>{
		private int idDia;
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request, so both lists show progress until
			// onPostExecute hides it.
			progressAuditorio.setVisibility(View.VISIBLE);
			progressFaceExpositores.setVisibility(View.VISIBLE);

		}
		@Override
		protected ExpositoresBean[] doInBackground(String... urls) {  
			ExpositoresBean[] auditorios = null;
			try {
				String url = getString(R.string.URLExpositores)+idDia;
				HttpHeaders requestHeaders = new HttpHeaders();    		
				requestHeaders.setAccept(Collections.singletonList(new MediaType("application", "json")));
				HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
				RestTemplate restTemplate = new RestTemplate();
				// The Gson converter is added to RestTemplate's converters so that the JSON body
				// can be read into the array type.
				restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
				ResponseEntity<ExpositoresBean[]> responseEntity = restTemplate.exchange(url, HttpMethod.GET, requestEntity,ExpositoresBean[].class);
				auditorios= responseEntity.getBody();			

			} catch (Exception e) {

			}
			return auditorios;
		}		
		@Override
		protected void onPostExecute(ExpositoresBean[] result) {
			// Both lists are cleared and the progress bars are hidden whatever the result is.
			listaExpositores.clear();
			listaExposiciones.clear();
			progressAuditorio.setVisibility(View.GONE);			
			progressFaceExpositores.setVisibility(View.GONE);
			try{				
				// When the request failed, the result is null and this line throws; the catch
				// below prints the exception and both lists stay empty.
				listaExpositores.addAll(Arrays.asList(result));
				crearBBDD();
				miBBDDHelper.abrirBaseDatos();
				ExpositoresDAO expositoresdao = new ExpositoresDAO();
				ExposicionesExpositoresDAO exposicionesExpositores = new ExposicionesExpositoresDAO();							
				// The day is written to the database only when it has no rows yet, so loading the
				// same day again while online does not insert its rows a second time.
				ArrayList<ExpositoresAux> listaExpAux = expositoresdao.obtenerActividadesPorFecha(idDia+"");
				if(listaExpAux.size()==0){
					System.out.println("entro a insertar expositores");
					for (ExpositoresBean expositoresBean : listaExpositores) {
						for (ExposicionBean exhibitor : expositoresBean.getActivities()) {
							// Activities with an empty id are skipped. A non-numeric id would make
							// parseInt throw, which jumps to the catch at the end of this method.
							if(!exhibitor.getIdActivitie().equalsIgnoreCase("")){
								expositoresdao.insertExpositores(expositoresBean,Integer.parseInt(exhibitor.getIdActivitie()),idDia);
								exposicionesExpositores.insertActividades(exhibitor);
							}						
						}
					}
				}
				// Closed before the display is built, since the rest of the method uses only the
				// downloaded beans.
				miBBDDHelper.close();

				// An empty response makes get(0) throw, and the catch then leaves the header and
				// activities unbuilt.
				ExposicionBean objAux = new ExposicionBean();
				objAux.setNameAudience("Invitados");
				objAux.setOrganizan(listaExpositores.get(0).getNameExhibitor());
				objAux.setParticipan(listaExpositores.get(0).getSummary());
				listaExposiciones.add(objAux);				
				listaExposiciones.addAll(listaExpositores.get(0).getActivities());
				// Days 19 and later are in month 7 and earlier days in month 8. For example, day
				// 25 gives 7 and day 2 gives 8.
				final int columnas = (idDia >= 19 )?7:8;
				// columnas goes where the other calls pass mes, and it holds the same value that
				// obetenerListaAuditoriosPorDia stored there.
				exposicionDestacadosAdapter = new ExposicionDestacadosAdapter(getActivity(),R.layout.item_exposicion_beta,listaExposiciones,idDia,columnas);										
				ltview.setAdapter(exposicionDestacadosAdapter);
				// The exhibitor list was refilled in place above, so notifying the adapter is
				// enough.
				imageExpositoresAdapter.notifyDataSetChanged();
			}catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
