/*
 * Shows a list of passengers with a checkbox each, lets the user tick only those whose details
 * pass checkPassenger, and hands the ticked ones back through getCheckPassengers. getView recycles
 * rows through ViewHolder and calls bindData. bindData sets the frequent-flyer label by comparing
 * each passenger's TravelerFfp codes with the airline code in priceResponse, wires the checkbox
 * and edit icon, and shows the tip row when validation fails. Selection state lives on the
 * Passenger objects themselves, so it survives row recycling and is what getCheckPassengers reads.
 * The edit icon opens EditPassengerActivity for a result, so the context must be an Activity.
 */
package zhx.application.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import zhx.application.R;
import zhx.application.activity.EditPassengerActivity;
import zhx.application.bean.flight.PriceResponse;
import zhx.application.bean.passenger.Passenger;
import zhx.application.bean.passenger.TravelerFfp;
import zhx.application.bean.passenger.TravelerIdCard;
import zhx.application.util.CommonUtil;
import zhx.application.util.ToastUtil;

/**
 * 选择乘机人Adapter
 */
public class SelectPassengerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied; row positions index straight into it, and each Passenger's
     * checked flag is the selection state.
     */
    private ArrayList<Passenger> Passengers;
    private LayoutInflater mInflater;
    /**
     * Only its airline frequent-flyer code is read, to decide the card label each row shows.
     */
    private PriceResponse priceResponse;
    public SelectPassengerAdapter(Context context, ArrayList<Passenger> Passengers, PriceResponse priceResponse){
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.Passengers = Passengers;
        this.priceResponse = priceResponse;
    }

    @Override
    public int getCount() {
        return Passengers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a fresh row is inflated and
        // its child views are looked up once and stored in a ViewHolder.
        if(convertView==  null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_select_passenger,null);
            holder.cb_selected = (CheckBox) convertView.findViewById(R.id.cb_selected);
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.tv_item_idnumber = (TextView) convertView.findViewById(R.id.tv_item_idnum);
            holder.tv_item_tip = (TextView) convertView.findViewById(R.id.tv_item_tip);
            holder.tv_item_status = (TextView) convertView.findViewById(R.id.tv_item_status);
            holder.ll_commonCard = (LinearLayout) convertView.findViewById(R.id.select_wallet);
            holder.iv_edit = (ImageView) convertView.findViewById(R.id.im_message_go);
            // The tag lets a recycled row reuse its holder instead of repeating findViewById.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebinding runs on every call, new or recycled, because a recycled row still shows the
        // previous passenger's data.
        bindData(holder,Passengers.get(position),position);
        return convertView;
    }

    /**
     * 获取选中的乘机人
     */
    public List<Passenger> getCheckPassengers(){
        // Returns the ticked passengers in list order; an empty list, or one with none ticked,
        // yields an empty list rather than null.
        List<Passenger> checkPassengers = new ArrayList<>();
        if(Passengers.size() > 0){
            for(Passenger passeger:Passengers){
                if(passeger.isChecked()) {
                    checkPassengers.add(passeger);
                }
            }
        }
        return checkPassengers;
    }

    /**
     * Caches the child views of one row; one instance is attached to each inflated row as its tag.
     */
    class ViewHolder{
        public LinearLayout ll_commonCard;
        public CheckBox cb_selected;
        public TextView tv_item_name;
        public TextView tv_item_idnumber;
        public TextView tv_item_tip;
        public TextView tv_item_status;
        public ImageView iv_edit;

    }

    private void bindData(final ViewHolder holder, final Passenger passeger, final int position){
        // The label stays in the gray no-card state whenever the airline code is missing or the
        // passenger has no cards.
        if(priceResponse.getAirlineFfpInfo()!=null&&!TextUtils.isEmpty(priceResponse.getAirlineFfpInfo().getFfpCode())){
            if(passeger.getTravelerFfps()!=null&&passeger.getTravelerFfps().size()>0){
                // Each non-matching card writes the gray label, and the first matching one
                // overwrites it with the blue label and stops, so cards [A, B] against airline
                // code B end as has-card.
                for(TravelerFfp travelerFfp:passeger.getTravelerFfps()){
                    if(!TextUtils.isEmpty(travelerFfp.getFfpCode())&&travelerFfp.getFfpCode().equals(priceResponse.getAirlineFfpInfo().getFfpCode())){
                        holder.tv_item_status.setTextColor(context.getResources().getColor(R.color.light_blue));
                        holder.tv_item_status.setText("有常客卡");
                        break;
                    }else{
                        holder.tv_item_status.setTextColor(context.getResources().getColor(R.color.colorGray));
                        holder.tv_item_status.setText("无常客卡");
                    }
                }
            }else{
                holder.tv_item_status.setTextColor(context.getResources().getColor(R.color.colorGray));
                holder.tv_item_status.setText("无常客卡");
            }
        }else{
            holder.tv_item_status.setTextColor(context.getResources().getColor(R.color.colorGray));
            holder.tv_item_status.setText("无常客卡");
        }
        // The listener is replaced before the box state is set below, so that setChecked call
        // reaches the listener for this passenger rather than the one left by the previous binding
        // of a recycled row.
        holder.cb_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String checkPassenger = checkPassenger(passeger);
                // Ticking an invalid passenger is refused with a toast showing the first failing
                // rule; unticking is always allowed.
                if (isChecked && checkPassenger != null) {
                    // This call re-enters the listener with isChecked false, which clears the
                    // passenger's flag through the else branch.
                    buttonView.setChecked(false);
                    ToastUtil.showShort(context, checkPassenger);
                } else {
                    if (isChecked) {
                        passeger.setChecked(true);
                    }else{
                        passeger.setChecked(false);
                    }
                }
            }

        });
        // Restores the box from the passenger's own flag; if this changes the box's state, the
        // listener above fires for this passenger.
        if(passeger.isChecked()){
            holder.cb_selected.setChecked(true);
        }else{
            holder.cb_selected.setChecked(false);
        }
        // The name shows only when both parts are present, surname first with no space between.
        if(!TextUtils.isEmpty(passeger.getSurnameZh())&&!TextUtils.isEmpty(passeger.getGivennameZh())){
            holder.tv_item_name.setText(passeger.getSurnameZh()+passeger.getGivennameZh());
        }else{
            holder.tv_item_name.setText("");
        }
        if(!TextUtils.isEmpty(passeger.getIdNumber())){
            String idType = "";
            // Only "sfz" and "hz" get a label; any other type leaves it empty, so the shown text
            // starts with a space.
            if("sfz".equals(passeger.getIdType()))
                idType = "身份证";
            else if("hz".equals(passeger.getIdType()))
                idType = "护照";
            holder.tv_item_idnumber.setText(idType +" "+passeger.getIdNumber());
        }else{
            holder.tv_item_idnumber.setText("");
        }

        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditPassengerActivity.class);
                Bundle bundle = new Bundle();
                // Takes the passenger at the position captured at bind time and sends it as a
                // Serializable extra under "passenger"; request code 1 is what the hosting
                // Activity receives back in onActivityResult.
                bundle.putSerializable("passenger", Passengers.get(position));
                intent.putExtras(bundle);
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });

        // The tip is visible exactly when the same validation that blocks ticking reports a
        // problem.
        if(checkPassenger(passeger) == null)
            holder.tv_item_tip.setVisibility(View.GONE);
        else
            holder.tv_item_tip.setVisibility(View.VISIBLE);

    }

    /**
     * Runs the rules in a fixed order and returns the first failing rule's message, or null when
     * all pass; callers treat null as selectable. Name, contact and bank code come first, then the
     * main ID: "hz" numbers go through passportFormat, "sfz" numbers through IdFormat plus both
     * English name parts, and any other type fails. Nationality, birthday and a non-empty card
     * list follow.
     */
    public String checkPassenger(Passenger passenger) {
        String checkPassenger = null;

        if (TextUtils.isEmpty(passenger.getSurnameZh())) {
            checkPassenger = "乘机人开卡姓不能为空";
            return checkPassenger;
        }

        if (TextUtils.isEmpty(passenger.getGivennameZh())) {
            checkPassenger = "乘机人开卡名不能为空";
            return checkPassenger;
        }

        if (TextUtils.isEmpty(passenger.getContact())) {
            checkPassenger = "联系方式不能为空";
            return checkPassenger;
        }
        if (!CommonUtil.phoneNumberFormat(passenger.getContact())) {
            checkPassenger = "请输入正确的联系方式";
            return checkPassenger;
        }
        if (TextUtils.isEmpty(passenger.getBankCode())) {
            checkPassenger = "公务卡开卡号不能为空";
            return checkPassenger;
        }
        // The pattern accepts exactly six digits, so "012345" fits it while "12345" or "01234a"
        // does not.
        String reg = "^[0-9]{6}$";

        if (!CommonUtil.verifyForNummber(passenger.getBankCode(), reg)) {
            checkPassenger = "公务卡开卡号不合法";
            return checkPassenger;
        }

        if (TextUtils.isEmpty(passenger.getIdType())) {
            checkPassenger = "开卡证件类型不能为空";
            return checkPassenger;
        }

        if (TextUtils.isEmpty(passenger.getIdNumber())) {
            checkPassenger = "证件号不能为空";
            return checkPassenger;
        }

        // English name parts are only checked on the "sfz" branch.
        if ("hz".equals(passenger.getIdType())) {
            if (!CommonUtil.passportFormat(passenger.getIdNumber())) {
                checkPassenger = "护照号不合法";
                return checkPassenger;
            }
        } else if ("sfz".equals(passenger.getIdType())) {

            if (!CommonUtil.IdFormat(passenger.getIdNumber())) {
                checkPassenger = "身份证不合法";
                return checkPassenger;
            }
            if (TextUtils.isEmpty(passenger.getSurnameEn())) {
                checkPassenger = "乘机人英文姓不能为空";
                return checkPassenger;
            }

            if (!CommonUtil.checkEnglishName(passenger.getSurnameEn())) {
                checkPassenger = "乘机人英文名必须为英文";
                return checkPassenger;
            }

            if (TextUtils.isEmpty(passenger.getGivennameEn())) {
                checkPassenger = "乘机人英文名不能为空";
                return checkPassenger;
            }

            if (!CommonUtil.checkEnglishName(passenger.getGivennameEn())) {
                checkPassenger = "乘机人英文名必须为英文";
                return checkPassenger;
            }

        } else {
            checkPassenger = "开卡证件类型不正确";
            return checkPassenger;
        }

        if (TextUtils.isEmpty(passenger.getNationality())) {
            checkPassenger = "国籍不能为空";
            return checkPassenger;
        }

        if (TextUtils.isEmpty(passenger.getBirthday())) {
            checkPassenger = "出生日期不能为空";
            return checkPassenger;
        }
        // A null or empty card list fails with its own message.
        if (passenger.getTravelerIdCards() != null
                && passenger.getTravelerIdCards().size() != 0) {
            if (passenger.getTravelerIdCards() != null
                    && passenger.getTravelerIdCards().size() > 0) {

                ArrayList<TravelerIdCard> idCardList = passenger
                        .getTravelerIdCards();
                for (int i = 0; i < idCardList.size(); i++) {
                    TravelerIdCard idCard = idCardList.get(i);

                    // Only "hz" cards are checked; other cards in the list pass untouched, and the
                    // first incomplete "hz" card ends the loop with its message.
                    if ("hz".equals(idCard.getIdCardType())) {
                        if (TextUtils.isEmpty(idCard.getIdCardNo())) {
                            checkPassenger = "护照号不能为空";
                            return checkPassenger;
                        }
                        if (TextUtils.isEmpty(idCard.getIssue())) {
                            checkPassenger = "护照签发国不能为空";
                            return checkPassenger;
                        }
                        if (TextUtils.isEmpty(idCard.getExpiryDate())) {
                            checkPassenger = "护照有效期不能为空";
                            return checkPassenger;
                        }
                        // An expiry text that cannot be parsed in the yyyy-MM-dd pattern throws,
                        // and the exception is turned into the invalid-expiry message.
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            sdf.parse(idCard.getExpiryDate());
                        } catch (Exception e) {
                            checkPassenger = "护照有效期不合法";
                            return checkPassenger;
                        }
                    }
                }
            }
        } else {
            checkPassenger = "乘机人证件列表不能为空";
            return checkPassenger;
        }
        // Reaching here means every rule passed, so the value is still null.
        return checkPassenger;
    }
}
