/*
 * Shows the store subcategories of one store category, fetched from the server for the storeCatID
 * passed in the launching intent. onCreate resets the shared gs.storeSubCategories list and calls
 * initiate, which starts GetStoreTask only when a network is up. The task's onPostExecute keeps
 * the parsed JSON in response and calls setData, which fills the shared list and attaches the
 * adapter. The adapter reads each row's text from that shared list by position, and tapping a row
 * opens StoreOffersActivity with the chosen subcategory's ID.
 */
package com.jalrilia.dealer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.jalrilia.entities.Stores_SubCategories;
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

public class StoreSubCategoriesActivity extends Activity {

	Context context;
	GlobalState gs;
	UtilityClass uc;

	JSONObject response;

	/**
	 * Title, storeCatID and Image come from the launching intent's extras; Image is a single URL
	 * used as the icon of every row.
	 */
	String storeCatID, Image, ID, IsCar;

	/**
	 * Stays "en" until onCreate reads the "Language" preference; "en" selects StoreSubCatName for
	 * row labels, any other value selects AStoreSubCatName.
	 */
	String Language = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classified_screen);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

		uc = new UtilityClass();
		gs = GlobalState.GetGlobalState();
		context = this;

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Language = settings.getString("Language", "en");

		// A fresh list on each create, so entries from an earlier screen are not carried into this
		// one; setData appends to it and both the adapter and the click handler index into it.
		gs.storeSubCategories = new ArrayList<Stores_SubCategories>();

		// The launching intent must carry extras, because getExtras() returns null otherwise and
		// these reads throw.
		String Title = getIntent().getExtras().getString("Title");
		storeCatID = getIntent().getExtras().getString("storeCatID");
		Image = getIntent().getExtras().getString("Image");

		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(Title);

		initiate();
	}// end onCreate

	public void initiate() {
		// Without a connection only the error dialog is shown and the list stays empty; nothing
		// here retries the load.
		if (!checkInternetConnection()) {
			uc.ShowErrorDialog(getResources().getString(R.string.pleaseCheckYourInternetConnection), context);
		} else {
			GetStoreTask l = new GetStoreTask();
			l.execute();
		}
	}// end initiate

	public void setData() {
		try {
			// Runs only after onPostExecute has parsed response and confirmed that
			// result.getStoreSubCategories exists. A missing ID or name field throws into the
			// catch and no adapter is set, while entries added before the failing one remain in
			// the shared list.
			JSONObject items = response.getJSONObject("result");
			JSONArray store = items.getJSONArray("getStoreSubCategories");

			for (int i = 0; i < store.length(); i++) {
				Stores_SubCategories tem = new Stores_SubCategories();
				JSONObject temp = store.getJSONObject(i);
				tem.ID = temp.getString("ID");
				tem.StoreSubCatName = temp.getString("StoreSubCatName");
				tem.AStoreSubCatName = temp.getString("AStoreSubCatName");

				gs.storeSubCategories.add(tem);
			}

			ListView list = (ListView) findViewById(R.id.list);
			// The String array holds no data and only sets the adapter's count to the number of
			// subcategories; getView takes each row's data from gs.storeSubCategories at the same
			// position, so three entries give three rows reading indexes 0 to 2.
			list.setAdapter(new CategoriesItemAdapter(getApplicationContext(), R.layout.categories_item, new String[gs.storeSubCategories.size()]));

		} catch (Exception e) {
			e.printStackTrace();
			uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
		}// end catch
	}// end setData

	// check network connection
	public boolean checkInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists and reports itself both available and connected.
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
	}// end checkInternetConnection

	public class CategoriesItemAdapter extends ArrayAdapter<String> {

		String[] serviceNames = null;

		public CategoriesItemAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
			serviceNames = objects;
		}// end CategoriesItemAdapter

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = getLayoutInflater();
			View row;
			if (convertView != null) {
				row = convertView;
			} else {
				row = inflater.inflate(R.layout.categories_item, parent, false);
			}

			// Set a click listener on each row of the listview
			row.setId(position);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = v.getId();
					Intent mIntent = new Intent(StoreSubCategoriesActivity.this, StoreOffersActivity.class);
					// put the ID of the sub category the user selected
					mIntent.putExtra("storeSubCatID", gs.storeSubCategories.get(position).ID);
					mIntent.putExtra("Title", getResources().getString(R.string.storeOffers));
					startActivity(mIntent);
				}// end onClick
			});

			TextView label = (TextView) row.findViewById(R.id.categories_merchant);

			// The label follows the language read in onCreate, with "en" picking the plain name
			// and anything else the A-prefixed one.
			if (Language.equals("en")) {
				label.setText(gs.storeSubCategories.get(position).StoreSubCatName);
			} else {
				label.setText(gs.storeSubCategories.get(position).AStoreSubCatName);
			}

			ImageView icon = (ImageView) row.findViewById(R.id.categories_image);

			// ----------------------------------------------------
			DisplayImageOptions options;
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();

			ImageLoaderConfiguration config;
			config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build();

			// ImageLoader is a process-wide singleton; it is given memory and disc caching before
			// the display call below.
			ImageLoader.getInstance().init(config);
			// ----------------------------------------------------
			ImageLoader.getInstance().displayImage(Image, icon);

			return row;

		}// end getView
	}// end class CategoriesItemAdapter

	private class GetStoreTask extends AsyncTask<String, Void, String> {

		Dialog dialog = null;

		@Override
		protected void onPreExecute() {
			dialog = uc.showDialog(context);
		}// end onPreExecute

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread; the device and credential values come from the shared
			// GlobalState.
			String recent = uc.getStoreSubCategories(gs.UUID, gs.DeviceType, gs.UserName, gs.Password, storeCatID);
			return recent;
		}// end doInBackground

		@Override
		protected void onPostExecute(String r) {

			// A reply beginning with an empty result object counts as a failure; the progress
			// dialog is hidden in both branches.
			if (r.startsWith("{\"result\":{}}")) {
				uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
				uc.hideDialog(dialog);
			} else {
				uc.hideDialog(dialog);

				try {
					response = new JSONObject(r);
					// Probes for the result array so a reply without it shows the error and
					// returns here, before setData runs.
					response.getJSONObject("result").getJSONArray("getStoreSubCategories");

				} catch (JSONException e) {
					e.printStackTrace();
					uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
					return;
				}// end catch

				setData();
			}
		}// end onPostExecute
	}// end class

	public void Back(View v) {
		onBackPressed();
	}// end Back

	public void Home(View v) {
		Intent intent = new Intent(StoreSubCategoriesActivity.this, MenuActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing MenuActivity in the task forward and finishes
		// the activities above it, including this one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}// end Home
}
