/*
 * Sends JSON requests to one dealer web-service endpoint, and offers small helpers for a blocking
 * loading dialog and an alert with a single OK button. Every service method follows the same path:
 * it logs its parameters with the password shown as ****, formats a body holding a method name, a
 * params object and a fixed id of 1, POSTs it with a fresh Apache HttpClient to URL, and returns
 * the response body as a string. If building, sending or reading the request throws, the exception
 * is logged and the method returns the default {"result":{}}, so callers get a string they must
 * parse themselves. The calls block the calling thread until the server answers, and the only
 * state the methods share is the endpoint held in URL.
 */
package com.jalrilia.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Window;

import com.jalrilia.dealer.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Extends Activity, yet none of the shown methods use the activity's own context: the dialog
 * helpers take a Context argument and the service methods need none.
 */
public class UtilityClass extends Activity {

	/**
	 * Built once, when an instance is constructed, by appending the service path to the base
	 * address read from GlobalState; a later change to that base address does not reach an
	 * instance already created. Every service method posts to this one address and differs only in
	 * the body it sends.
	 */
	private final String URL = GlobalState.GetGlobalState().baseURL + "/Dealers/Dealersws/json.ashx";

	/**
	 * Shows the loading layout in a dialog with no title bar that BACK cannot close, and returns
	 * it. The caller must keep the returned dialog and pass it to hideDialog, since nothing else
	 * here dismisses it.
	 */
	public Dialog showDialog(Context context) {
		Dialog dialog;
		dialog = new Dialog(context, R.style.blackDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.loading);
		dialog.setCancelable(false);
		dialog.show();

		return dialog;
	}

	/**
	 * Expects the dialog returned by showDialog; a null argument throws NullPointerException.
	 */
	public void hideDialog(Dialog dialog) {
		dialog.dismiss();
	}

	/**
	 * Shows message in an alert whose only button uses the R.string.ok text. Because the alert is
	 * not cancelable, that button is the only way to close it, and the method returns at once
	 * without waiting for the user.
	 */
	public void ShowErrorDialog(String message, Context context) {
		AlertDialog ad = new AlertDialog.Builder(context).create();
		ad.setCancelable(false); // This blocks the 'BACK' button
		ad.setMessage(message);
		ad.setButton(context.getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The DialogInterface passed in is the alert itself, so this closes it.
						dialog.dismiss();
					}
				});
		ad.show();

	}

	/**
	 * Asks the server for categories. With deviceID d1, deviceType 2, user u and pass p, the body
	 * becomes {"method": "getCategories" , "params": {"deviceID": "d1", "deviceType": 2, "user":
	 * "u", "pass":"p"} , "id":1}.
	 */
	public String getCategories(String deviceID, String deviceType, String user, String pass) {
		// Default result, returned unchanged when any step below throws, so the caller still gets
		// JSON with an empty result object.
		String getCategories_result = "{\"result\":{}}";
		// Four literal asterisks take the password's place in this log line.
		Log.i("PARAMETER_getCategories:",deviceID+":"+deviceType+":"+user+":"+"****");
		// deviceType is written without quotes, so it must already be a valid JSON value such as a
		// number. The other values are placed between quotes as given, with no escaping, so none
		// of them may contain a quote or a backslash.
		String BODY = String.format("{\"method\": \"getCategories\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\"} , \"id\":1}", deviceID,deviceType,user,pass);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		// A new client and request are created on every call; nothing is kept between calls.
		HttpPost httppost = new HttpPost(URL);

		try {
			// The body is encoded as UTF-8, and UTF8 is an accepted Java alias for that charset. A
			// charset name the runtime rejects would throw here and end in the default result.
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			// The execute call above and this read both block until the server replies. The body
			// is returned whatever the HTTP status, so an error page becomes the result string.
			// The UTF8 argument applies only when the response declares no charset of its own.
			getCategories_result = EntityUtils.toString(response.getEntity(),"UTF8");
			Log.i("RESPONSE_getCategories", getCategories_result);

		} catch (Exception e) {
			// Network, protocol and encoding failures are all only logged here; the caller cannot
			// tell them apart from a server reply of {"result":{}}.
			Log.i("EXCEPTION_getCategories", e.toString());
		}

		return getCategories_result;
	}

	/**
	 * Same flow as getCategories, with CategoryID added as a quoted string parameter.
	 */
	public String getSubCategories(String deviceID, String deviceType,
			String user, String pass, String CategoryID) {
		String getSubCategories_result = "{\"result\":{}}";
		Log.i("PARAMETER_getCategories:",deviceID+":"+deviceType+":"+user+":"+"****"+":"+CategoryID);
		String BODY = String.format("{\"method\": \"getSubCategories\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\" ,\"CategoryID\":\"%s\"} , \"id\":1}",deviceID, deviceType,user,pass,CategoryID);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			getSubCategories_result = EntityUtils.toString(
					response.getEntity(), "UTF8");
			Log.i("RESPONSE_getSubCategories", getSubCategories_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_getSubCategories", e.toString());
		}

		return getSubCategories_result;
	}

	/**
	 * Sends SubCategoryID under the getCarsSubCategories method; everything else matches
	 * getCategories.
	 */
	public String getCarsSubCategories(String deviceID, String deviceType,
			String user, String pass, String SubCategoryID) {
		String getCarsSubCategories_result = "{\"result\":{}}";
		Log.i("PARAMETER_getCarsSubCategories:",deviceID+":"+deviceType+":"+user+":"+"****"+":"+SubCategoryID);
		String BODY = String.format("{\"method\": \"getCarsSubCategories\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\" ,\"SubCategoryID\":\"%s\"} , \"id\":1}",deviceID, deviceType,user,pass,SubCategoryID);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			getCarsSubCategories_result = EntityUtils.toString(
					response.getEntity(), "UTF8");
			Log.i("RESPONSE_getCarsSubCategories", getCarsSubCategories_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_getCarsSubCategories", e.toString());
		}

		return getCarsSubCategories_result;
	}

	/**
	 * Sends catID and isCar, both as quoted strings, so isCar goes out as JSON text rather than a
	 * boolean whatever the caller passes.
	 */
	public String getClassifieds(String deviceID, String deviceType,
			String user, String pass, String catID, String isCar) {
		String getClassifieds_result = "{\"result\":{}}";
		Log.i("PARAMETER_getClassifieds:",deviceID+":"+deviceType+":"+user+":"+"****"+":"+catID+":"+isCar);
		String BODY = String.format("{\"method\": \"getClassifieds\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\" ,\"catID\":\"%s\" ,\"isCar\":\"%s\"} , \"id\":1}",deviceID, deviceType,user,pass,catID,isCar);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			getClassifieds_result = EntityUtils.toString(response.getEntity(),"UTF8");
			Log.i("RESPONSE_getClassifieds", getClassifieds_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_getClassifieds", e.toString());
		}

		return getClassifieds_result;
	}

	/**
	 * The Java name differs from the method sent to the server, which is updateClassified.
	 * updatedDesc is the only value escaped here.
	 */
	public String UpdateClassifieds(String deviceID, String deviceType,
			String user, String pass, String classID, String updatedDesc) {
		String UpdateClassifieds_result = "{\"result\":{}}";
		Log.i("PARAMETER_UpdateClassifieds:",deviceID+":"+deviceType+":"+user+":"+"****"+":"+classID+":"+updatedDesc);
		// JSONObject.quote escapes quotes, backslashes and control characters in updatedDesc and
		// adds the surrounding quotes itself, so its placeholder has none. A description of He
		// said "hi" is sent as "He said \"hi\"".
		String BODY = String.format("{\"method\": \"updateClassified\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\" ,\"classID\":\"%s\" ,\"updatedDesc\":%s} , \"id\":1}",
				deviceID, deviceType, user, pass, classID, JSONObject.quote(updatedDesc));
		// Masks the password by replacing the exact text "pass":"<pass>"; with pass abc, the log
		// shows "pass":"****". The match relies on the template writing "pass":" with no space, so
		// changing that spacing would leave the password visible in the log.
		Log.i("BODY", BODY.replace("\"pass\":\"" + pass + "\"", "\"pass\":\"****\""));
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			UpdateClassifieds_result = EntityUtils.toString(response.getEntity(),"UTF8");
			Log.i("RESPONSE_UpdateClassifieds", UpdateClassifieds_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_UpdateClassifieds", e.toString());
		}

		return UpdateClassifieds_result;
	}

	/**
	 * Takes the same parameters as getClassifieds plus lastID, which is sent as a quoted string
	 * under the getNextClassifieds method.
	 */
	public String getNextClassifieds(String deviceID, String deviceType,
			String user, String pass, String catID, String isCar, String lastID) {
		String getNextClassifieds_result = "{\"result\":{}}";
		Log.i("PARAMETER_getNextClassifieds:",deviceID+":"+deviceType+":"+user+":"+"****"+":"+catID+":"+isCar);
		String BODY = String.format("{\"method\": \"getNextClassifieds\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\" ,\"catID\":\"%s\" ,\"isCar\":\"%s\", \"lastID\":\"%s\"} , \"id\":1}",
				deviceID, deviceType, user, pass, catID, isCar, lastID);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			getNextClassifieds_result = EntityUtils.toString(
					response.getEntity(), "UTF8");
			Log.i("RESPONSE_getNextClassifieds", getNextClassifieds_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_getNextClassifieds", e.toString());
		}

		return getNextClassifieds_result;
	}

	/**
	 * userID is sent separately from the user login value, and both go in as quoted strings
	 * alongside classID.
	 */
	public String getClassifiedDetails(String deviceID, String deviceType,
			String user, String pass, String classID, String userID) {
		String getClassifieds_result = "{\"result\":{}}";
		Log.i("PARAMETER_getClassifiedDetails:",deviceID+":"+deviceType+":"+user+":"+"****"+":"+classID+":"+userID);
		String BODY = String.format("{\"method\": \"getClassifiedDetails\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\" ,\"classID\":\"%s\" ,\"userID\":\"%s\"} , \"id\":1}",
				deviceID, deviceType, user, pass, classID, userID);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			getClassifieds_result = EntityUtils.toString(response.getEntity(),"UTF8");
			Log.i("RESPONSE_getClassifiedDetails", getClassifieds_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_getClassifiedDetails", e.toString());
		}
		return getClassifieds_result;
	}

	/**
	 * classID, userID and isFav are all sent as quoted strings, whatever their content.
	 */
	public String setFavourite(String deviceID, String deviceType,
			String user, String pass, String classID, String userID, String isFav) {
		String setFav_result = "{\"result\":{}}";
		Log.i("PARAMETER_setFavourite:",deviceID+":"+deviceType+":"+user+":"+"****"+":"+classID+":"+userID+":"+isFav);
		String BODY = String.format("{\"method\": \"setFavourite\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\" ,\"classID\":\"%s\" ,\"userID\":\"%s\", \"isFav\":\"%s\"} , \"id\":1}", deviceID,deviceType,user,pass,classID,userID,isFav);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			setFav_result = EntityUtils.toString(response.getEntity(), "UTF8");
			Log.i("RESPONSE_setFavourite", setFav_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_setFavourite", e.toString());
		}
		return setFav_result;
	}

	/**
	 * The Java name is singular, but the method sent to the server is getFavClassifieds.
	 */
	public String getFavClassified(String deviceID, String deviceType,
			String user, String pass, String userID){
		String getFavClassifieds_result = "{\"result\":{}}";
		Log.i("PARAMETER_getFavClassifieds:",deviceID+":"+deviceType+":"+user+":"+"****"+":"+userID);
		String BODY = String.format("{\"method\": \"getFavClassifieds\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\" ,\"userID\":\"%s\"} , \"id\":1}",	deviceID, deviceType, user, pass, userID);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			getFavClassifieds_result = EntityUtils.toString(response.getEntity(), "UTF8");
			Log.i("RESPONSE_getFavClassifieds", getFavClassifieds_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_getFavClassifieds", e.toString());
		}
		return getFavClassifieds_result;
	}
	
	/**
	 * Sends only the common login values and returns the server's reply unchanged.
	 */
	public String getPostAdInfo(String deviceID, String deviceType, String user, String pass){
		String getPostAdInfo_result = "{\"result\":{}}";
		Log.i("PARAMETER_getPostAdInfo:",deviceID+":"+deviceType+":"+user+":"+"****");
		String BODY = String.format("{\"method\": \"getPostAdInfo\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\"} , \"id\":1}",	deviceID, deviceType, user, pass);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			getPostAdInfo_result = EntityUtils.toString(response.getEntity(), "UTF8");
			Log.i("RESPONSE_getPostAdInfo", getPostAdInfo_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_getPostAdInfo", e.toString());
		}
		return getPostAdInfo_result;
	}
	
	/**
	 * lastID is the only parameter beyond the common login values.
	 */
	public String getStores(String deviceID, String deviceType, String user, String pass, String lastID){
		String getStores_result = "{\"result\":{}}";
		Log.i("PARAMETER_getStores:",deviceID+":"+deviceType+":"+user+":"+"****"+":"+lastID);
		String BODY = String.format("{\"method\": \"getStores\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\", \"lastID\":\"%s\"} , \"id\":1}",	deviceID, deviceType, user, pass,lastID);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			getStores_result = EntityUtils.toString(response.getEntity(), "UTF8");
			Log.i("RESPONSE_getStores", getStores_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_getStores", e.toString());
		}
		return getStores_result;
	}
	
	/**
	 * Parameter names are case sensitive on the wire: StoreID here, then StoreCatID and
	 * storeSubCatID in the next two methods, each spelled exactly as its template shows.
	 */
	public String getStoreCategories(String deviceID, String deviceType, String user, String pass, String StoreID){
		
		String getStoreCategories_result = "{\"result\":{}}";
		Log.i("PARAMETER_getStoreCategories:",deviceID+":"+deviceType+":"+user+":"+"****"+":"+StoreID);
		String BODY = String.format("{\"method\": \"getStoreCategories\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\", \"StoreID\":\"%s\"} , \"id\":1}",	deviceID, deviceType, user, pass,StoreID);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			getStoreCategories_result = EntityUtils.toString(response.getEntity(), "UTF8");
			Log.i("RESPONSE_getStoreCategories", getStoreCategories_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_getStoreCategories", e.toString());
		}
		return getStoreCategories_result;
	}
	
	/**
	 * Sends StoreCatID; the flow and the default result match every other service method.
	 */
	public String getStoreSubCategories(String deviceID, String deviceType, String user, String pass, String StoreCatID){
		
		String getStoreSubCategories_result = "{\"result\":{}}";
		Log.i("PARAMETER_getStoreSubCategories:",deviceID+":"+deviceType+":"+user+":"+"****"+":"+StoreCatID);
		String BODY = String.format("{\"method\": \"getStoreSubCategories\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\", \"StoreCatID\":\"%s\"} , \"id\":1}",	deviceID, deviceType, user, pass,StoreCatID);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			getStoreSubCategories_result = EntityUtils.toString(response.getEntity(), "UTF8");
			Log.i("RESPONSE_getStoreSubCategories", getStoreSubCategories_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_getStoreSubCategories", e.toString());
		}
		return getStoreSubCategories_result;
	}
	
	/**
	 * Sends storeSubCatID, with a lowercase s, unlike StoreID and StoreCatID.
	 */
	public String getStoreOffers(String deviceID, String deviceType, String user, String pass, String storeSubCatID){
		
		String getStoreOffers_result = "{\"result\":{}}";
		Log.i("PARAMETER_getStoreOffers:",deviceID+":"+deviceType+":"+user+":"+"****"+":"+storeSubCatID);
		String BODY = String.format("{\"method\": \"getStoreOffers\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\", \"storeSubCatID\":\"%s\"} , \"id\":1}",	deviceID, deviceType, user, pass,storeSubCatID);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			getStoreOffers_result = EntityUtils.toString(response.getEntity(), "UTF8");
			Log.i("RESPONSE_getStoreOffers", getStoreOffers_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_getStoreOffers", e.toString());
		}
		return getStoreOffers_result;
	}
	
	/**
	 * appVersion and appPlatform come from the caller; nothing here reads them from the device.
	 * All four extra values are sent as quoted strings.
	 */
	public String getStoreOfferDetails(String deviceID, String deviceType, String user, String pass, String offerID,String userID,String appVersion,String appPlatform){
		String getStoreOfferDetails_result = "{\"result\":{}}";
		Log.i("PARAMETER_getStoreOfferDetails:",deviceID+":"+deviceType+":"+user+":"+"****"+":"+offerID+":"+userID+":"+appVersion+":"+appPlatform);
		String BODY = String.format("{\"method\": \"getStoreOfferDetails\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\", \"offerID\":\"%s\",\"userID\":\"%s\", \"appVersion\":\"%s\",\"appPlatform\":\"%s\"} , \"id\":1}",	deviceID, deviceType, user, pass,offerID,userID,appVersion,appPlatform);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			getStoreOfferDetails_result = EntityUtils.toString(response.getEntity(), "UTF8");
			Log.i("RESPONSE_getStoreOfferDetails", getStoreOfferDetails_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_getStoreOfferDetails", e.toString());
		}
		return getStoreOfferDetails_result;
	}
	
	/**
	 * Sends the five search filters in the order isCar, catID, subCatID, carCatID, model, which
	 * matches this method's argument order. In getClassifieds, catID comes before isCar instead,
	 * so callers must not assume one order.
	 */
	public String getSearchedClassifieds(String deviceID, String deviceType, String user, String pass,String isCar,String catID,String subCatID,String carCatID,String model){
		String getSearchedClassifieds_result = "{\"result\":{}}";
		Log.i("PARAMETER_getSearchedClassifieds:",deviceID+":"+deviceType+":"+user+":"+"****"+":"+isCar+":"+catID+":"+subCatID+":"+carCatID+":"+model);
		String BODY = String.format("{\"method\": \"getSearchedClassifieds\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\" ,\"isCar\":\"%s\",\"catID\":\"%s\",\"subCatID\":\"%s\",\"carCatID\":\"%s\",\"model\":\"%s\"} , \"id\":1}",	deviceID, deviceType, user, pass,isCar,catID,subCatID,carCatID,model);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			getSearchedClassifieds_result = EntityUtils.toString(response.getEntity(), "UTF8");
			Log.i("RESPONSE_getSearchedClassifieds", getSearchedClassifieds_result);
		} catch (Exception e) {
			Log.i("EXCEPTION_getSearchedClassifieds", e.toString());
		}
		return getSearchedClassifieds_result;
	}
	
	/**
	 * Same body shape as getCategories, with only the method name changed to getOffers.
	 */
	public String getOffers(String deviceID, String deviceType, String user, String pass) {
		String getOffers_result = "{\"result\":{}}";
		Log.i("PARAMETER_getOffers:",deviceID+":"+deviceType+":"+user+":"+"****");
		String BODY = String.format("{\"method\": \"getOffers\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\"} , \"id\":1}",deviceID, deviceType,user,pass);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			getOffers_result = EntityUtils.toString(response.getEntity(),"UTF8");
			Log.i("RESPONSE_getOffers", getOffers_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_getOffers", e.toString());
		}
		return getOffers_result;
	}
	
/**
 * mobileNumber and emailID are sent to the server but left out of the parameter log.
 */
public String RegisterDevice(String deviceID, String deviceType, String user, String pass, String mobileNumber, String emailID) {
		String RegisterDevice_result = "{\"result\":{}}";
		Log.i("PARAMETER_RegisterDevice:",deviceID+":"+deviceType+":"+user+":"+"****");
		String BODY = String.format("{\"method\": \"RegisterDevice\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\", \"mobileNumber\":\"%s\", \"emailID\":\"%s\"} , \"id\":1}",deviceID, deviceType,user,pass,mobileNumber,emailID);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			RegisterDevice_result = EntityUtils.toString(response.getEntity(),"UTF8");
			Log.i("RESPONSE_RegisterDevice", RegisterDevice_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_RegisterDevice", e.toString());
		}
		return RegisterDevice_result;
	}
	
	/**
	 * Sends the SMS code with the mobile number and userID under verifyDevice; as in
	 * RegisterDevice, its log lists only the common values.
	 */
	public String verifyDevice(String deviceID, String deviceType, String user, String pass, String mobileNumber, String smscode, String userID) {
		String verifyDevice_result = "{\"result\":{}}";
		Log.i("PARAMETER_verifyDevice:",deviceID+":"+deviceType+":"+user+":"+"****");
		String BODY = String.format("{\"method\": \"verifyDevice\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\", \"mobileNumber\":\"%s\", \"smscode\":\"%s\", \"userID\":\"%s\"} , \"id\":1}",deviceID, deviceType,user,pass,mobileNumber,smscode,userID);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			verifyDevice_result = EntityUtils.toString(response.getEntity(),"UTF8");
			Log.i("RESPONSE_verifyDevice", verifyDevice_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_verifyDevice", e.toString());
		}
		return verifyDevice_result;
	}
	
	/**
	 * The Java name starts with a capital letter; the method sent to the server is
	 * getMyClassifieds.
	 */
	public String GetMyClassifieds(String deviceID, String deviceType,
			String user, String pass, String userID) {
		String getMyClassifieds_result = "{\"result\":{}}";
		Log.i("PARAMETER_GetMyClassifieds:",deviceID+":"+deviceType+":"+user+":"+"****"+":"+userID);
		String BODY = String.format("{\"method\": \"getMyClassifieds\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\", \"userID\":\"%s\"} , \"id\":1}",deviceID, deviceType,user,pass,userID);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			getMyClassifieds_result = EntityUtils.toString(response.getEntity(),"UTF8");
			Log.i("RESPONSE_GetMyClassifieds", getMyClassifieds_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_GetMyClassifieds", e.toString());
		}
		return getMyClassifieds_result;
	}
	
	/**
	 * The argument order differs from the other methods: deviceID, deviceTOKEN and appVersion come
	 * before deviceType. Here deviceType is quoted, so it goes out as a JSON string rather than a
	 * bare value.
	 */
	public String checkForUpdates(String deviceID,String deviceTOKEN, String appVersion, String deviceType, String user, String pass){
		String checkForUpdates_result = "{\"result\":{}}";
		Log.i("PARAMETER_checkForUpdates:",deviceID+":"+deviceTOKEN+":"+appVersion+":"+deviceType+":"+user+":"+"****");
		String BODY = String.format("{\"method\": \"checkForUpdates\" , \"params\": {\"deviceID\": \"%s\",\"deviceTOKEN\": \"%s\", \"appVersion\": \"%s\",\"deviceType\": \"%s\", \"user\": \"%s\", \"pass\":\"%s\"} , \"id\":1}",deviceID,deviceTOKEN, appVersion,deviceType, user, pass);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			checkForUpdates_result = EntityUtils.toString(response.getEntity(),"UTF8");
			Log.i("RESPONSE_checkForUpdates", checkForUpdates_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_checkForUpdates", e.toString());
		}
		return checkForUpdates_result;
	}

	/**
	 * Posts one ad with its category fields, a description and ten image strings in a single body.
	 * Each image value is inserted as given, so the request grows with their length.
	 */
	public String postAdWithModel(String deviceID,String deviceType, String user,String pass, String userID,String catID,String subCatID,String carCatID,String isCar, String carModel,String adDesc,String img1,String img2,String img3,String img4,String img5, String img6,String img7,String img8,String img9,String img10) {
		String postAdWithModel_result = "{\"result\":{}}";
		Log.i("PARAMETER_postAdWithModel:",deviceID+":"+deviceType+":"+user+":"+"****"+":"+userID+":"+catID+":"+subCatID+":"+carCatID+":"+isCar+":"+carModel+":"+adDesc);
		// The template inserts values in two ways. deviceID through isCar, and img1, are joined in
		// directly, while carModel, adDesc and img2 to img10 stay as %s for the format call below.
		// adDesc has no quotes around its placeholder because JSONObject.quote supplies them.
		// Unlike most other templates, this one quotes deviceType.
		String BODY1 = "{\"method\": \"postAdWithModel\" , \"params\": {\"deviceID\": "+"\""+deviceID+"\""+",\"deviceType\": "+"\""+deviceType+"\""+", \"user\": "+"\""+user+"\""+",\"pass\": "+"\""+pass+"\""+", \"userID\": "+"\""+userID+"\""+", \"catID\":"+"\""+catID+"\""+",\"subCatID\": "+"\""+subCatID+"\""+",\"carCatID\": "+"\""+carCatID+"\""+", \"isCar\": "+"\""+isCar+"\""+",\"carModel\": "+"\"%s\""+", \"adDesc\": "+"%s"+", \"img1\":"+"\""+img1+"\""+",\"img2\": "+"\"%s\""+",\"img3\": "+"\"%s\""+", \"img4\": "+"\"%s\""+",\"img5\": "+"\"%s\""+", \"img6\": "+"\"%s\""+", \"img7\":"+"\"%s\""+",\"img8\": "+"\"%s\""+",\"img9\": "+"\"%s\""+", \"img10\": "+"\"%s\""+"} , \"id\":1}";
		// Eleven placeholders take these eleven arguments in template order. Adding or moving an
		// image field means changing both lists together; otherwise format throws on a missing
		// argument or puts values in the wrong fields.
		BODY1 = String.format(BODY1,carModel,JSONObject.quote(adDesc),img2,img3,img4,img5,img6,img7,img8,img9,img10);
		// The search pattern includes a space after "pass": because this template writes it that
		// way, unlike the one in UpdateClassifieds. With pass abc, the log shows "pass": "****".
		Log.i("BODYYYYY", BODY1.replace("\"pass\": \"" + pass + "\"", "\"pass\": \"****\""));
		
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			// UTF-8 is the same charset that the other methods name as UTF8.
			StringEntity se = new StringEntity(BODY1,"UTF-8");
			httppost.setEntity(se);
			// Only this method sets JSON Content-Type and Accept headers; the other methods send
			// the entity's own default content type.
			httppost.setHeader("Content-Type", "application/json");
			httppost.setHeader("Accept", "application/json");
			
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			postAdWithModel_result = EntityUtils.toString(response.getEntity(),"UTF-8");
			Log.i("RESPONSE_postAdWithModel", postAdWithModel_result);

		} catch (Exception e) {
			Log.i("EXCEPTION_postAdWithModel", e.toString());
		}
		return postAdWithModel_result;
	}

	/**
	 * The Java name is plural, but the method sent to the server is deleteClassified; only classID
	 * is sent beyond the login values.
	 */
	public String deleteClassifieds(String deviceID, String deviceType, String user, String pass, String classID) {
		String DeleteClassifieds_result = "{\"result\":{}}";
		Log.i("PARAMETER_deleteClassifieds:",deviceID+":"+deviceType+":"+user+":"+"****"+":"+classID);
		String BODY = String.format("{\"method\": \"deleteClassified\" , \"params\": {\"deviceID\": \"%s\", \"deviceType\": %s, \"user\": \"%s\", \"pass\":\"%s\" ,\"classID\":\"%s\"} , \"id\":1}",	deviceID, deviceType, user, pass, classID);
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);
		
		try {
			StringEntity se = new StringEntity(BODY,"UTF8");
			httppost.setEntity(se);
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			DeleteClassifieds_result = EntityUtils.toString(response.getEntity(), "UTF8");
			Log.i("RESPONSE_deleteClassifieds", DeleteClassifieds_result);
			
		} catch (Exception e) {
			Log.i("EXCEPTION_deleteClassifieds", e.toString());
		}
		return DeleteClassifieds_result;
	}
}
