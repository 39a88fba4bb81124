/*
 * Draws a zoomable map image with two overlay markers: a location marker built from Play Services
 * fixes that are projected, rotated and scaled into pixel offsets, and a stand marker placed at
 * the average of a stand's corner points after PlacesActivity returns a stand number. The
 * PhotoViewAttacher matrix callback records the current zoom and image offset, and each marker
 * already placed is re-placed from its stored unzoomed offset on every change. A tap is mapped
 * back into corner-point units and tested against each stand's outline; a hit opens a detail
 * dialog. The location client connects in onResume and disconnects in onPause.
 */
package com.selleren.ferialibro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.selleren.ferialibros.beans.CornerPoint;
import com.selleren.ferialibros.beans.PlaceBean;
import com.selleren.ferialibros.beans.Stand;
import com.selleren.ferialibros.beans.dao.CornerPointDao;
import com.selleren.ferialibros.beans.dao.StandDao;
import com.selleren.ferialibros.localdata.BaseDatosHelper;
import com.selleren.ferialibros.localdata.LugarDAO;
import com.selleren.ferialibros.util.CoordinatesUtil;
import com.selleren.ferialibros.util.DisplayUtil;
import com.selleren.ferialibros.util.MatrixUtil;

import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FragmentMapa extends SherlockFragment
		implements
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener,
		LocationListener {

	/**
	 * Public, and within this class only printed to standard output in onCreateView.
	 */
	public String UBICACION;
	/**
	 * Created lazily by setUpLocationClientIfNeeded in onResume; onPause and onStop call it
	 * without a null check, so they rely on onResume having run first.
	 */
	private LocationClient mLocationClient;

	/*
	 * Reference point of custom_map.png in projected coordinates.
	 */
	private static final double MAP_X = 277742.0; // top left corner
	private static final double MAP_Y = 8.663506E06; // top left corner

	// Scale factor from projected units to pixels
	private static final double FACTOR = 5.256463050424225;

	/**
	 * Shared by all instances; asks for a fix every 5000 ms and accepts them as often as every 16
	 * ms.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create()
			.setInterval(5000).setFastestInterval(16).setPriority(100);

	/**
	 * Zoom bounds handed to the attacher in onViewCreated; zoomScale later reads the attacher's
	 * actual scale, which stays between these.
	 */
	private static final float ZOOM_SCALE_MIN = 0.7F;
	private static final float ZOOM_SCALE_MID = 1.0F;
	private static final float ZOOM_SCALE_MAX = 2.0F;

	private ImageView map;
	private ImageView pin;
	private View pinStand;
	/**
	 * Location marker offset from the image's top-left in unzoomed pixels. It stays null until the
	 * first fix, which is how onMatrixChanged knows not to place the marker yet.
	 */
	private int[] pixels;	// { offsetX, offsetY }

	private int pinWidth;
	private int pinHeight;
	private int pinStandWidth;
	private int pinStandHeight;

	/**
	 * Screen offset of the displayed image's top-left corner, copied from the matrix rect; it can
	 * be negative once the image is zoomed and panned, and is 0 until the first matrix change.
	 */
	private int left;
	private int top;

	/**
	 * Displayed (zoomed) size of the image, used by the tap handler to turn tap fractions into
	 * pixels.
	 */
	private int imageWidth;
	private int imageHeight;

	private float zoomScale = 1.0F;
	private RelativeLayout framePin;

	private PhotoViewAttacher mAttacher;
	private ImageView btnBusqueda;

	/**
	 * Becomes true once a stand marker has been placed and is never reset, so every later matrix
	 * change keeps re-placing it.
	 */
	private boolean isStandSelected = false;
	
	/**
	 * Average corner coordinates of the selected stand in corner-point units, kept so the marker
	 * can be re-placed at any zoom.
	 */
	private float promedioX;
	private float promedioY;

	/**
	 * Replaced by a new helper on every crearBBDD call.
	 */
	private BaseDatosHelper miBBDDHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mapa, container, false);

		TextView txtTituloMapa = (TextView) rootView
				.findViewById(R.id.txtTituloMapa);
		// Loaded from the assets folder on every view creation.
		Typeface helvetiultra = Typeface.createFromAsset(getActivity()
				.getAssets(), "HelveticaUltraComp.ttf");

		txtTituloMapa.setTextColor(getActivity().getResources().getColor(
				R.color.personajeUno));
		txtTituloMapa.setTypeface(helvetiultra);

		System.out.println("ubicacion" + UBICACION);
		btnBusqueda = (ImageView) rootView.findViewById(R.id.btnBusqueda);

		// Request code 5 is the one onActivityResult checks for.
		btnBusqueda.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), PlacesActivity.class);
				startActivityForResult(i, 5);
			}
		});
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return for request code 5 is handled; its "ubicacion" extra carries
		// the stand number to look up.
		if (resultCode == Activity.RESULT_OK && requestCode == 5) {
			String stand = data.getStringExtra("ubicacion");
			
			StandDao standDao = new StandDao(getActivity());
			// Column 0 of each matching row is read as the stand id.
			Cursor cursor = standDao.query("standNumber = ?", new String[] { stand });
			// If several stands share the number, the last id read is kept. If none match, standID
			// stays 0 and no corner is found.
			cursor.moveToFirst();
			int standID = 0;
			while( !cursor.isAfterLast() ){
				standID = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();
			
			CornerPointDao cornerdao = new CornerPointDao(getActivity());
			// Corner rows of the stand; columns 2 and 3 are read below as x and y.
			Cursor cursorPoints = cornerdao.query(" standId = ? ", new String[] { standID + ""});
			int total = cursorPoints.getCount();
			
			int sumaX = 0;
			int sumaY = 0;
			
			cursorPoints.moveToFirst();
			while(!cursorPoints.isAfterLast()){
				int x = cursorPoints.getInt(2);
				int y = cursorPoints.getInt(3);
				sumaX += x;
				sumaY += y;
				cursorPoints.moveToNext();
			}
			cursorPoints.close();
			// A number that matches no stand, or a stand without corners, has no place to pin.
			if (total == 0) {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			
			// Integer division happens before the float assignment, so sums of 7 and 5 over 2
			// corners give 3 and 2, not 3.5 and 2.5.
			promedioX = sumaX/total;
			promedioY = sumaY/total;
 
			// Corner units become screen pixels by dividing by 4 / DPI factor, scaling by zoom and
			// adding the image offset; with x 400, DPI factor 2, zoom 1.5 and left 20: 400 / 2 =
			// 200, × 1.5 = 300, + 20 = 320.
			setStandPin(
					(int) (promedioX / (4.0F / DisplayUtil.getDPIFactor(getActivity()))
					* zoomScale + left), 
					
					(int) (promedioY / (4.0F / DisplayUtil.getDPIFactor(getActivity()))
							* zoomScale + top));
			
		// The database is opened only around the single place lookup by stand number; the returned
		// fields then fill the marker's labels.
		crearBBDD();
		miBBDDHelper.abrirBaseDatos();
		LugarDAO lugardao = new LugarDAO();
		PlaceBean place = lugardao.obtenerLugar(stand);
		miBBDDHelper.close();
		
			TextView txtStandNumber = (TextView)pinStand.findViewById(R.id.txt_stand_number);
			TextView txtStandName = (TextView)pinStand.findViewById(R.id.txt_stand_name);
			txtStandNumber.setText(place.getUbicacion());
			txtStandName.setText(place.getNamePlace());
			
			// Lets onMatrixChanged move the stand marker with later zooms and pans.
			isStandSelected = true;
			
		}

		// Reached once for every result, since the early return above makes its own super call.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		map = (ImageView) view.findViewById(R.id.custom_map);
		framePin = (RelativeLayout) view.findViewById(R.id.frame_pin);
		// The attacher takes over touch handling and scaling of the map view; the two listeners
		// below feed tap and matrix events back into this fragment.
		mAttacher = new PhotoViewAttacher(map);
		mAttacher.setScaleType(ImageView.ScaleType.CENTER);// para especificar que unicamente la imagen
												// en el centro

		mAttacher.setOnPhotoTapListener(new PhotoTapListener());
		mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());

		mAttacher.setMinScale(ZOOM_SCALE_MIN);
		mAttacher.setMidScale(ZOOM_SCALE_MID);
		mAttacher.setMaxScale(ZOOM_SCALE_MAX);
		// Created here but only attached to framePin by setPin, on the first fix.
		pin = new ImageView(getActivity());
		pin.setImageResource(R.drawable.pin);

		// Inflated without a parent; setStandPin attaches it to framePin.
		pinStand = getActivity().getLayoutInflater().inflate(R.layout.pin_stand, null);
		
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Each call builds a fresh helper and asks it to create the database; an IOException is
	 * rethrown as an Error, which nothing here catches.
	 */
	public void crearBBDD() {
		miBBDDHelper = new BaseDatosHelper(getActivity());
		try {
			miBBDDHelper.crearDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
	}

	/**
	 * Set up the location client instance if not already created
	 */
	private void setUpLocationClientIfNeeded() {
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(getActivity(), this, this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			// The fix is converted to projected x/y before being made relative to the map's
			// reference corner.
			double[] point = CoordinatesUtil.convertLocationToXY(
					location.getLatitude(), location.getLongitude());

			double x = point[0];
			double y = point[1];

			// Calculate the coordinates relative to the reference point
			float[] diff = { (float) (x - MAP_X), (float) (y - MAP_Y) };

			// Rotate the axes by 225 degrees
			float[] point2 = CoordinatesUtil.rotateCoordinateAxis(diff, 225);

			// The axes are swapped: the rotated first component becomes the vertical offset and
			// the second the horizontal one. Zoom is left out so the offset stays valid at any
			// zoom; with point2 {10, 20} and DPI factor 1.5, vertical = round(10 × 5.2565 × 1.5) =
			// 79 and horizontal = round(20 × 5.2565 × 1.5) = 158.
			pixels = new int[2];
			pixels[1] = (int) Math.round(point2[0] * FACTOR
					* DisplayUtil.getDPIFactor(getActivity()));
			pixels[0] = (int) Math.round(point2[1] * FACTOR
					* DisplayUtil.getDPIFactor(getActivity()));

			setPin(Math.round(pixels[0] * zoomScale) + left,
					Math.round(pixels[1] * zoomScale + top));
		}
	}

	/**
	 * The parameters shadow the fields of the same name. The margins put the marker's
	 * bottom-centre on the given point; the size is the view's current laid-out size, 0 until it
	 * has been laid out once, and then the margins equal the point itself.
	 */
	private void setPin(int left, int top) {
		pinHeight = pin.getHeight();
		pinWidth = pin.getWidth();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left - pinWidth / 2, top - pinHeight, 0, 0);

		// Removing first lets the view be added again with new params; adding a view that still
		// has a parent throws IllegalStateException.
		framePin.removeView(pin);
		framePin.addView(pin, layoutParams);
	}
	
	/**
	 * Same bottom-centre anchoring as setPin, applied to the stand marker view.
	 */
	private void setStandPin(int left, int top) {
		pinStandHeight = pinStand.getHeight();
		pinStandWidth = pinStand.getWidth();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left - pinStandWidth / 2, top - pinStandHeight, 0, 0);
		
		framePin.removeView(pinStand);
		framePin.addView(pinStand, layoutParams);
	}

	/**
	 * PhotoView reports x and y as fractions (0 to 1) of the displayed image's width and height.
	 */
	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			System.out.println("zoomScale = " + zoomScale);
			StandDao standDao = new StandDao(getActivity());
			// All stands are reloaded on every tap.
			ArrayList<Stand> stands = (ArrayList<Stand>) standDao.listAll();

			// The reverse of the stand marker transform: fraction × displayed size gives zoomed
			// pixels, ÷ zoom gives unzoomed pixels, × 4 ÷ DPI factor gives corner units. With
			// width 800, x 0.5, zoom 2 and DPI factor 2: 800 × 0.5 × 2 ÷ 2 × 2 ÷ 2 = 400. The
			// third component is 0 so the cross product below yields only a z value.
			int[] vector = new int[] {
					Math.round(imageWidth * x * 2 / zoomScale * 2
							/ DisplayUtil.getDPIFactor(getActivity())),

					Math.round(imageHeight * y * 2 / zoomScale * 2
							/ DisplayUtil.getDPIFactor(getActivity())), 0, };

			// The first stand containing the point wins; later stands are not checked.
			for (Stand stand : stands) {
				boolean isInside = isInsideStand(stand.getId(), vector);
				if (isInside) {
					mostrarDialog(stand.getStandNumber());
					break;
				}
			}
		}
	}

	/**
	 * Tests the point against each edge of the stand's corner list, taken in order and closing
	 * from the last corner back to the first: the z value of the cross product of the vectors
	 * between the point and the edge's two ends must keep one sign for every edge, which holds for
	 * points inside a convex outline. A zero z (point on an edge's line) counts as outside. With
	 * no corner rows the loop never runs and the result is true.
	 */
	private boolean isInsideStand(long standId, int[] vector) {
		CornerPointDao cornerPointDao = new CornerPointDao(getActivity());
		ArrayList<CornerPoint> corners = (ArrayList<CornerPoint>) cornerPointDao
				.asList(cornerPointDao.query("standId = ? ",
						new String[] { String.valueOf(standId) }));

		// Holds the sign (+1 or -1) of the first edge's z value; 0 means no edge has been checked
		// yet.
		int cross = 0;
		boolean isInside = true;
		for (int i = 0, len = corners.size(); i < len; i++) {
			int[] T = new int[] { corners.get(i).getX(),
					corners.get(i).getY(), 0 };
			int[] U = new int[3];
			MatrixUtil.minus(vector, T, U);

			if (i == (len - 1))
				T = new int[] { corners.get(0).getX(),
						corners.get(0).getY(), 0 };
			else
				T = new int[] { corners.get(i + 1).getX(),
						corners.get(i + 1).getY(), 0 };

			int[] V = new int[3];
			MatrixUtil.minus(vector, T, V);

			int[] P = new int[3];
			MatrixUtil.cross(U, V, P);
			if (P[2] == 0) {
				isInside = false;
				break;
			}
			if (cross == 0)
				cross = P[2] / Math.abs(P[2]);
			else {
				// A negative product means this edge's z value has the opposite sign to the first
				// one, so the point lies on the other side of this edge.
				if ((cross * P[2] / Math.abs(P[2])) < 0) {
					isInside = false;
					break;
				}
			}
		}
		return isInside;
	}

	private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {

		@Override
		public void onMatrixChanged(RectF rect) {
			// Scale is read from the attacher; the rect supplies only the displayed bounds.
			zoomScale = mAttacher.getScale();

			imageWidth = (int) (rect.right - rect.left); // ess el
															// ancho
															// de la
															// imagen
			imageHeight = (int) (rect.bottom - rect.top);// ese el alto de la
			// imagen

			left = (int) rect.left;
			top = (int) rect.top;
			
			// Each marker is re-placed from its stored unzoomed offset with the new zoom and
			// offset, so markers follow pinches and pans.
			if (pixels != null) {
				setPin(Math.round(pixels[0] * zoomScale) + left, Math
						.round(pixels[1] * zoomScale + top));
			}
			
			if (isStandSelected) {
				setStandPin(
						(int) (promedioX / (4.0F / DisplayUtil.getDPIFactor(getActivity()))
						* zoomScale + left), 
						
						(int) (promedioY / (4.0F / DisplayUtil.getDPIFactor(getActivity()))
								* zoomScale + top));
			}
		}

	}

	/**
	 * Handles the results from the services connection attempt
	 * 
	 * @param connectionResult
	 *            contains result of the connection attempt
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Do nothing
	}

	/**
	 * Request location update when the connection is made
	 * 
	 * @param connectionHint
	 *            bundle with data provided by Google Play Services
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		// The fragment itself is the listener, so fixes arrive in onLocationChanged while
		// connected.
		mLocationClient.requestLocationUpdates(REQUEST, this);
	}

	/**
	 * Handles when the client is disconnected
	 */
	@Override
	public void onDisconnected() {
	}

	@Override
	public void onResume() {
		// Set up and connect the location client
		setUpLocationClientIfNeeded();
		// Connects on every resume; onPause disconnects, so updates flow only while the fragment
		// is in the foreground.
		mLocationClient.connect();
		super.onResume();
	}

	// Disconnect the client
	@Override
	public void onPause() {
		mLocationClient.disconnect();
		super.onPause();
	}

	@Override
	public void onStop() {
		// Make sure that the connection is closed
		mLocationClient.disconnect();
		super.onStop();
	}
	
	/**
	 * Looks up the place by the stand number passed as idLugar, closing the database before
	 * filling the dialog's fields.
	 */
	private void mostrarDialog(String idLugar){
		
		
		crearBBDD();
		miBBDDHelper.abrirBaseDatos();
		LugarDAO lugardao = new LugarDAO();
		PlaceBean place = lugardao.obtenerLugar(idLugar);
		miBBDDHelper.close();

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated without a parent because the dialog supplies the container through setView.
		View inflatedLayout = inflater.inflate(R.layout.item_places_detalle,
				null);

		TextView txtTitle = (TextView) inflatedLayout
				.findViewById(R.id.txtTitlePlace);
		TextView txtAddress = (TextView) inflatedLayout
				.findViewById(R.id.txtAddress);
		TextView txtPhone = (TextView) inflatedLayout
				.findViewById(R.id.txtPhone);
		TextView txtEmail = (TextView) inflatedLayout
				.findViewById(R.id.txtEmail);
		TextView txtContact = (TextView) inflatedLayout
				.findViewById(R.id.txtContact);
		TextView txtGiro = (TextView) inflatedLayout.findViewById(R.id.txtGiro);
		TextView txtRepresentante = (TextView) inflatedLayout
				.findViewById(R.id.txtRepresentante);
		TextView txtRuc = (TextView) inflatedLayout.findViewById(R.id.txtRuc);
		
		// Title is the place's location, then ".- ", then its name.
		txtTitle.setText(place.getUbicacion() + ".-" + " " + place.getNamePlace());
		txtAddress.setText(place.getDirection());
		txtPhone.setText(place.getPhone());
		txtEmail.setText(place.getEmail());
		txtContact.setText(place.getContact());
		txtGiro.setText(place.getCategory());
		txtRepresentante.setText(place.getLegacy());
		txtRuc.setText(place.getRuc());

		dialog.setView(inflatedLayout);
		// The dialog has no buttons; a Builder-made dialog is cancelable by default, so back or an
		// outside touch dismisses it.
		dialog.show();
	}

}
