/*
 * Shows the about screen, loads a banner ad into its adView, and offers Back, which acts like the
 * system back key, and Home, which returns to the menu.
 */
package com.jalrilia.dealer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class AboutUsScreen extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_screen);
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest();
	    adView.loadAd(adRequest);
	}
	
	public void Back(View v){
    	onBackPressed();
    }
    
    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes the screens stacked above an existing MenuActivity in the
     * task instead of piling a new one on top of them.
     */
    public void Home(View v){
    	Intent intent = new Intent(this, MenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
    }
}
