/*
 * Shows the messages of one category, filling the title and time. Each row's icon comes from a
 * fixed table, chosen by the category given at construction and the message's read flag.
 */
package zhx.application.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zhx.application.R;
import zhx.application.bean.ImeTripMessage;

/**
 * 消息列表，图标区分类型和已读状态
 */
public class MessageListAdapter extends BaseAdapter {

    /**
     * Rows are categories 0 to 2; columns are unread (0) and read (1). An mType outside 0..2
     * throws ArrayIndexOutOfBoundsException when a row is drawn.
     */
    private static final int[][] ICONS = {
            {R.mipmap.hanglv_unread, R.mipmap.hanglv_read},
            {R.mipmap.kepiao_unread, R.mipmap.kepiao_read},
            {R.mipmap.gonggao_unread, R.mipmap.gonggao_read}};

    private LayoutInflater mInflater;
    private List<ImeTripMessage> mList;
    /**
     * Fixed for the adapter's lifetime; it selects the ICONS row used for every message.
     */
    private int mType;

    public MessageListAdapter(Context context, List<ImeTripMessage> list, int type) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mType = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ImeTripMessage getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_message, parent, false);
        }
        // Only getIsRead() == 1 counts as read, and any other value uses the unread icon. For
        // example, mType 2 with flag 0 gives ICONS[2][0].
        ImeTripMessage message = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_message_icon)).setImageResource(ICONS[mType][message.getIsRead() == 1 ? 1 : 0]);
        ((TextView) convertView.findViewById(R.id.tv_message_title)).setText(message.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_message_time)).setText(message.getBusinessTime());
        return convertView;
    }
}
