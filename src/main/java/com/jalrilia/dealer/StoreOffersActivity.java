/*
 * Lists the offers in one store sub-category and opens an offer's detail screen when a row is
 * tapped. onCreate reads the title and sub-category id from the intent, reads the language
 * preference, resets the shared offer list in GlobalState and calls initiate. initiate starts
 * GetStoreTask when a network is present. The task fetches the offers off the UI thread, validates
 * the JSON and calls setData. setData fills the shared list and installs an adapter that reads
 * each row's title and thumbnail from that list by position.
 */
package com.jalrilia.dealer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrilia.entities.StoresOffers;
import com.jalrilia.utility.GlobalState;
import com.jalrilia.utility.UtilityClass;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreOffersActivity extends Activity {
	UtilityClass uc;
	GlobalState gs;
	JSONObject response;
	Context context;
	String ID;
	String storeSubCatID;
	String IsCar;
	/**
	 * Preference value, "en" by default; other values select AOfferTitle for row labels.
	 */
	String Language="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classified_screen);
		AdView adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest();
	    adView.loadAd(adRequest);
	    uc=new UtilityClass();
		gs=GlobalState.GetGlobalState();
		context=this;
		Language=PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("Language", "en");
		// Replaced on each creation. The list lives in GlobalState, so the adapter and click
		// handler read whatever list that shared object holds when they run.
		gs.storeOffers =new ArrayList<StoresOffers>();
		String Title=this.getIntent().getExtras().getString("Title");
		// Intent extras must be present; storeSubCatID is sent as the request parameter.
		storeSubCatID=this.getIntent().getExtras().getString("storeSubCatID");
		TextView tv=(TextView)findViewById(R.id.title);
		tv.setText(Title);
		initiate();
	}
	public void initiate()
	{
		if(!checkInternetConnection())
		{
			uc.ShowErrorDialog(getResources().getString(R.string.pleaseCheckYourInternetConnection),context);
		}
		else
		{
			GetStoreTask l= new GetStoreTask();
			l.execute();
		}
	}
	public void setData()
	{
		try
		{
			JSONArray store=response.getJSONObject("result").getJSONArray("getStoreOffers");
			// Each element must have all six keys read below. One missing key throws, stops the
			// loop and leads to the error dialog with no adapter set.
			for(int i=0;i<store.length();i++)
			{
				StoresOffers tem = new StoresOffers();
				JSONObject temp=store.getJSONObject(i);
				tem.ID=temp.getString("ID");
				tem.ImageID=temp.getString("ImageID");
				tem.SmallImage=temp.getString("SmallImage");
				tem.OfferTitle=temp.getString("OfferTitle");
				tem.AOfferTitle=temp.getString("AOfferTitle");
				tem.ExpiryDate=temp.getString("ExpiryDate");
				gs.storeOffers.add(tem);
			}
			ListView list = (ListView) findViewById(R.id.list);
			// The null-filled array only sets getCount to the number of offers; row content comes
			// from gs.storeOffers. For two offers, rows 0 and 1 map to the first and second parsed
			// elements.
			list.setAdapter(new CategoriesItemAdapter(getApplicationContext(), R.layout.categories_item,new String[gs.storeOffers.size()]));
		}
		catch (Exception e) {
			e.printStackTrace();

			uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured),context);
		}
	}
	public boolean checkInternetConnection() {
		// get Connectivity Manager object to check connection
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Check for network connections
		if (connec.getActiveNetworkInfo() != null
				&& connec.getActiveNetworkInfo().isAvailable()
				&& connec.getActiveNetworkInfo().isConnected()) {
			return true;
		}

		else
			return false;
	}
	private class GetStoreTask extends AsyncTask<String, Void, String>
	{

		Dialog dialog=null;
		protected void onPreExecute() 
		{
			dialog=uc.showDialog(context);
		}

		@Override
		protected String doInBackground(String... params) {
			// Network call on the worker thread; returns the raw response text.
			String recent=uc.getStoreOffers(gs.UUID, gs.DeviceType, gs.UserName,gs.Password , storeSubCatID);
			return recent;
		}
		@Override
		protected void onPostExecute(String r)
		{
			// An empty result object is handled as an error, not as an empty list.
			if(r.startsWith("{\"result\":{}}"))
			{
				uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured),context);
				uc.hideDialog(dialog);
			}
			else
			{
				uc.hideDialog(dialog);
				try
				{
					// A body that is not JSON, or has no getStoreOffers array, stops here and
					// never reaches setData.
					response=new JSONObject(r);
					// fails if the expected array is missing
					response.getJSONObject("result").getJSONArray("getStoreOffers");
				}
				catch (JSONException e) {
					e.printStackTrace();
					uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured),context);
					return;
				}
				setData();
			}
		}
	}

	public void Back(View v)
	{
		onBackPressed();
	}
	public void Home(View v)
	{
		Intent intent=new Intent(this,MenuActivity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	public class CategoriesItemAdapter extends ArrayAdapter<String> {
		String[] serviceNames = null;
		public CategoriesItemAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
			serviceNames=objects;
		}
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflater = getLayoutInflater();
			View row;
			if(convertView!=null)
				row=convertView;
			else
				row = inflater.inflate(R.layout.categories_item, parent, false);
			// The position is kept in the view id so the listener below can look up the tapped
			// offer. Rebinding a recycled row overwrites the id.
			row.setId(position);
			row.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v) {
					int position=v.getId();
					Intent mIntent=new Intent(StoreOffersActivity.this,StoreDetailActivity.class);
					// Passes only the offer id and a fixed title; StoreDetailActivity fetches
					// everything else itself.
					mIntent.putExtra("offerID", gs.storeOffers.get(position).ID);
					mIntent.putExtra("Title", getResources().getString(R.string.offerDetail));
					startActivity(mIntent);
				}});

			TextView label=(TextView)row.findViewById(R.id.categories_merchant);
			// Exact match on "en" picks OfferTitle; anything else shows AOfferTitle.
			if(Language.equals("en"))
				label.setText(gs.storeOffers.get(position).OfferTitle);
			else
				label.setText(gs.storeOffers.get(position).AOfferTitle);
			ImageView icon=(ImageView)row.findViewById(R.id.categories_image);
			// Create global configuration and initialize ImageLoader with this configuration
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.defaultDisplayImageOptions(options)
			.build();
			ImageLoader.getInstance().init(config);
			// Unlike the categories screen, each row loads its own SmallImage URL.
			ImageLoader.getInstance().displayImage(gs.storeOffers.get(position).SmallImage, icon);

			return row;
		}
	}
}
