/*
 * Entry screen. It starts the sizes-table load with no listener and, when online, fetches the
 * states behind a progress dialog. This activity is the listener for the states call and adds
 * FindSalesRepFragment when that call completes. The fragment fills the whole content frame, so no
 * layout is set.
 */
package uk.co.syratro;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import uk.co.syratro.fragment.FindSalesRepFragment;
import uk.co.syratro.task.CommonTask;
import uk.co.syratro.task.CompleteListener;
import uk.co.syratro.task.ErrorObj;

/**
 * Loads the sizes table, then the states, and shows FindSalesRepFragment. Offline the fragment is
 * shown at once and tells so.
 */
public class MainActivity extends FragmentActivity implements CompleteListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This runs before the network check, so the local table loads offline as well.
		new CommonTask("enter_sizes_table", null, this).execute();
		if (!Utils.cd.isConnectingToInternet())
			showFragment();
		else
		{
			MyApplication.spinnerStart(this);
			new CommonTask(Utils.STATES_URL, this, this).execute();
		}
	}
	private void showFragment()
	{
		// replace, not add, so a second call leaves one fragment in the content frame.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FindSalesRepFragment()).commit();
	}
	@Override
	public void onRemoteCallComplete(Object response)
	{
		MyApplication.spinnerStop();
		showFragment();
	}
	@Override
	public void onRemoteErrorOccur(Object response)
	{
		MyApplication.spinnerStop();
		// On failure only the message is toasted; no fragment is added on this path.
		MyApplication.ShowMassage(this, ((ErrorObj) response).getMessage());
	}
}
