/*
 * Shows one branch's contact details as a single padded TextView. The details are decoded from the
 * Gson JSON in the WRAPPER_INTENT extra.
 */
package uk.co.syratro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;

import uk.co.syratro.wrapper.TeritoryDataWrapper;

public class SalesDetailsActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TeritoryDataWrapper branch = new Gson().fromJson(getIntent().getStringExtra(Utils.WRAPPER_INTENT), TeritoryDataWrapper.class);
		TextView details = new TextView(this);
		details.setPadding(24, 24, 24, 24);
		// Seven lines in this order: company, sales man, address, "Tel:" number, "Fax:" number,
		// email and web. Fields missing from the JSON keep their "" default and print as blank
		// lines.
		details.setText(String.format("%s\n%s\n%s\nTel: %s\nFax: %s\n%s\n%s", branch.getCompanyName(), branch.getSalesMan(),
				branch.getAddress(), branch.getTelNo(), branch.getFaxNo(), branch.getMail(), branch.getWeb()));
		setContentView(details);
	}
}
