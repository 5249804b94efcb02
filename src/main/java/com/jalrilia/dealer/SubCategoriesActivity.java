/*
 * Lists the subcategories of one category, lets the user filter them by name prefix, and opens
 * either a car subcategory screen or a classifieds screen for the one tapped. onCreate resets the
 * shared gs.subcat list, reads CatID and Title, and calls initiate, which wires the list and
 * search box and starts GetCategoriesTask when a network is up. The task's onPostExecute keeps the
 * parsed JSON in response and calls setData, which fills gs.subcat and copies it into shownItems.
 * gs.subcat holds every loaded entry while shownItems holds the filtered view, and the adapter and
 * click handler both index into shownItems by row position.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrilia.entities.SubCategoriesItem;
import com.jalrilia.utility.GlobalState;
import com.jalrilia.utility.UtilityClass;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoriesActivity extends Activity {

	Context context;
	GlobalState gs;
	UtilityClass uc;
	String CatID;
	EditText search;
	JSONObject response;

	int catID;

	ListView list;
	/**
	 * Stays "en" until onCreate reads the "Language" preference; "en" makes labels, filtering and
	 * titles use Name, any other value uses AName.
	 */
	String Language = "";
	/**
	 * Entries currently on screen, in gs.subcat order; it is replaced after loading and on each
	 * search change, and every adapter is built with its size at that moment.
	 */
	List<SubCategoriesItem> shownItems = new ArrayList<SubCategoriesItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_screen);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

		uc = new UtilityClass();
		gs = GlobalState.GetGlobalState();
		context = this;

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Language = settings.getString("Language", "en");

		gs.subcat = new ArrayList<SubCategoriesItem>();
		// The launching intent must carry extras, because getExtras() returns null otherwise and
		// these reads throw.
		CatID = getIntent().getExtras().getString("CatID");
		String Title = getIntent().getExtras().getString("Title");

		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(Title);

		initiate();

	}// end onCreate

	public void initiate() {
		if (!checkInternetConnection()) {
			uc.ShowErrorDialog(getResources().getString(R.string.pleaseCheckYourInternetConnection), context);
		} else {
			// list and search are looked up only when a connection exists, so with no network the
			// watcher is never attached and the task never runs.
			list = (ListView) findViewById(R.id.list);

			search = (EditText) findViewById(R.id.search);
			search.addTextChangedListener(textWatcher);

			GetCategoriesTask l = new GetCategoriesTask();
			l.execute();
		}
	}// end initiate

	/**
	 * Created as a field initializer, so it already exists when initiate registers it on the
	 * search box.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the whole box text rather than s. An empty box restores a copy of every entry;
			// otherwise entries are kept whose Name (for "en") or AName starts with the text,
			// ignoring case, so "ca" keeps "Cars" and "Camera" but not "Scanners".
			String str = search.getText().toString();

			shownItems.clear();
			Log.i("WORD", str);
			if (str.length() == 0) {
				shownItems = new ArrayList<SubCategoriesItem>(gs.subcat);
			} else {
				for (int i = 0; i < gs.subcat.size(); i++) {

					if (Language.equals("en")) {
						if (gs.subcat.get(i).Name.toLowerCase().startsWith(str.toLowerCase())) {
							shownItems.add(gs.subcat.get(i));
						}// end if
					} else {
						if (gs.subcat.get(i).AName.toLowerCase().startsWith(str.toLowerCase())) {
							shownItems.add(gs.subcat.get(i));
						}// end if
					}
				}// end for
			}

			Log.i("COUNT", String.valueOf(shownItems.size()));
			// A new adapter sized to the filtered count replaces the old one on every change;
			// typing before the task finishes filters an empty gs.subcat and shows no rows.
			list.setAdapter(new CategoriesItemAdapter(getApplicationContext(), R.layout.categories_item, new String[shownItems.size()]));

		}// end onTextChanged

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}// end beforeTextChanged

		@Override
		public void afterTextChanged(Editable arg0) {

		}// end afterTextChanged

	};// end textWatcher

	/**
	 * Runs only after onPostExecute has confirmed result.SubCategories exists. Each entry needs
	 * all seven fields; a missing one throws into the catch and shows the error dialog without
	 * setting an adapter.
	 */
	public void setData() {
		try {
			JSONObject items = response.getJSONObject("result");
			JSONArray catagories = items.getJSONArray("SubCategories");

			for (int i = 0; i < catagories.length(); i++) {
				SubCategoriesItem subcat = new SubCategoriesItem();
				JSONObject temp = catagories.getJSONObject(i);

				subcat.ID = temp.getString("ID");
				subcat.Name = temp.getString("Name");
				subcat.AName = temp.getString("AName");
				subcat.SmallImage = temp.getString("SmallImage");
				subcat.BigImage = temp.getString("BigImage");
				subcat.Description = temp.getString("Description");
				subcat.isCar = temp.getString("isCar");

				gs.subcat.add(subcat);
			}// end for

			// With no entries the list keeps whatever adapter it already has.
			if (gs.subcat.size() != 0) {
				// A copy, so the clear() in the watcher empties only the visible list and never
				// gs.subcat itself.
				shownItems = new ArrayList<SubCategoriesItem>(gs.subcat);
				list.setAdapter(new CategoriesItemAdapter(getApplicationContext(), R.layout.categories_item, new String[shownItems.size()]));
			}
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

					// Only the exact string "True" opens CarSubCategoriesActivity, with the ID
					// under CarSubCatID and IsCar "1"; any other value opens ClassifiedsActivity,
					// with the ID under ID and IsCar "0". Both pass the title in the current
					// language.
					if (shownItems.get(position).isCar.equals("True")) {
						Intent mIntent = new Intent(SubCategoriesActivity.this, CarSubCategoriesActivity.class);
						// put the ID and title of the sub category the user selected
						mIntent.putExtra("CarSubCatID", shownItems.get(position).ID);
						if (Language.equals("en")) {
							mIntent.putExtra("Title", shownItems.get(position).Name);
						} else {
							mIntent.putExtra("Title", shownItems.get(position).AName);
						}
						mIntent.putExtra("IsCar", "1");
						startActivity(mIntent);

					} else {
						Intent mIntent = new Intent(SubCategoriesActivity.this, ClassifiedsActivity.class);
						// put the ID and title of the sub category the user selected
						mIntent.putExtra("ID", shownItems.get(position).ID);
						if (Language.equals("en")) {
							mIntent.putExtra("Title", shownItems.get(position).Name);
						} else {
							mIntent.putExtra("Title", shownItems.get(position).AName);
						}
						mIntent.putExtra("IsCar", "0");
						startActivity(mIntent);
					}
				}// end onClick
			});

			TextView label = (TextView) row.findViewById(R.id.categories_merchant);

			// Uses the same language rule as the filter, so what the user types is matched against
			// the text shown.
			if (Language.equals("en")) {
				label.setText(shownItems.get(position).Name);
			} else {
				label.setText(shownItems.get(position).AName);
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

			ImageLoader.getInstance().displayImage(shownItems.get(position).SmallImage, icon);

			return row;

		}// end getView
	}// end CategoriesItemAdapter

	private class GetCategoriesTask extends AsyncTask<String, Void, String> {
		Dialog dialog = null;

		@Override
		protected void onPreExecute() {
			dialog = uc.showDialog(context);
		}// end onPreExecute

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread; the device and credential values come from the shared
			// GlobalState.
			String recent = uc.getSubCategories(gs.UUID, gs.DeviceType, gs.UserName, gs.Password, CatID);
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
					// Probes for the SubCategories array so a reply without it shows the error and
					// returns here, before setData runs.
					response.getJSONObject("result").getJSONArray("SubCategories");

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
		Intent intent = new Intent(SubCategoriesActivity.this, MenuActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing MenuActivity in the task forward and finishes
		// the activities above it, including this one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}// end Home
}// end SubCategoriesActivity
