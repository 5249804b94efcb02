/*
 * Shows one of the user's own classified ads. Title, description, category, sub-category, year and
 * approval state come from the launching intent's extras, while the view count, seller data and
 * image URLs are fetched from the server. onCreate reads the extras and calls initiate, which
 * checks connectivity and starts GetClassifiedDetailsTask. That task's onPostExecute parses the
 * reply into the shared response field, and setData then reads it to fill the labels and the image
 * pager. The Home and Delete handlers start update and delete tasks that send the credentials held
 * in GlobalState. The update task also overwrites response.
 */
package com.jalrilia.dealer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrilia.entities.ClassifiedDetailsItem;
import com.jalrilia.utility.GlobalState;
import com.jalrilia.utility.UtilityClass;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.viewpagerindicator.CirclePageIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAdsClassifiedDetailActivity extends Activity {
	
	UtilityClass uc;
	GlobalState gs;
	Context context;
	ClassifiedDetailsItem classDetails;
	/**
	 * Filled once from intent extras in onCreate. approve is expected to be exactly "True" or
	 * "False"; isFav is set from the server reply.
	 */
	String ClassifiedID,UserID,Description,isFav,category,subCategory,year,approve;
	
	/**
	 * Parallel arrays built by setData: index i of each holds the SmallImage and BigImage URL of
	 * the same Images entry.
	 */
	String[] smallImage;
	String[] bigImage;
	/**
	 * Last parsed server reply. A task's onPostExecute assigns it before setData reads it, so
	 * setData must not run before a successful fetch.
	 */
	JSONObject response;
	/**
	 * Read from default shared preferences, falling back to "en" when the key was never stored.
	 */
	String Language="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_ads_classified_details);
        AdView adView = (AdView)this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest());
        
        uc=new UtilityClass();
		gs=GlobalState.GetGlobalState();
		context= this;
		Language = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("Language", "en");
		// getExtras() must return a bundle here; an intent started without extras would throw
		// before the screen is filled.
		ClassifiedID=getIntent().getExtras().getString("ClassifiedID");
		UserID=getIntent().getExtras().getString("UserID");
		Description=getIntent().getExtras().getString("Description");
		category=getIntent().getExtras().getString("category");
		subCategory=getIntent().getExtras().getString("subCategory");
		year=getIntent().getExtras().getString("year");
		approve=getIntent().getExtras().getString("approve");
		String Title=getIntent().getExtras().getString("Title");
		TextView tv=(TextView)findViewById(R.id.title);
		tv.setText(Title);
		
		initiate();
    }
    
    public void initiate() {
		
		
		
		// When offline, only an error dialog is shown and nothing is fetched; there is no retry.
		if(!checkInternetConnection()) {
			uc.ShowErrorDialog(getResources().getString(R.string.pleaseCheckYourInternetConnection),context);
		}else {
			GetClassifiedDetailsTask l=new GetClassifiedDetailsTask();
			l.execute();
		}
	}
    
    /**
     * Reads the first element of result.ClassifiedDetails. Any missing key outside the Images
     * block jumps to the outer catch, which shows the generic error dialog.
     */
    public void setData() {
    	try {
    		classDetails=new ClassifiedDetailsItem();
    		
    		JSONObject result=response.getJSONObject("result");
    		JSONArray obj=result.getJSONArray("ClassifiedDetails");
    		JSONObject catagories=obj.getJSONObject(0);
    		
    		// Images is parsed in its own try, so a missing or malformed Images array is only
    		// logged and the remaining fields still load.
    		try {
	    		JSONArray images=catagories.getJSONArray("Images");
	    		smallImage=new String[images.length()];
	    		bigImage=new String[images.length()];
	    		// With 3 image entries, both arrays get length 3 and are filled at indices 0..2.
	    		for(int i=0;i<images.length();i++) {
	    			JSONObject temp=images.getJSONObject(i);
	    			smallImage[i]=temp.getString("SmallImage");
	    			bigImage[i]=temp.getString("BigImage");
	    			
	    		}
    		}catch(Exception e) {
    			e.printStackTrace();
    		}
    		classDetails.Views=catagories.getString("Views");
    		
    		JSONObject user=catagories.getJSONObject("User");
    		classDetails.Name=user.getString("Name");
    		classDetails.Mobile=user.getString("Mobile");
    		classDetails.isFav=user.getString("isFav");
    		isFav=classDetails.isFav;
    		
    		
    		TextView desc=(TextView)findViewById(R.id.description);
    		TextView views=(TextView)findViewById(R.id.views);
    		TextView cat=(TextView)findViewById(R.id.category);
    		TextView subcat=(TextView)findViewById(R.id.subCategory);
    		TextView y=(TextView)findViewById(R.id.year);
    		TextView sta=(TextView)findViewById(R.id.status);
    		
    		desc.setText(Description);
    		// Shown with a fixed English prefix, e.g. "Views : 12" for a Views value of "12".
    		views.setText("Views : "+classDetails.Views);
    		cat.setText(category);
    		subcat.setText(subCategory);
    		y.setText(year);
    		// The comparison is exact and case-sensitive. Any other value, such as "true", leaves
    		// the status label as the layout defines it. A null approve throws and is caught
    		// below.
    		if(approve.equals("True")) {
    			sta.setText(getResources().getString(R.string.approved));
    		}else if(approve.equals("False")) {
    			sta.setText(getResources().getString(R.string.notApprove));
    		}
    		
    		// The shared ImageLoader singleton is configured with memory and disc caching before
    		// the pager's adapter asks it for images.
    		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
			ImageLoaderConfiguration config =new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build();
			ImageLoader.getInstance().init(config);
			
			// The pager receives only the small image URLs.
			CustomPagerAdapter adapter = new CustomPagerAdapter(smallImage, context);
			
	        ViewPager myPager = (ViewPager) findViewById(R.id.view_pager);
	        myPager.setAdapter(adapter);
	        
	         // The indicator is bound after the adapter is set, so it can read the page count.
	         CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
	         indicator.setViewPager(myPager);
	        
	        myPager.setCurrentItem(0);
    	}catch(Exception e) {
    		e.printStackTrace();
    		uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured),context);
    		
    	}
    }
    
    /**
     * Reads result.setFavourite[0]. Unlike setData, Images is read as a positional array: index 0
     * is the image ID, 1 the small URL and 2 the big URL. The star's background shows the
     * favourite flag.
     */
    public void setDataFav() {
    	try {
    		classDetails=new ClassifiedDetailsItem();
    		
    		
    		JSONObject catagories=response.getJSONObject("result").getJSONArray("setFavourite").getJSONObject(0);
    		
    		try {
	    		JSONArray images=catagories.getJSONArray("Images");
	    		
	    		classDetails.ImageID=images.getString(0);
	    		classDetails.SmallImage=images.getString(1);
	    		classDetails.BigImage=images.getString(2);
	    		
    		}catch(Exception e) {
    			e.printStackTrace();
    		}
    		classDetails.Views=catagories.getString("Views");
    		
    		JSONObject user=catagories.getJSONObject("User");
    		classDetails.Name=user.getString("Name");
    		classDetails.Mobile=user.getString("Mobile");
    		classDetails.isFav=user.getString("isFav");
    		isFav=classDetails.isFav;
    		
    		
    		TextView desc=(TextView)findViewById(R.id.description);
    		TextView views=(TextView)findViewById(R.id.views);
    		
    		desc.setText(Description);
    		// Unlike setData, the count is shown without a prefix.
    		views.setText(classDetails.Views);
    		
    		
    		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
			ImageLoaderConfiguration config =new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build();
			ImageLoader.getInstance().init(config);
			
			ImageView star=(ImageView)findViewById(R.id.starimage);
			
			
			// An isFav of "0" gives the plain star. Any other string, such as "1", gives the
			// selected star.
			if(!classDetails.isFav.equals("0")) {
				star.setBackgroundResource(R.drawable.star_sel);
			}else {
				star.setBackgroundResource(R.drawable.star);
			}
			
	        
    	}catch(Exception e) {
    		e.printStackTrace();
    		uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured),context);
    		
    	}
    }
    
    /**
     * Returns false when there is no active network. It also returns false when that network is
     * not both available and connected.
     */
    public boolean checkInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && 
        		cm.getActiveNetworkInfo().isConnected());
    }
    
    public void Back(View v) {
    	
		onBackPressed();
	}
	
	/**
	 * Saves the edited description by starting UpdateClassifiedDetailsTask.
	 */
	public void Home(View v) {
		UpdateClassifiedDetailsTask u=new UpdateClassifiedDetailsTask();
		u.execute();
		
	}
	
	/**
	 * Asks for confirmation first. Yes deletes the current ClassifiedID. Cancel's empty listener
	 * just lets the dialog close.
	 */
	public void Delete(View v) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
         alertDialog.setTitle(null);
         alertDialog.setMessage("Are you sure?");
         alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
            	 DeleteClassifiedTask u=new DeleteClassifiedTask(ClassifiedID);
         		u.execute();
         		
             }
         });
         alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
            	 
             }
         });
         alertDialog.setIcon(android.R.drawable.btn_plus);
         alertDialog.show();
		
	}
	
	/**
	 * Runs without a progress dialog, because onPreExecute does nothing.
	 */
	private class DeleteClassifiedTask extends AsyncTask<String, Void, String> {
		Dialog dialog=null;
		String ID;
		public DeleteClassifiedTask(String id) {
			ID=id;
		}
		
		@Override
		protected void onPreExecute() {
			
			
		}

		@Override
		protected String doInBackground(String... params) {
			
			// Blocking server call on the background thread, using the credentials held in
			// GlobalState.
			String recent=uc.deleteClassifieds(gs.UUID, gs.DeviceType, gs.UserName, gs.Password, ID);
			return recent;
			
		}
		@Override
		protected void onPostExecute(String r) {
			// Success only when the first deleteClassified entry has Status "SUCCESS". A failed
			// call returns {"result":{}}, which has no such entry.
			try {
				if(!new JSONObject(r).getJSONObject("result").getJSONArray("deleteClassified").getJSONObject(0).getString("Status").equals("SUCCESS")) {
					uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured),context);
					return;
				}
			}catch(JSONException e) {
				e.printStackTrace();
				uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured),context);
				return;
			}
			// Only reached on success. Pressing ok finishes this activity and returns to the
			// previous screen.
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle(null);
			alertDialog.setMessage("Successful");
			alertDialog.setButton("ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
					finish();
				}
			});
			alertDialog.setIcon(android.R.drawable.btn_plus);
			alertDialog.show();
		}
		
	}
	
	/**
	 * Sends the text in the description field as the ad's new description and reports the outcome
	 * in a dialog.
	 */
	private class UpdateClassifiedDetailsTask extends AsyncTask<String, Void, String> {
		Dialog dialog=null;
		String desc;
		
		@Override
		protected void onPreExecute() {
			dialog=uc.showDialog(context);
			// The edited text is read here, on the main thread, before the request starts.
			desc=((EditText)findViewById(R.id.description)).getText().toString();
		}

		@Override
		protected String doInBackground(String... params) {
			
			// Uses the desc captured in onPreExecute, not the view itself.
			String recent=uc.UpdateClassifieds(gs.UUID, gs.DeviceType, gs.UserName, gs.Password, ClassifiedID,desc);
			return recent;
			
		}
		@Override
		protected void onPostExecute(String r) {
			
			// A reply beginning with {"result":{}} counts as failure. The progress dialog is
			// hidden on both branches.
			if(r.startsWith("{\"result\":{}}")) {
				uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured),context);
				uc.hideDialog(dialog);
			}else {
				uc.hideDialog(dialog);
				try {
					response=new JSONObject(r);
					JSONObject result=response.getJSONObject("result");
					// updateClassified is compared as raw text. Only the exact string
					// [{"Status":"SUCCESS"}] counts as success. Extra keys or whitespace lead to
					// the unable-to-update message.
					String arr=result.getString("updateClassified");
					if(arr.equals("[{\"Status\":\"SUCCESS\"}]")) {
						uc.ShowErrorDialog(getResources().getString(R.string.classifiedUpdatedSuccessfully),context);
						
					}else {
						uc.ShowErrorDialog(getResources().getString(R.string.unableToUpdateClassified),context);
						
					}
					// After any parseable reply, success or refusal, the status label switches to
					// the not-approved text.
					TextView sta=(TextView)findViewById(R.id.status);
					sta.setText(getResources().getString(R.string.notApprove));
				}catch(JSONException e) {
					e.printStackTrace();
					uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured),context);
					return;
				}
				
				
				
				
				
			}
			
		}
		
	}
	/**
	 * Fetches the ad's details for ClassifiedID and UserID, then hands the parsed reply to
	 * setData.
	 */
	private class GetClassifiedDetailsTask extends AsyncTask<String, Void, String> {
		Dialog dialog=null;
		
		@Override
		protected void onPreExecute() {
			dialog=uc.showDialog(context);
			
		}

		@Override
		protected String doInBackground(String... params) {
			String recent=uc.getClassifiedDetails(gs.UUID, gs.DeviceType, gs.UserName, gs.Password, ClassifiedID, UserID);
			return recent;
			
		}
		@Override
		protected void onPostExecute(String r) {
			
			if(r.startsWith("{\"result\":{}}")) {
				uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured),context);
				uc.hideDialog(dialog);
			}else {
				uc.hideDialog(dialog);
				try {
					response=new JSONObject(r);
					// Probe call whose result is discarded. It ensures result.ClassifiedDetails
					// exists before setData runs, so a reply lacking it gets the error dialog
					// here.
					response.getJSONObject("result").getJSONArray("ClassifiedDetails");
				}catch(JSONException e) {
					e.printStackTrace();
					uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured),context);
					return;
				}
				setData();
				
			}
			
		}
		
	}
	
}
