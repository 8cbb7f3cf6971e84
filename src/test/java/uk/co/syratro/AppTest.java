/*
 * Robolectric tests that drive the app end to end against BackendStub. setUp starts that server on
 * a free loopback port and routes all HTTP through it as a proxy. AsyncTasks run inline, and a
 * main-looper idle delivers their callbacks. The tests cover the browse-to-details flow, offline
 * handling, DataParser's leniency, the sizes table, GCM registration and task errors.
 */
package uk.co.syratro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.net.*;
import android.os.*;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;
import backend.BackendStub;
import java.io.File;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.*;
import uk.co.syratro.gcm.GCMIntentService;
import uk.co.syratro.task.*;
import uk.co.syratro.wrapper.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	private BackendStub backend;
	private Object result;
	private boolean error;
	private Application app;

	@Before
	public void setUp() throws Exception
	{
		app = RuntimeEnvironment.getApplication();
		// doInBackground now runs on the calling thread, but onPostExecute is still posted to the
		// main looper, so idle() remains necessary.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// Port 0 lets the system pick a free port, which is read back below.
		backend = new BackendStub(0, "stubs/server/branches.tsv");
		// The app's URLs name another host; with this proxy set, HttpURLConnection sends every
		// request here, and the stub matches on path only.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + backend.server.getAddress().getPort());
	}
	@After
	public void tearDown()
	{
		backend.server.stop(0);
	}
	private void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
	/**
	 * Null means offline to ConnectionDetector; the previous network is returned so the test can
	 * restore it.
	 */
	private NetworkInfo setNetwork(NetworkInfo info)
	{
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo was = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(info);
		return was;
	}
	/**
	 * For an error this returns the ErrorObj's message, otherwise the raw response; the error
	 * field tells the two apart.
	 */
	private Object run(String indicator, String... params)
	{
		new CommonTask(indicator, params, new CompleteListener()
		{
			public void onRemoteCallComplete(Object response) { result = response; error = false; }
			public void onRemoteErrorOccur(Object response) { result = response; error = true; }
		}, app).execute();
		// Without this idle the listener never fires, and result would still hold the previous
		// call's value.
		idle();
		return error ? ((ErrorObj) result).getMessage() : result;
	}
	private MainActivity start()
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		idle();
		return activity;
	}
	private String firstBranch(ListView branches)
	{
		// Gives "count first-company", for example "2 X" when the list holds two branches and the
		// first is X.
		return branches.getCount() + " " + ((TeritoryDataWrapper) branches.getItemAtPosition(0)).getCompanyName();
	}

	@Test
	public void findsSalesRepByStateTeritoryAndBranch()
	{
		MainActivity activity = start();
		Spinner states = activity.findViewById(R.id.provinceSpn);
		// The stub data gives two states, and the first one is selected.
		assertEquals("2 England", states.getCount() + " " + states.getSelectedItem());
		ViewPager pager = activity.findViewById(R.id.pager_);
		ListView branches = activity.findViewById(R.id.branchesLv);
		// Two territory pages; the first page's list holds two branches.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("2 Leeds Valves", firstBranch(branches));
		assertEquals(View.GONE, activity.findViewById(R.id.backArrow).getVisibility());

		// Moving to the last page swaps the branch list, shows the back arrow and hides the
		// forward arrow.
		activity.findViewById(R.id.forwardArrow).performClick();
		assertEquals("1 Kent Pumps", firstBranch(branches));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.backArrow).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.forwardArrow).getVisibility());

		// Clicking a branch must start the details screen with a slide-in animation; the captured
		// intent is then fed to a real SalesDetailsActivity.
		shadowOf(branches).performItemClick(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(R.anim.slide_in_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		SalesDetailsActivity details = Robolectric.buildActivity(SalesDetailsActivity.class, intent).setup().get();
		// The details TextView is the only child of the content frame.
		String shown = ((TextView) ((ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
		assertTrue(shown, shown.contains("8 High Street, Maidstone\n") && shown.contains("Pat Brown"));
		// The test also expects a PDF file under external storage after this flow.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "SyraTro_uk/FGP-027UK_REV_Sept_2013_compd.pdf").exists());
	}

	@Test
	public void offlineStartShowsErrorInternet()
	{
		// Offline, the screen still comes up, and the forward arrow reports error_internet as a
		// toast.
		setNetwork(null);
		start().findViewById(R.id.forwardArrow).performClick();
		assertEquals(app.getString(R.string.error_internet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stateAlreadyRequestedIsNotRequestedAgainAndOfflineRecordsNothing()
	{
		MainActivity activity = start();
		Spinner states = activity.findViewById(R.id.provinceSpn);
		// If the latest dialog is unchanged after re-selecting the first state, no new progress
		// dialog was opened, so no new request was made.
		Object dialog = ShadowDialog.getLatestDialog();
		states.getOnItemSelectedListener().onItemSelected(states, null, 0, 0);
		assertSame(dialog, ShadowDialog.getLatestDialog());

		// Offline, picking the second state only toasts. Back online, the same pick must still
		// fetch, so the failed attempt was not recorded.
		NetworkInfo online = setNetwork(null);
		states.getOnItemSelectedListener().onItemSelected(states, null, 1, 1);
		assertEquals(activity.getString(R.string.error_internet), ShadowToast.getTextOfLatestToast());
		setNetwork(online);
		states.getOnItemSelectedListener().onItemSelected(states, null, 1, 1);
		idle();
		assertEquals("1 Clyde Hydraulics", firstBranch(activity.findViewById(R.id.branchesLv)));
	}

	@Test
	public void dataParserDropsAddressEndGivesEmptyForMissingKeyAndKeepsWhatItReadBeforeAnError()
	{
		// The second record's data is a number, not an array; parsing stops there but keeps the
		// first territory.
		List<TeritoryWrapper> teritories = new DataParser().parseTeritory(
				"{\"records\":[{\"teritory\":\"N\",\"data\":[{\"address\":\"1 Row,\"}]},{\"teritory\":\"S\",\"data\":3}]}");
		assertEquals(1, teritories.size());
		TeritoryDataWrapper branch = teritories.get(0).teritoryDataArr.get(0);
		// A trailing comma is trimmed from the address, and the absent fax key gives "".
		assertEquals(Arrays.asList("1 Row", ""), Arrays.asList(branch.getAddress(), branch.getFaxNo()));
		// The non-object second element is dropped, and the state read before it is kept.
		new DataParser().parseStates("{\"tertiary\":[{\"id\":\"7\"},4]}");
		assertEquals("7", MyApplication.getInstance().getStatesArr().get(0).getId());
		assertEquals(1, MyApplication.getInstance().getStatesArr().size());
	}

	@Test
	public void sizesTableLoadsOnceAndAnswersFlowValues()
	{
		// A second load still reports true.
		assertEquals(true, run("enter_sizes_table"));
		assertEquals(true, run("enter_sizes_table"));
		// With arguments 1 and 2 the task returns that column's values in CSV order; an index with
		// no rows gives an error.
		assertEquals(Arrays.asList("1.1", "2.1", "3.4"), run("all_measure_value", "1", "2"));
		assertEquals("No product found", run("all_measure_value", "4", "2"));
		assertTrue(error);
	}

	@Test
	public void gcmRegistrationReachesServiceWhichRegistersDevice()
	{
		// ANDROID_ID is fixed so the registered hardwear_id is known.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "hw-1");
		// The registration broadcast must end in a started GCMIntentService, which is then run by
		// hand so its request really reaches the server.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));
		idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
		// TreeMap sorts the recorded form fields by name, so the string's order is fixed.
		assertEquals("{device_token=reg-1, device_type=android, environment=production, hardwear_id=hw-1}", new TreeMap<>(backend.devices.get(0)).toString());
	}

	@Test
	public void registerDeviceAndUnknownIndicatorErrors()
	{
		// An empty environment makes the server reply with a message, which the task passes on as
		// the error.
		assertEquals("environment is required", run(Utils.DEVICE_REGISTER_URL, "t", "android", "", "h"));
		assertTrue(error);
		// With the server down, the request fails and the task reports its generic failure text.
		backend.server.stop(0);
		assertEquals("Your request failed", run(Utils.DEVICE_REGISTER_URL, "t", "android", "production", "h"));
		// An indicator the task does not know gives a different error text.
		assertEquals("Your reuest failed", run("unknown"));
		assertTrue(error);
	}
}
