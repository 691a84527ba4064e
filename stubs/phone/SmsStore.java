/*
 * Stand-in for the phone's SMS store, which Robolectric lacks: a ContentProvider for the authority
 * "sms" that keeps the messages in an in-memory SQLite table (columns address, body, type, date)
 * and notifies content://sms when they change. Tests register it with
 * Robolectric.setupContentProvider(SmsStore.class, "sms").
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SmsStore extends ContentProvider {
	private static final Uri SMS = Uri.parse("content://sms");
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table sms (_id integer primary key autoincrement, address text, body text, type integer, date integer)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("sms", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert("sms", null, values);
		getContext().getContentResolver().notifyChange(SMS, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = db.update("sms", values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(SMS, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = db.delete("sms", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(SMS, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android-dir/mms-sms";
	}
}
