/*
 * Builds the Storm database of stands and their corner points. Storm creates the tables first,
 * then each table is filled from a CSV asset named after it. A version change is handled with
 * Storm's DROP_CREATE strategy, so there is no migration code here.
 */
package com.selleren.ferialibros.datasource;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selleren.ferialibros.beans.dao.CornerPointTable;
import com.selleren.ferialibros.beans.dao.StandTable;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.api.DatabaseFactory;
import com.turbomanage.storm.csv.CsvTableReader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Storm helper of the stands database. On creation it makes the factory's tables and loads each
 * table once from assets/<table name>.csv (Storm's CSV: a header line, then one row a line).
 */
public class MyDatabaseHelper extends DatabaseHelper {

	public MyDatabaseHelper(Context ctx, DatabaseFactory dbFactory) {
		super(ctx, dbFactory);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This must run first because it creates the tables that the imports below write into.
		super.onCreate(db);
		importar(db, new StandTable());
		importar(db, new CornerPointTable());
	}

	private void importar(SQLiteDatabase db, TableHelper tabla) {
		try {
			// The asset name comes from the table name, so renaming a table also changes the file
			// it needs. A missing file throws IOException.
			InputStream datos = getContext().getAssets().open(tabla.getTableName() + ".csv");
			new CsvTableReader(tabla).importFromCsv(db, datos);
			datos.close();
		} catch (IOException e) {
			// A missing or unreadable asset aborts database creation with an unchecked exception
			// instead of leaving an empty table.
			throw new RuntimeException(e);
		}
	}

	@Override
	public UpgradeStrategy getUpgradeStrategy() {
		// Tells Storm to handle a version change by dropping and recreating the tables rather than
		// by migrating rows.
		return UpgradeStrategy.DROP_CREATE;
	}
}
