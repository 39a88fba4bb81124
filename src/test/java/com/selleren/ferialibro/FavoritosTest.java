/*
 * Checks the exhibitors page, tab 2 of TabsActivity. It covers the face list of a day's
 * exhibitors, the detail list of the tapped one, storing a day locally, offline replay, row alarms
 * and sharing, and the detail adapter used on its own. The page view is found once in abrir, and
 * all lookups go through it.
 */
package com.selleren.ferialibro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selleren.ferialibros.adapters.ExposicionDestacadosAdapter;
import com.selleren.ferialibros.beans.ExposicionBean;
import com.selleren.ferialibros.beans.ExpositoresAux;
import com.selleren.ferialibros.localdata.BaseDatosHelper;
import com.selleren.ferialibros.localdata.ExpositoresDAO;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavoritosTest extends FeriaTest {

	private View pagina;

	/** Opens tab 2 and waits for day 19. */
	private void abrir() {
		startTabs();
		tabs.getSupportActionBar().setSelectedNavigationItem(2);
		pagina = page(R.id.listaExpositores);
		// The result is ignored, so a page that never loads fails at the next assertion instead.
		settle(() -> caras().getCount() > 0, 10000);
	}

	private ListView caras() {
		return (ListView) pagina.findViewById(R.id.listaFaceExpositores);
	}

	private ListView lista() {
		return (ListView) pagina.findViewById(R.id.listaExpositores);
	}

	/** Taps the day strip's entry (linearLayout1 is day 19) and waits for the load to end. */
	private void dia(int id) {
		click(pagina.findViewById(id));
		// A timeout is not reported here; later assertions catch it.
		settle(() -> pagina.findViewById(R.id.progressExpositores).getVisibility() == View.GONE, 10000);
	}

	private void expositor(int i) {
		caras().performItemClick(row(caras(), i), i, i);
		// Runs the tap's posted work so the detail list is updated before it is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of a row of listaExpositores, joined by "|". */
	private String fila(int i) {
		StringBuilder s = new StringBuilder();
		textos(row(lista(), i), s);
		// substring(1) drops the leading "|"; a row with no TextView would make it throw.
		return s.substring(1);
	}

	/**
	 * Walks children depth first, so the texts come in layout order, and every TextView counts,
	 * including empty or hidden ones.
	 */
	private static void textos(View v, StringBuilder s) {
		if (v instanceof TextView) {
			s.append('|').append(((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				textos(((ViewGroup) v).getChildAt(i), s);
			}
		}
	}

	/** Every exhibitor of the shown day, tapped in turn: its name, summary and activity rows. */
	private String todos() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < caras().getCount(); i++) {
			expositor(i);
			// Rows are appended after each exhibitor is tapped, so the string follows face-list
			// order and can be compared with the offline run.
			for (int j = 0; j < lista().getCount(); j++) {
				s.append('\n').append(fila(j));
			}
		}
		return s.toString();
	}

	@Test
	public void onlineDayShowsImagesHeaderActivitiesAndIsStoredOnce() {
		abrir();
		// Day 19 has two exhibitors; the first shows a header row and two activity rows.
		assertEquals(2, caras().getCount());
		assertEquals(3, lista().getCount());
		assertEquals("Invitados|Rosa Elvira Cárdenas|Poeta nacida en Huancayo. Ha publicado tres poemarios; «Agua de neblina» es el más reciente.", fila(0));
		assertEquals("18:00-19:00|Firma de ejemplares de «Agua de neblina»|Zona de firmas", fila(1));
		assertEquals("12:00-13:00|Diálogo con lectores|Auditorio Blanca", fila(2));

		// Builds a fresh row for position 1 so its image can be seen starting as the camara stub
		// and becoming the 80-pixel-wide downloaded bitmap.
		ImageView img = (ImageView) caras().getAdapter().getView(1, null, caras()).findViewById(R.id.imgFace);
		assertEquals(R.drawable.camara, shadowOf(img.getDrawable()).getCreatedFromResId());
		assertTrue(settle(() -> img.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 80, 10000));

		expositor(1);
		assertEquals(2, lista().getCount());
		assertEquals("Invitados|Mateo Villanueva Rojas|Novelista y periodista, autor de cuatro novelas policiales ambientadas en el puerto del Callao.", fila(0));
		assertEquals("17:30-18:30|Firma de ejemplares|Zona de firmas", fila(1));

		// Reloading day 19 online must still show the first exhibitor.
		dia(R.id.linearLayout1);
		assertEquals("Invitados|Rosa Elvira Cárdenas", fila(0).substring(0, 30));
		// Publishes a database handle so the DAO created below can read it.
		new BaseDatosHelper(app()).abrirBaseDatos();
		StringBuilder guardado = new StringBuilder();
		for (ExpositoresAux e : new ExpositoresDAO().obtenerActividadesPorFecha("19")) {
			guardado.append(e.getIdExhibitor()).append(':').append(e.getIdExposicion()).append(' ');
		}
		// Each pair is exhibitor id:activity id; exactly these three pairs means the reload stored
		// nothing twice.
		assertEquals("1:201 1:202 2:203 ", guardado.toString());
	}

	@Test
	public void offlineDaysShowEachOwnExhibitorOnceAsOnline() {
		abrir();
		String dia19 = todos();
		dia(R.id.linearLayout7);
		String dia25 = todos();
		assertTrue(dia25, dia25.contains("Hernán Alcázar Ríos") && dia25.contains("Encuentro con jóvenes editores"));

		offline();
		dia(R.id.linearLayout1);
		// Offline replays of both days must equal what was shown online.
		assertEquals(dia19, todos());
		dia(R.id.linearLayout7);
		assertEquals(dia25, todos());

		// linearLayout2 was never loaded, so offline it shows no exhibitors and a toast.
		dia(R.id.linearLayout2);
		assertEquals(0, caras().getCount());
		assertEquals(app().getString(R.string.notConexion), ShadowToast.getTextOfLatestToast());
	}

	/** The alarm of row 1: its editor's start and end as "date time-time". */
	private String alarma() {
		click(row(lista(), 1).findViewById(R.id.btnAlarma));
		Intent i = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, i.getAction());
		// Gives, for example, "2013-08-02 19:15-20:00": the start's date and time, then only the
		// end's time, in the default time zone.
		return String.format("%tF %<tR-%tR", i.getLongExtra("beginTime", 0), i.getLongExtra("endTime", 0));
	}

	@Test
	public void rowAlarmUsesShownDayOnlineAfterTapAndOffline() {
		abrir();
		// Second exhibitor of linearLayout15's day; its row 1 alarm must fall on that day.
		dia(R.id.linearLayout15);
		expositor(1);
		assertEquals("2013-08-02 19:15-20:00", alarma());

		click(row(lista(), 1).findViewById(R.id.btnTwitter));
		assertTrue(shadowOf(tabs).getNextStartedActivity().getDataString()
				.endsWith("Charla sobre la revista «Horizonte» Hora 19:15-20:00"));
		click(row(lista(), 1).findViewById(R.id.btnFacebook));
		assertEquals(app().getString(R.string.mensajeSesisonFacebook), ShadowToast.getTextOfLatestToast());

		offline();
		dia(R.id.linearLayout1);
		// After going offline, day 19's alarm must use day 19's date, not the date of the day
		// tapped before.
		assertEquals("2013-07-19 18:00-19:00", alarma());
	}

	@Test
	public void aGuestWithManyActivitiesKeepsEveryRowWhenRedrawn() {
		// Builds the detail adapter directly with 20 rows and redraws after the first layout; the
		// last row must still carry its own title.
		startTabs();
		ArrayList<ExposicionBean> filas = new ArrayList<ExposicionBean>();
		for (int i = 0; i < 20; i++) {
			ExposicionBean fila = new ExposicionBean();
			fila.setTitle("Actividad " + i);
			filas.add(fila);
		}
		ListView list = new ListView(tabs);
		ExposicionDestacadosAdapter adapter = new ExposicionDestacadosAdapter(tabs, R.layout.item_exposicion_beta, filas, 19, 7);
		list.setAdapter(adapter);
		// The first layout creates the row views that the redraw then reuses.
		row(list, 0);
		adapter.notifyDataSetChanged();
		assertEquals("Actividad 19", ((TextView) row(list, 19).findViewById(R.id.txtTituloExposicion)).getText());
	}
}
