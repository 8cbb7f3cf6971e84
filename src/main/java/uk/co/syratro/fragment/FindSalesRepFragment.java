/*
 * Shows a spinner of states taken from a list cached on the application object, and a ViewPager of
 * territories for the chosen state with a list of that territory's branches below it. Picking a
 * state sends a CommonTask territory request, and the result comes back through
 * onRemoteCallComplete or onRemoteErrorOccur. The result fills both the pager and the list. The
 * pager listener and the arrow buttons share arr and positionClicked to keep the page, the arrows
 * and the branch list in step. Tapping a branch opens SalesDetailsActivity with that branch as
 * JSON.
 */
package uk.co.syratro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.gson.Gson;

import java.util.ArrayList;

import uk.co.syratro.MyApplication;
import uk.co.syratro.R;
import uk.co.syratro.SalesDetailsActivity;
import uk.co.syratro.Utils;
import uk.co.syratro.adapter.AddressListAdapter;
import uk.co.syratro.adapter.AwesomePagerAdapter;
import uk.co.syratro.adapter.SpinnerAdapter;
import uk.co.syratro.task.CommonTask;
import uk.co.syratro.task.CompleteListener;
import uk.co.syratro.task.ErrorObj;
import uk.co.syratro.wrapper.TeritoryDataWrapper;
import uk.co.syratro.wrapper.TeritoryWrapper;

public class FindSalesRepFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompleteListener
{
	private Spinner statesNameSpn;
	private SpinnerAdapter adapterSpn=null;
	ListView branchLv;
	AddressListAdapter adapterList;
	ViewPager pager;
	ImageButton backArrow,forwardArrow;
	private AwesomePagerAdapter pagerAdapter;
	/**
	 * Index of the territory page on show. It is reset to 0 for each new result and moved by
	 * loadPage and PageListener.
	 */
	private int positionClicked=0;
	/**
	 * Territories from the latest response. It starts empty, so the arrow checks work before any
	 * response.
	 */
	ArrayList<TeritoryWrapper> arr=new ArrayList<TeritoryWrapper>();
	/**
	 * Two distinct codes that tell loadPage the direction. They are only compared with each other.
	 */
	private int next = 13,pre=14;
	/**
	 * Id of the last state sent to the server. Empty means none yet, so the first spinner
	 * selection always fetches.
	 */
	private String requestedStateId="";
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_find_sales, container, false);
		// Reset so that a newly created view fetches again for the state the spinner first
		// selects.
		requestedStateId="";
		getUiComponets(rootView);
		setUpAction();
		branchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(getActivity(),SalesDetailsActivity.class);
				// The branch travels as a Gson JSON string under Utils.WRAPPER_INTENT.
				intent.putExtra(Utils.WRAPPER_INTENT, new Gson().toJson(adapterList.getItem(position)));
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);	
			}
		});
		return rootView;
	}
	private void getUiComponets(View view)
	{
		RelativeLayout  stateRel=view.findViewById(R.id.provinceRl);
		stateRel.setOnClickListener(this);
		pager = view.findViewById(R.id.pager_);
		pager.setOnPageChangeListener(new PageListener());
		backArrow=view.findViewById(R.id.backArrow);
		backArrow.setOnClickListener(this);
		forwardArrow=view.findViewById(R.id.forwardArrow);
		forwardArrow.setOnClickListener(this);
		branchLv=view.findViewById(R.id.branchesLv);
		adapterList=new AddressListAdapter(getActivity());
		branchLv.setAdapter(adapterList);
		statesNameSpn=view.findViewById(R.id.provinceSpn);
		statesNameSpn.setOnItemSelectedListener(this);
	}
	private void setUpAction()
	{
		
		// The spinner gets an adapter only when the states list is already cached.
		if (MyApplication.getInstance().getStatesArr().size() > 0)
		{
			adapterSpn = new SpinnerAdapter(getActivity(), R.layout.customspinner, MyApplication.getInstance().getStatesArr(),3);
			statesNameSpn.setAdapter(adapterSpn);
		}
		else
		{
			if (!Utils.cd.isConnectingToInternet())
				MyApplication.ShowMassage(getActivity(), getString(R.string.error_internet));
			else
				MyApplication.spinnerStart(getActivity());
		}
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.backArrow:
			loadPage(pre);
			break;
		case R.id.forwardArrow:
			loadPage(next);
			break;
		}
		
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) 
		{
		case R.id.provinceSpn:
			System.out.println("requested state id in spinner selection >>> "+requestedStateId);
			// The position indexes the same application-level list the spinner adapter was built
			// from.
			String idState=MyApplication.getInstance().getStatesArr().get(position).getId();
			// Skips a second request when the spinner fires again for the state already requested.
			if(!requestedStateId.equalsIgnoreCase(idState))
			getTeritory(idState);
			break;
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	private void getTeritory(String stateId)
	{
		if (!Utils.cd.isConnectingToInternet())
			MyApplication.ShowMassage(getActivity(), getString(R.string.error_internet));
		else
		{
			// Recorded before the reply arrives, so reselecting the same state while loading sends
			// nothing more.
			requestedStateId=stateId;
			String[] params={stateId};
			MyApplication.spinnerStart(getActivity());
			new CommonTask(Utils.TERITORY_URL, params, this, getActivity()).execute();
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onRemoteCallComplete(Object response)
	{
		MyApplication.spinnerStop();
		// The list built by DataParser.parseTeritory and returned by CommonTask.
		arr=(ArrayList<TeritoryWrapper>)response;
		pagerAdapter=new AwesomePagerAdapter(arr);
		pager.setAdapter(pagerAdapter);
		positionClicked=0;
		setVisibilityNavButton();
		// An empty response clears the branch list instead of reading element 0.
		setBranchList(arr.isEmpty()?new ArrayList<TeritoryDataWrapper>():arr.get(0).teritoryDataArr);
	}
	@Override
	public void onRemoteErrorOccur(Object response)
	{
		MyApplication.spinnerStop();
		MyApplication.ShowMassage(getActivity(), ((ErrorObj)response).getMessage());
	}
	private void setBranchList(ArrayList<TeritoryDataWrapper> arr)
	{
		adapterList.notifyMe(arr);
	}
	private class PageListener extends	ViewPager.SimpleOnPageChangeListener 
	{
		public void onPageSelected(int position) 
		{
			Log.i("service detail", "page selected " + position);
			positionClicked = position;
			setVisibilityNavButton();
			// Runs for both swipes and arrow taps, so the list always matches the page now shown.
			setBranchList(arr.get(positionClicked).teritoryDataArr);
		}
	}
	private void loadPage(int whichPage)
	{
		if (next == whichPage)
		{
			// Keeps the index within 0..size-1. For example, with 3 pages at index 2, forward does
			// nothing.
			if (positionClicked < arr.size()-1)
			{
				positionClicked = positionClicked + 1;
				pager.setCurrentItem(getItem(+1), true);
			}

		} 
		else if (pre == whichPage)
		{
			if(positionClicked > 0)
			{
				positionClicked = positionClicked - 1;
				pager.setCurrentItem(getItem(-1), true);
			}

		}
	}
	private int getItem(int offset)
	{
		// The target is relative to the pager's own current item, not to positionClicked.
		return offset + pager.getCurrentItem();
	}
	private void setVisibilityNavButton()
	{
		System.out.println("position in setVisibilityNavButton() method: "+positionClicked);
		// With zero or one territory both arrows hide. Otherwise only the arrow at an end hides;
		// with 3 pages at index 1 both show.
		if(arr.size()<=1)
		{
			backArrow.setVisibility(View.GONE);
			forwardArrow.setVisibility(View.GONE);
		}
		else if(positionClicked==0)
		{
			backArrow.setVisibility(View.GONE);
			forwardArrow.setVisibility(View.VISIBLE);
		}
		else if(positionClicked==arr.size()-1)
		{
			forwardArrow.setVisibility(View.GONE);
			backArrow.setVisibility(View.VISIBLE);
		}
		else
		{
			backArrow.setVisibility(View.VISIBLE);
			forwardArrow.setVisibility(View.VISIBLE);
		}
	}
}
