/*
 * A single SQLite helper keeps a table of records keyed by a string, each holding a message id,
 * content and app key taken from a PushMessage. saveRecord inserts a row for a key or updates the
 * row already stored under it. fetchAndRemove finds the first row whose key is a suffix of the
 * lookup key, deletes it and returns its fields joined into one string. Table, column, database
 * and SQL strings all come from arrays filled once by the static block.
 */
package cn.jpush.android.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import cn.jpush.android.codec.Logger;

public final class CacheDatabase extends SQLiteOpenHelper
{
  /**
   * Indexed by position: 3 is the table, 0, 1, 2 and 4 are the content, message id, key and app
   * key columns, 5 the where clause on the key, 8 the database name, 6 and 7 the create
   * statements, 9 and 10 the upgrade statements.
   */
  private static final String[] sqlNames;
  public static final String[] tableColumns;
  private static CacheDatabase instance = null;
  public static final String[] projectionColumns;

  private CacheDatabase(Context context) {
    super(context, sqlNames[8], null, 3);
  }

  /**
   * Builds the helper on the first call and returns that same object on every later call.
   */
  private static CacheDatabase getInstance(Context context) {
    if (instance == null)
      instance = new CacheDatabase(context);
    return instance;
  }

  /**
   * Scans every row in query order and stops at the first one whose stored key ends the lookup
   * key, so lookup "abc123" matches stored key "123".
   */
  public static String fetchAndRemove(Context context, String lookupKey) {
    SQLiteDatabase database = getInstance(context).getWritableDatabase();
    Cursor cursor = null;
    String msgId = "";
    try {
      cursor = database.query(sqlNames[3], projectionColumns, null, null, null, null, null);
      String storedKey = "";
      String content = "";
      String appKey = "";
      boolean found = false;
      try {
        if ((cursor != null) && (cursor.getCount() >= 0)) {
          while (cursor.moveToNext()) {
            storedKey = cursor.getString(cursor.getColumnIndex(sqlNames[2]));
            msgId = cursor.getString(cursor.getColumnIndex(sqlNames[1]));
            content = cursor.getString(cursor.getColumnIndex(sqlNames[0]));
            appKey = cursor.getString(cursor.getColumnIndex(sqlNames[4]));
            if (lookupKey.endsWith(storedKey)) {
              found = true;
              break;
            }
          }
        }
      }
      catch (Exception e) {
        // A failure while reading the cursor returns an empty string without deleting anything.
        return "";
      }
      // Without this reset the variables would still hold the last row scanned, and that row would
      // be deleted and returned.
      if (!found) {
        // no matching row: continue with empty values
        appKey = "";
        storedKey = "";
        content = "";
        msgId = "";
      }
      database.delete(sqlNames[3], sqlNames[5], new String[] { storedKey });
      // The empty strings add no separator, so id "m", content "c" and app key "k" give "mck".
      msgId = msgId + "" + content + "" + appKey;
      return msgId;
    }
    catch (Exception e) {
      return msgId;
    }
    finally {
      if (cursor != null)
        cursor.close();
    }
  }

  /**
   * Works as an upsert on the key: the lookup decides between updating the stored row and
   * inserting a new one, and any exception is dropped without a result.
   */
  public static void saveRecord(Context context, PushMessage message, String key, String content) {
    String msgId = message.msgId;
    String appKey = message.appKey;
    SQLiteDatabase database = getInstance(context).getWritableDatabase();
    Cursor cursor = null;
    try {
      cursor = database.query(sqlNames[3], projectionColumns, sqlNames[5], new String[] { key }, null, null, null);
      if ((cursor != null) && (cursor.getCount() > 0)) {
        cursor.moveToFirst();
        ContentValues values = new ContentValues();
        values.put(sqlNames[1], msgId);
        values.put(sqlNames[0], content);
        values.put(sqlNames[4], appKey);
        // The key column is not rewritten here because the row is matched by that same key.
        database.update(sqlNames[3], values, sqlNames[5], new String[] { key });
        return;
      }
      ContentValues values = new ContentValues();
      values.put(sqlNames[1], msgId);
      values.put(sqlNames[2], key);
      values.put(sqlNames[0], content);
      values.put(sqlNames[4], appKey);
      database.insert(sqlNames[3], null, values);
      return;
    }
    catch (Exception e)
    {
      return;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  @Override
  public final void onCreate(SQLiteDatabase database)
  {
    // Statement 7 runs before statement 6.
    Logger.onEmptyResponse();
    database.execSQL(sqlNames[7]);
    database.execSQL(sqlNames[6]);
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    new StringBuilder(sqlNames[11]).append(oldVersion).append(sqlNames[12]).append(newVersion).toString();
    Logger.onEmptyResponse();
    database.execSQL(sqlNames[10]);
    database.execSQL(sqlNames[9]);
    // The upgrade statements run first, then onCreate rebuilds the schema from scratch.
    onCreate(database);
  }

  // Reverses the XOR obfuscation applied to the string constants
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      int mask;
      switch (index % 5)
      {
      case 0:
        mask = 73;
        break;
      case 1:
        mask = 19;
        break;
      case 2:
        mask = 45;
        break;
      case 3:
        mask = 85;
        break;
      default:
        mask = 25;
        break;
      }
      // The mask repeats every five characters, so index 7 uses the mask for 7 % 5 = 2, which is
      // 45; XOR with the same mask undoes itself.
      chars[index] = (char) (mask ^ chars[index]);
      index++;
    }
    return new String(chars).intern();
  }

  static
  {
    sqlNames = new String[] {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
    };
    // Reuses the message-id string from sqlNames rather than building it again.
    tableColumns = new String[] {
      decode(""),
      sqlNames[1],
      decode(""),
      decode(""),
      decode(""),
      decode("")
    };
    projectionColumns = new String[] {
      decode(""),
      sqlNames[1],
      sqlNames[2],
      sqlNames[0]
    };
  }
}
