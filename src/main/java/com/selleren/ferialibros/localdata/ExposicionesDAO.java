/*
 * Persists activities in tb_actividades and looks one up by id. insertActividades writes the id,
 * title, time, participants and organizers. obtenerActividad queries by id and maps the first
 * matching row to an ExposicionBean through cursorToElementAll.
 */
package com.selleren.ferialibros.localdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selleren.ferialibros.beans.ExposicionBean;

public class ExposicionesDAO {

    public static final String TABLA_ACTIVIDADES = "tb_actividades";
    public static final String COLUMN_ID_ACTIVIDAD = "id";
    public static final String COLUMN_TITULO_ACTIVIDAD = "titulo";
    public static final String COLUMN_HORA_ACTIVIDAD = "hora";
    public static final String COLUMN_PARTICIPAN_ACTIVIDAD = "participan";
    public static final String COLUMN_ORGANIZAN_ACTIVIDAD = "organizan";



    /**
     * Captured from BaseDatosHelper.myDataBase at construction time, so the database must already
     * be open when the DAO is created.
     */
    SQLiteDatabase db = BaseDatosHelper.myDataBase;

    //para el acceso a todas las columnas
    private String[] ColumnasActividades = {
            COLUMN_TITULO_ACTIVIDAD,
            COLUMN_HORA_ACTIVIDAD,
            COLUMN_PARTICIPAN_ACTIVIDAD,
            COLUMN_ORGANIZAN_ACTIVIDAD
    };

    public ExposicionesDAO() {

    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
     */
    public long insertActividades(ExposicionBean objExposicion) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID_ACTIVIDAD, objExposicion.getIdActivitie());
        values.put(COLUMN_TITULO_ACTIVIDAD, objExposicion.getTitle());
        values.put(COLUMN_HORA_ACTIVIDAD, objExposicion.getHora());
        values.put(COLUMN_PARTICIPAN_ACTIVIDAD, objExposicion.getParticipan());
        values.put(COLUMN_ORGANIZAN_ACTIVIDAD, objExposicion.getOrganizan());

        return db.insert(TABLA_ACTIVIDADES, null, values);
    }

    public ExposicionBean obtenerActividad(String idActividad){
        Cursor cursor;

        ExposicionBean objExposicion = null;

            // The projection omits the id column, so the returned bean carries the title, time,
            // participants and organizers but not the id that was searched for.
            cursor = db.query(TABLA_ACTIVIDADES,ColumnasActividades, //columnas a regresar
                COLUMN_ID_ACTIVIDAD + " = ? ", new String[]{idActividad}, null, null, null, null);

            // sin resultados se devuelve null
            if (cursor !=null && cursor.moveToFirst()){
                // Only the first row is read; any further rows with the same id are ignored.
                objExposicion =cursorToElementAll(cursor);
            }


        cursor.close();
        return objExposicion;
        }

    /**
     * Indexes 0 to 3 follow the order of ColumnasActividades, so reordering that array requires
     * changing these reads.
     */
    private ExposicionBean cursorToElementAll(Cursor cursor) {
        ExposicionBean element = new ExposicionBean();
        element.setTitle(cursor.getString(0));
        element.setHora(cursor.getString(1));
        element.setParticipan(cursor.getString(2));
        element.setOrganizan(cursor.getString(3));

        return element;
    }

}
