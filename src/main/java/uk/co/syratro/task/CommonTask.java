/*
 * Runs one background job chosen by parseIndicator: loading CSV size tables, reading measure
 * values from the local database, registering a device, or fetching states or territories over
 * HTTP. Each job returns either a result or an ErrorObj. onPostExecute then sends ErrorObj to
 * onRemoteErrorOccur and anything else to onRemoteCallComplete. params holds each job's inputs in
 * a fixed order, so jobs that read it need the constructor that takes it. getJson, db and mContext
 * are inherited from BasicTask.
 */
package uk.co.syratro.task;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.syratro.Utils;

public class CommonTask extends BasicTask
{
	private String parseIndicator="";
	private String []params;
	/**
	 * Loaded in this order. Each file's position plus one (1, 2, 3) is passed to LoadDataFromCSV
	 * as its table number.
	 */
	private String []csvNames={"1ip21pd-1.csv","2ip37pd-2.csv","3ip28pd-2.csv"};
	public CommonTask(String parseIndicator, CompleteListener pCompleteListener, Context context) {
		super(pCompleteListener, context);
		this.parseIndicator=parseIndicator;

	} 
	/**
	 * Territory reads the state id at index 0, measure values read 0 and 1, and registration reads
	 * 0 to 3.
	 */
	public CommonTask(String parseIndicator,String []params, CompleteListener pCompleteListener, Context context) {
		super(pCompleteListener, context);
		this.parseIndicator=parseIndicator;
		this.params=params;

	}
	@Override
	protected Object doInBackground(String... arg0)
	{

		// Compared case-insensitively and the first match wins. No match gives an ErrorObj.
		return parseIndicator.equalsIgnoreCase("enter_sizes_table")?insertSizeTable():parseIndicator.equalsIgnoreCase("all_measure_value")?getMeasureValuesAll():parseIndicator.equalsIgnoreCase(Utils.DEVICE_REGISTER_URL)?registerDevice():parseIndicator.equalsIgnoreCase(Utils.STATES_URL)?getStates():parseIndicator.equalsIgnoreCase(Utils.TERITORY_URL)?getTeritory():new ErrorObj("Your reuest failed");
	}
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// With no listener the result is dropped.
		if (mCompleteListener != null)
		{
			if (result instanceof ErrorObj)
				mCompleteListener.onRemoteErrorOccur(result);
			else
				mCompleteListener.onRemoteCallComplete(result);
		}
	}

	private Object insertSizeTable()
	{
		Object result;
		try {
			for(int i=0;i<csvNames.length;i++)
			{
				// A failure in any file stops the loop and makes the result an ErrorObj, though
				// earlier files may already be loaded.
				LoadDataFromCSV(csvNames[i],i+1);
			}



			result=true;
		} catch (Exception e)
		{ 

			e.printStackTrace();
			result=new ErrorObj("Your reuest failed");
		}
		//----------------COPY PDF to STORAGE----------------------------------------------

		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SyraTro_uk/");
		if(!file.exists())
		{
			// mkdirs also creates any missing parent folders.
			file.mkdirs();
		}

		String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SyraTro_uk/";
		filename += "FGP-027UK_REV_Sept_2013_compd.pdf";

		File f = new File(filename);

		// Copied only when absent, so an existing file is kept as it is.
		if(!f.exists())
		{

			AssetManager am = mContext.getAssets();

			try 
			{
				InputStream is = am.open("FGP-027UK_REV_Sept_2013_compd.pdf");
				// A copy failure is only logged, and the returned result reflects the CSV load
				// alone.
				CreateFileFromInputStream(is, filename);
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		}

		//----------------END COPY PDF to STORAGE----------------------------------------------

		return result;
	}
	private Object getStates()
	{
		// Posts with no form fields.
		String json_string=getJson(Utils.STATES_URL, new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE));
		if(TextUtils.isEmpty(json_string))
			return new ErrorObj("Your request failed");
		// parseStates stores the list on the application object instead of returning it, so
		// success is just true.
		new DataParser().parseStates(json_string);
		return true;
	}
	private Object getTeritory()
	{
		MultipartEntity entity=new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		entity.addPart("state_id",new StringBody(params[0],ContentType.TEXT_PLAIN));
		String json_string=getJson(Utils.TERITORY_URL, entity);
		// A non-empty reply yields a list, which may be empty if the JSON could not be parsed.
		return TextUtils.isEmpty(json_string)?new ErrorObj("Your request failed"):new DataParser().parseTeritory(json_string);
	}
	private Object getMeasureValuesAll()
	{
		ArrayList<String> arr=new ArrayList<String>();
		db.open();
		// The second argument is params[1] with an underscore in front; for example "5" becomes
		// "_5".
		Cursor c = db.getFlowValues(this.params[0],"_"+this.params[1]);
		Object result;
		// No rows gives an ErrorObj, so the caller never receives an empty list.
		if(c.moveToFirst())
		{
			
			do
			{
				arr.add(c.getString(0));
			}
			while(c.moveToNext());
			result=arr;
		}
		else
		{
			result=new ErrorObj("No product found");
		}
		c.close();
		db.close();
		return result;
	}


	public void CreateFileFromInputStream(InputStream inStream, String filename)
			throws IOException 
			{

		//create a file to write bytes into
		File f = new File(filename);
		try (OutputStream out=new FileOutputStream(f))
		{
			byte buf[]=new byte[1024];
			int len;

			// Copies in 1024-byte chunks until read returns -1. Both streams are closed here, also on
			// an error.
			while((len=inStream.read(buf))!=-1) 
			{
				out.write(buf, 0, len); 
			}

			out.flush();
		}
		finally
		{
			inStream.close();
		}
			}
	private Object registerDevice()
	{
		Object value=null;
		String json_string="";
		StringBody deviceTokenBody,deviceTypeBody,environmentBody,hardwareIdBody;
		try 
		{

			// Expected order: device token, device type, environment, hardware id. IO and JSON
			// failures both turn into the same generic ErrorObj.
			deviceTokenBody=new StringBody(params[0]);
			deviceTypeBody=new StringBody(params[1]);
			environmentBody=new StringBody(params[2]);
		    hardwareIdBody=new StringBody(params[3]);
		    MultipartEntity entity=new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		    entity.addPart("device_token",deviceTokenBody);
		    entity.addPart("device_type",deviceTypeBody);
		    entity.addPart("environment",environmentBody);
		    entity.addPart("hardwear_id",hardwareIdBody);
			json_string=getJson(Utils.DEVICE_REGISTER_URL, entity);
			System.out.println("Register device response : "+json_string);
			if(!TextUtils.isEmpty(json_string))
			{
				
				JSONObject jo=new JSONObject(json_string);
				String status=jo.getString("status");
				// A status other than "true" or "false" leaves the returned value null.
				if(status.equalsIgnoreCase("true"))
				{
					value=true;
				}
				else if(status.equalsIgnoreCase("false"))
				{
					value=new ErrorObj(jo.getString("message"));
				}
			}
			else
			{
				value=new ErrorObj("Your request failed");
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			value=new ErrorObj("Your request failed");
		} catch (JSONException e)
		{
			e.printStackTrace();
			value=new ErrorObj("Your request failed");
		}
		return value;
	}
}
