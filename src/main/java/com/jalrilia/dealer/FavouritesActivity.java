/*
 * Lists the user's favourite classifieds with a banner ad and opens the detail screen for a tapped
 * row. onCreate resets gs.favourites and sets the title, then initiate checks connectivity and
 * starts GetCategoriesTask, which fetches favourites for the stored UserID, keeps the reply in
 * response and calls setData. setData parses each favourite into gs.favourites and binds an
 * adapter sized by an array of the same length, whose getView reads every row from gs.favourites
 * by position.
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

import com.jalrilia.entities.FavouritesItem;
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

public class FavouritesActivity extends Activity {

	UtilityClass uc ;
	GlobalState gs ;
	Context context;
	String ID;
	String IsCar ;
	String NextID ;
	 JSONObject response;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Reuses the classifieds screen layout, which supplies the adView, title and list views
		// used here.
		setContentView(R.layout.classified_screen);
		AdView adView = (AdView)this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
		uc = new UtilityClass() ;
		gs = GlobalState.GetGlobalState() ;
		context =this ;
		
		 // Reset so reopening the screen does not append to favourites from an earlier load.
		 gs.favourites = new ArrayList<FavouritesItem>();
		 
			// getExtras() is used without a check, so the launching intent must carry a Title
			// extra.
			String Title = getIntent().getExtras().getString("Title") ;	
		 TextView tv = (TextView)findViewById(R.id.title);
		 tv.setText(Title);
		

         initiate();
	}

	public void initiate() {
	 // When offline only the error dialog shows and the list stays empty.
	 if(!checkInternetConnection()){
 		
 		uc.ShowErrorDialog(getResources().getString(R.string.pleaseCheckYourInternetConnection), context);	
 	}
 	else{
 		GetCategoriesTask l = new GetCategoriesTask();
        l.execute();
 		
 	}
	 }
	 
	 private class GetCategoriesTask extends AsyncTask<String, Void, String> {
		 Dialog dialog = null;
		 @Override
	        protected void onPreExecute(){
			 
			 dialog = uc.showDialog(context);
	        } 
	     
	        @Override
	        protected String doInBackground(String... params) {
	        	
	        	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    	    
	    	 	// Read on the background thread; falls back to "2" when no UserID is stored.
	    	 	String userID =sharedPreferences.getString("UserID", "2");
	    	 	 
		 String recent = uc.getFavClassified(gs.UUID, gs.DeviceType, gs.UserName, gs.Password, userID);			
		 return recent;	
		}

	        @Override
	        protected void onPostExecute(String r){
	        	// A reply that begins with an empty result object counts as failure and nothing is
	        	// parsed.
	        	if(r.startsWith("{\"result\":{}}")){
	        		uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
	        		 uc.hideDialog(dialog);
	        		
	        	}
	        	else{
	        	 uc.hideDialog(dialog);

	        		try {
						response = new JSONObject(r);
						// Validates that the response holds the favourites array
						response.getJSONObject("result").getJSONArray("getFavClassifieds");
					
					} catch (JSONException e) {
						e.printStackTrace();
						
						uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);				
				      return ;
					}
					setData() ;  
	        	}
		}

	    }
	
     /**
      * Every listed key must be present on each favourite; a missing one throws, the catch shows
      * the error dialog, and favourites parsed so far stay in gs.favourites with no adapter bound.
      */
     public void setData()	{

		try{
			JSONArray catagories = response.getJSONObject("result").getJSONArray("getFavClassifieds");
			for(int i = 0 ; i < catagories.length() ; i++){
				FavouritesItem cat = new FavouritesItem();
				
				 JSONObject temp = catagories.getJSONObject(i);
				 cat.ClassifiedID = temp.getString("ClassifiedID");
				 cat.ImageID= temp.getString("ImageID");
				 cat.SmallImage = temp.getString("SmallImage");
				 cat.Description = temp.getString("Description");
				 cat.Views = temp.getString("Views");
				 cat.catID = temp.getString("catID");
				 cat.catName = temp.getString("catName");
				 cat.catAName = temp.getString("catAName");
				 cat.subCatID = temp.getString("subCatID");
				 cat.subCatName = temp.getString("subCatName");
				 cat.subCatAName = temp.getString("subCatAName");
				 cat.cSubCatID = temp.getString("cSubCatID");
				 cat.cSubCatName = temp.getString("cSubCatName");
				 cat.cSubCatAName = temp.getString("cSubCatAName");
				 cat.Model = temp.getString("Model");
				 
				 gs.favourites.add(cat);
			}
			
		    ListView list = (ListView)findViewById(R.id.list);
		    // The array of nulls only sizes the adapter so its count equals gs.favourites.size();
		    // getView ignores the strings.
		    CategoriesItemAdapter cia = new CategoriesItemAdapter(getApplicationContext(), R.layout.favourites_item, new String [gs.favourites.size()]);
		    list.setAdapter(cia);

		}
		catch(Exception e){
			e.printStackTrace();
			
			uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);				
			return ;
		}
	}
	// Choice adapter for the list 	----------------------------------- 	---------------
	public class CategoriesItemAdapter extends ArrayAdapter<String> {
	String[] serviceNames = null;

	public CategoriesItemAdapter(Context context, int textViewResourceId,
	String[] objects) {
	super(context, textViewResourceId, objects);
	 
	serviceNames = objects;
	}

	// You need to override the getView method 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	LayoutInflater inflater = getLayoutInflater();
	View row;
	// Check to see if we have an old row to reuse..
	if (convertView != null) {
	row = convertView;
	} else {
	// Inflate a new row
	row = inflater.inflate(R.layout.favourites_item, parent, false);

	}

	// The row id carries the position, which the click listener reads back to pick the favourite.
	row.setId(position);			 
	row.setOnClickListener(new android.view.View.OnClickListener() {
		
        public void onClick(View v) {
     	   
			 int position = v.getId();
		    
			Intent mIntent = new Intent(FavouritesActivity.this, ClassifiedDetailActivity.class);
			mIntent.putExtra("ClassifiedID", gs.favourites.get(position).ClassifiedID); 
			// Passes gs.UserId here, not the UserID preference used for the fetch.
			mIntent.putExtra("UserID", gs.UserId); 
			mIntent.putExtra("Title", getResources().getString(R.string.details));
			mIntent.putExtra("Description", gs.favourites.get(position).Description);
			mIntent.putExtra("Model", gs.favourites.get(position).Model);
			startActivity(mIntent);
			
			
        }
});
	TextView label = (TextView)row.findViewById(R.id.categories_merchant);
	
	label.setText(gs.favourites.get(position).Description);
	TextView cat = (TextView)row.findViewById(R.id.cat);
	
	// Arabic names are shown when gs.language is "Arabic", English names otherwise, joined as
	// category, subcategory and child subcategory, for example "Cars . Used . Sedan".
	if(gs.language.equals("Arabic")){
		cat.setText(gs.favourites.get(position).catAName + " . " + gs.favourites.get(position).subCatAName + " . " + gs.favourites.get(position).cSubCatAName);		
	}else 
	cat.setText(gs.favourites.get(position).catName + " . " + gs.favourites.get(position).subCatName + " . " + gs.favourites.get(position).cSubCatName);

	ImageView icon = (ImageView)row.findViewById(R.id.categories_image);
	
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.build();
	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	.defaultDisplayImageOptions(options)
	.build();
	 
    // The loader configuration is built and init is called on every row bind, with memory and disk
    // caching from the options above.
    ImageLoader.getInstance().init(config);
	
 ImageLoader.getInstance().displayImage(gs.favourites.get(position).SmallImage, icon);

	return row;
	}
	}


	/**
	 * True only when an active network exists and reports both available and connected.
	 */
	public boolean checkInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// ARE WE CONNECTED TO THE NET
		if (conMgr.getActiveNetworkInfo() != null
		&& conMgr.getActiveNetworkInfo().isAvailable()
		&& conMgr.getActiveNetworkInfo().isConnected()) {
		return true;
		} else {
		return false;
		}
	}
	 
	public void Back(View v) {
		
		onBackPressed();
	}
	
	public void Home(View v) {
		// FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing MenuActivity in the task
		// instead of stacking a new copy.
		Intent intent = new Intent(this, MenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	

	
}
