/*
 * Creates the app's SQLite file ferialibros.db at version 1 with five tables and fills tb_places
 * from a tab-separated asset on first creation. The open database is published through a static
 * field. Callers construct the helper, call abrirBaseDatos, and only then create DAOs, because
 * DAOs read myDataBase when they are built. onUpgrade is empty, so a version bump changes no
 * tables.
 */
package com.selleren.ferialibros.localdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Local database of the DAOs. tb_places ships filled from assets/places.txt (one place a line,
 * fields split by tabs in the order of COLUMNAS_LUGAR); the other tables start empty.
 */
public class BaseDatosHelper extends SQLiteOpenHelper {

	/**
	 * Index i of a split line goes into column COLUMNAS_LUGAR[i], so this order must match both
	 * the asset's fields and the tb_places schema.
	 */
	private static final String[] COLUMNAS_LUGAR = { "id", "namePlace", "ubicacion", "categoria",
			"direction", "email", "phone", "legacy", "contact", "ruc" };

	/**
	 * Set by abrirBaseDatos; every DAO reads it when it is created.
	 */
	public static SQLiteDatabase myDataBase;

	private final Context contexto;

	public BaseDatosHelper(Context context) {
		super(context, "ferialibros.db", null, 1);
		contexto = context;
	}

	public void crearDataBase() throws IOException {
		// The first writable open runs onCreate and its import; later calls only open the existing
		// file.
		getWritableDatabase();
	}

	public void abrirBaseDatos() {
		// Publishes the handle in the static field. Calling close() on this helper closes that
		// same handle for every DAO that read it.
		myDataBase = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only tb_places has a primary key, so a repeated id in places.txt fails the insert below.
		// The other tables accept duplicate rows.
		db.execSQL("CREATE TABLE tb_places (id INTEGER PRIMARY KEY, namePlace TEXT, ubicacion TEXT, categoria TEXT, direction TEXT, email TEXT, phone TEXT, legacy TEXT, contact TEXT, ruc TEXT)");
		db.execSQL("CREATE TABLE tb_auditorios (id_auditorio INTEGER, nombre TEXT, id_actividades INTEGER, fecha INTEGER)");
		db.execSQL("CREATE TABLE tb_actividades (id INTEGER, titulo TEXT, hora TEXT, participan TEXT, organizan TEXT)");
		db.execSQL("CREATE TABLE tb_expositores (id_expositor INTEGER, nombre TEXT, biografica TEXT, url TEXT, id_actividades INTEGER, fecha INTEGER)");
		db.execSQL("CREATE TABLE tb_actividades_expositores (id_actividad INTEGER, nameAudiencia TEXT, titulo TEXT, hora TEXT)");
		try {
			BufferedReader lector = new BufferedReader(new InputStreamReader(
					contexto.getAssets().open("places.txt"), "UTF-8"));
			String linea;
			while ((linea = lector.readLine()) != null) {
				// split drops trailing empty strings, so each line needs ten fields with a
				// non-empty last one. For example, "7\tA\t12" gives three fields, and values.put
				// fails at index 3 with ArrayIndexOutOfBoundsException. Fields past the tenth are
				// ignored.
				String[] campos = linea.split("\t");
				ContentValues values = new ContentValues();
				for (int i = 0; i < COLUMNAS_LUGAR.length; i++) {
					// Every value goes in as text; SQLite's INTEGER affinity turns a numeric id
					// string into an integer.
					values.put(COLUMNAS_LUGAR[i], campos[i]);
				}
				// A duplicate id throws here. SQLiteOpenHelper runs onCreate in a transaction, so
				// any exception leaves no tables and creation is tried again on the next open.
				db.insertOrThrow(LugarDAO.TABLA_LUGARES, null, values);
			}
			lector.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Empty, so raising the version passed to super neither alters tables nor reloads places.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
