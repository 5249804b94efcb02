/*
 * Shows whether the user is registered, based on the default shared preferences, and lets them
 * subscribe or unsubscribe. init reads UserID and Mobile, and sets the label and button text from
 * them. CLICK either clears the stored registration and redraws, or opens RegisterActivity. init
 * runs again in onResume, so the screen shows any change made on the registration screen.
 */
package com.jalrilia.dealer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class SettingScreen extends Activity {
	Context context;
	TextView tv;
	Button btn;
	String Mobile, userID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_screen);
		context=this;
		init();
	}
	
	void init()
	{
		AdView adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest();
	    adView.loadAd(adRequest);
	    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    // "False" is returned when no UserID is stored. A stored value of exactly "False" is
	    // treated the same way.
	    userID=sharedPreferences.getString("UserID", "False");
	    Mobile=sharedPreferences.getString("Mobile", "");
	    tv=(TextView) findViewById(R.id.mobile);
	    btn=(Button) findViewById(R.id.btn);
	    if(userID.equals("False"))
	    {
	    	tv.setText(getResources().getString(R.string.notAvailable));
	    	btn.setText(getResources().getString(R.string.subscribe));
	    }
	    else
	    {
	    	tv.setText(Mobile);
	    	btn.setText(getResources().getString(R.string.unSubscribe));
	    }
	}
	
	public void CLICK(View v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
				if (!userID.equals("False")) {
						
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("Mobile","");
			editor.putString("Email","");
			// With UserID removed, the next read falls back to "False". commit writes
			// synchronously, so the init() call below sees the cleared state.
			editor.remove("UserID");
			editor.commit();	
			init();
				}
				else
				{
					Intent mIntent = new Intent(context, RegisterActivity.class);
					startActivity(mIntent);
				}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs in addition to the call in onCreate, so on first launch the ad request and
		// preference reads happen twice.
		init();
	}
	
	public void Back(View v) {
		onBackPressed();
	}

	// This will forcefully take user to home screen
	public void Home(View v) {
		Intent intent = new Intent(this, MenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
