/*
 * Copies the messages in a server response into the local message table, inserting only messages
 * that are not stored yet.
 */
package zhx.application.util;

import android.content.Context;

import java.sql.SQLException;

import zhx.application.bean.ImeTripMessage;
import zhx.application.bean.MessageHttpBean;
import zhx.application.db.dao.ImeTripMessageDao;

/**
 * 把服务端消息存入本地数据库，已存在的消息保留其已读状态
 */
public class MessageDataManager {

    public static void createMessageHttpBean(Context context, MessageHttpBean bean) {
        if (bean.getMessages() == null) {
            return;
        }
        try {
            for (ImeTripMessage message : bean.getMessages()) {
                // createIfNotExists inserts a row only when no row with the same id exists, so a
                // stored message keeps its fields, including its read state.
                ImeTripMessageDao.getInstance(context).getImeTripMessageDao().createIfNotExists(message);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
