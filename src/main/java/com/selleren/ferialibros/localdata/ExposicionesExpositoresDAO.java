/*
 * Follows the same pattern for tb_actividades_expositores. insertActividades stores an activity's
 * id, audience name, time and title. obtenerActividad fetches the first row for an activity id as
 * an ExposicionBean holding the audience name, time and title.
 */
package com.selleren.ferialibros.localdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selleren.ferialibros.beans.ExposicionBean;

public class ExposicionesExpositoresDAO {

    public static final String TABLA_ACTIVIDADES = "tb_actividades_expositores";
    public static final String COLUMN_NAME_AUDIENCIA = "nameAudiencia";
    public static final String COLUMN_ID_ACTIVIDAD = "id_actividad";
    public static final String COLUMN_TITULO_ACTIVIDAD = "titulo";
    public static final String COLUMN_HORA_ACTIVIDAD = "hora";




    /**
     * Taken from BaseDatosHelper.myDataBase when the object is built, so the helper must have
     * opened the database by then.
     */
    SQLiteDatabase db = BaseDatosHelper.myDataBase;

    //para el acceso a todas las columnas
    private String[] ColumnasActividades = {
            COLUMN_NAME_AUDIENCIA,
            COLUMN_HORA_ACTIVIDAD,
            COLUMN_TITULO_ACTIVIDAD,


    };

    public ExposicionesExpositoresDAO() {

    }

    /**
     * Returns the row id from SQLiteDatabase.insert, or -1 on failure.
     */
    public long insertActividades(ExposicionBean objExposicion) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID_ACTIVIDAD, objExposicion.getIdActivitie());
        values.put(COLUMN_NAME_AUDIENCIA, objExposicion.getNameAudience());
        values.put(COLUMN_HORA_ACTIVIDAD, objExposicion.getHora());
        values.put(COLUMN_TITULO_ACTIVIDAD, objExposicion.getTitle());


        return db.insert(TABLA_ACTIVIDADES, null, values);
    }


    public ExposicionBean obtenerActividad(String idActividad){
        Cursor cursor;

        ExposicionBean objExposicion = null;

            cursor = db.query(TABLA_ACTIVIDADES,ColumnasActividades, //columnas a regresar
                COLUMN_ID_ACTIVIDAD + " = ? ", new String[]{idActividad}, null, null, null, null);

            // sin resultados se devuelve null
            if (cursor !=null && cursor.moveToFirst()){
                // Extra rows stored for the same activity id are not read.
                objExposicion =cursorToElementAll(cursor);
            }


        cursor.close();
        return objExposicion;
        }

    /**
     * Positions follow ColumnasActividades, not the order in which the constants are declared: 0
     * is nameAudiencia, 1 is hora and 2 is titulo.
     */
    private ExposicionBean cursorToElementAll(Cursor cursor) {
        ExposicionBean element = new ExposicionBean();

        element.setNameAudience(cursor.getString(0));
        element.setHora(cursor.getString(1));
        element.setTitle(cursor.getString(2));

        return element;
    }

}
