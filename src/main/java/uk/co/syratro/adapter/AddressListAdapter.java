/*
 * Lists branches in the built-in two-line row, with the company name on top and the address below;
 * notifyMe swaps in a whole new list.
 */
package uk.co.syratro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.syratro.wrapper.TeritoryDataWrapper;

public class AddressListAdapter extends ArrayAdapter<TeritoryDataWrapper>
{
	public AddressListAdapter(Context context)
	{
		// ArrayAdapter fills text1 with each item's toString; getView then overwrites it and sets
		// text2 by hand.
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
	}
	public void notifyMe(ArrayList<TeritoryDataWrapper> arr)
	{
		// clear and addAll each notify the attached list by default, so no separate
		// notifyDataSetChanged call is needed.
		clear();
		addAll(arr);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getCompanyName());
		((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getAddress());
		return view;
	}
}
