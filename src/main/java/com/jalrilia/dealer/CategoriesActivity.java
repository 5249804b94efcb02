/*
 * Shows the top-level categories and lets the user open one. onCreate empties gs.cat and calls
 * initiate, which runs GetCategoriesTask only when a network is up. The task requests the
 * categories off the main thread, then onPostExecute checks the reply's shape and calls setData,
 * which fills gs.cat and copies it into shownItems. Typing in the search field filters shownItems
 * and installs a fresh adapter, and each row takes its name, icon and click target from shownItems
 * at its position. A tap opens SubCategoriesActivity with that category's id and title.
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

import com.jalrilia.entities.CategoriesItem;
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

public class CategoriesActivity extends Activity{
	
	/**
	 * Holds the parsed reply between onPostExecute and setData.
	 */
	JSONObject response;
	GlobalState gs;
	ListView list;
	Context context;
	UtilityClass uc;
	EditText search;
	/**
	 * Set from preferences in onCreate with "en" as the default. Only "en" shows Name, and every
	 * other value shows AName.
	 */
	String Language = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_screen);
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest();
	    adView.loadAd(adRequest);
	    
	    Language = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("Language", "en");
		
		uc = new UtilityClass();
		gs = GlobalState.GetGlobalState();
		
		context = this;
		
		// The caller must pass extras, because getExtras() is dereferenced directly.
		String Title = getIntent().getExtras().getString("Title");
		
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(Title);
		
		// Emptied on every create so a reload does not append to entries from a previous visit.
		gs.cat = new ArrayList<CategoriesItem>();
		
		initiate();
	}
	
	/**
	 * The list, the search field and its watcher are wired up only when connected. Offline, the
	 * user sees the error dialog and an empty screen.
	 */
	public void initiate(){
		if(!checkInternetConnection()){
			uc.ShowErrorDialog(getResources().getString(R.string.pleaseCheckYourInternetConnection), context);
		}else{
			
			list = (ListView) findViewById(R.id.list);
			search = (EditText) findViewById(R.id.search);
			search.addTextChangedListener(textWatcher);
			
			GetCategoriesTask l = new GetCategoriesTask();
			l.execute();
		}
	}
	
	/**
	 * The network call runs on a worker thread. The dialog and views are handled only in
	 * onPreExecute and onPostExecute, which run on the main thread.
	 */
	private class GetCategoriesTask extends AsyncTask<String, Void, String>{
		
		Dialog dialog = null;
		
		@Override
	    protected void onPreExecute() {
			dialog = uc.showDialog(context);
	    }

	    @Override
	    protected String doInBackground(String... params){
	    	
	    	// Unlike the sub-category request, this takes no parent id, only the device details
	    	// and credentials held in GlobalState.
	    	String recent = uc.getCategories(gs.UUID, gs.DeviceType, gs.UserName, gs.Password);
			return recent;
	    }

	    @Override
	    protected void onPostExecute(String r) {
	    	// A reply that opens with an empty result object is shown as an error. The reply must
	    	// be non-null for startsWith to work.
	    	if(r.startsWith("{\"result\":{}}")){	    
	    		uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
	    		uc.hideDialog(dialog);
	    	}else{
	    		uc.hideDialog(dialog);
	    		// Make sure the response has the expected shape before binding it
	    		try {
	    			response = new JSONObject(r);
	    			// The result is ignored. The lookup only throws if result or Categories is
	    			// missing, and setData repeats it.
	    			response.getJSONObject("result").getJSONArray("Categories");
	    		} catch (JSONException e) {
	    			e.printStackTrace();
	    			uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
	    			return;
	    		}
	    		setData();
	    	}
	    }
	}

	public void setData(){
		try {
			JSONArray catagories = response.getJSONObject("result").getJSONArray("Categories");

			// A missing key in any entry makes getString throw, which lands in the catch below.
			// Entries already added to gs.cat before that point are kept.
			for(int i = 0; i < catagories.length(); i++){

				CategoriesItem cat = new CategoriesItem();
				JSONObject temp = catagories.getJSONObject(i);

				cat.ID = temp.getString("ID");
				cat.Name = temp.getString("Name");
				cat.AName = temp.getString("AName");
				cat.SmallImage = temp.getString("SmallImage");
				cat.BigImage = temp.getString("BigImage");

				gs.cat.add(cat);
			}

			// An empty array sets no adapter here, leaving the list blank and showing no error.
			if(gs.cat.size() != 0){
				// Copying keeps gs.cat intact while the filter clears and rebuilds shownItems.
				shownItems = new ArrayList<CategoriesItem>(gs.cat);
				// The empty String array only sets the row count. Each row takes its data from
				// shownItems at the same position, so the two sizes must match.
				list.setAdapter(new CategoriesItemAdapter(getApplicationContext(), R.layout.categories_item, new String[shownItems.size()]));
			}
		} catch (Exception e) {
			e.printStackTrace();
			uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
		} 
	}

	/**
	 * Used only for its row count, which is the array length. The String values are never read.
	 */
	public class CategoriesItemAdapter extends ArrayAdapter<String> {
		String[] serviceNames = null;

		public CategoriesItemAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
			serviceNames = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();

			View row;

			if (convertView != null) {
				row = convertView;
			} else {
				row = inflater.inflate(R.layout.categories_item, parent, false);
			}

			// Recycled rows carry the id and listener of their old position, so both are set
			// again. The click handler turns the view id back into an index into shownItems.
			row.setId(position);
			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = v.getId();
					Intent mIntent = new Intent(CategoriesActivity.this, SubCategoriesActivity.class);
					mIntent.putExtra("CatID", shownItems.get(position).ID);
					if(Language.equals("en")){
						mIntent.putExtra("Title", shownItems.get(position).Name);
					}else{
						mIntent.putExtra("Title", shownItems.get(position).AName);
					}
					startActivity(mIntent);
				}
			});

			TextView label = (TextView) row.findViewById(R.id.categories_merchant);
			if(Language.equals("en")){
				label.setText(shownItems.get(position).Name);
			}else{
				label.setText(shownItems.get(position).AName);
			}
			
			ImageView icon = (ImageView) row.findViewById(R.id.categories_image);

			// Images are cached in memory and on disk. The shared ImageLoader is given this
			// configuration through init on every getView call.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();

			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.defaultDisplayImageOptions(options)
			.build();
			ImageLoader.getInstance().init(config);
			// The SmallImage URL loads asynchronously into icon.
			ImageLoader.getInstance().displayImage(shownItems.get(position).SmallImage, icon);
			return row;
		}
	}

	/**
	 * Rows on screen, in order. It is rebuilt by setData and the search watcher, and read by
	 * position in getView and onClick.
	 */
	List<CategoriesItem> shownItems = new ArrayList<CategoriesItem>();

	private TextWatcher textWatcher = new TextWatcher() {
		// An empty field restores the full list. Otherwise only entries whose shown name starts
		// with the whole field text, ignoring case, are kept. A new adapter sized to
		// shownItems replaces the old one.
		public void onTextChanged(CharSequence s, int start, int before, int count){
			String str = search.getText().toString();
			shownItems.clear();

			Log.i("WORD", str);
			if(str.length() == 0){
				shownItems = new ArrayList<CategoriesItem>(gs.cat);
			}else{
				// Example: with Language "ar" and text "ca", only entries whose AName starts with
				// "ca" in any case survive. If none match, the adapter gets a zero-length array
				// and shows no rows.
				for (int i = 0; i < gs.cat.size(); i++) {
					if(Language.equals("en")){
						if(gs.cat.get(i).Name.toLowerCase().startsWith(str.toLowerCase())){
							shownItems.add(gs.cat.get(i));
						} 
					}else{
						if(gs.cat.get(i).AName.toLowerCase().startsWith(str.toLowerCase())){
							shownItems.add(gs.cat.get(i));
						} 
					}
				}
			}
			Log.i("COUNT", String.valueOf(shownItems.size()));

			list.setAdapter(new CategoriesItemAdapter(getApplicationContext(), R.layout.categories_item, new String[shownItems.size()]));

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}
	};

	/**
	 * Returns true only if there is an active network that is both available and connected.
	 */
	public boolean checkInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) 
			return true;
		else
			return false;        
	}

	public void Back(View v){
		onBackPressed();
	}

	/**
	 * With CLEAR_TOP, an existing MenuActivity is brought back and the activities above it are
	 * finished, instead of a new menu being stacked on top.
	 */
	public void Home(View v){
		Intent intent = new Intent(this, MenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}
