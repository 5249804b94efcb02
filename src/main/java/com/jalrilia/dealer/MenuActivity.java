/*
 * Main menu reached after choosing a language, with an ad banner loaded on creation. Each button
 * handler starts one screen and, for most, passes a localized "Title" extra from string resources
 * for that screen to show. Posting an ad is gated on registration: without a stored UserID the
 * user goes to RegisterActivity instead. Back and Home return to the previous screen or to this
 * menu.
 */
package com.jalrilia.dealer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class MenuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_screen);
		
		AdView adView = (AdView)this.findViewById(R.id.adView);
	    adView.loadAd(new AdRequest());
	}
	
	public void Categories(View v){
		Intent mIntent = new Intent(this,CategoriesActivity.class);
		mIntent.putExtra("Title", getResources().getString(R.string.categories));
		startActivity(mIntent);
	}
	
	public void Favourites(View v){
		Intent mIntent = new Intent(this,FavouritesActivity.class);
		mIntent.putExtra("Title", getResources().getString(R.string.favourites));
		startActivity(mIntent);
	}
	
	public void Search(View v){
		Intent mIntent = new Intent(this,SearchActivity.class);
		mIntent.putExtra("Title", getResources().getString(R.string.search));
		startActivity(mIntent);
	}
	
	public void PostAds(View v){
		// A missing "UserID" key falls back to "False", so both an absent id and a stored "False"
		// route to registration.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String UserID=sharedPreferences.getString("UserID","False");
		if(UserID.equals("False")){
			Intent mIntent = new Intent(this,RegisterActivity.class);
			startActivity(mIntent);
		}else{
			Intent mIntent = new Intent(this,PostAdsActivity.class);
			mIntent.putExtra("Title", getResources().getString(R.string.post_ad));
			startActivity(mIntent);
		}
	}
	
	public void Offers(View v){
		Intent mIntent = new Intent(this,OffersActivity.class);
		mIntent.putExtra("Title", getResources().getString(R.string.offers));
		startActivity(mIntent);
	}
	
	public void Store(View v){
		Intent mIntent = new Intent(this,StoreActivity.class);
		mIntent.putExtra("Title", getResources().getString(R.string.store));
		startActivity(mIntent);
	}
	
	/**
	 * No Title extra is passed here, and MoreScreen does not read one.
	 */
	public void More(View v){
		Intent mIntent = new Intent(this,MoreScreen.class);
		startActivity(mIntent);
	}
	
	public void Back(View v){
		onBackPressed();
	}
	
	public void Home(View v){
		// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing menu in the back stack
		// instead of stacking another menu on top.
		Intent mIntent=new Intent(this,MenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
	}
}
