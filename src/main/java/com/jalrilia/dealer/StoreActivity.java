/*
 * Loads the store list from the server and shows each store's logo and name, switching between the
 * English and alternate name by the saved Language preference. The flow is initiate, then
 * GetStoreTask, then setData, then the adapter. Parsed stores live in the shared gs.store list,
 * which the adapter reads by row position. Tapping a row opens StoreCategoriesActivity with that
 * store's ID and logo.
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

import com.jalrilia.entities.StoresCategories;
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

public class StoreActivity extends Activity {
	GlobalState gs;
	Context context;
	UtilityClass uc;
	String ID;
	String IsCar, NextID;
	JSONObject response;
	/**
	 * The value "en" selects StoreName and any other value selects AStoreName; onCreate replaces
	 * this with the saved preference.
	 */
	String Language = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classified_screen);
		AdView adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest();
	    adView.loadAd(adRequest);
		uc = new UtilityClass();
		gs = GlobalState.GetGlobalState();
		context = this;
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Falls back to "en" when no Language has been saved.
		Language = sharedPreferences.getString("Language", "en");
		// A new list each time, so positions match only this load's results.
		gs.store = new ArrayList<StoresCategories>();
		String Title = getIntent().getExtras().getString("Title");
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(Title);
		initiate();
	}

	public void initiate() {
		if (!checkInternetConnection()) {
			uc.ShowErrorDialog(
					getResources().getString(
							R.string.pleaseCheckYourInternetConnection),
					context);
		} else {
			GetStoreTask task = new GetStoreTask();
			task.execute();
		}
	}

	public void setData() {
		try {
			// Expects {"result":{"getStores":[...]}} with every field present. A missing key
			// throws, and the adapter is never set, so no list appears even if some stores were
			// already added.
			JSONArray store = response.getJSONObject("result").getJSONArray(
					"getStores");
			for (int i = 0; i < store.length(); i++) {
				StoresCategories tem = new StoresCategories();
				JSONObject temp = store.getJSONObject(i);
				tem.ID = temp.getString("ID");
				tem.StoreName = temp.getString("StoreName");
				tem.AStoreName = temp.getString("AStoreName");
				tem.StoreDesc = temp.getString("StoreDesc");
				tem.AStoreDesc = temp.getString("AStoreDesc");
				tem.StoreLogo = temp.getString("StoreLogo");
				tem.Website = temp.getString("Website");
				tem.PhoneNumber = temp.getString("PhoneNumber");
				tem.isNew = temp.getString("isNew");
				tem.EmailID = temp.getString("EmailID");
				gs.store.add(tem);
			}

			ListView list = (ListView) findViewById(R.id.list);
			// The array of nulls only sets the row count. For example, 5 stores give 5 rows, each
			// reading its data from gs.store at its position.
			list.setAdapter(new CategoriesItemAdapter(getApplicationContext(),
					R.layout.categories_item, new String[gs.store.size()]));

		} catch (Exception e) {
			e.printStackTrace();
			uc
					.ShowErrorDialog(
							getResources().getString(
									R.string.someProblemOccured), context);
		}
	}

	public boolean checkInternetConnection() {
		// get Connectivity Manager object to check connection
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Check for network connections
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	private class GetStoreTask extends AsyncTask<String, Void, String> {
		Dialog dialog = null;

		@Override
		protected void onPreExecute() {
			dialog = uc.showDialog(context);
		}

		@Override
		protected String doInBackground(String... params) {
			// The last argument is the fixed string "0" on every call.
			String recent = uc.getStores(gs.UUID, gs.DeviceType, gs.UserName,
					gs.Password, "0");
			return recent;
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(final String r) {
			// A reply that begins with an empty result object is reported as a failure, and
			// setData is not called.
			if (r.startsWith("{\"result\":{}}")) {
				uc
						.ShowErrorDialog(
								getResources().getString(
										R.string.someProblemOccured), context);
				uc.hideDialog(dialog);

			}

			else {
				uc.hideDialog(dialog);
				try {
					response = new JSONObject(r);
					// Reads the array only to check that it exists, so a bad reply is reported
					// here instead of inside setData.
					response.getJSONObject("result")
							.getJSONArray("getStores");

				} catch (JSONException e) {
					e.printStackTrace();
					uc
							.ShowErrorDialog(
									getResources().getString(
											R.string.someProblemOccured),
									context);
					return;
				}
				setData();
			}
		}

	}

	public class CategoriesItemAdapter extends ArrayAdapter<String> {
		String[] serviceNames = null;

		public CategoriesItemAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
			serviceNames = objects;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			if (null == row)
				row = inflater.inflate(R.layout.categories_item, parent, false);
			// The view id carries the row position so the click listener can look up the store. A
			// recycled row gets a new id and listener each time.
			row.setId(position);
			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = v.getId();
					Intent mIntent = new Intent(StoreActivity.this,
							StoreCategoriesActivity.class);
					// Passes the store's ID and logo URL, which StoreCategoriesActivity reads as
					// the "storeID" and "Image" extras.
					mIntent.putExtra("storeID", gs.store.get(position).ID);
					mIntent.putExtra("Title", getResources().getString(
							R.string.storeCategories));
					mIntent.putExtra("Image",
							gs.store.get(position).StoreLogo);
					startActivity(mIntent);
				}

			});
			TextView label = (TextView) row
					.findViewById(R.id.categories_merchant);
			// Only the exact value "en" shows StoreName. Every other language shows AStoreName.
			if (Language.equals("en")) {
				label.setText(gs.store.get(position).StoreName);
			} else {
				label.setText(gs.store.get(position).AStoreName);
			}
			ImageView icon = (ImageView) row
					.findViewById(R.id.categories_image);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisc(true).build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context).defaultDisplayImageOptions(options).build();
			// A caching configuration is built and passed to the shared loader on every getView
			// call, before the logo URL is displayed.
			ImageLoader.getInstance().init(config);
			ImageLoader.getInstance().displayImage(
					gs.store.get(position).StoreLogo, icon);
			return row;
		}
	}

	public void Back(View v) {
		onBackPressed();
	}

	// This will forcefully take user to home screen
	public void Home(View v) {
		Intent intent = new Intent(this, MenuActivity.class);
		// CLEAR_TOP brings back an existing MenuActivity and finishes the screens above it instead
		// of stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
