/*
 * Binds flight search history entries into item_ticket_his rows through BaseQuickAdapter's convert
 * callback. An entry flagged isDeleteHis shows a fixed clear-history label instead of a route.
 * Other entries show the departure and arrival, joined by a two-way arrow for round trips or a
 * dash otherwise.
 */
package zhx.application.adapter.ticket;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import zhx.application.R;
import zhx.application.bean.flight.TicketHisModel;

/**
 * 机票查询历史，最后一条为清除历史
 */
public class TicketHisAdapter extends BaseQuickAdapter<TicketHisModel, BaseViewHolder> {

    public TicketHisAdapter(List<TicketHisModel> data) {
        super(R.layout.item_ticket_his, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TicketHisModel item) {
        if (item.isDeleteHis()) {
            helper.setText(R.id.tv_ticket_his, "清除历史");
        } else {
            // For endpoints A and B, a round trip reads "A ⇌ B" and a one-way trip reads "A - B".
            helper.setText(R.id.tv_ticket_his, item.getDept() + (item.getGoBackLine() ? " ⇌ " : " - ") + item.getArri());
        }
    }
}
