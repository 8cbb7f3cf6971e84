/*
 * Keeps the process-wide singleton, the loaded states list and one shared progress dialog. Static
 * helpers show a long toast and start or stop that dialog from any Context.
 */
package uk.co.syratro;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

import uk.co.syratro.wrapper.PresureWrapper;

public class MyApplication extends Application
{
	private static MyApplication instance;
	private static ProgressDialog progress;
	private ArrayList<PresureWrapper> statesArr = new ArrayList<PresureWrapper>();

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Until this runs, getInstance returns null, and ConnectionDetector depends on it.
		instance = this;
	}
	public static MyApplication getInstance()
	{
		return instance;
	}
	public ArrayList<PresureWrapper> getStatesArr()
	{
		return statesArr;
	}
	public void setStatesArr(ArrayList<PresureWrapper> statesArr)
	{
		this.statesArr = statesArr;
	}
	public static void ShowMassage(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
	public static void spinnerStart(Context context)
	{
		// An indeterminate dialog with no title or message; the handle is kept so spinnerStop can
		// dismiss it.
		progress = ProgressDialog.show(context, null, null, true);
	}
	public static void spinnerStop()
	{
		// The null check and reset make extra spinnerStop calls harmless.
		if (progress != null)
			progress.dismiss();
		progress = null;
	}
}
