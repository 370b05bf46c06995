/*
 * Gives shared access to a local SQLite message table through ORMLite. getInstance hands out one
 * process-wide object, getImeTripMessageDao opens the database helper on first use and caches its
 * Dao, and queryImeTripMessageList builds a filtered, ordered query on that Dao. Both accessors
 * are synchronized, so concurrent first calls still create one instance and one Dao.
 */
package zhx.application.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import zhx.application.bean.ImeTripMessage;

/**
 * 消息数据库操作
 */
public class ImeTripMessageDao {

    private static ImeTripMessageDao instance;
    private final Context context;
    /**
     * Null until the first getImeTripMessageDao call; later calls reuse it.
     */
    private Dao<ImeTripMessage, Integer> dao;

    private ImeTripMessageDao(Context context) {
        this.context = context;
    }

    public static synchronized ImeTripMessageDao getInstance(Context context) {
        if (instance == null) {
            instance = new ImeTripMessageDao(context);
        }
        return instance;
    }

    public synchronized Dao<ImeTripMessage, Integer> getImeTripMessageDao() {
        if (dao == null) {
            try {
                // The helper uses the application context, and a SQLException from getDao is
                // rethrown unchecked, so callers see a RuntimeException instead.
                dao = new MessageDBHelper(context.getApplicationContext()).getDao(ImeTripMessage.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return dao;
    }

    /**
     * 按类型、已读状态、所属用户查询消息，参数为null时不过滤
     */
    public List<ImeTripMessage> queryImeTripMessageList(String type, String isRead, String owner) {
        try {
            QueryBuilder<ImeTripMessage, Integer> builder = getImeTripMessageDao().queryBuilder();
            // The always-true raw clause lets each optional filter be chained with and(); with all
            // three arguments null every row is returned.
            Where<ImeTripMessage, Integer> where = builder.where().raw("1 = 1");
            if (type != null) {
                where.and().eq("type", type);
            }
            // isRead must be an integer string such as "0" or "1"; anything else throws
            // NumberFormatException, which the SQLException catch below does not cover.
            if (isRead != null) {
                where.and().eq("isRead", Integer.valueOf(isRead));
            }
            if (owner != null) {
                where.and().eq("userName", owner);
            }
            // Sorted by id descending, so the highest id comes first; a SQLException yields an
            // empty list, never null.
            return builder.orderBy("id", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private static class MessageDBHelper extends OrmLiteSqliteOpenHelper {

        MessageDBHelper(Context context) {
            // Opens message.db at schema version 1; onCreate runs only when the database is first
            // created and builds the table from the ImeTripMessage mapping.
            super(context, "message.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTable(connectionSource, ImeTripMessage.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }
}
