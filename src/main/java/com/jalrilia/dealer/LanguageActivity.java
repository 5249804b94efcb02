/*
 * Shows the language-choice start screen, with a web page from gs.baseURL embedded in a WebView.
 * Picking English or Arabic records the choice in GlobalState and in default shared preferences,
 * switches the app's resource locale, then opens MenuActivity. While the screen is created, it
 * stores the telephony device id in gs.UUID and starts CheckForUpdatesTask. That task reads
 * gs.UUID in the background, so the id must be set before execute() is called.
 */
package com.jalrilia.dealer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrilia.utility.GlobalState;
import com.jalrilia.utility.UtilityClass;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageActivity extends Activity {
	UtilityClass uc;
	GlobalState gs;
	Context context;
	JSONObject response;
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.language_screen);
		
		uc = new UtilityClass();
		gs=GlobalState.GetGlobalState();
		context = this;
		
		final WebView wv=(WebView)findViewById(R.id.webView);
		wv.getSettings().setJavaScriptEnabled(true);
		// Requesting focus on touch down and up lets fields inside the page take keyboard input;
		// returning false leaves the event to the WebView's own handling, so scrolling and taps
		// still work.
		wv.setOnTouchListener(new View.OnTouchListener() {
		             public boolean onTouch(View v, MotionEvent event) {
		                   switch (event.getAction()) {
		                        case MotionEvent.ACTION_DOWN:
		                        case MotionEvent.ACTION_UP:
		                             if (!v.hasFocus()) {
		                                   v.requestFocus();
		                             }
		                             break;
		                   }
		                   return false;
		             }
		        });
		
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.loadUrl(gs.baseURL + "/Dealers/DealerAppCMS/ad.aspx");
		wv.setWebViewClient(new Callback());
		
		
		// The device id goes into the shared GlobalState, where CheckForUpdatesTask.doInBackground
		// reads it as gs.UUID, so this must run before c.execute().
		TelephonyManager teleman = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = teleman.getDeviceId();
		gs.UUID=deviceId;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Log.i("UUID", sharedPreferences.getString("DEVICEUUID", "Android"));
		
		// Uses the stored DEVICEUUID preference, or the literal "Android" when that key has never
		// been written.
		CheckForUpdatesTask c = new CheckForUpdatesTask(sharedPreferences.getString("DEVICEUUID", "Android"));
		c.execute();
	}
	
	// Opens the ad page's web (http and https) links in an external viewer; other links are dropped.
	private class Callback extends WebViewClient {

		/**
		 * Returning true for every URL means the WebView itself never navigates away from the ad
		 * page.
		 */
		@Override
      	public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			String scheme = Uri.parse(url).getScheme();
			if("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
				Intent httpIntent = new Intent(Intent.ACTION_VIEW);
				httpIntent.setData(Uri.parse(url));
				startActivity(httpIntent);
			}
			
			return(true);
	  	}
	}
	
	/**
	 * gs.language is later compared with "Arabic" in MyAdsActivity to choose Arabic or English
	 * category names.
	 */
	public void english(View v){
		gs.language="English";
		setLanguage(context, "en");
		startActivity(new Intent(context,MenuActivity.class));
	}
	
	public void arabic(View v){
		gs.language="Arabic";
		setLanguage(context, "ar");
		startActivity(new Intent(context,MenuActivity.class));
	}
	
	/**
	 * Static so any Context can apply a language code such as "en" or "ar". The code is written
	 * synchronously under "Language" before the locale changes. updateConfiguration changes the
	 * resources loaded from this point on, which is why english and arabic start MenuActivity only
	 * after calling it.
	 */
	public static void setLanguage(Context context,String languageToLoad){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("Language", languageToLoad);
		editor.commit();

		Resources res = context.getResources();
		// Change locale settings in the app.
		DisplayMetrics dm = res.getDisplayMetrics();
		android.content.res.Configuration conf = res.getConfiguration();
		// The locale carries only a language code, with no country, so "ar" selects the generic
		// Arabic resources.
		conf.locale = new Locale(languageToLoad);
		res.updateConfiguration(conf, dm);
	}
	
	public void Back(View v){
		onBackPressed();
	}
	
	/**
	 * Returns true only when an active network exists and reports itself both available and
	 * connected. With no active network, the null check short-circuits and the result is false.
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
	
	/**
	 * Sends the device ids, app version, device type and stored credentials from GlobalState to
	 * uc.checkForUpdates off the main thread, then inspects the reply on the main thread.
	 */
	private class CheckForUpdatesTask extends AsyncTask<String, Void, String> {

		Dialog dialog = null;
		String deviceuuid="";
		public CheckForUpdatesTask(String deviceuuid){
			this.deviceuuid=deviceuuid;
		}
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String recent = uc.checkForUpdates(gs.UUID,deviceuuid,gs.appVersion,gs.DeviceType,gs.UserName,gs.Password);
			return recent;
		}

		@Override
		protected void onPostExecute(String r) {
			Log.i("POSTUPDATE",r);
			// A reply starting with exactly {"Availability":"NO"} is skipped. Any other reply is
			// parsed for a "result" object and its entries, and a JSONException is only logged.
			if(!r.startsWith("{\"Availability\":\"NO\"}")){
				try {
					response=new JSONObject(r);
					JSONObject result=response.getJSONObject("result");
					JSONObject availability=result.getJSONObject("Availability");
					JSONObject ismand=result.getJSONObject("isMand ");
					JSONObject link=result.getJSONObject("AppLink ");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
