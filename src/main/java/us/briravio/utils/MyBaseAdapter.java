/*
 * List adapter that shows each string of myList in the name_tv view of a list_item_date row,
 * reusing recycled rows through a holder stored as the view tag.
 */
package us.briravio.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import us.briravio.R;

public class MyBaseAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<String> myList = new ArrayList<>();

	public MyBaseAdapter(Context context,ArrayList<String> myList) {
		// The list is kept by reference, so later changes to it are seen by getCount and getView.
		this.myList = myList;
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

            return myList.size();


	}

	@Override
	public Object getItem(int position) {
		// Items and ids are not exposed: every position gives null here and 0 below.
		return null;

	}

	@Override
	public long getItemId(int position) {
		return 0;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyViewHolder holder = null;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.list_item_date, parent,false);
			holder = new MyViewHolder();

			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		// The text is set on every call, so a recycled row shows the string for its new position.
		holder.tvAd = detail(convertView, R.id.name_tv, myList.get(position));
		return convertView;
	}

	private class MyViewHolder {
		TextView tvTel, tvAd;

	}

	private TextView detail(View view, int id, String str) {
		TextView tv = (TextView) view.findViewById(id);
		tv.setText(str);
		return tv;
	}

}
