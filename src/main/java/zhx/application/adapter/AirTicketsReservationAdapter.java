/*
 * Lists the price offers of a flight, one row per PricesBean. Each row shows the cabins the offer
 * covers, its price, the saving against the full fare (FdPrice minus GpPrice with at most two
 * decimals, e.g. 1200 - 980.5 shows 219.5) and the seats left, left blank when that value is "A".
 * A refund-rules link opens ShowRulesActivity with the joined rules of the row's cabins, and the
 * book button hands the row's offer to the PositionOnclick listener. getView reads the transfer
 * flags and trip type for every row, so they must be set before the list draws.
 */
package zhx.application.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import zhx.application.R;
import zhx.application.activity.ShowRulesActivity;
import zhx.application.bean.flight.PostionResopnse.IFlightsVOBean.PricesBean;
import zhx.application.bean.flight.PostionResopnse.IFlightsVOBean.PricesBean.CabinsBean;

/**
 * 国际航班全部舱位报价，点击预订回调所选报价
 */
public class AirTicketsReservationAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<PricesBean> mList;
    /**
     * A transfer flag set to true means that direction has two legs, so two cabins belong to it.
     */
    private boolean mIsGoTran;
    private boolean mIsBackTran;
    private String segType = "S";
    private PositionOnclick positionOnclick;

    public AirTicketsReservationAdapter(Context context, List<PricesBean> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setmIsGoTran(boolean isGoTran) {
        mIsGoTran = isGoTran;
    }

    public void setmIsBackTran(boolean isBackTran) {
        mIsBackTran = isBackTran;
    }

    /**
     * @param segType S单程，R往返
     */
    public void setSegType(String segType) {
        this.segType = segType;
    }

    /**
     * Only the reference is swapped; redrawing the list is left to the caller.
     */
    public void setmList(List<PricesBean> list) {
        mList = list;
    }

    public void setPositionOnclick(PositionOnclick positionOnclick) {
        this.positionOnclick = positionOnclick;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PricesBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_air_tickets_reservation, parent, false);
        }
        final PricesBean price = getItem(position);
        // 舱位顺序：去程(中转第二段)、返程(中转第二段)
        int goCount = mIsGoTran ? 2 : 1;
        // Cabins per row are 1 or 2 outbound, plus 1 or 2 for the return when segType is "R"; e.g.
        // a round trip with a transfer only on the way out gives 2 + 1 = 3, and cabins 0 and 1 are
        // labelled outbound.
        int count = "R".equals(segType) ? goCount + (mIsBackTran ? 2 : 1) : goCount;
        StringBuilder cabins = new StringBuilder();
        final StringBuilder rules = new StringBuilder();
        // The loop also stops at the offer's own cabin count, so a shorter cabin list just gives
        // shorter text.
        for (int i = 0; i < count && i < price.getCabins().size(); i++) {
            CabinsBean cabin = price.getCabins().get(i);
            String label = ("R".equals(segType) ? (i < goCount ? "去程 " : "返程 ") : "")
                    + cabin.getServiceLevel() + "舱" + cabin.getSeatCode() + "舱";
            cabins.append(i > 0 ? "\n" : "").append(label);
            rules.append(i > 0 ? "\n\n" : "").append(label).append("\n").append(cabin.getRefundInfo());
        }
        ((TextView) convertView.findViewById(R.id.tv_cabins)).setText(cabins);
        ((TextView) convertView.findViewById(R.id.tv_gp_price)).setText("¥" + price.getGpPrice());
        ((TextView) convertView.findViewById(R.id.tv_discount)).setText("已减"
                + new DecimalFormat("0.##").format(Double.parseDouble(price.getFdPrice()) - Double.parseDouble(price.getGpPrice())));
        ((TextView) convertView.findViewById(R.id.tv_left_ticket)).setText("A".equals(price.getLeftTicketNum()) ? "" : "剩" + price.getLeftTicketNum() + "张");
        // rules is built per call, so each row's link opens that row's own text.
        convertView.findViewById(R.id.tv_refund_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ShowRulesActivity.class)
                        .putExtra("title", "退改签规则").putExtra("message", rules.toString()));
            }
        });
        convertView.findViewById(R.id.tv_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the book tap does nothing.
                if (positionOnclick != null) {
                    positionOnclick.onPositionClick(price);
                }
            }
        });
        return convertView;
    }

    public interface PositionOnclick {
        void onPositionClick(PricesBean appearBean);
    }
}
