package com.selleren.ferialibro;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.facebook.Session;
import com.selleren.ferialibros.localdata.AuditoriosDAO;
import com.selleren.ferialibros.localdata.BaseDatosHelper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AuditorioTest extends FeriaTest {

	/**
	 * Titles of day 19 in list order; the first one must also appear in tweets and Facebook posts.
	 */
	private static final List<String> DIA19 = asList("Inauguración de la Feria del Libro",
			"Presentación del poemario «Agua de neblina»");

	/**
	 * The only title listed after tapping linearLayout7.
	 */
	private static final List<String> DIA25 = asList("Conversatorio: el oficio del editor");

	private View v(int id) {
		// Searches only inside the schedule page, because ids such as linearLayout1 also exist on
		// other pages of the pager.
		return page(R.id.listaAuditorio).findViewById(id);
	}

	private ListView lista() {
		return (ListView) v(R.id.listaAuditorio);
	}

	private String texto(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	/** Waits for the schedule's spinner to go. */
	private void cargado() {
		// GONE, not INVISIBLE, marks the end of a load. The helper waits up to ten seconds and
		// fails the test if that never happens.
		assertTrue(settle(() -> v(R.id.progressAuditorio).getVisibility() == View.GONE, 10000));
	}

	private TabsActivity abrir() {
		startTabs();
		cargado();
		return tabs;
	}

	/** The text of view id in each row of the list. */
	private List<String> filas(int id) {
		List<String> textos = new ArrayList<String>();
		for (int i = 0; i < lista().getCount(); i++) {
			// row lays the list out on each pass so that row i exists as a child before its text
			// is read.
			textos.add(((TextView) row(lista(), i).findViewById(id)).getText().toString());
		}
		return textos;
	}

	private int filasGuardadas(String dia) throws Exception {
		// Opens the database through a fresh helper, as the app does, and counts the DAO's rows
		// for that day. Closing the helper also closes the handle abrirBaseDatos just published.
		BaseDatosHelper helper = new BaseDatosHelper(app());
		helper.crearDataBase();
		helper.abrirBaseDatos();
		int filas = new AuditoriosDAO().obtenerActividadesPorFecha(dia).size();
		helper.close();
		return filas;
	}

	private boolean buscar(String texto) {
		EditText campo = (EditText) v(R.id.filtroTituloExposicion);
		campo.setText(texto);
		// Fires the search action on the field's listener directly; the return value says whether
		// the search was accepted.
		return shadowOf(campo).getOnEditorActionListener().onEditorAction(campo, EditorInfo.IME_ACTION_SEARCH, null);
	}

	/** Taps the first row's alarm and checks the event editor it opens. */
	private void alarma(String desde, String hasta) {
		click(row(lista(), 0).findViewById(R.id.btnAlarma));
		Intent evento = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, evento.getAction());
		assertEquals("vnd.android.cursor.item/event", evento.getType());
		assertEquals(filas(R.id.txtTituloExposicion).get(0), evento.getStringExtra("title"));
		// Formats both times as date and hour in the default time zone, for example "2013-08-02
		// 19:00|2013-08-02 20:30".
		assertEquals(desde + "|" + hasta, String.format("%tF %<tR|%tF %<tR",
				evento.getLongExtra("beginTime", 0), evento.getLongExtra("endTime", 0)));
	}

	@Test
	public void diaDelServidorSeMuestraYSeGuardaUnaSolaVez() throws Exception {
		abrir();
		assertEquals(DIA19, filas(R.id.txtTituloExposicion));
		assertEquals(asList("11:00-12:00", "17:00-18:00"), filas(R.id.txtHora));
		assertEquals("Auditorio Cesar Vallejo", texto(R.id.tituloAuditorio));
		// Two rows are listed but five are stored; the check below is that the count stays 5 after
		// reloading.
		assertEquals(5, filasGuardadas("19"));

		// Tapping day 19 again while online reloads it and must not add stored rows.
		click(v(R.id.linearLayout1));
		cargado();
		assertEquals(DIA19, filas(R.id.txtTituloExposicion));
		assertEquals(5, filasGuardadas("19"));

		// A second day tapped before the first arrives: the list ends with that day alone.
		v(R.id.linearLayout2).performClick();
		// performClick without click() runs no looper between the two taps, so both loads are in
		// flight at once.
		v(R.id.linearLayout7).performClick();
		assertTrue(settle(() -> filas(R.id.txtTituloExposicion).equals(DIA25), 10000));
	}

	@Test
	public void sinConexionRehaceElDiaGuardadoYAvisaSiNoHay() {
		abrir();
		// From here there is no active network, so day taps must be served from the database.
		offline();
		// The offline day is fully shown once click's idle returns, without waiting for the
		// spinner.
		click(v(R.id.linearLayout1));
		assertEquals(DIA19, filas(R.id.txtTituloExposicion));
		assertEquals(asList("11:00-12:00", "17:00-18:00"), filas(R.id.txtHora));
		assertEquals("Auditorio Cesar Vallejo", texto(R.id.tituloAuditorio));

		// Day linearLayout2 was never stored, so offline it shows a toast and an empty list.
		click(v(R.id.linearLayout2));
		assertEquals(app().getString(R.string.notConexion), ShadowToast.getTextOfLatestToast());
		assertEquals(0, lista().getCount());
	}

	@Test
	public void iconoMuestraSuAuditorioOAvisaSinProgramacion() {
		abrir();
		// Both the title and the row hours take the Arguedas auditorium's colour.
		click(v(R.id.btnArguedas));
		int color = app().getResources().getColor(R.color.personajeDos);
		assertEquals("Auditorio Arguedas", texto(R.id.tituloAuditorio));
		assertEquals(color, ((TextView) v(R.id.tituloAuditorio)).getCurrentTextColor());
		assertEquals(asList("Mesa redonda: la novela negra hoy"), filas(R.id.txtTituloExposicion));
		assertEquals(color, ((TextView) row(lista(), 0).findViewById(R.id.txtHora)).getCurrentTextColor());

		// An auditorium with no events still changes the title, but it empties the list and shows
		// a toast.
		click(v(R.id.btnInfantil));
		assertEquals(app().getString(R.string.messageNoProgramacion), ShadowToast.getTextOfLatestToast());
		assertEquals("Auditorio Infantil", texto(R.id.tituloAuditorio));
		assertEquals(0, lista().getCount());
	}

	@Test
	public void busquedaListaResultadosYSaltaAlDiaElegido() {
		abrir();
		// An empty query is refused and leaves the day's list and the day strip unchanged.
		assertFalse(buscar(""));
		assertEquals(DIA19, filas(R.id.txtTituloExposicion));
		assertEquals(View.VISIBLE, v(R.id.scr_auditorios).getVisibility());

		assertTrue(buscar("poesía"));
		cargado();
		// Search results hide the day strip scr_auditorios and list matches from several days.
		assertEquals(View.GONE, v(R.id.scr_auditorios).getVisibility());
		assertEquals(asList("Recital de poesía joven", "Homenaje a la poesía andina",
				"Poesía puertorriqueña contemporánea"), filas(R.id.txtTituloExposicion));
		// The date uses the JVM's default locale for the weekday and month names.
		assertEquals(String.format("%tA %<td %<tb", LocalDate.of(2013, 7, 19)), filas(R.id.txtFecha).get(0));
		assertEquals(asList("19:00-20:00", "18:00-19:30", "17:30-18:30"), filas(R.id.txtHora));
		assertEquals("Julián Torres Ayala, Sofía Manrique Delgado", filas(R.id.txtDetalleParticipan).get(0));

		// Picks the third result, which belongs to the day of linearLayout7.
		lista().performItemClick(row(lista(), 2), 2, 2);
		cargado();
		// Tag "1" marks linearLayout7 as the selected day, and the search field is cleared.
		assertEquals("1", v(R.id.linearLayout7).getTag());
		assertEquals(View.VISIBLE, v(R.id.scr_auditorios).getVisibility());
		assertEquals("", texto(R.id.filtroTituloExposicion));
		assertEquals(DIA25, filas(R.id.txtTituloExposicion));

		// A result of the day already shown loads that day again.
		assertTrue(buscar("poesía"));
		cargado();
		lista().performItemClick(row(lista(), 2), 2, 2);
		cargado();
		assertEquals(DIA25, filas(R.id.txtTituloExposicion));

		// After a search, rows shown by an icon jump to no day.
		assertTrue(buscar("poesía"));
		cargado();
		click(v(R.id.btnArguedas));
		// The Arguedas list now follows the still-selected day of linearLayout7, and tapping one
		// of its rows changes neither the day nor the list.
		lista().performItemClick(row(lista(), 0), 0, 0);
		assertEquals("1", v(R.id.linearLayout7).getTag());
		assertEquals(asList("Lectura de cuentos fantásticos"), filas(R.id.txtTituloExposicion));

		// Template characters are searched as text and find nothing.
		assertTrue(buscar("{x}"));
		cargado();
		assertEquals(0, lista().getCount());
	}

	@Test
	public void alarmaUsaElDiaYLasHorasDeLaFila() {
		abrir();
		// Alarms for linearLayout15's rows must fall on 2013-08-02.
		click(v(R.id.linearLayout15));
		cargado();
		alarma("2013-08-02 19:00", "2013-08-02 20:30");
		// Switching auditorium keeps the day, but the first row's hours change with it.
		click(v(R.id.btnElectronico));
		alarma("2013-08-02 16:00", "2013-08-02 17:00");

		// Offline, the stored copy of linearLayout15 must give the same alarm as the online one.
		offline();
		click(v(R.id.linearLayout1));
		click(v(R.id.linearLayout15));
		alarma("2013-08-02 19:00", "2013-08-02 20:30");
	}

	@Test
	public void compartirFilaEnTwitterYFacebook() {
		abrir();
		View fila = row(lista(), 0);
		// Twitter opens a VIEW intent whose text query parameter contains the row's title.
		click(fila.findViewById(R.id.btnTwitter));
		Intent tweet = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertTrue(tweet.getData().getQueryParameter("text").contains(DIA19.get(0)));

		click(fila.findViewById(R.id.btnFacebook));
		// With no active session, the Facebook button only shows a toast.
		assertEquals(app().getString(R.string.mensajeSesisonFacebook), ShadowToast.getTextOfLatestToast());

		// The test's Session keeps a list of posts made through it.
		Session sesion = Session.openActiveSession(tabs, true, null);
		// The first tap with a session posts nothing; only the second one posts, and then a dialog
		// appears.
		click(fila.findViewById(R.id.btnFacebook));
		assertTrue(sesion.getPosts().isEmpty());
		click(fila.findViewById(R.id.btnFacebook));
		assertTrue(settle(() -> ShadowDialog.getLatestDialog() != null, 10000));
		assertEquals(1, sesion.getPosts().size());
		assertTrue(sesion.getPosts().get(0).contains(DIA19.get(0)));
	}

	@Test
	public void permisosQuePideUnaFilaNoRepitenLaPublicacionDelMenu() {
		abrir();
		// Calls the options menu hooks directly to post from the activity's Facebook item.
		MenuBuilder menu = new MenuBuilder(tabs);
		tabs.onCreateOptionsMenu(menu);
		tabs.onOptionsItemSelected(menu.findItem(R.id.btnFacebook));
		Session sesion = Session.getActiveSession();
		assertTrue(settle(() -> sesion.getPosts().size() == 1, 5000));
		// The row asks for publish_stream, which the menu's post did not need.
		click(row(lista(), 0).findViewById(R.id.btnFacebook));
		// Waits a full second to show that no second post arrives.
		assertFalse(settle(() -> sesion.getPosts().size() > 1, 1000));
	}
}
