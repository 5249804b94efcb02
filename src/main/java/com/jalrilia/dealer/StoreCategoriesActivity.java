/*
 * Shows the categories of one store as a tappable list. onCreate reads the title, store id and
 * image URL from the launching intent, resets the shared category list in GlobalState and calls
 * initiate, which either shows a no-network error or starts GetStoreTask. The task fetches the
 * JSON off the UI thread, checks it, stores it in response and calls setData. setData fills the
 * shared list and attaches an adapter whose rows read that list by position. Tapping a row opens
 * StoreSubCategoriesActivity for that category.
 */
package com.jalrilia.dealer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrilia.entities.Stores_Categories;
import com.jalrilia.utility.GlobalState;
import com.jalrilia.utility.UtilityClass;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreCategoriesActivity extends Activity {
	UtilityClass uc;
	GlobalState gs;
	JSONObject response;
	Context context;
	/**
	 * Image URL from the intent; it is used as the icon of every row and passed on to the
	 * sub-category screen.
	 */
	String Image;
	String ID;
	String storeID;
	String IsCar;
	/**
	 * Preference value, "en" by default; any other value makes rows show AStoreCatName instead of
	 * StoreCatName.
	 */
	String Language="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classified_screen);
		AdView adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest();
	    adView.loadAd(adRequest);
	    uc=new UtilityClass();
		gs=GlobalState.GetGlobalState();
		context=this;
		// Reset on each creation so categories from an earlier store are not kept; the adapter and
		// click handler read this list by position, so it must match the adapter's item count.
		gs.storeCategories =new ArrayList<Stores_Categories>();
		// getExtras() must be non-null: the launching intent is expected to carry Title, storeID
		// and Image.
		String Title=this.getIntent().getExtras().getString("Title");
		storeID=this.getIntent().getExtras().getString("storeID");
		Image=this.getIntent().getExtras().getString("Image");
		Language=PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("Language", "en");
		TextView tv=(TextView)findViewById(R.id.title);
		tv.setText(Title);
		initiate();
	}
	public void initiate()
	{
		// With no network the screen shows an error dialog and stays empty; nothing retries.
		if(!checkInternetConnection())
		{
			uc.ShowErrorDialog(getResources().getString(R.string.pleaseCheckYourInternetConnection),context);
		}
		else
		{
			GetStoreTask l= new GetStoreTask();
			l.execute();
		}
	}
	public void setData()
	{
		try
		{
			// A missing key, a non-array value or a missing field in any element throws and lands
			// in the catch below.
			JSONArray store=response.getJSONObject("result").getJSONArray("getStoreCategories");
			for(int i=0;i<store.length();i++)
			{
				Stores_Categories tem = new Stores_Categories();
				JSONObject temp=store.getJSONObject(i);
				tem.ID=temp.getString("ID");
				tem.StoreCatName=temp.getString("StoreCatName");
				tem.AStoreCatName=temp.getString("AStoreCatName");
				gs.storeCategories.add(tem);
			}
			ListView list = (ListView) findViewById(R.id.list);
			// The null-filled array only fixes the adapter's count at the list size; getView
			// ignores it and reads gs.storeCategories. With three categories, getCount is 3 and
			// positions 0 to 2 index the shared list.
			list.setAdapter(new CategoriesItemAdapter(getApplicationContext(), R.layout.categories_item,new String[gs.storeCategories.size()]));
		}
		catch (Exception e) {
			e.printStackTrace();

			uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured),context);
		}
	}
	public boolean checkInternetConnection() {
		// get Connectivity Manager object to check connection
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Check for network connections
		if (connec.getActiveNetworkInfo() != null
				&& connec.getActiveNetworkInfo().isAvailable()
				&& connec.getActiveNetworkInfo().isConnected()) {
			return true;
		}

		else
			return false;
	}
	private class GetStoreTask extends AsyncTask<String, Void, String>
	{

		Dialog dialog=null;
		protected void onPreExecute() 
		{
			dialog=uc.showDialog(context);
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs on the worker thread and returns the raw response body as a string.
			String recent=uc.getStoreCategories(gs.UUID, gs.DeviceType, gs.UserName,gs.Password , storeID);
			return recent;
		}
		@Override
		protected void onPostExecute(String r)
		{
			// A body that begins with an empty result object means the server returned nothing for
			// this store, and it is handled as an error rather than as an empty list.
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
					// Parsing here keeps a malformed body from reaching setData; the extra lookup
					// confirms the array exists before the UI is built.
					response=new JSONObject(r);
					// fails if the expected array is missing
					response.getJSONObject("result").getJSONArray("getStoreCategories");
				}
				catch (JSONException e) {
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
		onBackPressed();
	}
	public void Home(View v)
	{
		Intent intent=new Intent(this,MenuActivity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	public class CategoriesItemAdapter extends ArrayAdapter<String> {
		String[] serviceNames = null;
		public CategoriesItemAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
			serviceNames=objects;
		}
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflater = getLayoutInflater();
			View row;
			if(convertView!=null)
				row=convertView;
			else
				row = inflater.inflate(R.layout.categories_item, parent, false);
			// The row id holds its position so the listener can recover it. It is reset on every
			// bind, so a recycled row always points at its current position.
			row.setId(position);
			row.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v) {
					int position=v.getId();
					Intent mIntent=new Intent(StoreCategoriesActivity.this,StoreSubCategoriesActivity.class);
					mIntent.putExtra("storeCatID", gs.storeCategories.get(position).ID);
					mIntent.putExtra("Title", getResources().getString(R.string.storeSubCategories));
					mIntent.putExtra("Image", Image);
					startActivity(mIntent);
				}});

			TextView label=(TextView)row.findViewById(R.id.categories_merchant);
			// Compares with the exact string "en".
			if(Language.equals("en"))
				label.setText(gs.storeCategories.get(position).StoreCatName);
			else
				label.setText(gs.storeCategories.get(position).AStoreCatName);
			ImageView icon=(ImageView)row.findViewById(R.id.categories_image);
			// Create global configuration and initialize ImageLoader with this configuration
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
			// The loader configuration is rebuilt and passed to init on each row bind, before the
			// image is requested.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.defaultDisplayImageOptions(options)
			.build();
			ImageLoader.getInstance().init(config);
			// Every row shows the same store image taken from the intent.
			ImageLoader.getInstance().displayImage(Image, icon);

			return row;
		}
	}
}
