/*
 * Gives read access to the place table tb_places. obtenerLugares returns every row, and
 * obtenerLugar returns the first row whose ubicacion matches. Both map rows to PlaceBean with
 * cursorToElementAll. Nothing in this class writes to the table.
 */
package com.selleren.ferialibros.localdata;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selleren.ferialibros.beans.PlaceBean;

import java.util.ArrayList;

public class LugarDAO {

    public static final String TABLA_LUGARES = "tb_places";
    public static final String COLUMN_ID_LUGAR = "id";
    public static final String COLUMN_NOMBRE_LUGAR = "namePlace";
    public static final String COLUMN_UBICACION_LUGAR = "ubicacion";
    public static final String COLUMN_CATEGORIA_LUGAR = "categoria";
    public static final String COLUMN_DIRECTION_LUGAR = "direction";
    public static final String COLUMN_EMAIL_LUGAR = "email";
    public static final String COLUMN_PHONE_LUGAR = "phone";
    public static final String COLUMN_LEGACY_LUGAR = "legacy";
    public static final String COLUMN_CONTACT_LUGAR = "contact";
    public static final String COLUMN_RUC_LUGAR = "ruc";




    /**
     * Captured from BaseDatosHelper.myDataBase when the DAO is constructed, so the database must
     * be open before then.
     */
    SQLiteDatabase db = BaseDatosHelper.myDataBase;

    //para el acceso a todas las columnas
    private String[] Columnas = {
            COLUMN_ID_LUGAR,
            COLUMN_NOMBRE_LUGAR,
            COLUMN_UBICACION_LUGAR,
            COLUMN_CATEGORIA_LUGAR,
            COLUMN_DIRECTION_LUGAR,
            COLUMN_EMAIL_LUGAR,
            COLUMN_PHONE_LUGAR,
            COLUMN_LEGACY_LUGAR,
            COLUMN_CONTACT_LUGAR,
            COLUMN_RUC_LUGAR
    };

    public LugarDAO() {

    }

    public ArrayList<PlaceBean> obtenerLugares() {
        ArrayList<PlaceBean> elements = new ArrayList<PlaceBean>();

        Cursor cursor;

        // No selection, grouping or ordering is passed, so every row comes back in whatever order
        // SQLite returns it.
        cursor = db.query(TABLA_LUGARES, Columnas, //columnas a regresar
                null, null, null, null, null);

        // With no rows the cursor starts after the last row and the loop adds nothing.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PlaceBean element = cursorToElementAll(cursor);
            elements.add(element);
            cursor.moveToNext();
        }

        cursor.close();
        return elements;
    }

    public PlaceBean obtenerLugar(String idLugar){
        // Logs the searched value before the query runs.
        Log.i("codigo libro ubicacion ", idLugar);

        Cursor cursor;

        PlaceBean objPlace = null;

            // The match is on the ubicacion column, not the id column, so idLugar must hold a
            // location value; only the first matching row is mapped.
            cursor = db.query(TABLA_LUGARES,Columnas, //columnas a regresar
                    COLUMN_UBICACION_LUGAR + " = ? ", new String[]{idLugar}, null, null, null, null);

            // sin resultados se devuelve null
            if (cursor !=null && cursor.moveToFirst()){
                objPlace =cursorToElementAll(cursor);
            }




        cursor.close();
        return objPlace;
        }

    /**
     * The ten positions follow the order of the Columnas array, from id to ruc, so adding or
     * moving a column means updating both places.
     */
    private PlaceBean cursorToElementAll(Cursor cursor) {
        PlaceBean element = new PlaceBean();

        element.setId(cursor.getInt(0));
        element.setNamePlace(cursor.getString(1));
        element.setUbicacion(cursor.getString(2));
        element.setCategory(cursor.getString(3));
        element.setDirection(cursor.getString(4));
        element.setEmail(cursor.getString(5));
        element.setPhone(cursor.getString(6));
        element.setLegacy(cursor.getString(7));
        element.setContact(cursor.getString(8));
        element.setRuc(cursor.getString(9));

        return element;
    }

}
