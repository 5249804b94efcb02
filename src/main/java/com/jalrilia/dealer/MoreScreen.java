/*
 * Secondary menu with an ad banner that opens settings, about and contact screens, the user's own
 * ads, three social pages and a share chooser. Viewing the user's ads follows the same
 * registration gate as posting an ad in MenuActivity. The social handlers differ only in which
 * GlobalState link field they pass to SocialBrowserActivity under the "Link" extra. Share sends
 * plain text built from string resources.
 */
package com.jalrilia.dealer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.jalrilia.utility.GlobalState;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class MoreScreen extends Activity {
	GlobalState gs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_screen);
		
		gs=GlobalState.GetGlobalState();
		
		AdView adView = (AdView)this.findViewById(R.id.adView);
	    adView.loadAd(new AdRequest());
	}
	
	public void Setting(View v){
		Intent mIntent = new Intent(this,SettingScreen.class);
		startActivity(mIntent);
	}
	
	public void AboutUs(View v){
		Intent mIntent = new Intent(this,AboutUsScreen.class);
		startActivity(mIntent);
	}
	
	public void ContactUs(View v){
		Intent mIntent = new Intent(this,ContactUsScreen.class);
		startActivity(mIntent);
	}
	
	public void MyAds(View v){
		// As with posting an ad, a user with no stored UserID is sent to registration first.
		if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("UserID","False").equals("False")){
			startActivity(new Intent(this,RegisterActivity.class));
			return;
		}
		Intent mIntent = new Intent(this,MyAdsActivity.class);
		// MyAdsActivity reads this Title extra into its title view, and here it is the "details"
		// string.
		mIntent.putExtra("Title", getResources().getString(R.string.details));
		startActivity(mIntent);
	}
	
	/**
	 * gs.fbLink, like twLink and ytLink below, comes from the shared GlobalState, so it must be
	 * set before this is tapped.
	 */
	public void Facebook(View v){
		Intent mIntent=new Intent(this,SocialBrowserActivity.class);
		mIntent.putExtra("Link",gs.fbLink);
		startActivity(mIntent);
	}
	
	public void Twitter(View v){
		Intent mIntent=new Intent(this,SocialBrowserActivity.class);
		mIntent.putExtra("Link",gs.twLink);
		startActivity(mIntent);
	}
	
	public void Youtube(View v){
		Intent mIntent=new Intent(this,SocialBrowserActivity.class);
		mIntent.putExtra("Link",gs.ytLink);
		startActivity(mIntent);
	}
	
	/**
	 * ACTION_SEND with type text/plain carries the share description as body and the application
	 * name as subject. createChooser asks the user which app to use every time, rather than using
	 * a default.
	 */
	public void Share(View v){
		 Intent 
		   sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		   sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		   sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,getResources().getString(R.string.shareDesc));
		   sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getResources().getString(R.string.shareApplication));
		   sharingIntent.setType("text/plain");
		   startActivity(Intent.createChooser(sharingIntent,getResources().getString(R.string.share)));
	}
	
}
