/*
 * Base for background tasks that call the backend or load bundled CSVs. It keeps the listener and
 * Context that a subclass reports to, and builds a DBAdapter on that Context. getJson posts a
 * multipart body and reads the whole reply. LoadDataFromCSV reads an asset and replaces one
 * index's rows in the sizes table.
 */
package uk.co.syratro.task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.apache.http.entity.mime.MultipartEntity;

public abstract class BasicTask extends AsyncTask<String, Void, Object>
{
	protected CompleteListener mCompleteListener;
	protected Context mContext;
	protected DBAdapter db;

	public BasicTask(CompleteListener pCompleteListener, Context context)
	{
		mCompleteListener = pCompleteListener;
		mContext = context;
		db = new DBAdapter(context);
	}
	/**
	 * Posts the entity to the URL and gives the reply's body, or "" on any failure.
	 */
	protected String getJson(String url, MultipartEntity entity)
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
			OutputStream out = connection.getOutputStream();
			entity.writeTo(out);
			out.close();
			// The \A delimiter matches only the start of input, so next() returns the whole stream
			// as one token; an empty body has no token, hence the "".
			Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			String json = scanner.hasNext() ? scanner.next() : "";
			scanner.close();
			return json;
		}
		catch (IOException e)
		{
			// A status of 400 or more makes getInputStream throw, so such replies also end here.
			e.printStackTrace();
			return "";
		}
	}
	protected void LoadDataFromCSV(String name, int index) throws IOException
	{
		String[] header;
		ArrayList<String[]> rows = new ArrayList<String[]>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(name), "UTF-8")))
		{
			// The asset must start with a header line; its comma-split names become the table's
			// column names.
			header = reader.readLine().split(",");
			// The split handles no quoting, so a comma inside a value shifts later cells, and
			// trailing empty cells are dropped: "a,b," gives two cells.
			for (String line = reader.readLine(); line != null; line = reader.readLine())
				rows.add(line.split(","));
		}
		// The database opens only after the file has been fully read, so a read error leaves the
		// table untouched.
		db.open();
		db.replaceSizes(index, header, rows);
		db.close();
	}
}
