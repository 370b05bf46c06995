/*
 * Builds a plain-text rules summary from a ClassInfoBean and hands it to ShowRulesActivity as the
 * message extra under a fixed title.
 */
package zhx.application.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import zhx.application.R;
import zhx.application.bean.flightsearch.BaggageBean;
import zhx.application.bean.flightsearch.ClassInfoBean;

/**
 * 产品规则：退票、改签规则与行李规定
 */
public class ProductRulesActivity extends ShowRulesActivity {

    /**
     * Puts the bean in as a Serializable extra under classInfo, which onCreate reads back.
     */
    public static void startProductRules(Context context, ClassInfoBean classInfoBean) {
        context.startActivity(new Intent(context, ProductRulesActivity.class).putExtra("classInfo", classInfoBean));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title and message extras are written before super.onCreate, so they are already on
        // the intent while the base class is created; classInfo must be present.
        ClassInfoBean classInfo = (ClassInfoBean) getIntent().getSerializableExtra("classInfo");
        StringBuilder message = new StringBuilder(classInfo.getDepPortZhName() + " - " + classInfo.getArrPortZhName());
        appendRules(message, getString(R.string.a_refund_rules), classInfo.getRefunds());
        appendRules(message, getString(R.string.a_change_rules), classInfo.getReissues());
        BaggageBean baggage = classInfo.getBaggage();
        if (baggage != null) {
            message.append("\n\n").append(getString(R.string.a_baggage_rules))
                    .append('\n').append(getString(R.string.a_baggage_shipment)).append(baggage.getShipment())
                    .append('\n').append(getString(R.string.a_baggage_hand)).append(baggage.getHand());
            // Only a non-null remark adds a line.
            if (baggage.getBaggageRemark() != null) {
                message.append('\n').append(baggage.getBaggageRemark());
            }
        }
        getIntent().putExtra("title", getString(R.string.flight_rule_pack)).putExtra("message", message.toString());
        super.onCreate(savedInstanceState);
    }

    /**
     * Adds a section only for a non-empty list. For rules [a, b] it appends a blank line, the
     * title, then a and b each on its own line; a null or empty list adds nothing.
     */
    private void appendRules(StringBuilder message, String title, List<String> rules) {
        if (rules != null && rules.size() > 0) {
            message.append("\n\n").append(title);
            for (String rule : rules) {
                message.append('\n').append(rule);
            }
        }
    }
}
