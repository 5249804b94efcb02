/*
 * Runs a two-step device signup. The registration screen collects a phone number and an email, and
 * a background task sends them to the server. On a SUCCESS reply the activity saves them in
 * default shared preferences and swaps its layout to the activation screen. There the entered code
 * goes out in a second background task, together with the same phone number and the user ID
 * returned by registration. Success saves that ID and shows a dialog that closes the activity. The
 * two tasks share state only through the activity fields smn and id, so activation depends on an
 * earlier registration reply.
 */
package com.jalrilia.dealer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.jalrilia.utility.GlobalState;
import com.jalrilia.utility.UtilityClass;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity{
	
	UtilityClass uc;
	Context context;
	GlobalState gs;
	/**
	 * Assigned whenever a registration reply carries USERID, before its status is checked, and
	 * sent back by the activation task.
	 */
	String id;
	JSONObject response;
	EditText mn;
	EditText ea;
	/**
	 * Raw number as typed; both tasks prepend "965" themselves, so this field never holds the
	 * prefix.
	 */
	String smn;
	String sea;
	EditText ac;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.registration_screen);
		
		context = this;
		uc = new UtilityClass();
		gs = GlobalState.GetGlobalState();
		
		// The activation layout has its own adView, which is loaded again after the layout swap
		// because setContentView creates new views.
		AdView adView = (AdView)this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest());
		
	}
	
	public void Register(View v){
		mn = (EditText)findViewById(R.id.phone_number);
		ea = (EditText)findViewById(R.id.email);
		
		// Empty phone or email shows an error and starts no task; whitespace-only input still
		// passes this check.
		if(mn.getText().toString().equals("") || ea.getText().toString().equals("")){
			uc.ShowErrorDialog(getResources().getString(R.string.pleaseEnterProperDetails), context);
		}
		else{
			// Kept in fields so that Activate can reuse the number after the layout has changed.
			smn = mn.getText().toString();
			sea = ea.getText().toString();
			RegistrationTask registrationTask = new RegistrationTask(smn,sea);
			registrationTask.execute();
		}
	}
	
	public void Activate(View v){
		ac = (EditText)findViewById(R.id.activationCode);
		if(ac.getText().toString().equals("")){
			uc.ShowErrorDialog(getResources().getString(R.string.pleaseEnterProperDetails), context);
		}
		else{
			// Adds the same prefix that the registration task used, so activation sends exactly
			// the number that was registered.
			ActivationTask activationTask = new ActivationTask("965" + smn, ac.getText().toString());
			activationTask.execute();
		}
	}
	
	private class ActivationTask extends AsyncTask<String, Void, String> {
		String mn;
		String ac;
		Dialog dialog = null;
		
		public ActivationTask(String mobile, String activationCode) {
			this.mn = mobile;
			this.ac = activationCode;
		}
		
		@Override
		protected void onPreExecute() {
			dialog = uc.showDialog(context);
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Runs off the UI thread and sends the GlobalState credentials along with the number,
			// the code and the user ID from registration.
			String recent = uc.verifyDevice(gs.UUID, gs.DeviceType, gs.UserName, gs.Password, mn, ac, id);
			return recent;
		}

		@Override
		protected void onPostExecute(String result) {
			uc.hideDialog(dialog);
			// A reply that begins with an empty result object counts as failure and is not parsed.
			if(result.startsWith("{\"result\":{}}")){
				uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
			}
			else{
				try{
					response = new JSONObject(result);
					// Success requires result.verifyDevice[0].STATUS to equal SUCCESS; any missing
					// key throws and falls into the catch below.
					if(response.getJSONObject("result").getJSONArray("verifyDevice").getJSONObject(0).getString("STATUS").equals("SUCCESS")){
						// Preferences are being saved
						final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 
				        final SharedPreferences.Editor editor = sharedPreferences.edit();
				        editor.putString("UserID", id);
				        editor.commit();
				        
						// Calls the activity's own dialog rather than the utility one, so pressing
						// OK also finishes the activity.
						ShowErrorDialog(getResources().getString(R.string.yourMobileNumberHasActivated), context);
					}
					else{
						uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
					}
				}
				catch(Exception e){
					e.printStackTrace();
					uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
				}
			}
		}
	}
	
	/**
	 * Not cancelable, so the OK button is the only way to close it, and that button then calls
	 * finish().
	 */
	public void ShowErrorDialog(String message, Context context){
    	// Shows the message and closes this activity when it is dismissed
    			final AlertDialog ad = new AlertDialog.Builder(context).create();
    	        ad.setCancelable(false);
    	        ad.setMessage(message);
    	        ad.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
    	            @Override
    	            public void onClick(DialogInterface dialog, int which) {
    	                dialog.dismiss();
    	            	finish();
    	            }
    	        });
    	        ad.show();
    }
	
	public void Back(View v){
    	onBackPressed();
    }
	
	public void Home(View v){
    	Intent intent = new Intent(RegisterActivity.this, MenuActivity.class);
    	// With CLEAR_TOP, if MenuActivity is already in the task, the activities above it,
    	// including this one, are removed.
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(intent);
    }
	
	private class RegistrationTask extends AsyncTask<String, Void, String> {
		String mn;
		Dialog dialog = null;
		String ea;
		
		public RegistrationTask(String mobile, String email) {
			this.mn = mobile;
			this.ea = email;
		}
		
		@Override
		protected void onPreExecute() {
			dialog = uc.showDialog(context);
		}

		@Override
		protected String doInBackground(String... arg0) {
			String recent = uc.RegisterDevice(gs.UUID, gs.DeviceType, gs.UserName, gs.Password, "965" + mn, ea);
			return recent;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is hidden in both branches; in this one the error is shown first.
			if(result.startsWith("{\"result\":{}}")){
				uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
				uc.hideDialog(dialog);
			}
			else{
				uc.hideDialog(dialog);
				try {
					response = new JSONObject(result);
					JSONObject rresult = response.getJSONObject("result").getJSONArray("RegisterDevice").getJSONObject(0);
					String status = rresult.getString("STATUS");
					// A missing USERID throws JSONException even when STATUS is present.
					id = rresult.getString("USERID");
					if(status.equals("SUCCESS")){
						// Preferences are being saved
						final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 
				        final SharedPreferences.Editor editor = sharedPreferences.edit();
				        // Stores the prefixed number, which matches what was sent to the server.
				        editor.putString("Mobile", "965" +mn);
				        editor.putString("Email", ea);
				        editor.commit();
				        
						// Swaps layouts inside the same activity, so smn and id carry over to the
						// activation step.
						setContentView(R.layout.activation_screen);
						
						AdView adView = (AdView)RegisterActivity.this.findViewById(R.id.adView);
				        adView.loadAd(new AdRequest());
					}
					else{
						uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
				}
			}
		}
		
	}

}
