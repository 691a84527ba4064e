/*
 * Keeps hosts in one SQLite table keyed by phone number. Each public method gets a database from
 * the inner helper, runs one query or write, and closes the database before returning, so no
 * connection is held between calls. register checks for an existing phone before inserting, login
 * compares the stored password, and getHost and getHosts map rows to Host objects. The helper
 * creates the table the first time the file is opened.
 */
package com.telsalio.smartcontroller.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telsalio.smartcontroller.model.Host;

import java.util.ArrayList;
import java.util.List;

/*
 * 与本地数据库交互操作类
 * 
 */
public class DatabaseUtils {
	private static final String DB_NAME = "smartcontroller.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade instead of onCreate on an existing
	 * database.
	 */
	private static final int VERSION = 1;
	private static final String T_HISTORY = "t_history";
	private static final String T_HOST = "hostPhone";
	private static final String ID = "_id";
	private static final String HOST = "host_phone";// 主机名-主机号码
	private static final String PWD = "passWord";// 主机密码
	private static final String MODEL = "model";// 主机型号
	private static final String QUESTION = "security_question";// 安全问题
	private static final String ANSWER = "security_answer";// 安全问题答案
	private static final String NOTE = "note";// 备注

	/**
	 * 主机保存操作结果状态 </br>成功-STATUS_OK= 0；主机已经存在-STATUS_EXIST= 1；其他失败-STATUS_OTHER= -1
	 */
	public static final int STATUS_OK = 0;
	public static final int STATUS_EXIST = 1;
	public static final int STATUS_OTHER = -1;

	private Context context;
	private MyDatabaseHelper dbHelper = null;

	public DatabaseUtils(Context context) {
		this.context = context;
		dbHelper = new MyDatabaseHelper(this.context, DB_NAME);
	}

	/**
	 * 注册主机账号
	 * @param host 主机实体
	 * @return 主机保存操作结果状态值
	 */
	public int register(Host host) {
		// Starts as STATUS_OTHER, so a swallowed insert exception returns -1.
		int ret = STATUS_OTHER;
		ContentValues values = new ContentValues();
		values.put(HOST, host.getPhone());
		values.put(PWD, host.getPwd());
		values.put(MODEL, host.getModel());
		values.put(QUESTION, host.getQuestion());
		values.put(ANSWER, host.getAnswer());
		values.put(NOTE, host.getNote());
		SQLiteDatabase dbRead = dbHelper.getReadableDatabase();
		// The table has no unique constraint on HOST, so this lookup is the only duplicate check.
		// Registering the same phone twice returns STATUS_EXIST (1) the second time.
		Cursor cursor = dbRead.query(T_HOST, new String[] { ID }, HOST + " = ? "
				, new String[]{host.getPhone()}, null, null, null);
		if (cursor.moveToFirst()) {
			ret = STATUS_EXIST;
			cursor.close();
			if ((dbRead != null) && (dbRead.isOpen())) {
				dbRead.close();
			}
			return ret;
		}
		cursor.close();
		try {
			SQLiteDatabase dbWrite = dbHelper.getWritableDatabase();
			// insertOrThrow raises on failure, for example a null phone or password against the
			// not-null columns. The catch then leaves ret at STATUS_OTHER.
			dbWrite.insertOrThrow(T_HOST, null, values);
			if ((dbWrite != null) && (dbWrite.isOpen())) {
				dbWrite.close();
			}
			ret = STATUS_OK;
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * 根据用户名查询用户手机号码（尚未实现，始终返回 null）
	 * @param userName 用户名
	 * @return null
	 */
	public String queryPhNum(String userName) {
		return null;
	}

	/**
	 * 用户登录方法
	 * @param host 主机号码
	 * @param pwd 主机密码
	 * @return 能否登录
	 */
	public boolean login(String host, String pwd) {
		boolean flag = false;
		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
		Cursor cs = dbReader.query(T_HOST, null, HOST + " = ? ",
				new String[] { host }, null, null, null);
		if (cs.moveToFirst()) {
			// If no row matches, flag stays false. Because the caller's pwd is the receiver of
			// equals, a null stored password simply compares false.
			String pw = cs.getString(cs.getColumnIndex(PWD));
			if (pwd.equals(pw)) {
				flag = true;
			}
		}
		cs.close();
		if ((dbReader != null) && dbReader.isOpen()) {
			dbReader.close();
		}
		return flag;
	}

	/**
	 * 修改本地用户密码方法
	 * @return 密码修改成功与否
	 */
	public boolean modifyPwd(String phone, String pwd) {
		// Only an exception clears this flag. An update that matches zero rows, such as one for an
		// unknown phone, still returns true.
		boolean flag = true;
		SQLiteDatabase dbWrite = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(PWD, pwd);
		try {
			dbWrite.update(T_HOST, values, HOST + " = ? ",
					new String[] { phone });
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		} finally {
			if ((dbWrite != null) && dbWrite.isOpen()) {
				dbWrite.close();
			}
		}
		return flag;
	}

	/**
	 * 按主机号查询数据库
	 * @param phone 主机号码
	 * @return 主机实体对象
	 */
	public Host getHost(String phone) {
		// A Host object is always returned; when no row matches, its fields keep their new Host()
		// values. The password and model columns are not copied into it.
		Host host = new Host();
		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
		Cursor cs = dbReader.query(T_HOST, null, HOST + " = ? ",
				new String[] { phone }, null, null, null);
		if (cs.moveToNext()) {
			host.setId(cs.getInt(cs.getColumnIndex(ID)));
			host.setPhone(cs.getString(cs.getColumnIndex(HOST)));
			host.setQuestion(cs.getString(cs.getColumnIndex(QUESTION)));
			host.setAnswer(cs.getString(cs.getColumnIndex(ANSWER)));
			host.setNote(cs.getString(cs.getColumnIndex(NOTE)));
		}
		cs.close();
		if ((dbReader != null) && dbReader.isOpen()) {
			dbReader.close();
		}
		return host;
	}

	/**
	 * 返回本地数据库所有主机列表
	 * @return 主机实体对象 List，没有主机时返回 null
	 */
	public List<Host> getHosts() {
		List<Host> hosts = new ArrayList<Host>();
		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
		Cursor cs = dbReader.query(T_HOST, null, null, null, null, null, null);
		while (cs.moveToNext()) {
			Host host = new Host();
			// Uses the same column mapping as getHost, so password and model stay unset here too.
			host.setId(cs.getInt(cs.getColumnIndex(ID)));
			host.setPhone(cs.getString(cs.getColumnIndex(HOST)));
			host.setQuestion(cs.getString(cs.getColumnIndex(QUESTION)));
			host.setAnswer(cs.getString(cs.getColumnIndex(ANSWER)));
			host.setNote(cs.getString(cs.getColumnIndex(NOTE)));
			hosts.add(host);
		}
		cs.close();
		if ((dbReader != null) && dbReader.isOpen()) {
			dbReader.close();
		}
		return hosts.size() > 0 ? hosts : null;
	}

	/**
	 * 私有类，用于创建数据库
	 */
	private class MyDatabaseHelper extends SQLiteOpenHelper {
		public MyDatabaseHelper(Context context, String name) {
			super(context, name, null, VERSION);
		}

		public MyDatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		/**
		 * 创建数据库
		 */
		public void onCreate(SQLiteDatabase db) {
			// _id autoincrements; the phone and password columns are required and the rest are
			// nullable.
			String sqlHost = "create table " + T_HOST + " ( " + ID + " "
					+ "integer not null primary key autoincrement, " + HOST
					+ " text not null, " + PWD + " text not null, " + MODEL
					+ " text, " + QUESTION + " text, " + ANSWER + " text, "
					+ NOTE + " text ) ;";
			db.execSQL(sqlHost);
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}

}
