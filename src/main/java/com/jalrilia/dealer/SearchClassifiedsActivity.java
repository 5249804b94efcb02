/*
 * Runs a classifieds search using filters taken from the launching intent and lists the results,
 * loading more as the user reaches the end of the list. The first request runs in
 * GetCategoriesTask, and setData parses its response into the shared gs.classified list. setData
 * then builds an adapter holding one placeholder string per item, because getView reads the real
 * data from gs.classified by position. When the list comes to rest on its last row,
 * GetNextCategoriesTask fetches the page after that row's ClassifiedID and appends to both the
 * list and the adapter. The scrollState flag stops a second page request from starting while one
 * is running.
 */
package com.jalrilia.dealer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrilia.entities.ClassifiedsItem;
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

public class SearchClassifiedsActivity extends Activity  {
	GlobalState gs;
	Context context;
	UtilityClass uc;
	ListView list;
	/**
	 * IsCar decides which category ID the next-page request sends: the value "1" sends carCatID,
	 * and any other value, null included, sends subCatID.
	 */
	String IsCar, NextID;
	JSONObject response;
	/**
	 * Search filters read from the intent extras in onCreate and passed unchanged to the first
	 * search request.
	 */
	String catID, subCatID, carCatID, model;
	/**
	 * Its entries are only placeholders, so its count must stay equal to gs.classified.size();
	 * every add to that list is matched by one add here.
	 */
	CategoriesItemAdapter cia;
	/**
	 * True while no next-page request is running; set to false when one starts and back to true in
	 * its onPostExecute.
	 */
	boolean scrollState=true;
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
		// A fresh list on each creation keeps rows from an earlier search from shifting the
		// positions this screen reads by.
		gs.classified = new ArrayList<ClassifiedsItem>();
		
		// getExtras() must not be null, so starting this activity without extras throws here.
		IsCar = getIntent().getExtras().getString("IsCar");
		catID = getIntent().getExtras().getString("catID");
		subCatID = getIntent().getExtras().getString("subCatID");
		carCatID = getIntent().getExtras().getString("carCatID");
		model = getIntent().getExtras().getString("model");
		
		
		String Title = getIntent().getExtras().getString("Title");
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(Title);
		initiate();
	}

	public void initiate(){
		if(!checkInternetConnection()){
			uc.ShowErrorDialog(getResources().getString(R.string.pleaseCheckYourInternetConnection), context);
		}
		else{
			GetCategoriesTask task = new GetCategoriesTask();
			task.execute();
		}
	}
	
	public void setData() {
		try {
			// Expects {"result":{"getSearchedClassifieds":[...]}} with every field present in each
			// entry; a missing key throws and reaches the catch below. Items added before the
			// failure stay in gs.classified.
			JSONArray catagories = response.getJSONObject("result").getJSONArray("getSearchedClassifieds");
			if(catagories.length()>0){
			for (int i = 0; i < catagories.length(); i++) {
				ClassifiedsItem cat = new ClassifiedsItem();
				JSONObject temp = catagories.getJSONObject(i);
				cat.ClassifiedID=temp.getString("ClassifiedID");
				cat.ImageID=temp.getString("ImageID");
				cat.Description=temp.getString("Description");
				cat.SmallImage=temp.getString("SmallImage");
				cat.Views=temp.getString("Views");
				cat.Model=temp.getString("Model");
				gs.classified.add(cat);
			}
			if(catagories.length()>0){
				list = (ListView) findViewById(R.id.list);
				// With 10 results the adapter gets 10 empty strings, so the list shows 10 rows,
				// and row 3 draws its data from gs.classified.get(3).
				cia=new CategoriesItemAdapter(getApplicationContext(),R.layout.categories_item);
				for (int i=0;i<gs.classified.size();i++)
				{
					cia.add("");
				}
				list.setAdapter(cia);
				// Loads the next page once the list comes to rest on its last item
				list.setOnScrollListener(new AbsListView.OnScrollListener() {
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						
					}
					
					@Override
					public void onScrollStateChanged(AbsListView listView, int scrollstate) {
						final int currentLastVisibleItem = listView.getLastVisiblePosition();
						Log.i("Scroll", currentLastVisibleItem+":"+gs.classified.size());
						// Fires only on the last loaded item. For example, with 20 items loaded,
						// the last visible position must be 19.
						if (gs.classified.size()-1==currentLastVisibleItem) {
							if(scrollState){
								if(scrollstate==SCROLL_STATE_IDLE){
									// The flag is cleared before the task starts, so more idle
									// events at the bottom cannot start a second request for the
									// same page.
									scrollState=false;
									// The paging key is the ClassifiedID of the last visible entry.
									GetNextCategoriesTask task = new GetNextCategoriesTask(gs.classified.get(currentLastVisibleItem).ClassifiedID);
									task.execute();
								}
							}
						}
					}
				});
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
		}
	}

	/**
	 * Returns true only when there is an active network that reports both available and connected;
	 * no active network gives false.
	 */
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
	

	/**
	 * Shows a progress dialog, runs the search off the UI thread, then checks the reply on the UI
	 * thread before handing it to setData.
	 */
	private class GetCategoriesTask extends AsyncTask<String, Void, String> {
		Dialog dialog = null;

		@Override
		protected void onPreExecute() {
			dialog=uc.showDialog(context);
		}

		@Override
		protected String doInBackground(String... params) {
			String recent = uc.getSearchedClassifieds(gs.UUID, gs.DeviceType,
					gs.UserName, gs.Password, IsCar, catID, subCatID, carCatID, model);
			return recent;
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(final String r) {
			// A reply that begins with an empty result object counts as a server failure, and an
			// error is shown instead of an empty list.
			if (r.startsWith("{\"result\":{}}")) {
				uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
				uc.hideDialog(dialog);

			}

			else {
				uc.hideDialog(dialog);
				try {
					response = new JSONObject(r);
					// Reads the array only to confirm it exists, so a malformed reply shows the
					// error here and setData is skipped.
					response.getJSONObject("result")
							.getJSONArray("getSearchedClassifieds");

				} catch (JSONException e) {
					e.printStackTrace();
					uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
					return;
				}
				setData();
			}
		}

	}
	/**
	 * Fetches the page after the ClassifiedID in LID and appends each entry both to gs.classified
	 * and to the adapter, so the row count grows in step with the data.
	 */
	private class GetNextCategoriesTask extends AsyncTask<String, Void, String> {
		Dialog dialog = null;
		String LID;

		public GetNextCategoriesTask(String lastID) {
			LID=lastID;
		}

		@Override
		protected void onPreExecute() {
			dialog=uc.showDialog(context);
		}

		@Override
		protected String doInBackground(String... params) {
			String recent = uc.getNextClassifieds(gs.UUID, gs.DeviceType,
					gs.UserName, gs.Password, "1".equals(IsCar) ? carCatID : subCatID, IsCar, LID);
			return recent;
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(final String r) {
			// Reset before the reply is checked, so a failed page load still lets a later scroll
			// to the bottom retry.
			scrollState=true;
			uc.hideDialog(dialog);
			if (r.startsWith("{\"result\":{}}")) {
				uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);

			}

			else {
				try {
					response = new JSONObject(r);
					JSONArray getNextClassifieds = response.getJSONObject("result")
							.getJSONArray("getNextClassifieds");
					for (int i = 0; i < getNextClassifieds.length(); i++) {
						ClassifiedsItem cat = new ClassifiedsItem();
						JSONObject temp = getNextClassifieds.getJSONObject(i);
						cat.ClassifiedID=temp.getString("ClassifiedID");
						cat.ImageID=temp.getString("ImageID");
						cat.Description=temp.getString("Description");
						cat.SmallImage=temp.getString("SmallImage");
						cat.Views=temp.getString("Views");
						cat.Model=temp.getString("Model");
						gs.classified.add(cat);
						// ArrayAdapter.add notifies the list by default, so each appended row
						// shows up without an explicit refresh.
						cia.add("hello");

					}
					

				} catch (JSONException e) {
					e.printStackTrace();
					uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
				}
			}
		}

	}
	/**
	 * The row label and image come from gs.classified at the row's position. The adapter's own
	 * strings are never shown.
	 */
	public class CategoriesItemAdapter extends ArrayAdapter<String> {
		String[] serviceNames = null;

		public CategoriesItemAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			if (null == row)
				row = inflater.inflate(R.layout.categories_item, parent, false);
			// The row's position is stored as its view id so the click handler can find the item.
			// A recycled row gets a new id and a new listener on every call.
			row.setId(position);
			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = v.getId();
					Intent mIntent = new Intent(
							SearchClassifiedsActivity.this,
							ClassifiedDetailActivity.class);
					// The detail screen gets the item's ID, description and model, all read from
					// gs.classified at the clicked position.
					mIntent.putExtra("ClassifiedID",
							gs.classified.get(position).ClassifiedID);
					mIntent.putExtra("UserID", "2");
					mIntent.putExtra("Title",
							getResources().getString(R.string.details));
					mIntent.putExtra("Description",
							gs.classified.get(position).Description);
					mIntent.putExtra("Model",
							gs.classified.get(position).Model);
					startActivity(mIntent);
				}

			});
			TextView label = (TextView) row
					.findViewById(R.id.categories_merchant);
			label.setText(gs.classified.get(position).Description);
			
			ImageView icon = (ImageView) row
					.findViewById(R.id.categories_image);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisc(true).build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build();
			// The configuration, with memory and disk caching, is built and handed to the shared
			// loader on every getView call, before the small image URL is displayed.
			ImageLoader.getInstance().init(config);
			ImageLoader.getInstance().displayImage(gs.classified.get(position).SmallImage,icon);
			return row;
		}
	}
	public void Back(View v) {
		onBackPressed();
	}

	// This will forcefully take user to home screen
	public void Home(View v) {
		Intent intent = new Intent(this, MenuActivity.class);
		// CLEAR_TOP reuses an existing MenuActivity in the task and finishes the activities above
		// it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
