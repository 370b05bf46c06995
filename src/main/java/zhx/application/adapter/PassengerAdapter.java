/*
 * Lists saved passengers, showing each one's name, a masked contact number and an ID label with a
 * masked, full or blank number, reusing row views through a view holder kept in the view tag.
 */
package zhx.application.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import zhx.application.R;
import zhx.application.bean.passenger.Passenger;
import zhx.application.util.CommonUtil;

public class PassengerAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Passenger> mylist;

	public PassengerAdapter(Activity context, ArrayList<Passenger> mylist) {
		mInflater = LayoutInflater.from(context);
		this.mylist = mylist;

	}

	/**
	 * Only swaps the list reference; the shown rows change once the adapter is told through
	 * notifyDataSetChanged.
	 */
	public void setMylist(ArrayList<Passenger> mylist) {
		this.mylist = mylist;
	}

	public int getCount() {
		return mylist.size();
	}

	/**
	 * Returns null for every position, so callers read passengers from their own list rather than
	 * through this adapter.
	 */
	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return i;
	}

	// 声明一个类：这个类封装了需要显示的控件
	class ViewHolder {
		public TextView number;// 显示电话号码
		public TextView name;// 显示姓名
		public TextView ID;
		public ImageView edit;
		public String id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {// 加载第一个屏幕的时候
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_passenger, null);
			vh.number = (TextView) convertView.findViewById(R.id.tv_item_number);
			vh.name = (TextView) convertView.findViewById(R.id.tv_item_name);
			vh.ID = (TextView) convertView.findViewById(R.id.tv_item_ID);
			vh.edit = (ImageView) convertView.findViewById(R.id.im_message_go);
			convertView.setTag(vh);

		} else {// 不是第一屏幕的时候
			vh = (ViewHolder) convertView.getTag();// 直接，访问之前存的就可以了
		}
		String IDname;
		String idNumberstr = mylist.get(position).getIdNumber();
		// An ID card ("sfz") keeps the first six and last four characters with eight stars
		// between, so an 18-character number keeps its length; a passport ("hz") is shown in full
		// and any other type shows no number.
		if ("sfz".equals(mylist.get(position).getIdType())) {
			if (idNumberstr != null && idNumberstr.length() >= 6) {
				int length = idNumberstr.length();
				String prefix = idNumberstr.substring(0, 6);
				idNumberstr = prefix + "********" + idNumberstr.substring(length - 4, length);
			} else {
				idNumberstr = "";
			}

		} else if (!"hz".equals(mylist.get(position).getIdType())) {// 其他没加载
			idNumberstr = "";
		}

		// Contacts of at least four characters keep the first three and last four around four
		// stars, so an 11-digit number stays 11 characters long.
		if (mylist.get(position).getContact() != null && mylist.get(position).getContact().length() >= 4) {
			int contactlength = mylist.get(position).getContact().length();
			String contact = mylist.get(position).getContact().substring(0, 3);
			contact = contact + "****"
					+ mylist.get(position).getContact().substring(contactlength - 4, contactlength);
			vh.number.setText(contact);
		} else {
			vh.number.setText("");
		}

		String name = mylist.get(position).getSurnameZh() + mylist.get(position).getGivennameZh();
		// Names longer than six characters go through CommonUtil.subString with limit 20 plus
		// "..."; if that throws, the name field is set to null.
		if (name.length() > 6) {
			try {
				name = CommonUtil.subString(name, 20) + "...";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				name = null;
			}
		}

		vh.name.setText(name);
		if ("sfz".equals(mylist.get(position).getIdType())) {
			IDname = "身份证";
		} else if ("hz".equals(mylist.get(position).getIdType())) {
			IDname = "护照";
		} else {
			IDname = "";
		}
		vh.ID.setText(IDname + " " + idNumberstr);
		return convertView;
	}

}
