/*
 * ArrayAdapter of states that shows each PresureWrapper's toString, its name, in the given row
 * layout.
 */
package uk.co.syratro.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import uk.co.syratro.wrapper.PresureWrapper;

public class SpinnerAdapter extends ArrayAdapter<PresureWrapper>
{
	public SpinnerAdapter(Context context, int resource, List<PresureWrapper> objects, int type)
	{
		super(context, resource, objects);
	}
}
