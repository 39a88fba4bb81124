/*
 * Maps CornerPoint objects to and from a four-column SQLite table for the storm library's generic
 * DAO. The Columns enum fixes the column order, and every positional read and bind below relies on
 * that same order as the CREATE TABLE statement: cursor indexes run 0 to 3 and insert indexes run
 * 1 to 4. Rows take three forms. Objects move through newInstance and getEditableValues, string
 * arrays move through getRowValues and bindRowValues, and buildFilter turns an example object into
 * equality conditions by comparing it against a freshly built CornerPoint.
 */
package com.selleren.ferialibros.beans.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.selleren.ferialibros.beans.CornerPoint;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.Query;
import com.turbomanage.storm.types.IntegerConverter;
import com.turbomanage.storm.types.LongConverter;

public class CornerPointTable extends TableHelper<CornerPoint> {

    /**
     * Declaration order is the table's column order, and getColumns returns values() in that
     * order. Reordering or inserting a constant shifts every positional index used below.
     */
    public enum Columns implements TableHelper.Column {
        _id,
        STANDID,
        X,
        Y;

        /**
         * These build ORDER BY fragments: the bare column name for ascending, and the name plus
         * DESC for descending, so X.desc() gives "X DESC".
         */
        public String asc() {
            return name();
        }

        public String desc() {
            return name() + " DESC";
        }
    }

    @Override
    public String getTableName() {
        return "CornerPoint";
    }

    @Override
    public Column[] getColumns() {
        return CornerPointTable.Columns.values();
    }

    @Override
    public long getId(CornerPoint obj) {
        return obj.getId();
    }

    @Override
    public void setId(CornerPoint obj, long id) {
        obj.setId(id);
    }

    /**
     * _id is the key column the base class uses for id lookups, and createSql declares it as the
     * AUTOINCREMENT primary key.
     */
    @Override
    public Column getIdCol() {
        return Columns._id;
    }

    @Override
    public String createSql() {
        // STANDID, X and Y are NOT NULL, so a row whose value for any of them is null cannot be
        // inserted. A null _id lets SQLite assign the next key.
        return "CREATE TABLE IF NOT EXISTS CornerPoint(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,STANDID INTEGER NOT NULL,X INTEGER NOT NULL,Y INTEGER NOT NULL)";
    }

    @Override
    public String dropSql() {
        return "DROP TABLE IF EXISTS CornerPoint";
    }

    @Override
	public String upgradeSql(int oldVersion, int newVersion) {
		return null;
	}

	@Override
    public String[] getRowValues(Cursor c) {
        // The array is sized from the cursor, but slots 0 to 3 are always written, so the cursor
        // must select these four columns in enum order.
        String[] values = new String[c.getColumnCount()];
        // Each value passes through its converter's toString, so bindRowValues can turn it back
        // with the matching fromString.
        values[0] = LongConverter.GET.toString(this.getLongOrNull(c, 0));
        values[1] = IntegerConverter.GET.toString(this.getIntOrNull(c, 1));
        values[2] = IntegerConverter.GET.toString(this.getIntOrNull(c, 2));
        values[3] = IntegerConverter.GET.toString(this.getIntOrNull(c, 3));
        return values;
    }

    @Override
    public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
        // Array slot i binds to insert parameter i+1 because InsertHelper parameters count from 1.
        // A null string binds SQL NULL instead of going through the converter.
        if (rowValues[0] == null) {
            insHelper.bindNull(1);
        } else {
            insHelper.bind(1, LongConverter.GET.fromString(rowValues[0]));
        }
        if (rowValues[1] == null) {
            insHelper.bindNull(2);
        } else {
            insHelper.bind(2, IntegerConverter.GET.fromString(rowValues[1]));
        }
        if (rowValues[2] == null) {
            insHelper.bindNull(3);
        } else {
            insHelper.bind(3, IntegerConverter.GET.fromString(rowValues[2]));
        }
        if (rowValues[3] == null) {
            insHelper.bindNull(4);
        } else {
            insHelper.bind(4, IntegerConverter.GET.fromString(rowValues[3]));
        }
    }

    @Override
    public String[] getDefaultValues() {
        String[] defValues = new String[getColumns().length];
        // A fresh CornerPoint supplies the defaults, so these strings follow whatever the
        // constructor sets. Each value is converted to its SQL form and then to text, which is the
        // same form getRowValues produces.
        CornerPoint defaultObj = new CornerPoint();
        defValues[0] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getId()));
        defValues[1] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(defaultObj.getStandId()));
        defValues[2] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(defaultObj.getX()));
        defValues[3] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(defaultObj.getY()));
        return defValues;
    }

    @Override
    public CornerPoint newInstance(Cursor cursor) {
        // Columns are read by position, not by name, so the cursor must return _id, STANDID, X and
        // Y in that order.
        CornerPoint obj = new CornerPoint();
        obj.setId(cursor.getLong(0));
        obj.setStandId(cursor.getInt(1));
        obj.setX(cursor.getInt(2));
        obj.setY(cursor.getInt(3));

        return obj;
    }

    @Override
    public ContentValues getEditableValues(CornerPoint obj) {
        // _id is included alongside the data columns, keyed by the enum constant names, which
        // match the SQL column names.
        ContentValues cv = new ContentValues();
        cv.put(Columns._id.toString(), obj.getId());
        cv.put(Columns.STANDID.toString(), obj.getStandId());
        cv.put(Columns.X.toString(), obj.getX());
        cv.put(Columns.Y.toString(), obj.getY());

        return cv;
    }

    @Override
    public Query<CornerPoint> buildFilter(Query<CornerPoint> builder, CornerPoint whereExample) {
        // The result of each eq is carried forward, so later conditions chain onto the earlier
        // ones.
        Query<CornerPoint> filter = builder;
        CornerPoint defaultObj = new CornerPoint();
        if (whereExample.getId() != defaultObj.getId()) {
            filter = filter.eq(Columns._id, LongConverter.GET.toSql(whereExample.getId()));
        }
        if (whereExample.getStandId() != defaultObj.getStandId()) {
            filter = filter.eq(Columns.STANDID, IntegerConverter.GET.toSql(whereExample.getStandId()));
        }
        if (whereExample.getX() != defaultObj.getX()) {
            filter = filter.eq(Columns.X, IntegerConverter.GET.toSql(whereExample.getX()));
        }
        if (whereExample.getY() != defaultObj.getY()) {
            filter = filter.eq(Columns.Y, IntegerConverter.GET.toSql(whereExample.getY()));
        }
        return filter;
    }

}
