/*
 * Maps Stand objects to and from a two-column SQLite table, holding an id and a text stand number,
 * for the storm library's generic DAO. The Columns enum order matches the CREATE TABLE statement,
 * and every positional read and bind relies on it. Objects become rows through getEditableValues
 * and come back through newInstance. String arrays serve getRowValues and bindRowValues, and
 * buildFilter turns an example Stand into equality conditions.
 */
package com.selleren.ferialibros.beans.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.selleren.ferialibros.beans.Stand;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.Query;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

public class StandTable extends TableHelper<Stand> {

    /**
     * Declaration order sets the column order that getColumns returns and that the positional
     * cursor indexes 0 and 1 below depend on.
     */
    public enum Columns implements TableHelper.Column {
        _id,
        STANDNUMBER;

        public String asc() {
            return name();
        }

        public String desc() {
            return name() + " DESC";
        }
    }

    @Override
    public String getTableName() {
        return "Stand";
    }

    @Override
    public Column[] getColumns() {
        return StandTable.Columns.values();
    }

    @Override
    public long getId(Stand obj) {
        return obj.getId();
    }

    @Override
    public void setId(Stand obj, long id) {
        obj.setId(id);
    }

    @Override
    public Column getIdCol() {
        return Columns._id;
    }

    @Override
    public String createSql() {
        // STANDNUMBER has no NOT NULL constraint, unlike the CornerPoint data columns, so a stand
        // number may be stored as NULL.
        return "CREATE TABLE IF NOT EXISTS Stand(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,STANDNUMBER TEXT)";
    }

    @Override
    public String dropSql() {
        return "DROP TABLE IF EXISTS Stand";
    }

    @Override
	public String upgradeSql(int oldVersion, int newVersion) {
		return null;
	}

	@Override
    public String[] getRowValues(Cursor c) {
        // The array length follows the cursor, but only slots 0 and 1 are filled, so the cursor
        // must supply _id and then STANDNUMBER.
        String[] values = new String[c.getColumnCount()];
        values[0] = LongConverter.GET.toString(this.getLongOrNull(c, 0));
        values[1] = StringConverter.GET.toString(this.getStringOrNull(c, 1));
        return values;
    }

    @Override
    public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
        // Slot 0 goes to parameter 1 and slot 1 to parameter 2, because InsertHelper counts from
        // 1. A null slot binds SQL NULL.
        if (rowValues[0] == null) {
            insHelper.bindNull(1);
        } else {
            insHelper.bind(1, LongConverter.GET.fromString(rowValues[0]));
        }
        if (rowValues[1] == null) {
            insHelper.bindNull(2);
        } else {
            insHelper.bind(2, StringConverter.GET.fromString(rowValues[1]));
        }
    }

    @Override
    public String[] getDefaultValues() {
        String[] defValues = new String[getColumns().length];
        // Defaults come from a fresh Stand and are converted to SQL form and then to text,
        // matching the format getRowValues produces.
        Stand defaultObj = new Stand();
        defValues[0] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getId()));
        defValues[1] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getStandNumber()));
        return defValues;
    }

    @Override
    public Stand newInstance(Cursor cursor) {
        Stand obj = new Stand();
        // Columns are read by position, so index 0 must be _id and index 1 must be STANDNUMBER.
        obj.setId(cursor.getLong(0));
        obj.setStandNumber(cursor.getString(1));

        return obj;
    }

    @Override
    public ContentValues getEditableValues(Stand obj) {
        ContentValues cv = new ContentValues();
        // _id is written together with the stand number, using the enum names as the column keys.
        cv.put(Columns._id.toString(), obj.getId());
        cv.put(Columns.STANDNUMBER.toString(), obj.getStandNumber());

        return cv;
    }

    @Override
    public Query<Stand> buildFilter(Query<Stand> builder, Stand whereExample) {
        Query<Stand> filter = builder;
        Stand defaultObj = new Stand();
        if (whereExample.getId() != defaultObj.getId()) {
            filter = filter.eq(Columns._id, LongConverter.GET.toSql(whereExample.getId()));
        }
        if (whereExample.getStandNumber() != defaultObj.getStandNumber()) {
            filter = filter.eq(Columns.STANDNUMBER, StringConverter.GET.toSql(whereExample.getStandNumber()));
        }
        return filter;
    }

}
