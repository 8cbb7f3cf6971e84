/*
 * Builds ViewPager pages, one centred TextView per territory showing its name. The view itself is
 * the page key, which is why isViewFromObject is a plain identity test.
 */
package uk.co.syratro.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.syratro.wrapper.TeritoryWrapper;

public class AwesomePagerAdapter extends PagerAdapter
{
	/**
	 * The list is held by reference, not copied, so outside changes reach the pager only after
	 * notifyDataSetChanged.
	 */
	private final ArrayList<TeritoryWrapper> arr;

	public AwesomePagerAdapter(ArrayList<TeritoryWrapper> arr)
	{
		this.arr = arr;
	}
	@Override
	public int getCount()
	{
		return arr.size();
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		TextView page = new TextView(container.getContext());
		page.setGravity(Gravity.CENTER);
		page.setTextSize(18);
		page.setText(arr.get(position).getTeritoryName());
		// The page must be added to the container here, and destroyItem removes that same view.
		container.addView(page);
		return page;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
