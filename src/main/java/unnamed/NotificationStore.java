/*
 * Stores programme reminders in a local SQLite table keyed by programme id and user hash, and
 * republishes one user's reminders, sorted by time, through a single BehaviorSubject. getInstance
 * builds one store per application context, and the constructor opens the database.
 * loadNotifications, getNotification and removeNotification each skip the database when it failed
 * to open. removeNotification reloads after deleting, so subscribers see the shortened list. One
 * subject serves every user, so it holds the list of whichever user was loaded last.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import org.joda.time.DateTime;

import java.util.ArrayList;

import rx.subjects.BehaviorSubject;

/**
 * The programme reminders, in the SQLite table notifications (one row per programme and user).
 * database stays null when it cannot be opened. Every load re-emits the user's list.
 */
public final class NotificationStore {

    private static NotificationStore instance;

    private final Context context;
    public SQLiteDatabase database;
    private final BehaviorSubject<ArrayList<AlertRecord>> notifications = BehaviorSubject.create();

    public static synchronized NotificationStore getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the store. Subscribers of the old instance's
        // subject then get no more lists.
        if (instance == null || instance.context != appContext) {
            instance = new NotificationStore(appContext);
        }
        return instance;
    }

    private NotificationStore(Context context) {
        this.context = context;
        try {
            // Version 1 with an empty onUpgrade, so raising the version would leave the existing
            // table unchanged.
            database = new SQLiteOpenHelper(context, "notifications.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // The composite key lets the same programme be stored once for each user, but
                    // only once per user.
                    db.execSQL("CREATE TABLE notifications (id INTEGER, channelID INTEGER, title TEXT, message TEXT,"
                            + " time INTEGER, userID INTEGER, PRIMARY KEY (id, userID))");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        } catch (SQLiteException e) {
            android.util.Log.w("NotificationStore", e);
        }
    }

    public BehaviorSubject<ArrayList<AlertRecord>> loadNotifications(int userHash) {
        ArrayList<AlertRecord> list = new ArrayList<>();
        if (database != null) {
            // Rows come in ascending order of the time column, which read() treats as epoch
            // milliseconds.
            Cursor cursor = database.query("notifications", null, "userID = ?", new String[]{String.valueOf(userHash)},
                    null, null, "time");
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
            cursor.close();
        }
        // The list is emitted even when the database is null, so subscribers get an empty list
        // rather than nothing.
        notifications.onNext(list);
        return notifications;
    }

    public AlertRecord getNotification(int userHash, int id) {
        AlertRecord record = null;
        if (database != null) {
            Cursor cursor = database.query("notifications", null, "userID = ? AND id = ?",
                    new String[]{String.valueOf(userHash), String.valueOf(id)}, null, null, null);
            if (cursor.moveToFirst()) {
                record = read(cursor);
            }
            cursor.close();
        }
        return record;
    }

    public void removeNotification(int userHash, int id) {
        if (database != null) {
            database.delete("notifications", "userID = ? AND id = ?", new String[]{String.valueOf(userHash), String.valueOf(id)});
        }
        // Reloading makes the subject push the list without the removed row.
        loadNotifications(userHash);
    }

    /**
     * Maps the cursor's current row onto an AlertRecord. Columns are looked up by name, so the
     * mapping does not depend on column order. time becomes a DateTime from epoch milliseconds.
     */
    private static AlertRecord read(Cursor cursor) {
        AlertRecord record = new AlertRecord();
        record.id = cursor.getInt(cursor.getColumnIndex("id"));
        record.channelId = cursor.getInt(cursor.getColumnIndex("channelID"));
        record.title = cursor.getString(cursor.getColumnIndex("title"));
        record.message = cursor.getString(cursor.getColumnIndex("message"));
        record.time = new DateTime(cursor.getLong(cursor.getColumnIndex("time")));
        record.userId = cursor.getInt(cursor.getColumnIndex("userID"));
        return record;
    }
}
