/*
 * Turns server JSON into wrapper lists. States become PresureWrapper entries stored on the
 * application object. Territories become TeritoryWrapper entries, each holding its branch list.
 * Both parsers only log JSONException, so a malformed reply keeps whatever entries were parsed
 * before the error, possibly none. Missing keys read as empty strings.
 */
package uk.co.syratro.task;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.syratro.MyApplication;
import uk.co.syratro.wrapper.PresureWrapper;
import uk.co.syratro.wrapper.TeritoryDataWrapper;
import uk.co.syratro.wrapper.TeritoryWrapper;

public class DataParser
{
	public void parseStates(String json_string)
	{
		JSONObject jo;
		ArrayList<PresureWrapper>arr=new ArrayList<PresureWrapper>();
		try {
			jo=new JSONObject(json_string);
			// A missing "tertiary" array throws at once and leaves the list empty.
			JSONArray jArr=jo.getJSONArray("tertiary");
			for(int i=0;i<jArr.length();i++)
			{
				JSONObject jOArr=jArr.getJSONObject(i);
				PresureWrapper cw=new PresureWrapper();
				cw.setId(getkeyValue_Str(jOArr, "id"));
				cw.setName(getkeyValue_Str(jOArr,"name"));
				arr.add(cw);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a parse error and replaces any earlier cached list.
		MyApplication.getInstance().setStatesArr(arr);
		
	}
	public ArrayList<TeritoryWrapper> parseTeritory(String json_string)
	{
		 JSONObject jo;
		 ArrayList<TeritoryWrapper>arr=new ArrayList<TeritoryWrapper>();
		 try 
		 {
			jo=new JSONObject(json_string);
			JSONArray jArr=jo.getJSONArray("records");
			for(int i=0;i<jArr.length();i++)
			{
				JSONObject jOArr=jArr.getJSONObject(i);
				TeritoryWrapper tw=new TeritoryWrapper();
				tw.setTeritoryName(getkeyValue_Str(jOArr, "teritory"));
				// A record without a "data" array ends parsing, and that record is not added.
				JSONArray dataArr=jOArr.getJSONArray("data");
				for(int j=0;j<dataArr.length();j++)
				{
					JSONObject subJo=dataArr.getJSONObject(j);
					TeritoryDataWrapper tdw=new TeritoryDataWrapper();
					tdw.setCompanyName(getkeyValue_Str(subJo, "company_name"));
					tdw.setWeb(getkeyValue_Str(subJo, "website"));
					String add=getkeyValue_Str(subJo, "address");
					// drop the trailing character of the address
					tdw.setAddress(add.isEmpty()?add:add.substring(0, add.length()-1).trim());
					tdw.setMail(getkeyValue_Str(subJo, "email"));
					tdw.setFaxNo(getkeyValue_Str(subJo, "fax"));
					tdw.setTelNo(getkeyValue_Str(subJo, "tel"));
					tdw.setSalesMan(getkeyValue_Str(subJo, "sales_man"));
					tw.teritoryDataArr.add(tdw);
				}
				arr.add(tw);
				
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return arr;
	}
	private String getkeyValue_Str(JSONObject jo, String tag)
	{

		String key_value = "";
		// An absent key gives "" instead of throwing.
		if (jo.has(tag))
		{
			try 
			{
				key_value = jo.getString(tag);
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		return key_value;
	}

}
