/*
 * Shows one classified ad's details and lets the user call or text its owner and toggle it as a
 * favourite. onCreate reads the ad's ids and text from the launching Intent, then initiate starts
 * GetClassifiedDetailsTask, whose reply is parsed by setData to fill the views and the image
 * pager. Fav flips the isFav flag and runs SetFavouriteTask, whose reply setDataFav parses to
 * refresh the same views and the star. Both tasks store their parsed reply in the shared response
 * field before calling their setter, and Call, sms and Fav wait until a reply has filled
 * classDetails or isFav.
 */
package com.jalrilia.dealer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrilia.entities.ClassifiedDetailsItem;
import com.jalrilia.utility.GlobalState;
import com.jalrilia.utility.UtilityClass;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.viewpagerindicator.CirclePageIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifiedDetailActivity extends Activity {
	UtilityClass uc;
	GlobalState gs;
	Context context;
	String Language = "";
	ClassifiedDetailsItem classDetails;

	/**
	 * Holds the last parsed server reply; each task's onPostExecute overwrites it just before
	 * calling setData or setDataFav, which read only this field.
	 */
	JSONObject response;
	String ClassifiedID,UserID,Description,Model;
	/**
	 * Image URL arrays are sized and filled in setData; isFav holds the server's flag as a string,
	 * where "0" means not a favourite.
	 */
	String smallImage[],bigImage[],isFav;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classified_details);

		AdView adView = (AdView)this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

		uc = new UtilityClass();	
		gs = GlobalState.GetGlobalState();
		context = this;
		Language  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("Language", "en");
		// getExtras() must be non-null, so the launching Intent has to carry these string extras;
		// Model must be present too, because setData calls equals on it.
		ClassifiedID = this.getIntent().getExtras().getString("ClassifiedID");
		UserID = this.getIntent().getExtras().getString("UserID");
		Description = this.getIntent().getExtras().getString("Description");
		Model = this.getIntent().getExtras().getString("Model");
		String Title = this.getIntent().getExtras().getString("Title");
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(Title);
		initiate();

	}

	public void initiate()
	{
		// Without a connection only an error dialog is shown; nothing retries the load later.
		if(!checkInternetConnection())
		{
			uc.ShowErrorDialog(getResources().getString(R.string.pleaseCheckYourInternetConnection),context);
		}
		else
		{
			GetClassifiedDetailsTask l = new GetClassifiedDetailsTask();
			l.execute();
		}
	}

	public void setData()
	{
		try
		{
			classDetails = new ClassifiedDetailsItem();
			JSONObject result = response.getJSONObject("result");
			JSONArray obj = result.getJSONArray("ClassifiedDetails");
			// Only the first element of the ClassifiedDetails array is used.
			JSONObject catagories = obj.getJSONObject(0);
			// Image parsing has its own try, so a missing or malformed Images entry is logged and
			// the views and user data below still load.
			try 
			{
				JSONArray images = catagories.getJSONArray("Images");
				
				smallImage = new String[images.length()];
				bigImage = new String[images.length()];
				
				// Index i pairs the two arrays, e.g. three image objects give smallImage[0..2] and
				// bigImage[0..2] from the same entries.
				for (int i = 0; i < images.length(); i++) 
				{
					JSONObject temp = images.getJSONObject(i);
					smallImage[i] = temp.getString("SmallImage");
					bigImage[i] = temp.getString("BigImage");
				}
				
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}

			classDetails.Views = catagories.getString("Views");
			JSONObject user = catagories.getJSONObject("User");
			classDetails.Name = user.getString("Name");
			classDetails.Mobile = user.getString("Mobile");
			classDetails.isFav = user.getString("isFav");

			isFav = classDetails.isFav;

			TextView desc = (TextView)findViewById(R.id.description);

			TextView views = (TextView)findViewById(R.id.views);
			TextView countViews = (TextView)findViewById(R.id.countViews);

			desc.setText(Description);
			// Labels are chosen from gs.language, not from the Language preference read in
			// onCreate; any value other than "English" selects the other-language labels.
			if(gs.language.equals("English"))
			{
				// With an empty Model only the view count is written, and countViews keeps its
				// layout text.
				if(Model.equals(""))
					views.setText("Views : "+classDetails.Views);
				else
				{
					views.setText("Views : "+classDetails.Views);
					countViews.setText("Model : "+ Model);
				}
			}
			else
			{
				if(Model.equals(""))
					views.setText("مشاهدة : "+classDetails.Views);
				else
				{
					views.setText("مشاهدة : "+classDetails.Views);
					countViews.setText("تاريخ الصنع : " + Model);
				}
			}

			ImageView star = (ImageView)findViewById(R.id.starimage);

			// Any flag other than "0" marks the star as selected; otherwise the layout's default
			// background stays.
			if(!classDetails.isFav.equals("0"))
				star.setBackgroundResource(R.drawable.star_sel);
			
			// The pager is built from the small image URLs only, and the indicator follows it,
			// starting on the first page.
			CustomPagerAdapter adapter = new CustomPagerAdapter(smallImage, context);
			ViewPager myPager = (ViewPager)findViewById(R.id.view_pager);
			myPager.setAdapter(adapter);

			CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
            indicator.setViewPager(myPager);
            myPager.setCurrentItem(0); 

		}catch(Exception e){ 
			e.printStackTrace();
			uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured),context);
		}
	}

	/**
	 * Does nothing until a load has run setData, because classDetails is null until setData
	 * assigns it.
	 */
	public void Call(View v)
	{
		if(classDetails == null)
			return;
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:"+classDetails.Mobile));
		startActivity(callIntent);
	}

	public void sms(View v)
	{
		if(classDetails == null)
			return;
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + classDetails.Mobile));
		startActivity(intent);
	}

	/**
	 * The flag is flipped before the request, so the server receives the desired new state: "0"
	 * becomes "1", and any other value becomes "0". The reply's isFav then overwrites it in
	 * setDataFav. Until the details have loaded the state is unknown and the tap does nothing.
	 */
	public void Fav(View v)
	{
		if(isFav == null)
			return;
		if(isFav.equals("0"))
			isFav = "1";
		else
			isFav = "0";
		SetFavouriteTask l = new SetFavouriteTask();
		l.execute();
	}

	public void setDataFav()
	{
		try
		{
			// Rebuilds classDetails from the setFavourite array of the favourite reply, reusing
			// the same user and view fields as setData.
			classDetails = new ClassifiedDetailsItem();
			JSONObject result = response.getJSONObject("result");
			JSONArray obj = result.getJSONArray("setFavourite");
			JSONObject catagories = obj.getJSONObject(0);
			try 
			{
				// Here Images is read positionally as a flat array: index 0 is the image id, 1 the
				// small image and 2 the big image.
				JSONArray images = catagories.getJSONArray("Images");
				classDetails.ImageID = images.getString(0);
				classDetails.SmallImage = images.getString(1);
				classDetails.BigImage = images.getString(2);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}

			classDetails.Views = catagories.getString("Views");
			JSONObject user = catagories.getJSONObject("User");
			classDetails.Name = user.getString("Name");
			classDetails.Mobile = user.getString("Mobile");
			classDetails.isFav = user.getString("isFav");
			isFav = classDetails.isFav;

			TextView desc = (TextView)findViewById(R.id.description);

			TextView views = (TextView)findViewById(R.id.views);

			TextView countViews = (TextView) findViewById(R.id.countViews);

			desc.setText(Description);
			if(gs.language.equals("English"))
			{
				if(Model.equals(""))
					views.setText("Views : "+classDetails.Views);
				else
				{
					views.setText("Views : "+classDetails.Views);
					countViews.setText("Model : "+Model);
				}
			}
			else
			{
				if(Model.equals(""))
					views.setText("مشاهدة : "+classDetails.Views);
				else
				{
					views.setText("مشاهدة : "+classDetails.Views);
					countViews.setText("تاريخ الصنع : "+ Model);
				}
			}

			ImageView star = (ImageView)findViewById(R.id.starimage);

			// Unlike setData, both branches set the star, so an un-favourited ad returns to the
			// plain star.
			if(!classDetails.isFav.equals("0"))
				star.setBackgroundResource(R.drawable.star_sel);
			else
				star.setBackgroundResource(R.drawable.star);

		}catch(Exception e){ 
			e.printStackTrace();
			uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured),context);
		}
	}

	public boolean checkInternetConnection()
	{		
		ConnectivityManager cm  = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// All three checks must pass; a null active network, or one that is unavailable or not
		// connected, returns false.
		if(cm.getActiveNetworkInfo()!=null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())
			return true;
		return false;	
	}

	private class GetClassifiedDetailsTask extends AsyncTask<String, Void, String>
	{
		Dialog dialog = null;
		@Override
		protected void onPreExecute()
		{ 
			// The progress dialog opens on the UI thread before the request and is hidden in
			// onPostExecute on every path.
			dialog = uc.showDialog(context);
		}		
		@Override
		protected String doInBackground(String... params) {

			// Runs off the UI thread, sending the stored device and login values from GlobalState
			// with the ad and owner ids.
			String recent = uc.getClassifiedDetails(gs.UUID, gs.DeviceType, gs.UserName, gs.Password,ClassifiedID,UserID);
			return recent;
		}
		@Override
		protected void onPostExecute(String r) 
		{
			// A reply starting with an empty result object is treated as a server failure and
			// never reaches setData.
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
					// Parsing and then asking for the ClassifiedDetails array makes a malformed
					// reply or one without that array throw here, so the return keeps setData from
					// running.
					response = new JSONObject(r);
					// Fails here when the expected array is missing from the response
					response.getJSONObject("result").getJSONArray("ClassifiedDetails");
				} 
				catch (JSONException e) 
				{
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
		// Behaves like the hardware back key, so this screen closes as usual.
		ClassifiedDetailActivity.this.onBackPressed();
	}

	public void Home(View v)
	{
		Intent intent = new Intent(ClassifiedDetailActivity.this, MenuActivity.class);
		// CLEAR_TOP makes an existing MenuActivity in the task come to the front, finishing the
		// activities above it, instead of stacking a new one on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private class SetFavouriteTask extends AsyncTask<String, Void, String>
	{
		Dialog dialog = null;
		@Override
		protected void onPreExecute()
		{ 
			dialog = uc.showDialog(context);
		}		
		@Override
		protected String doInBackground(String... params) {

			// isFav was already flipped in Fav, so the request sends the state the user wants.
			String recent = uc.setFavourite(gs.UUID, gs.DeviceType, gs.UserName, gs.Password,ClassifiedID,UserID,isFav);
			return recent;
		}
		@Override
		protected void onPostExecute(String r) 
		{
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
					// Same check as the details task, but for the setFavourite array that
					// setDataFav reads.
					response = new JSONObject(r);
					// Fails here when the expected array is missing from the response
					response.getJSONObject("result").getJSONArray("setFavourite");
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
					uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured),context);
					return;
				}
				setDataFav();
			}
		} 
	}
}
