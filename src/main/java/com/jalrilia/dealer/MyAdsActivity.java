/*
 * Lists the current user's classified ads. initiate clears the shared gs.myAds list, checks
 * connectivity and runs GetCategoriesTask, which fetches JSON through uc.GetMyClassifieds behind a
 * progress dialog. On success, setData turns each ad into a MyAdsItem in gs.myAds and binds an
 * adapter whose rows read gs.myAds by position. Tapping a row opens MyAdsClassifiedDetailActivity
 * and sets resume, so onResume reloads the list when the user comes back.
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

import com.jalrilia.entities.MyAdsImagesItem;
import com.jalrilia.entities.MyAdsItem;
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

public class MyAdsActivity extends Activity {
	UtilityClass uc;
	GlobalState gs;
	Context context;
	/**
	 * Last parsed server reply, written by GetCategoriesTask.onPostExecute and read again by
	 * setData.
	 */
	JSONObject response;
	String IsCar,NextID,ID;
	/**
	 * True only between a row tap and the next onResume, which then reloads the list.
	 */
	boolean resume=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classified_screen);
		
		
		AdView adView = (AdView)this.findViewById(R.id.adView);
	    adView.loadAd(new AdRequest());
	    
		uc = new UtilityClass();
		gs=GlobalState.GetGlobalState();
		context=this;
		
		// gs.myAds lives in the shared GlobalState, and the adapter rows and click handler index
		// into it.
		gs.myAds=new ArrayList<MyAdsItem>();
		
		// getExtras() returns null when no extras were set, so launchers must supply the Title
		// extra.
		Bundle extras = getIntent().getExtras();
		String Title = extras.getString("Title");
		TextView tv = (TextView) findViewById (R.id.title);
		tv.setText(Title);
		
		initiate();
		
	}
	
	public void initiate(){
		gs.myAds.clear();
		// The old adapter still counts the cleared rows, so it goes until the reload binds a new one.
		((ListView)findViewById(R.id.list)).setAdapter(null);
		if (!checkInternetConnection()) {
			uc.ShowErrorDialog(getResources().getString(R.string.pleaseCheckYourInternetConnection),context);
		} else{
			GetCategoriesTask l = new GetCategoriesTask();
			l.execute();
		}
	}
	
	private class GetCategoriesTask extends AsyncTask<String, Void, String> {

		Dialog dialog = null;
		public GetCategoriesTask(){
			
		}
		@Override
		protected void onPreExecute() {
			dialog = uc.showDialog(context);
		}

		@Override
		protected String doInBackground(String... params) {
			
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Falls back to "2" when no UserID is stored; MoreScreen sends users without a UserID
			// to registration before reaching here.
			String UserID=sharedPreferences.getString("UserID","2");
			String recent = uc.GetMyClassifieds(gs.UUID,gs.DeviceType,gs.UserName,gs.Password,UserID);
			return recent;
		}

		@Override
		protected void onPostExecute(String r) {
			// A reply beginning with exactly {"result":{}} counts as a failure. Otherwise the
			// dialog is hidden first, and the result.getMyClassifieds array is probed before
			// setData runs, so malformed JSON shows an error and binds nothing.
			if(r.startsWith("{\"result\":{}}")){
				uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
				uc.hideDialog(dialog);
			}else{
				uc.hideDialog(dialog);
				try {
					response=new JSONObject(r);
					response.getJSONObject("result").getJSONArray("getMyClassifieds");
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
			// Every listed key is required, and one missing key throws into the catch below. In
			// that case, ads parsed before it stay in gs.myAds but no adapter is bound; for
			// example, if the third ad lacks Model, two items remain and no rows are shown.
			JSONArray catagories=response.getJSONObject("result").getJSONArray("getMyClassifieds");
			for (int i = 0; i < catagories.length(); i++) {
				MyAdsItem cat=new MyAdsItem();
				JSONObject temp=catagories.getJSONObject(i);
				cat.ClassifiedID=temp.getString("ClassifiedID");
				JSONArray images=temp.getJSONArray("Images");
				for (int j = 0; j < images.length(); j++) {
					JSONObject o=images.getJSONObject(j);
					MyAdsImagesItem object=new MyAdsImagesItem();
					object.ImageID=o.getString("ImageID");
					object.SmallImage=o.getString("SmallImage");
					cat.images.add(object);
				}
				cat.Description=temp.getString("Description");
				cat.isApproved=temp.getString("isApproved");
				cat.Status=temp.getString("Status");
				cat.CategoryID=temp.getString("CategoryID");
				cat.SubCategoryID=temp.getString("SubCategoryID");
				cat.CarsSubCategoryID=temp.getString("CarsSubCategoryID");
				cat.CategoryName=temp.getString("CategoryName");
				cat.AcategoryName=temp.getString("AcategoryName");
				cat.SubCategoryName=temp.getString("SubCategoryName");
				cat.ASubCategoryName=temp.getString("ASubCategoryName");
				cat.Model=temp.getString("Model");
				gs.myAds.add(cat);
			}
			ListView list=(ListView)findViewById(R.id.list);
			// The String array holds only nulls and serves just to set the row count. With 3 ads
			// the array has length 3, giving 3 rows, and getView reads the content from gs.myAds.
			CategoriesItemAdapter adapter = new CategoriesItemAdapter(getApplicationContext(), R.layout.categories_item, new String[gs.myAds.size()]);
			list.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
			return;
		}
	}
	
	/**
	 * Row views come from categories_item, and both the label and the icon are filled from
	 * gs.myAds.get(position), not from the adapter's own array.
	 */
	public class CategoriesItemAdapter extends ArrayAdapter<String> {
		String[] serviceNames = null;
		public CategoriesItemAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
			serviceNames = objects;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View row;
			// A recycled row is reused as is, and its id and listener are overwritten below for
			// the new position.
			if (convertView != null) {
			    row = convertView;
			} else {
				row = inflater.inflate(R.layout.categories_item, parent, false);
			}
			// The row id carries the list position for the click handler.
			row.setId(position);
			row.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int position=v.getId();
					
					Intent mIntent = new Intent(MyAdsActivity.this,MyAdsClassifiedDetailActivity.class);
					mIntent.putExtra("ClassifiedID",gs.myAds.get(position).ClassifiedID);
					mIntent.putExtra("UserID",gs.UserId);
					mIntent.putExtra("Title", getResources().getString(R.string.details));
					mIntent.putExtra("Description",gs.myAds.get(position).Description);
					// gs.language is set by LanguageActivity; only "Arabic" selects the Arabic
					// names, and any other value uses the English ones.
					if(gs.language.equals("Arabic")){
						mIntent.putExtra("category",gs.myAds.get(position).AcategoryName);
						mIntent.putExtra("subCategory",gs.myAds.get(position).ASubCategoryName);
					}else{
						mIntent.putExtra("category",gs.myAds.get(position).CategoryName);
						mIntent.putExtra("subCategory",gs.myAds.get(position).SubCategoryName);
					}
					mIntent.putExtra("year",gs.myAds.get(position).Model);
					mIntent.putExtra("approve",gs.myAds.get(position).isApproved);
					startActivity(mIntent);
					// Set after the details screen is started, so onResume reloads the list when
					// the user returns from it.
					resume=true;
				}
			});
			
			TextView label = (TextView) row.findViewById(R.id.categories_merchant);
            label.setText(gs.myAds.get(position).Description);
            
            ImageView icon = (ImageView) row.findViewById(R.id.categories_image);
            // Images are cached both in memory and on disk, and the loader is initialised from
            // this configuration on every getView call.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
    		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build();
    		ImageLoader.getInstance().init(config); 

    		// An ad with no images throws on get(0). The catch only logs it, so the row still
    		// shows its text and its icon is left as it was.
    		try {
    			ImageLoader.getInstance().displayImage(gs.myAds.get(position).images.get(0).SmallImage, icon);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
			return row;
		}
		
	}

    /**
     * True only with an active network that is both available and connected; initiate shows the
     * connection error dialog otherwise.
     */
    public boolean checkInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		} else
			return false;
	}
    
    public void Back(View v){
		onBackPressed();
	}
    
	/**
	 * Clears any activities above the menu in the back stack, returning the user to it.
	 */
	public void Home(View v){
		Intent mIntent=new Intent(this,MenuActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
	}
	
	/**
	 * onResume also runs on first launch, but resume is still false then, so the list loaded by
	 * onCreate is not fetched twice.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(resume){
			initiate();
			resume=false;
		}
	}
}
