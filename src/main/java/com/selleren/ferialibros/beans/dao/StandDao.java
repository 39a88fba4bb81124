/*
 * Gives data access to Stand rows by pairing the storm SQLiteDao base with a StandTable mapping
 * and a database helper obtained from the same StandsFactory call that CornerPointDao uses.
 */
package com.selleren.ferialibros.beans.dao;

import android.content.Context;

import com.selleren.ferialibros.beans.Stand;
import com.selleren.ferialibros.datasource.StandsFactory;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class StandDao extends SQLiteDao<Stand> {

    @Override
    public DatabaseHelper getDbHelper(Context ctx) {
        return StandsFactory.getDatabaseHelper(ctx);
    }

    @Override
    public TableHelper getTableHelper() {
        return new StandTable();
    }

    public StandDao(Context ctx) {
        super(ctx);
    }
}
