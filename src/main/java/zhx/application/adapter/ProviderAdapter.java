/*
 * Lists ground service providers with name, address, phone and an evaluate link. A tap on the link
 * first checks for a stored username or an active fast login. Without either, it shows a login
 * dialog and keeps it in mServiceLoginDialog so dismissDialog can close it later. Otherwise it
 * starts ServiceProviderEvaluateActivity for that provider.
 */
package zhx.application.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zhx.application.R;
import zhx.application.activity.ServiceProviderEvaluateActivity;
import zhx.application.bean.serviceproviders.ServiceLoginResponse;
import zhx.application.bean.serviceproviders.ServiceResponse;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.ServiceLoginDialog;

/**
 * 地面服务商列表，评价需先登录
 */
public class ProviderAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ServiceResponse> mList;
    /**
     * Holds only the most recent login dialog, because each blocked tap creates a new one and
     * replaces this reference.
     */
    private ServiceLoginDialog mServiceLoginDialog;

    public ProviderAdapter(Context context, List<ServiceResponse> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void updateList(List<ServiceResponse> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 登录成功回到列表时关闭登录提示框
     */
    public void dismissDialog() {
        // Does nothing when no dialog has been shown yet or the latest one is already hidden.
        if (mServiceLoginDialog != null && mServiceLoginDialog.isShowing()) {
            mServiceLoginDialog.dismiss();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ServiceResponse getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_provider, parent, false);
        }
        ServiceResponse provider = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_provider_name)).setText(provider.getName());
        ((TextView) convertView.findViewById(R.id.tv_provider_address)).setText(provider.getAddress()); // the address starts with its province and city
        ((TextView) convertView.findViewById(R.id.tv_provider_phone)).setText(provider.getTelephone());
        convertView.findViewById(R.id.tv_provider_evaluate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored username that is null or empty counts as logged out. Either a non-empty
                // username or isFastLogin() allows evaluation.
                if (TextUtils.isEmpty(SharedPrefUtils.getString(mContext, "username", null))
                        && !ServiceLoginResponse.getInstance().isFastLogin()) {
                    mServiceLoginDialog = new ServiceLoginDialog(mContext);
                    // The dialog is given target 9 and a notice that login is needed before it is
                    // shown.
                    mServiceLoginDialog.setTargetActivity(9);
                    mServiceLoginDialog.setmNoticeText("登录后才能评价服务商");
                    mServiceLoginDialog.show();
                    return;
                }
                // The listener is set again on every getView, so a recycled row always evaluates
                // the provider it currently shows.
                mContext.startActivity(new Intent(mContext, ServiceProviderEvaluateActivity.class).putExtra("providerName", provider.getName()));
            }
        });
        return convertView;
    }
}
