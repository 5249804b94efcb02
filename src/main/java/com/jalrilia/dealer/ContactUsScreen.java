/*
 * Shows the contact page with a banner ad. Back returns to the previous screen, and Home brings
 * back the menu.
 */
package com.jalrilia.dealer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class ContactUsScreen extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactus_screen);
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    adView.loadAd(new AdRequest());
	}
	
	public void Back(View v){
    	onBackPressed();
    }
    
    public void Home(View v){
    	Intent intent = new Intent(this, MenuActivity.class);
		// With CLEAR_TOP, a menu already in the task is brought forward and the screens above it
		// are closed, instead of stacking a second menu.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
    }
}
