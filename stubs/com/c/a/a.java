// Stand-in for SQLiteAssetHelper under its shortened name: the real
// com.readystatesoftware.sqliteasset.SQLiteAssetHelper (2.0.1) opens the prebuilt database from
// assets/databases.
package com.c.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class a extends SQLiteAssetHelper {

	public a(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
}
