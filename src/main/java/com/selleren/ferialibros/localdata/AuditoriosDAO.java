/*
 * Stores and reads rows of the tb_auditorios table in the SQLite database shared through
 * BaseDatosHelper. insertAuditorios writes one auditorium for each activity and date.
 * obtenerActividadesPorFecha reads back every row for a date and turns each one into an
 * AuditorioAux through cursorToElementAll.
 */
package com.selleren.ferialibros.localdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selleren.ferialibros.beans.AuditorioAux;
import com.selleren.ferialibros.beans.AuditorioBean;

import java.util.ArrayList;

public class AuditoriosDAO {

    public static final String TABLA_AUDITORIOS = "tb_auditorios";
    public static final String COLUMN_ID_AUDITORIO = "id_auditorio";
    public static final String COLUMN_NOMBRE_AUDITORIO = "nombre";
    public static final String COLUMN_ID_ACTIVIDADES = "id_actividades";
    public static final String COLUMN_FECHA = "fecha";
    /**
     * Copied from BaseDatosHelper.myDataBase when the DAO is constructed, so the helper must have
     * opened the database first; a later reassignment of that static is not seen here.
     */
    SQLiteDatabase db = BaseDatosHelper.myDataBase;

    //para el acceso a todas las columnas
    private String[] ColumnasAuditorios = {

            COLUMN_ID_AUDITORIO,
            COLUMN_NOMBRE_AUDITORIO,
            COLUMN_ID_ACTIVIDADES
    };

    public AuditoriosDAO() {

    }

    /**
     * fecha is stored next to the auditorium and activity ids; returns the new row id, or -1 when
     * the insert fails.
     */
    public long insertAuditorios(AuditorioBean objAuditorio, int idActividad,int fecha) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID_AUDITORIO, objAuditorio.getIdAudience());
        values.put(COLUMN_NOMBRE_AUDITORIO, objAuditorio.getNameAudience());
        values.put(COLUMN_ID_ACTIVIDADES, idActividad);
        values.put(COLUMN_FECHA, fecha);


        return db.insert(TABLA_AUDITORIOS, null, values);
    }

    public ArrayList<AuditorioAux> obtenerActividadesPorFecha(String fecha) {
        ArrayList<AuditorioAux> elements = new ArrayList<AuditorioAux>();

        Cursor cursor;

        cursor = db.query(TABLA_AUDITORIOS, ColumnasAuditorios, //columnas a regresar
                COLUMN_FECHA + " = ? ",
                new String[]{fecha}, null, null, null, null);

        // On an empty result the cursor is already after the last row, so the loop is skipped and
        // an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AuditorioAux element = cursorToElementAll(cursor);
            elements.add(element);
            cursor.moveToNext();
        }

        cursor.close();
        return elements;
    }

    /**
     * Reads by position, so indexes 0 to 2 must match the order of ColumnasAuditorios (id, name,
     * activity id); fecha is not selected and stays unset.
     */
    private AuditorioAux cursorToElementAll(Cursor cursor) {
        AuditorioAux element = new AuditorioAux();

        element.setIdAudience(cursor.getInt(0));
        element.setNameAudience(cursor.getString(1));
        element.setIdExposicion(cursor.getInt(2));

        return element;
    }

}
