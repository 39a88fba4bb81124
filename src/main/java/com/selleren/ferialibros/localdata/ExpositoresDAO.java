/*
 * Keeps exhibitors in tb_expositores, one row for each exhibitor, activity and date, and answers
 * queries over them. insertExpositores adds a row, and obtenerActividadesPorFecha lists the rows
 * for a date as ExpositoresAux. totalExpositores and totalExposicionesPorExpositor count rows with
 * SQL aggregates. All methods share the database handle taken from BaseDatosHelper.
 */
package com.selleren.ferialibros.localdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selleren.ferialibros.beans.ExpositoresAux;
import com.selleren.ferialibros.beans.ExpositoresBean;

import java.util.ArrayList;

public class ExpositoresDAO {

    public static final String TABLA_EXPOSITORES = "tb_expositores";
    public static final String COLUMN_ID_EXPOSITOR = "id_expositor";
    public static final String COLUMN_NOMBRE_EXPOSITOR = "nombre";
    public static final String COLUMN_ID_ACTIVIDADES = "id_actividades";
    public static final String COLUMN_BIOGRAFIA_EXPOSITOR = "biografica";
    public static final String COLUMN_URL_EXPOSITOR = "url";
    public static final String COLUMN_FECHA = "fecha";

    /**
     * Read from BaseDatosHelper.myDataBase at construction, so build the DAO only after the helper
     * has opened the database.
     */
    SQLiteDatabase db = BaseDatosHelper.myDataBase;

    //para el acceso a todas las columnas
    private String[] ColumnasExpositores = {

            COLUMN_ID_EXPOSITOR,
            COLUMN_NOMBRE_EXPOSITOR,
            COLUMN_BIOGRAFIA_EXPOSITOR,
            COLUMN_URL_EXPOSITOR,
            COLUMN_ID_ACTIVIDADES,
    };

    public ExpositoresDAO() {

    }

    /**
     * The same exhibitor may be inserted several times with a different idActividad or fecha;
     * returns the row id, or -1 on failure.
     */
    public long insertExpositores(ExpositoresBean objExpositor, int idActividad,int fecha) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID_EXPOSITOR, objExpositor.getIdExhibitor());
        values.put(COLUMN_NOMBRE_EXPOSITOR, objExpositor.getNameExhibitor());
        values.put(COLUMN_BIOGRAFIA_EXPOSITOR, objExpositor.getSummary());
        values.put(COLUMN_URL_EXPOSITOR, objExpositor.getUrl_img());
        values.put(COLUMN_ID_ACTIVIDADES, idActividad);
        values.put(COLUMN_FECHA, fecha);

        return db.insert(TABLA_EXPOSITORES, null, values);
    }

    public ArrayList<ExpositoresAux> obtenerActividadesPorFecha(String fecha) {
        ArrayList<ExpositoresAux> elements = new ArrayList<ExpositoresAux>();

        Cursor cursor;

        cursor = db.query(TABLA_EXPOSITORES, ColumnasExpositores, //columnas a regresar
                COLUMN_FECHA + " = ? ",
                new String[]{fecha}, null, null, null, null);

        // An empty result leaves the cursor after the last row, so the list comes back empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ExpositoresAux element = cursorToElementAll(cursor);
            elements.add(element);
            cursor.moveToNext();
        }

        cursor.close();
        return elements;
    }

    public int totalExpositores() {

        int x = 0;
        // DISTINCT counts each exhibitor once however many rows it has: rows for ids 1, 1 and 2
        // give 2.
        Cursor c = db.rawQuery(" SELECT count(DISTINCT "+ COLUMN_ID_EXPOSITOR +") FROM " + TABLA_EXPOSITORES + " ", null);
        if (c != null) {
            c.moveToFirst();
            // A COUNT query yields one row, so x stays 0 only if the cursor cannot move to that
            // row.
            if (c.moveToFirst()) {
                x = c.getInt(0);
            }
            c.close();
        }
        return x;
    }

    public int totalExposicionesPorExpositor(String idExpositor,String fecha) {

        // Counts the rows for one exhibitor on one date, with both values bound as strings: two
        // activities for id 5 on that date give 2.
        Cursor c = db.rawQuery(" SELECT count(*) from " + TABLA_EXPOSITORES + " where "+ COLUMN_ID_EXPOSITOR +" = ? and " + COLUMN_FECHA+" = ?", new String[]{idExpositor, fecha});
        if (c != null) {
            c.moveToFirst();
            // -1 signals that no row could be read, which keeps it apart from a real count of 0.
            int total = c.moveToFirst() ? c.getInt(0) : -1;
            c.close();
            return total;
        }
        return -1;
    }


    /**
     * Indexes 0 to 4 follow ColumnasExpositores (id, name, biography, image URL, activity id);
     * fecha is not selected.
     */
    private ExpositoresAux cursorToElementAll(Cursor cursor) {
        ExpositoresAux element = new ExpositoresAux();
        element.setIdExhibitor(cursor.getInt(0));
        element.setNameExhibitor(cursor.getString(1));
        element.setSummary(cursor.getString(2));
        element.setUrl_img(cursor.getString(3));
        element.setIdExposicion(cursor.getInt(4));
        return element;
    }

}
