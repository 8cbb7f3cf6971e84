package uk.co.syratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendStub;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import uk.co.syratro.gcm.GCMIntentService;
import uk.co.syratro.task.CommonTask;
import uk.co.syratro.task.CompleteListener;
import uk.co.syratro.task.DataParser;
import uk.co.syratro.task.ErrorObj;
import uk.co.syratro.wrapper.TeritoryWrapper;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	private BackendStub backend;
	private Object result;
	private boolean error;

	@Before
	public void setUp() throws Exception
	{
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		backend = new BackendStub(0, "stubs/server/branches.tsv");
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
	}
	@After
	public void tearDown()
	{
		backend.stop();
	}
	private void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
	private void setOnline(boolean online)
	{
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(online ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null);
	}
	private Object run(String indicator, String... params)
	{
		new CommonTask(indicator, params, new CompleteListener()
		{
			public void onRemoteCallComplete(Object response)
			{
				result = response;
				error = false;
			}
			public void onRemoteErrorOccur(Object response)
			{
				result = response;
				error = true;
			}
		}, RuntimeEnvironment.getApplication()).execute();
		idle();
		return result;
	}
	private String text(ListView list, int position)
	{
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return ((TextView) list.getChildAt(position).findViewById(android.R.id.text1)).getText().toString();
	}

	@Test
	public void findsSalesRepByStateTeritoryAndBranch()
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		idle();
		Spinner states = activity.findViewById(R.id.provinceSpn);
		assertEquals(2, states.getCount());
		assertEquals("England", states.getSelectedItem().toString());
		ViewPager pager = activity.findViewById(R.id.pager_);
		ListView branches = activity.findViewById(R.id.branchesLv);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(Arrays.asList(2, "Leeds Valves Ltd"), Arrays.asList(branches.getCount(), text(branches, 0)));
		assertEquals(View.GONE, activity.findViewById(R.id.backArrow).getVisibility());

		activity.findViewById(R.id.forwardArrow).performClick();
		assertEquals(Arrays.asList(1, "Kent Pumps"), Arrays.asList(branches.getCount(), text(branches, 0)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.backArrow).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.forwardArrow).getVisibility());

		shadowOf(branches).performItemClick(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(R.anim.slide_in_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		SalesDetailsActivity details = Robolectric.buildActivity(SalesDetailsActivity.class, intent).setup().get();
		String shown = ((TextView) ((ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
		assertTrue(shown, shown.contains("8 High Street, Maidstone ME14 1JT\n") && shown.contains("Peter Brown"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "SyraTro_uk/FGP-027UK_REV_Sept_2013_compd.pdf").exists());
	}
}
