/*
 * Fills a container with one inflated tip line per leg, chosen by the bean's type string, then
 * makes the container visible. Old tips are removed first, so rebinding the same container does
 * not stack lines.
 */
package zhx.application.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import zhx.application.R;
import zhx.application.bean.TransitTipsBean;

/**
 * 中转提示：把中转城市和停留时间填入容器
 */
public class TransitTipsView {

    public static void bindView(Context context, LinearLayout container, TransitTipsBean bean) {
        container.removeAllViews();
        // This is a String switch, so a null type throws NullPointerException.
        switch (bean.getType()) {
            case "3":
                addTip(context, container, "去程", bean.getGoTransitStation(), bean.getGoTransitTime());
                addTip(context, container, "返程", bean.getReturnTransitStation(), bean.getReturnTransitTime());
                break;
            case "2":
                // Type "2" shows the return label but takes its station and time from the go
                // fields.
                addTip(context, container, "返程", bean.getGoTransitStation(), bean.getGoTransitTime());
                break;
            case "1":
                addTip(context, container, "去程", bean.getGoTransitStation(), bean.getGoTransitTime());
                break;
            // Any other type, unknown codes included, gets the 本航班 label with the go fields.
            default:
                addTip(context, container, "本航班", bean.getGoTransitStation(), bean.getGoTransitTime());
                break;
        }
        container.setVisibility(LinearLayout.VISIBLE);
    }

    private static void addTip(Context context, LinearLayout container, String trip, String station, String time) {
        // Passing the container with attachToRoot false gives the row the container's layout
        // params without adding it yet. For example, station "X" and time "2h" render as
        // 【中转提示】去程在X中转，停留2h.
        TextView tip = (TextView) LayoutInflater.from(context).inflate(R.layout.item_transit_tips, container, false);
        tip.setText("【中转提示】" + trip + "在" + station + "中转，停留" + time);
        container.addView(tip);
    }
}
