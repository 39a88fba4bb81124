/*
 * Shows one day's activities grouped by a numeric audience id. It has a row of day selectors, a
 * row of image buttons that each pick one audience id, and a keyword search, all feeding a single
 * ListView. When connected, a day is fetched as JSON into AuditorioBean[] on a background task and
 * copied into the local database the first time that day is seen; offline, the same structure is
 * rebuilt from that database. Every ExposicionAdapter wraps the shared listaExposiciones, so
 * handlers clear and refill that list and then replace the adapter. Day selectors keep their
 * selection in view tags "0"/"1", and the linears and textviews lists are indexed in the same day
 * order.
 */
package com.selleren.ferialibro;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.selleren.ferialibros.adapters.BusquedaAdapter;
import com.selleren.ferialibros.adapters.ExposicionAdapter;
import com.selleren.ferialibros.beans.AuditorioAux;
import com.selleren.ferialibros.beans.AuditorioBean;
import com.selleren.ferialibros.beans.BusquedaResult;
import com.selleren.ferialibros.beans.ExposicionBean;
import com.selleren.ferialibros.localdata.AuditoriosDAO;
import com.selleren.ferialibros.localdata.BaseDatosHelper;
import com.selleren.ferialibros.localdata.ExposicionesDAO;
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

/**
 * All fields below are assigned in onCreateView and its helpers, so handlers and tasks assume the
 * view has been created.
 */
public class FragmentAuditorio extends SherlockFragment {

	/**
	 * Replaced by a new helper on every crearBBDD call and opened and closed within a single load.
	 */
	private BaseDatosHelper miBBDDHelper;
	/**
	 * Audiences of the last loaded day; the audience buttons filter this list without reloading
	 * anything.
	 */
	private ArrayList<AuditorioBean> listaAuditores;
	/**
	 * The list object every ExposicionAdapter wraps; it is cleared and refilled in place rather
	 * than reassigned, so its contents are what the schedule rows show.
	 */
	private ArrayList<ExposicionBean> listaExposiciones;
	/**
	 * Search results; the item-click handler indexes it by row position, which lines up because
	 * busquedaAdapter is built over this same list.
	 */
	private ArrayList<BusquedaResult> listaBusqueda;
	/**
	 * Day selectors, one per day: 19 to 31, then 1 to 4. Each tag is "0" when unselected and "1"
	 * when selected.
	 */
	LinearLayout fecha1, fecha2, fecha3, fecha4, fecha19, fecha20,
			fecha21, fecha22, fecha23, fecha24, fecha25, fecha26, fecha27,
			fecha28, fecha29, fecha30, fecha31;

	ExposicionAdapter exposicionAdapter;
	BusquedaAdapter busquedaAdapter;
	/**
	 * Parallel lists filled in setLineatFechar: index i in both is the same day, so 19 is index 0,
	 * 31 is index 12, 1 is index 13 and 4 is index 16.
	 */
	ArrayList<LinearLayout> linears;
	ArrayList<TextView> textviews;
	/**
	 * Each button selects one fixed audience id: 1, 2, 3, 4, 6, 7, 8, 9, 10 and 11 in declaration
	 * order; no button uses 5.
	 */
	ImageView btnVallejo, btnArguedas, btnBlanca, btnCiro, btnInfantil,
			btnPuertoRico, btnComic, btnElectronico, btnCommemoratio,
			btnMundial, btnTuner;
	EditText searchAuditorio;
	ProgressBar progressAuditorio;
	ListView ltview;
	/**
	 * Hidden while search results are shown, and made visible again by any day or audience tap.
	 */
	ScrollView scrAuditorios;
	TextView txtTituloAuditorio;
	/** The day the list shows and its month, for the rows' alarms. */
	private int dia = 19, mes = 7;

	/**
	 * Only delegates to the superclass, keeping the inherited return type.
	 */
	public SherlockFragmentActivity getSherlockActivity() {
		return super.getSherlockActivity();
	}

	/**
	 * Adds nothing to the inherited behaviour; all setup happens in onCreateView.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Builds the view, wires every listener, then starts loading day 19. setLineatFechar touches
	 * scrAuditorios and txtTituloAuditorio at once, so those are looked up before it runs.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.auditorio, container, false);

		linears = new ArrayList<LinearLayout>();
		textviews = new ArrayList<TextView>();

		txtTituloAuditorio = (TextView) view
				.findViewById(R.id.tituloAuditorio);
		progressAuditorio = (ProgressBar) view
				.findViewById(R.id.progressAuditorio);
		scrAuditorios = (ScrollView) view.findViewById(R.id.scr_auditorios);
		txtTituloAuditorio.setTextColor(getResources().getColor(
				R.color.personajeUno));

		// The font is loaded from the app's assets each time the view is created and applied only
		// to the title.
		Typeface helvetiultra = Typeface.createFromAsset(getActivity()
				.getAssets(), "HelveticaUltraComp.ttf");
		txtTituloAuditorio.setTypeface(helvetiultra);
		txtTituloAuditorio.setText(getActivity().getResources().getString(
				R.string.auditorioCesar));

		ltview = (ListView) view.findViewById(R.id.listaAuditorio);
		searchAuditorio = (EditText) view
				.findViewById(R.id.filtroTituloExposicion);

		// Fresh lists for each created view; the adapters made below bind to these instances.
		listaAuditores = new ArrayList<AuditorioBean>();
		listaExposiciones = new ArrayList<ExposicionBean>();
		linears = new ArrayList<LinearLayout>();

		// Both helpers only find views and attach listeners; nothing they attach reads the lists
		// until a tap.
		setBotonesPersonajes(view);
		setLineatFechar(view);

		// Gives the list an adapter before the first load finishes, with audience 1, day 19 and
		// month 7, the same values obtenerListaAuditoriosPorDia(19) sets.
		exposicionAdapter = new ExposicionAdapter(getActivity(),
				R.layout.item_exposicion, listaExposiciones, 1, 19, 7);
		ltview.setAdapter(exposicionAdapter);

		listaBusqueda = new ArrayList<BusquedaResult>();

		searchAuditorio
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// Only the keyboard's search action is handled; other actions return false
						// and get default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							InputMethodManager in = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							// The keyboard is hidden on the search action even when the text is
							// empty.
							in.hideSoftInputFromWindow(
									searchAuditorio.getApplicationWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							// Empty text returns false, so no request is made and the schedule
							// stays visible.
							if (v.getText().length() != 0) {
								scrAuditorios.setVisibility(View.GONE);
								txtTituloAuditorio.setVisibility(View.GONE);
								// The literal {texto} appended to the URL is the placeholder that
								// BusquedaTask fills from the second argument.
								new BusquedaTask()
										.execute(getString(R.string.URLBusqueda)
												+ "{texto}", v.getText().toString());
							} else {
								return false;
							}
							// Returning true consumes the search action.
							return true;
						}
						return false;
					}
				});

		ltview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Only search results jump to a day; taps on schedule rows, shown again by a day or
				// an auditorium icon, do nothing here.
				if (parent.getAdapter() == busquedaAdapter && listaBusqueda.size() != 0) {
					// Row position maps straight to listaBusqueda because the clicked adapter is
					// busquedaAdapter, which wraps that list.
					BusquedaResult temBusqueda = listaBusqueda.get(position);
					// This local shadows the field dia; the field changes only when the day
					// handler triggered below calls obtenerListaAuditoriosPorDia.
					int dia = temBusqueda.getIdDay();

					// Jumps to the result's day by clicking its selector, which runs the same
					// handler as a user tap and clears the search text. Every tag is reset first,
					// so the day already selected reloads too. Days without a selector fall to
					// default and are ignored.
					ponerLinearTag(-1);
					// Example: a result with getIdDay 3 clicks fecha3, whose handler marks index
					// 15 and loads day 3 in month 8.
					switch (dia) {
					case 19:
						fecha19.performClick();
						break;

					case 20:
						fecha20.performClick();
						break;

					case 21:
						fecha21.performClick();
						break;

					case 22:
						fecha22.performClick();
						break;

					case 23:
						fecha23.performClick();
						break;

					case 24:
						fecha24.performClick();
						break;

					case 25:
						fecha25.performClick();
						break;

					case 26:
						fecha26.performClick();
						break;

					case 27:
						fecha27.performClick();
						break;

					case 28:
						fecha28.performClick();
						break;

					case 29:
						fecha29.performClick();
						break;

					case 30:
						fecha30.performClick();
						break;

					case 31:
						fecha31.performClick();
						break;

					case 1:
						fecha1.performClick();
						break;

					case 2:
						fecha2.performClick();
						break;

					case 3:
						fecha3.performClick();
						break;

					case 4:
						fecha4.performClick();
						break;

					default:
						break;
					}

				}

			}
		});
		// Online this returns at once and the rows appear when RESTTaskListaAuditorios finishes;
		// offline they are filled before it returns.
		obtenerListaAuditoriosPorDia(19);

		return view;
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Every listener here repeats the same steps: show the schedule, set a title and colour, copy
	 * the chosen audience's activities from listaAuditores and rebuild the adapter. Only the id,
	 * title and colour differ.
	 */
	private void setBotonesPersonajes(View view) {
		btnVallejo = (ImageView) view.findViewById(R.id.btnVallejo);
		btnVallejo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setText("Auditorio Cesar Vallejo");
				txtTituloAuditorio.setTextColor(getResources().getColor(
						R.color.personajeUno));
				// Cleared first so that an audience with no entry leaves the list empty instead of
				// showing the previous audience.
				listaExposiciones.clear();

				try {
					ArrayList<ExposicionBean> listaAuxExposiciones = new ArrayList<ExposicionBean>();
					// If several beans share the id, the last one wins. If none match, the aux
					// list stays empty and the toast below is shown.
					for (AuditorioBean auditorio : listaAuditores) {
						if (auditorio.getIdAudience() == 1) {
							listaAuxExposiciones = auditorio.getActivities();
						}
					}
					// Copied into the shared list rather than replacing its reference, because
					// adapters keep hold of listaExposiciones.
					listaExposiciones.addAll(listaAuxExposiciones);
					if (listaExposiciones.size() == 0) {
						message();
					}
				} catch (Exception e) {

				} finally {
					// Runs on success and failure alike, so the list always ends up with an
					// adapter for this audience id and the currently loaded dia and mes.
					exposicionAdapter = new ExposicionAdapter(getActivity(),
							R.layout.item_exposicion, listaExposiciones, 1, dia,
							mes);
					ltview.setAdapter(exposicionAdapter);

				}
			}
		});
		btnArguedas = (ImageView) view.findViewById(R.id.btnArguedas);
		btnArguedas.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setText("Auditorio Arguedas");
				txtTituloAuditorio.setTextColor(getResources().getColor(
						R.color.personajeDos));
				listaExposiciones.clear();
				try {
					ArrayList<ExposicionBean> listaAuxExposiciones = new ArrayList<ExposicionBean>();
					for (AuditorioBean auditorio : listaAuditores) {

						// Same steps as the handler above, with audience id 2.
						if (auditorio.getIdAudience() == 2) {
							listaAuxExposiciones = auditorio.getActivities();
						}
					}
					listaExposiciones.addAll(listaAuxExposiciones);
					if (listaExposiciones.size() == 0) {
						message();
					}
				} catch (Exception e) {

				} finally {
					exposicionAdapter = new ExposicionAdapter(getActivity(),
							R.layout.item_exposicion, listaExposiciones, 2, dia,
							mes);
					ltview.setAdapter(exposicionAdapter);

				}
			}
		});
		btnBlanca = (ImageView) view.findViewById(R.id.btnBlanca);
		btnBlanca.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setText("Auditorio Blanca");
				txtTituloAuditorio.setTextColor(getResources().getColor(
						R.color.personajeTres));
				listaExposiciones.clear();
				try {
					ArrayList<ExposicionBean> listaAuxExposiciones = new ArrayList<ExposicionBean>();
					for (AuditorioBean auditorio : listaAuditores) {
						if (auditorio.getIdAudience() == 3) {
							listaAuxExposiciones = auditorio.getActivities();
						}
					}
					listaExposiciones.addAll(listaAuxExposiciones);
					if (listaExposiciones.size() == 0) {
						message();
					}
				} catch (Exception e) {

				} finally {
					exposicionAdapter = new ExposicionAdapter(getActivity(),
							R.layout.item_exposicion, listaExposiciones, 3, dia,
							mes);
					ltview.setAdapter(exposicionAdapter);

				}
			}
		});
		btnCiro = (ImageView) view.findViewById(R.id.btnCiro);
		btnCiro.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setText("Auditorio Ciro");
				txtTituloAuditorio.setTextColor(getResources().getColor(
						R.color.personajeCuatro));
				listaExposiciones.clear();
				try {
					ArrayList<ExposicionBean> listaAuxExposiciones = new ArrayList<ExposicionBean>();
					for (AuditorioBean auditorio : listaAuditores) {
						if (auditorio.getIdAudience() == 4) {
							listaAuxExposiciones = auditorio.getActivities();
						}
					}
					listaExposiciones.addAll(listaAuxExposiciones);
					if (listaExposiciones.size() == 0) {
						message();
					}
				} catch (Exception e) {

				} finally {
					exposicionAdapter = new ExposicionAdapter(getActivity(),
							R.layout.item_exposicion, listaExposiciones, 4, dia,
							mes);
					ltview.setAdapter(exposicionAdapter);

				}
			}
		});
		btnInfantil = (ImageView) view.findViewById(R.id.btnInfantil);
		btnInfantil.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setText("Auditorio Infantil");
				txtTituloAuditorio.setTextColor(getResources().getColor(
						R.color.auditorioInfantil));
				listaExposiciones.clear();
				try {
					ArrayList<ExposicionBean> listaAuxExposiciones = new ArrayList<ExposicionBean>();
					for (AuditorioBean auditorio : listaAuditores) {
						// This button uses id 6; id 5 has no button, although offline loads still
						// build an empty bean for it.
						if (auditorio.getIdAudience() == 6) {
							listaAuxExposiciones = auditorio.getActivities();
						}
					}
					listaExposiciones.addAll(listaAuxExposiciones);
					if (listaExposiciones.size() == 0) {
						message();
					}
				} catch (Exception e) {

				} finally {
					exposicionAdapter = new ExposicionAdapter(getActivity(),
							R.layout.item_exposicion, listaExposiciones, 6, dia,
							mes);
					ltview.setAdapter(exposicionAdapter);

				}
			}
		});
		btnPuertoRico = (ImageView) view.findViewById(R.id.btnPuertoRico);
		btnPuertoRico.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setText("Pabellón Puerto Rico");
				txtTituloAuditorio.setTextColor(getResources().getColor(
						R.color.puertoRico));
				listaExposiciones.clear();
				try {
					ArrayList<ExposicionBean> listaAuxExposiciones = new ArrayList<ExposicionBean>();
					for (AuditorioBean auditorio : listaAuditores) {
						if (auditorio.getIdAudience() == 7) {
							listaAuxExposiciones = auditorio.getActivities();
						}
					}
					listaExposiciones.addAll(listaAuxExposiciones);
					if (listaExposiciones.size() == 0) {
						message();
					}
				} catch (Exception e) {

				} finally {
					exposicionAdapter = new ExposicionAdapter(getActivity(),
							R.layout.item_exposicion, listaExposiciones, 7, dia,
							mes);
					ltview.setAdapter(exposicionAdapter);

				}
			}
		});

		btnComic = (ImageView) view.findViewById(R.id.btnComic);
		btnComic.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setText("Salón del Comic");
				txtTituloAuditorio.setTextColor(getResources().getColor(
						R.color.comic));
				listaExposiciones.clear();
				try {
					ArrayList<ExposicionBean> listaAuxExposiciones = new ArrayList<ExposicionBean>();
					for (AuditorioBean auditorio : listaAuditores) {
						if (auditorio.getIdAudience() == 8) {
							listaAuxExposiciones = auditorio.getActivities();
						}
					}
					listaExposiciones.addAll(listaAuxExposiciones);
					if (listaExposiciones.size() == 0) {
						message();
					}
				} catch (Exception e) {

				} finally {
					exposicionAdapter = new ExposicionAdapter(getActivity(),
							R.layout.item_exposicion, listaExposiciones, 8, dia,
							mes);
					ltview.setAdapter(exposicionAdapter);

				}
			}
		});
		btnElectronico = (ImageView) view.findViewById(R.id.btnElectronico);
		btnElectronico.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setText("Libro Electrónico");
				txtTituloAuditorio.setTextColor(getResources().getColor(
						R.color.electronico));
				listaExposiciones.clear();
				try {
					ArrayList<ExposicionBean> listaAuxExposiciones = new ArrayList<ExposicionBean>();
					for (AuditorioBean auditorio : listaAuditores) {
						if (auditorio.getIdAudience() == 9) {
							listaAuxExposiciones = auditorio.getActivities();
						}
					}
					listaExposiciones.addAll(listaAuxExposiciones);
					if (listaExposiciones.size() == 0) {
						message();
					}
				} catch (Exception e) {

				} finally {
					exposicionAdapter = new ExposicionAdapter(getActivity(),
							R.layout.item_exposicion, listaExposiciones, 9, dia,
							mes);
					ltview.setAdapter(exposicionAdapter);

				}
			}
		});
		btnCommemoratio = (ImageView) view.findViewById(R.id.btnCommemoratio);
		btnCommemoratio.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setText("Salon Conmemorativo");
				txtTituloAuditorio.setTextColor(getResources().getColor(
						R.color.conmemorativo));
				listaExposiciones.clear();
				try {
					ArrayList<ExposicionBean> listaAuxExposiciones = new ArrayList<ExposicionBean>();
					for (AuditorioBean auditorio : listaAuditores) {
						if (auditorio.getIdAudience() == 10) {
							listaAuxExposiciones = auditorio.getActivities();
						}
					}
					listaExposiciones.addAll(listaAuxExposiciones);
					if (listaExposiciones.size() == 0) {
						message();
					}
				} catch (Exception e) {

				} finally {
					exposicionAdapter = new ExposicionAdapter(getActivity(),
							R.layout.item_exposicion, listaExposiciones, 10, dia,
							mes);
					ltview.setAdapter(exposicionAdapter);

				}
			}
		});

		btnMundial = (ImageView) view.findViewById(R.id.btnMundial);
		btnMundial.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setText("WII Sport");
				txtTituloAuditorio.setTextColor(getResources().getColor(
						R.color.sport));
				listaExposiciones.clear();
				try {
					ArrayList<ExposicionBean> listaAuxExposiciones = new ArrayList<ExposicionBean>();
					for (AuditorioBean auditorio : listaAuditores) {
						if (auditorio.getIdAudience() == 11) {
							listaAuxExposiciones = auditorio.getActivities();
						}
					}
					listaExposiciones.addAll(listaAuxExposiciones);
					if (listaExposiciones.size() == 0) {
						message();
					}
				} catch (Exception e) {

				} finally {
					exposicionAdapter = new ExposicionAdapter(getActivity(),
							R.layout.item_exposicion, listaExposiciones, 11,
							dia, mes);
					ltview.setAdapter(exposicionAdapter);

				}
			}
		});

	}

	/**
	 * Short toast from a string resource, shown when the chosen audience has no activities for the
	 * loaded day.
	 */
	private void message() {
		Toast.makeText(getActivity(),
				getResources().getString(R.string.messageNoProgramacion),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Gives the label at indice full opacity and dims every other label to 0.4. An index that
	 * matches no label, such as -1, dims them all.
	 */
	private void ponerOscuroTextView(int indice) {
		int cantidad = textviews.size();
		// On API levels above 11 the view alpha is set directly. Otherwise a zero-length
		// AlphaAnimation with fill-after holds the same level.
		if (Build.VERSION.SDK_INT > 11) {
			for (int i = 0; i < cantidad; i++) {
				if (i != indice) {
					textviews.get(i).setAlpha((float) 0.4);
				} else {
					textviews.get(i).setAlpha((float) 1.0);
				}
			}
		} else {
			for (int i = 0; i < cantidad; i++) {
				if (i != indice) {
					// With zero duration only the end value matters, so each dimmed label ends at
					// 0.4 whatever its current level.
					AlphaAnimation alpha = new AlphaAnimation((float) 1.0,
							(float) 0.4);
					alpha.setDuration(0); // Make animation instant
					alpha.setFillAfter(true); // Tell it to persist after the
												// animation ends
					textviews.get(i).startAnimation(alpha);
				} else {
					AlphaAnimation alpha = new AlphaAnimation((float) 0.4,
							(float) 1.0);
					alpha.setDuration(0); // Make animation instant
					alpha.setFillAfter(true); // Tell it to persist after the
												// animation ends
					textviews.get(i).startAnimation(alpha);
				}
			}
		}

	}

	/**
	 * Marks the selector at indice with "1" and every other one with "0". The day handlers read
	 * this tag to skip reloading a day that is already selected.
	 */
	private void ponerLinearTag(int indice) {
		int cantidad = linears.size();

		for (int i = 0; i < cantidad; i++) {
			if (i != indice) {
				linears.get(i).setTag("0");
			} else {
				linears.get(i).setTag("1");
			}
		}

	}

	/**
	 * Finds the 17 day labels and 17 day selectors, attaches a handler to each selector, and
	 * appends both sets to the parallel lists in day order.
	 */
	private void setLineatFechar(View view) {
		scrAuditorios.setVisibility(View.VISIBLE);
		txtTituloAuditorio.setVisibility(View.VISIBLE);
		TextView txtPrimerDia = (TextView) view
				.findViewById(R.id.txtPrimerDia);
		TextView txtSegundoDia = (TextView) view
				.findViewById(R.id.txtSegundoDia);
		TextView txtTercerDia = (TextView) view.findViewById(R.id.txtTercerDia);
		TextView txtCuartoDia = (TextView) view.findViewById(R.id.txtCuartoDia);
		TextView txtQuintoDia = (TextView) view.findViewById(R.id.txtQuintoDia);
		TextView txtSextoDia = (TextView) view.findViewById(R.id.txtSextoDia);
		TextView txtSeptimoDia = (TextView) view
				.findViewById(R.id.txtSeptimoDia);
		TextView txtOctavoDia = (TextView) view.findViewById(R.id.txtOctavoDia);
		TextView txtNovenoDia = (TextView) view.findViewById(R.id.txtNovenoDia);
		TextView txtDecimoDia = (TextView) view.findViewById(R.id.txtDecimoDia);
		TextView txtOnceDia = (TextView) view.findViewById(R.id.txtOnceDia);
		TextView txtDoceDia = (TextView) view.findViewById(R.id.txtDoceDia);
		TextView txtTreceDia = (TextView) view.findViewById(R.id.txtTreceDia);
		TextView txtCatorceDia = (TextView) view
				.findViewById(R.id.txtCotarceDia);
		TextView txtQuinceDia = (TextView) view.findViewById(R.id.txtQuinceDia);
		TextView txtDiesiesDia = (TextView) view
				.findViewById(R.id.txtDiesciseisDia);
		TextView txtDiesieteDia = (TextView) view
				.findViewById(R.id.txtDiessieteDia);

		// On older APIs the labels for indexes 1 to 16 start dimmed, leaving index 0 (day 19, the
		// first day loaded) at full opacity. One animation object is shared by all of them.
		if (Build.VERSION.SDK_INT < 11) {
			AlphaAnimation alpha = new AlphaAnimation((float) 1.0,
					(float) 0.4);
			alpha.setDuration(0); // Make animation instant
			alpha.setFillAfter(true); // Tell it to persist after the animation
										// ends
			txtSegundoDia.startAnimation(alpha);
			txtTercerDia.startAnimation(alpha);
			txtCuartoDia.startAnimation(alpha);
			txtQuintoDia.startAnimation(alpha);
			txtSextoDia.startAnimation(alpha);
			txtSeptimoDia.startAnimation(alpha);
			txtOctavoDia.startAnimation(alpha);
			txtNovenoDia.startAnimation(alpha);
			txtDecimoDia.startAnimation(alpha);
			txtOnceDia.startAnimation(alpha);
			txtDoceDia.startAnimation(alpha);
			txtTreceDia.startAnimation(alpha);
			txtCatorceDia.startAnimation(alpha);
			txtQuinceDia.startAnimation(alpha);
			txtDiesiesDia.startAnimation(alpha);
			txtDiesieteDia.startAnimation(alpha);
		}

		fecha19 = (LinearLayout) view.findViewById(R.id.linearLayout1);
		fecha19.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				// Clearing the search box on every day tap keeps old search text from lingering
				// over a schedule.
				searchAuditorio.setText("");
				// The cast needs a String tag; ponerLinearTag always sets "0" or "1".
				if (((String) fecha19.getTag()).equalsIgnoreCase("0")) {
					// Index 0 in both parallel lists is day 19.
					ponerOscuroTextView(0);
					ponerLinearTag(0);
					listaExposiciones.clear();
					obtenerListaAuditoriosPorDia(19);
				} else {
					listaExposiciones.clear();
					obtenerListaAuditoriosPorDia(19);
				}

			}
		});

		fecha20 = (LinearLayout) view.findViewById(R.id.linearLayout2);
		fecha20.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				searchAuditorio.setText("");
				// When this day is already selected (tag "1") the tap only re-shows the schedule
				// views and clears the search text; nothing reloads.
				if (((String) fecha20.getTag()).equalsIgnoreCase("0")) {
					// Index 1 is day 20; each following handler uses the next index and day.
					ponerOscuroTextView(1);
					ponerLinearTag(1);
					listaExposiciones.clear();
					obtenerListaAuditoriosPorDia(20);
				}
			}
		});

		fecha21 = (LinearLayout) view.findViewById(R.id.linearLayout3);
		fecha21.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				searchAuditorio.setText("");
				if (((String) fecha21.getTag()).equalsIgnoreCase("0")) {
					ponerOscuroTextView(2);
					ponerLinearTag(2);
					listaExposiciones.clear();
					obtenerListaAuditoriosPorDia(21);
				}
			}
		});

		fecha22 = (LinearLayout) view.findViewById(R.id.linearLayout4);
		fecha22.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				searchAuditorio.setText("");
				if (((String) fecha22.getTag()).equalsIgnoreCase("0")) {
					ponerOscuroTextView(3);
					ponerLinearTag(3);
					listaExposiciones.clear();
					obtenerListaAuditoriosPorDia(22);
				}
			}
		});

		fecha23 = (LinearLayout) view.findViewById(R.id.linearLayout5);
		fecha23.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				searchAuditorio.setText("");
				if (((String) fecha23.getTag()).equalsIgnoreCase("0")) {
					ponerOscuroTextView(4);
					ponerLinearTag(4);
					listaExposiciones.clear();
					obtenerListaAuditoriosPorDia(23);
				}
			}
		});

		fecha24 = (LinearLayout) view.findViewById(R.id.linearLayout6);
		fecha24.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				searchAuditorio.setText("");
				if (((String) fecha24.getTag()).equalsIgnoreCase("0")) {
					ponerOscuroTextView(5);
					ponerLinearTag(5);
					listaExposiciones.clear();
					obtenerListaAuditoriosPorDia(24);
				}
			}
		});

		fecha25 = (LinearLayout) view.findViewById(R.id.linearLayout7);
		fecha25.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				searchAuditorio.setText("");
				if (((String) fecha25.getTag()).equalsIgnoreCase("0")) {
					ponerOscuroTextView(6);
					ponerLinearTag(6);
					listaExposiciones.clear();
					obtenerListaAuditoriosPorDia(25);
				}
			}
		});

		fecha26 = (LinearLayout) view.findViewById(R.id.linearLayout8);
		fecha26.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				searchAuditorio.setText("");
				if (((String) fecha26.getTag()).equalsIgnoreCase("0")) {
					ponerOscuroTextView(7);
					ponerLinearTag(7);
					listaExposiciones.clear();
					obtenerListaAuditoriosPorDia(26);
				}
			}
		});

		fecha27 = (LinearLayout) view.findViewById(R.id.linearLayout9);
		fecha27.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				searchAuditorio.setText("");
				if (((String) fecha27.getTag()).equalsIgnoreCase("0")) {
					ponerOscuroTextView(8);
					ponerLinearTag(8);
					listaExposiciones.clear();
					obtenerListaAuditoriosPorDia(27);
				}
			}
		});

		fecha28 = (LinearLayout) view.findViewById(R.id.linearLayout10);
		fecha28.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				searchAuditorio.setText("");
				if (((String) fecha28.getTag()).equalsIgnoreCase("0")) {
					ponerOscuroTextView(9);
					ponerLinearTag(9);
					listaExposiciones.clear();
					obtenerListaAuditoriosPorDia(28);
				}
			}
		});

		fecha29 = (LinearLayout) view.findViewById(R.id.linearLayout11);
		fecha29.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				searchAuditorio.setText("");
				if (((String) fecha29.getTag()).equalsIgnoreCase("0")) {
					ponerOscuroTextView(10);
					ponerLinearTag(10);
					listaExposiciones.clear();
					obtenerListaAuditoriosPorDia(29);
				}
			}
		});

		fecha30 = (LinearLayout) view.findViewById(R.id.linearLayout12);
		fecha30.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				searchAuditorio.setText("");
				if (((String) fecha30.getTag()).equalsIgnoreCase("0")) {
					ponerOscuroTextView(11);
					ponerLinearTag(11);
					listaExposiciones.clear();
					obtenerListaAuditoriosPorDia(30);
				}
			}
		});

		fecha31 = (LinearLayout) view.findViewById(R.id.linearLayout13);
		fecha31.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				searchAuditorio.setText("");
				if (((String) fecha31.getTag()).equalsIgnoreCase("0")) {
					// Day 31 is index 12, the last day of month 7.
					ponerOscuroTextView(12);
					ponerLinearTag(12);
					listaExposiciones.clear();
					obtenerListaAuditoriosPorDia(31);
				}
			}
		});

		fecha1 = (LinearLayout) view.findViewById(R.id.linearLayout14);
		fecha1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				searchAuditorio.setText("");
				if (((String) fecha1.getTag()).equalsIgnoreCase("0")) {
					// Day 1 is index 13; from here the days belong to month 8 by the rule in
					// obtenerListaAuditoriosPorDia.
					ponerOscuroTextView(13);
					ponerLinearTag(13);
					listaExposiciones.clear();
					obtenerListaAuditoriosPorDia(1);
				}
			}
		});

		fecha2 = (LinearLayout) view.findViewById(R.id.linearLayout15);
		fecha2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				searchAuditorio.setText("");
				if (((String) fecha2.getTag()).equalsIgnoreCase("0")) {
					ponerOscuroTextView(14);
					ponerLinearTag(14);
					listaExposiciones.clear();
					obtenerListaAuditoriosPorDia(2);
				}
			}
		});

		fecha3 = (LinearLayout) view.findViewById(R.id.linearLayout16);
		fecha3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				searchAuditorio.setText("");
				if (((String) fecha3.getTag()).equalsIgnoreCase("0")) {
					ponerOscuroTextView(15);
					ponerLinearTag(15);
					listaExposiciones.clear();
					obtenerListaAuditoriosPorDia(3);
				}
			}
		});

		fecha4 = (LinearLayout) view.findViewById(R.id.linearLayout17);
		fecha4.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrAuditorios.setVisibility(View.VISIBLE);
				txtTituloAuditorio.setVisibility(View.VISIBLE);
				searchAuditorio.setText("");
				if (((String) fecha4.getTag()).equalsIgnoreCase("0")) {
					// Day 4 is index 16, the last entry in both lists.
					ponerOscuroTextView(16);
					ponerLinearTag(16);
					listaExposiciones.clear();
					obtenerListaAuditoriosPorDia(4);
				}
			}
		});

		// This order must match the indexes the handlers above pass to ponerOscuroTextView and
		// ponerLinearTag.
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

		// Same day order as linears, so a single index addresses a selector and its label.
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
	 * Loads one day's schedule. Online, the work runs in RESTTaskListaAuditorios and this returns
	 * at once. Offline, it rebuilds listaAuditores from the local database before returning.
	 * Either way audience 1 is shown first. Callers clear listaExposiciones first, so the list
	 * is empty while the online path loads.
	 */
	private void obtenerListaAuditoriosPorDia(int idDia) {
		// Set before any loading, so audience taps during a download already use the new day and
		// month.
		dia = idDia;
		// Days below 19 count as month 8, the rest as month 7. Example: day 3 gives month 8 and
		// day 25 gives month 7.
		mes = (idDia < 19) ? 8 : 7;
		if (NetworkUtils.isConnected(getActivity())) {

			try {

				// The day is passed through the task's field, not through execute, because
				// doInBackground reads idDia directly.
				RESTTaskListaAuditorios taskListaLugares = new RESTTaskListaAuditorios();
				taskListaLugares.idDia = idDia;
				taskListaLugares.execute();

			} catch (Exception e) {

				// Any exception from creating or starting the task is only printed; the list stays
				// as the caller left it.
				e.printStackTrace();
			}
		} else {
			// Both lists are emptied before the rebuild so nothing from the previous day stays.
			listaAuditores.clear();
			listaExposiciones.clear();
			// crearBBDD makes a new helper, which is then opened here and closed at the end of
			// this branch.
			crearBBDD();
			miBBDDHelper.abrirBaseDatos();
			AuditoriosDAO auditoriosdao = new AuditoriosDAO();
			ExposicionesDAO exposicionesdao = new ExposicionesDAO();
			ArrayList<ExposicionBean> listaExposicionesAux = new ArrayList<ExposicionBean>();
			ArrayList<AuditorioAux> listaAuditoriosAux = auditoriosdao
					.obtenerActividadesPorFecha("" + idDia);
			if (listaAuditoriosAux.size() != 0) {
				// One bean is built for each id from 1 to 11, even if it has no rows, so every
				// audience button finds a bean with a non-null list.
				for (int i = 1; i <= 11; i++) {
					AuditorioBean auditorioBean = new AuditorioBean();
					auditorioBean.setIdAudience(i);
					listaExposicionesAux = new ArrayList<ExposicionBean>();
					listaExposicionesAux.clear();
					// For each id the rows are scanned again, and each matching row costs one
					// lookup of its activity by id string.
					for (int j = 0; j < listaAuditoriosAux.size(); j++) {
						if (listaAuditoriosAux.get(j).getIdAudience() == i) {
							listaExposicionesAux.add(exposicionesdao
									.obtenerActividad(""
											+ listaAuditoriosAux.get(j)
													.getIdExposicion()));
						}
					}

					auditorioBean.setActivities(listaExposicionesAux);
					listaAuditores.add(auditorioBean);
				}
				// Audience 1 is the one shown after a load, matching the title set below.
				listaExposiciones.clear();
				for (AuditorioBean auditorio : listaAuditores) {
					if (auditorio.getIdAudience() == 1) {
						listaExposiciones.addAll(auditorio.getActivities());
					}
				}
				// Local copy of the month using the same rule as the field.
				int mes;
				if (idDia < 19) {
					mes = 8;
				} else {
					mes = 7;
				}
				exposicionAdapter = new ExposicionAdapter(getActivity(),
						R.layout.item_exposicion, listaExposiciones, 1, idDia,
						mes);
				ltview.setAdapter(exposicionAdapter);
				txtTituloAuditorio.setText("Auditorio Cesar Vallejo");
				txtTituloAuditorio.setTextColor(getResources().getColor(
						R.color.personajeUno));
				// The adapter was just created over the filled list, so this notify only refreshes
				// the rows once more.
				exposicionAdapter.notifyDataSetChanged();

			} else {
				// No rows for this day while offline: an empty list is shown, followed by the
				// no-connection toast.
				int mes;
				if (idDia < 19) {
					mes = 8;
				} else {
					mes = 7;
				}
				exposicionAdapter = new ExposicionAdapter(getActivity(),
						R.layout.item_exposicion, listaExposiciones, 1, idDia,
						mes);
				ltview.setAdapter(exposicionAdapter);
				txtTituloAuditorio.setText("Auditorio Cesar Vallejo");
				txtTituloAuditorio.setTextColor(getResources().getColor(
						R.color.personajeUno));
				exposicionAdapter.notifyDataSetChanged();
				Toast.makeText(getActivity(), R.string.notConexion,
						Toast.LENGTH_SHORT).show();
			}

			miBBDDHelper.close();
		}
	}

	/**
	 * Each call replaces miBBDDHelper. An IOException becomes an Error, which the catch
	 * (Exception) blocks in this class do not catch.
	 */
	public void crearBBDD() {
		miBBDDHelper = new BaseDatosHelper(getActivity());
		try {
			miBBDDHelper.crearDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

	}

	/**
	 * Fetches one day's audiences off the UI thread; onPreExecute and onPostExecute run on the UI
	 * thread. The caller must set idDia before calling execute.
	 */
	private class RESTTaskListaAuditorios extends
			AsyncTask<String, Void, AuditorioBean[]> {

		private int idDia;

		@Override
		protected void onPreExecute() {
			// Clearing the search results here also empties the list while the day loads, whenever
			// search results are on screen.
			progressAuditorio.setVisibility(View.VISIBLE);

			if (busquedaAdapter != null) {
				listaBusqueda.clear();
				busquedaAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected AuditorioBean[] doInBackground(String... urls) {
			AuditorioBean[] auditorios = null;
			try {
				// The day number is appended to the URL resource; for example, day 19 adds "19".
				String url = getString(R.string.URLAuditorios) + idDia;

				// set the Accept header
				HttpHeaders requestHeaders = new HttpHeaders();
				// Asks the server for JSON only.
				requestHeaders.setAccept(Collections
						.singletonList(new MediaType("application", "json")));
				HttpEntity requestEntity = new HttpEntity(requestHeaders);

				// create a new RestTemplate
				RestTemplate restTemplate = new RestTemplate();
				// The Gson converter is appended to the template's converters so the JSON body can
				// be read as AuditorioBean[].
				restTemplate.getMessageConverters().add(
						new GsonHttpMessageConverter());

				ResponseEntity<AuditorioBean[]> responseEntity = restTemplate
						.exchange(url, HttpMethod.GET, requestEntity,
								AuditorioBean[].class);
				// Any failure in the request is swallowed, leaving auditorios null.
				auditorios = responseEntity.getBody();

			} catch (Exception e) {
			}
			return auditorios;
		}

		@Override
		protected void onPostExecute(AuditorioBean[] result) {
			// Cleared even when the request failed, so audience taps then find nothing for the
			// day.
			listaAuditores.clear();
			progressAuditorio.setVisibility(View.GONE);
			try {

				// A null result makes Arrays.asList throw, and the catch below logs it. The list
				// then keeps its current adapter and the progress bar is already hidden.
				listaAuditores.addAll(Arrays.asList(result));
				// Cleared here too, so a load that ends after another shows only its own day.
				listaExposiciones.clear();
				for (AuditorioBean auditorio : listaAuditores) {
					if (auditorio.getIdAudience() == 1) {
						listaExposiciones.addAll(auditorio.getActivities());
					}
				}

				// The fetched day is written to the local database so it can be rebuilt offline.
				crearBBDD();
				miBBDDHelper.abrirBaseDatos();
				AuditoriosDAO auditoriodao = new AuditoriosDAO();
				ExposicionesDAO exposicionesdao = new ExposicionesDAO();
				ArrayList<AuditorioAux> auditorioux = auditoriodao
						.obtenerActividadesPorFecha("" + idDia);
				// Rows are written only when the database has none for this day, so reloading a
				// day does not add duplicates.
				if (auditorioux.size() == 0) {

					for (AuditorioBean auditorio : listaAuditores) {
						for (ExposicionBean exposicion : auditorio
								.getActivities()) {
							// Activities with an empty id are skipped. A non-numeric id makes
							// parseInt throw, which jumps to the catch and skips the close and
							// adapter steps below.
							if (!exposicion.getIdActivitie().equalsIgnoreCase(
									"")) {
								auditoriodao.insertAuditorios(auditorio,
										Integer.parseInt(exposicion
												.getIdActivitie()), idDia);
								exposicionesdao.insertActividades(exposicion);
							}
						}
					}
				}

				miBBDDHelper.close();

				// Uses the fields dia and mes, which hold the day most recently requested.
				exposicionAdapter = new ExposicionAdapter(getActivity(),
						R.layout.item_exposicion, listaExposiciones, 1, dia, mes);
				ltview.setAdapter(exposicionAdapter);
				txtTituloAuditorio.setText("Auditorio Cesar Vallejo");
				txtTituloAuditorio.setTextColor(getResources().getColor(
						R.color.personajeUno));
				exposicionAdapter.notifyDataSetChanged();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Runs a keyword search; params[0] is the URL template and params[1] the text, which the
	 * template encodes. Results replace the schedule in the list with a BusquedaAdapter; a failed
	 * search leaves it empty.
	 */
	private class BusquedaTask extends
			AsyncTask<String, Void, BusquedaResult[]> {

		@Override
		protected void onPreExecute() {
			// The schedule and any previous results are emptied at once, so the list is blank
			// until the search returns.
			progressAuditorio.setVisibility(View.VISIBLE);
			listaExposiciones.clear();
			// exposicionAdapter is assigned in onCreateView, so it is set whenever a search can
			// start.
			exposicionAdapter.notifyDataSetChanged();
			if (busquedaAdapter != null) {
				listaBusqueda.clear();
				busquedaAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected BusquedaResult[] doInBackground(String... params) {

			// The template still contains its placeholder; it is expanded during exchange.
			String url = params[0];
			BusquedaResult[] result = null;
			// Any failure leaves result null, which onPostExecute receives.
			try {
				// set the Accept header
				HttpHeaders requestHeaders = new HttpHeaders();
				requestHeaders.setAccept(Collections.singletonList(new MediaType(
						"application", "json")));
				HttpEntity requestEntity = new HttpEntity(requestHeaders);

				// create a new RestTemplate
				RestTemplate restTemplate = new RestTemplate();
				restTemplate.getMessageConverters().add(
						new GsonHttpMessageConverter());

				ResponseEntity<BusquedaResult[]> responseEntity = restTemplate
						.exchange(url, HttpMethod.GET, requestEntity,
								BusquedaResult[].class, params[1]);
				result = responseEntity.getBody();
			} catch (Exception e) {
			}

			return result;
		}

		@Override
		protected void onPostExecute(BusquedaResult[] result) {
			// The inherited AsyncTask method does nothing, so this call has no effect.
			super.onPostExecute(result);
			progressAuditorio.setVisibility(View.GONE);
			// A null result adds nothing, so a failed search shows an empty list.
			if (result != null) {
				Collections.addAll(listaBusqueda, result);
			}
			// A new adapter is made for every search. The item-click handler compares the list's
			// adapter with this field, which stays equal until the next search.
			busquedaAdapter = new BusquedaAdapter(getActivity(),
					R.layout.item_busqueda, listaBusqueda);
			ltview.setAdapter(busquedaAdapter);

		}

	}
}
