/*
 * Gives data access to CornerPoint rows by plugging two parts into the storm SQLiteDao base: a
 * database helper obtained from StandsFactory and a CornerPointTable that describes the columns
 * and the row mapping.
 */
package com.selleren.ferialibros.beans.dao;

import android.content.Context;

import com.selleren.ferialibros.beans.CornerPoint;
import com.selleren.ferialibros.datasource.StandsFactory;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class CornerPointDao extends SQLiteDao<CornerPoint> {

    @Override
    public DatabaseHelper getDbHelper(Context ctx) {
        return StandsFactory.getDatabaseHelper(ctx);
    }

    @Override
    public TableHelper getTableHelper() {
        return new CornerPointTable();
    }

    public CornerPointDao(Context ctx) {
        super(ctx);
    }
}
