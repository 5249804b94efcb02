/*
 * Fetches and shows the details of one store offer. onCreate reads the offer id and title from the
 * intent and calls initiate, which checks connectivity and starts GetClassifiedDetailsTask. The
 * task requests the details off the UI thread, stores the parsed body in response and calls
 * setData. setData fills the title, description and view count from the first element of the
 * result array. Any parse failure shows a generic error dialog.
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
import android.view.View;
import android.widget.TextView;

import com.jalrilia.entities.OfferDetailsItem;
import com.jalrilia.utility.GlobalState;
import com.jalrilia.utility.UtilityClass;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreDetailActivity extends Activity {
	UtilityClass uc;
	GlobalState gs;
	JSONObject response;
	Context context;
	String Description;
	String offerID;
	String ClassifiedID;
	String storeSubCatID;
	String isFav;
	/**
	 * Fallback of "2"; the request uses a local value read from preferences with the same default,
	 * which shadows this field.
	 */
	String UserID="2";
	/**
	 * Filled by setData from the first offer element.
	 */
	OfferDetailsItem item=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offers_details);
		AdView adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest();
	    adView.loadAd(adRequest);
	    uc=new UtilityClass();
		gs=GlobalState.GetGlobalState();
		context=this;
		// The intent must carry extras with offerID; Title is only displayed.
		offerID=this.getIntent().getExtras().getString("offerID");
		String Title=this.getIntent().getExtras().getString("Title");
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
			GetClassifiedDetailsTask l= new GetClassifiedDetailsTask();
			l.execute();
		}
	}
	public void setData()
	{
		try
		{
			item = new OfferDetailsItem();
			// Only element 0 is used. An empty array makes getJSONObject(0) throw, which ends in
			// the error dialog below.
			JSONObject catagories=response.getJSONObject("result").getJSONArray("getStoreOfferDetails").getJSONObject(0);
			try
			{
				// Checks for an Images array; if it is missing, the error is only logged and the
				// screen still loads.
				catagories.getJSONArray("Images");
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// These three keys are required. If one is missing, the read throws, the text views
			// are not filled, and the error dialog appears.
			item.Views=catagories.getString("Views");
			item.OfferDesc=catagories.getString("OfferDesc");
			item.AOfferDesc=catagories.getString("AOfferDesc");
			
			TextView title=(TextView)findViewById(R.id.Title);
			TextView desc=(TextView)findViewById(R.id.description); 
			TextView views=(TextView)findViewById(R.id.views); 
			// The title always shows the English description, whatever the language.
			title.setText(item.OfferDesc);
			// The language here comes from gs.language compared with "English", not from the
			// "Language" preference read by the list screens. Any other value picks the Arabic
			// text and label.
			if(gs.language.equals("English"))
			{
				desc.setText(item.OfferDesc);
				views.setText("Views : "+item.Views);
			}
			else
			{
				desc.setText(item.AOfferDesc);
				views.setText("مشاهدة : "+item.Views);
				
			}
			DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
		.build();
        ImageLoader.getInstance().init(config);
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
	private class GetClassifiedDetailsTask extends AsyncTask<String, Void, String>
	{

		Dialog dialog=null;
		protected void onPreExecute() 
		{
			dialog=uc.showDialog(context);
		}

		@Override
		protected String doInBackground(String... params) {
			// Falls back to "2" when no UserID preference is stored.
			String UserID = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("UserID", "2");
			// Sends the app version and a fixed platform string along with the credentials held in
			// GlobalState.
			String recent=uc.getStoreOfferDetails(gs.UUID, gs.DeviceType, gs.UserName,gs.Password , offerID,UserID,gs.appVersion,"Android");
			return recent;
		}
		@Override
		protected void onPostExecute(String r)
		{
			// An empty result object counts as a failure. In this branch the error dialog is shown
			// before the progress dialog is hidden.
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
					response=new JSONObject(r);
					// fails if the expected array is missing
					response.getJSONObject("result").getJSONArray("getStoreOfferDetails");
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
}
