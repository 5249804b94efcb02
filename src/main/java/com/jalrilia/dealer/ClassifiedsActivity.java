/*
 * Shows a paged list of classifieds for the category given in the launching intent, with a banner
 * ad, a prefix search box and a marker on new items. onCreate reads the intent extras and
 * preferences, then initiate checks connectivity and starts GetCategoriesTask. That task's
 * onPostExecute stores the reply in response and calls setData, which fills gs.classified, copies
 * it into classifieditems and binds an adapter of placeholder strings; getView reads real data
 * from classifieditems by position. Stopping the scroll on the last row starts
 * GetNextCategoriesTask, which appends to both lists, and the scrollState flag allows one page
 * request at a time.
 */
package com.jalrilia.dealer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrilia.entities.ClassifiedsItem;
import com.jalrilia.utility.GlobalState;
import com.jalrilia.utility.UtilityClass;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifiedsActivity extends Activity {

	UtilityClass uc ;
	GlobalState gs ;
	Context context;
	String ID;
	/**
	 * Compared with "1" in getView; when equal, each row also shows the Model line.
	 */
	String IsCar ;
	String NextID ;
	 JSONObject response;
	 
	 CategoriesItemAdapter cia ; 
	String Title = ""; 
	ListView list;
	ViewGroup parent;
	EditText search ;
	/**
	 * True when no next-page request is running: set false before GetNextCategoriesTask starts and
	 * set back to true at the start of its onPostExecute, whether or not that reply parses.
	 */
	boolean scrollState = true; 
	 String Language ="";
	 /**
	  * ClassifiedID stored for this Title on an earlier visit, or -1 when none is stored; setData
	  * compares the first item of the first page against it.
	  */
	 int lastClassId = -1;
	 /**
	  * Rows currently shown, either a copy of gs.classified or the search-filtered subset; the
	  * adapter's count must equal its size because getView and ClickRow index it by position.
	  */
	 List<ClassifiedsItem> classifieditems = new ArrayList<ClassifiedsItem>() ; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.classified_screen);
		AdView adView = (AdView)this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
		uc = new UtilityClass() ;
		gs = GlobalState.GetGlobalState() ;
		context =this ;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		Language =sharedPreferences.getString("Language", "en");
		 // Resets the shared list so this screen starts empty instead of appending to items left
		 // from an earlier screen.
		 gs.classified = new ArrayList<ClassifiedsItem>();
		 // getExtras() is used without a check, so the launching intent must carry ID, IsCar and
		 // Title extras.
		 ID = getIntent().getExtras().getString("ID") ;
		 IsCar = getIntent().getExtras().getString("IsCar") ;
			Title = getIntent().getExtras().getString("Title") ;	
		 TextView tv = (TextView)findViewById(R.id.title);
		 tv.setText(Title);
		 // The stored value is read as a string keyed by the screen title; a non-numeric value
		 // makes parseInt throw NumberFormatException here.
		 lastClassId= Integer.parseInt(sharedPreferences.getString(Title, "-1"))	;
         initiate();
	}

	public void initiate() {
		 search = (EditText)findViewById(R.id.search);
		 // Looked up here, before any page is bound to it, as typing may filter it first.
		 list = (ListView)findViewById(R.id.list);
		 // Registered before any data arrives, so typing before the first page loads filters an
		 // empty gs.classified.
		 search.addTextChangedListener(textWatcher);
	 // When offline only the error dialog shows; nothing is requested and the list stays empty.
	 if(!checkInternetConnection()){
 		
 		uc.ShowErrorDialog(getResources().getString(R.string.pleaseCheckYourInternetConnection), context);	
 	}
 	else{
 		GetCategoriesTask l = new GetCategoriesTask();
        l.execute();
 		
 	}
	 }
	 
	 private class GetCategoriesTask extends AsyncTask<String, Void, String> {
		 Dialog dialog = null;
		 @Override
	        protected void onPreExecute(){
			 
			 dialog = uc.showDialog(context);
	        } 
	     
	        @Override
	        protected String doInBackground(String... params) {
		 String recent = uc.getClassifieds(gs.UUID, gs.DeviceType, gs.UserName, gs.Password, ID,IsCar);			
		 return recent;	
		}

	        @Override
	        protected void onPostExecute(String r){
	        	
	        	// A reply that begins with an empty result object counts as failure; the dialog is
	        	// hidden and nothing is parsed.
	        	if(r.startsWith("{\"result\":{}}")){
	        		uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
	        		 uc.hideDialog(dialog);
	        		
	        	}
	        	else{
	        	 uc.hideDialog(dialog);
	        		try {
						// setData reads this field, so it must be assigned before setData is
						// called below.
						response = new JSONObject(r);
						// Validates that the response holds the classifieds array
						response.getJSONObject("result").getJSONArray("Classifieds");
					
					} catch (JSONException e) {
						e.printStackTrace();
						
						uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);				
				      return ;
					}
					setData() ;  
	        	}
		}

	    }
	
     /**
      * Parses each Classifieds element into a ClassifiedsItem appended to gs.classified; any
      * missing key makes getString throw, the catch shows the error dialog, and items parsed
      * before it stay in gs.classified with no adapter bound.
      */
     public void setData()	{

		try{
			JSONArray catagories = response.getJSONObject("result").getJSONArray("Classifieds");
	    	
			for(int i = 0 ; i < catagories.length() ; i++){
				ClassifiedsItem cat = new ClassifiedsItem();
				
				 JSONObject temp = catagories.getJSONObject(i);
				 cat.ClassifiedID = temp.getString("ClassifiedID");
				 cat.ImageID= temp.getString("ImageID");
				 cat.Description = temp.getString("Description");
				 cat.SmallImage = temp.getString("SmallImage");
				 cat.Views = temp.getString("Views");
				 cat.Model = temp.getString("Model");
				 int lid= Integer.parseInt(temp.getString("ClassifiedID"));
				 // Only the first item is checked. Example: stored 120, first ClassifiedID 125, so
				 // that item is flagged new and "125" is saved under Title; on the next visit with
				 // the same first item, 125 < 125 fails and no flag is shown.
				 if(i==0){
					 if(lastClassId <lid){
				 cat.newItem= true;
				 SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				 SharedPreferences.Editor editor = sharedPreferences.edit();
				 editor.putString(Title,cat.ClassifiedID);
				 editor.commit();	
					 }}
				 gs.classified.add(cat);
			}
			
	        // An empty page binds no adapter and adds no scroll listener, so no further page can
	        // be requested.
	        if(catagories.length() >0 ){
		    if(gs.classified.size() != 0)	{
		    	classifieditems= new ArrayList<ClassifiedsItem>(gs.classified);
		    	// One empty string per item gives the adapter a count equal to
		    	// classifieditems.size(); getView ignores the strings.
		    	cia = new CategoriesItemAdapter(getApplicationContext(), R.layout.calssified_car_item);
				for(int i = 0 ; i < classifieditems.size() ; i++){
					cia.add("");
				}
				list.setAdapter(cia);
		    }
		    list.setAdapter(cia);
		    
		  list.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScroll(AbsListView lw, final int firstVisibleItem,
				        final int visibleItemCount, final int totalItemCount)
				        {
				    }

				    @Override
				    public void onScrollStateChanged(AbsListView view, int scrollstate)
				    {
				    	
				    	int currentLastVisibleItem = view.getLastVisiblePosition(); 
						Log.i("Scroll",String.valueOf(String.valueOf(currentLastVisibleItem) + ":" + String.valueOf(gs.classified.size())));
						 // Load the next page only when the list has stopped (idle),
						 // the last visible row is the last loaded item and no page request is
						 // running. With 20 items loaded, stopping with row 19 visible sends one
						 // request.
						 if(gs.classified.size()-1 ==  currentLastVisibleItem  && scrollState == true && scrollstate == SCROLL_STATE_IDLE){
							 scrollState = false ; 
							 // The ClassifiedID of the last loaded item is passed as the cursor
							 // for the next page.
							 GetNextCategoriesTask l = new GetNextCategoriesTask(gs.classified.get(currentLastVisibleItem).ClassifiedID);
					 	     l.execute();
						 } 
				    }
				});
	        }
	        }
	catch(Exception e){
		e.printStackTrace();		
		uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);		
		return ;
	}
	}
	// Choice adapter for the list 	----------------------------------- 	---------------
	public class CategoriesItemAdapter extends ArrayAdapter<String> {
	String[] serviceNames = null;

	public CategoriesItemAdapter(Context context, int textViewResourceId ) {
	super(context, textViewResourceId);
	}

	// You need to override the getView method 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		gs.parent = parent ;
	 LayoutInflater inflater = getLayoutInflater();
	 View row;
	 // Check to see if we have an old row to reuse..
	 if (convertView != null) {
		 row = convertView;
	 } else {
		 // Inflate a new row
		 row = inflater.inflate(R.layout.calssified_car_item, parent, false);
	 }

	 // The row id carries the position so ClickRow can find the tapped item; recycled rows get
	 // their id reset on every bind.
	 row.setId(position);			 
	 row.setOnClickListener(new ClickRow());
		 TextView label = (TextView)row.findViewById(R.id.categories_merchant);
		 label.setText(classifieditems.get(position).Description);

		 ImageView newImage = (ImageView)row.findViewById(R.id.newItem);
		 
		 if(classifieditems.get(position).newItem) {
			 newImage.setVisibility(View.VISIBLE);
		 }
		 else{
			 newImage.setVisibility(View.INVISIBLE);
		 }
		 if(IsCar.equals("1")){
			 // Uses the English "Model" label when gs.language is "English" and the other label
			 // for any other value.
			 if(gs.language.equals("English")){
				 TextView model = (TextView)row.findViewById(R.id.model);
				 model.setVisibility(View.VISIBLE);
		 model.setText("Model : " +classifieditems.get(position).Model);
			 }else {
				 TextView model = (TextView)row.findViewById(R.id.model);
				 model.setVisibility(View.VISIBLE);
				 model.setText("تاريخ الصنع : " +classifieditems.get(position).Model);
					 
			 }

		 }
		 ImageView icon = (ImageView)row.findViewById(R.id.categories_image);
			
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.defaultDisplayImageOptions(options)
			.build();
	 
		    // The loader configuration is built and init is called on every row bind, with memory
		    // and disk caching from the options above.
		    ImageLoader.getInstance().init(config);
			
		 ImageLoader.getInstance().displayImage(classifieditems.get(position).SmallImage, icon);
		 return row;
	}
	}

	

	/**
	 * Opens ClassifiedDetailActivity for the tapped row; the item is read from classifieditems, so
	 * a position taken from a filtered list maps to the filtered item.
	 */
	class ClickRow implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {

			int position = v.getId();
		    
		    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		    
		 	// Falls back to "2" when no UserID is stored.
		 	String userID =sharedPreferences.getString("UserID", "2");

		    
			Intent mIntent = new Intent(ClassifiedsActivity.this, ClassifiedDetailActivity.class);
			mIntent.putExtra("ClassifiedID", classifieditems.get(position).ClassifiedID); 
			mIntent.putExtra("UserID", userID); 	
			mIntent.putExtra("Title", "Details");
			mIntent.putExtra("Model",classifieditems.get(position).Model);
			mIntent.putExtra("Description",classifieditems.get(position).Description);
			startActivity(mIntent);
			
			
			
		}
	
	}
	
	
	/**
	 * Fetches the page that follows the ClassifiedID passed to the constructor and appends it to
	 * the list already shown.
	 */
	private class GetNextCategoriesTask extends AsyncTask<String, Void, String> {
		 Dialog dialog = null;
	 String LID ; 	
	 public GetNextCategoriesTask( String lastID) {
		
		LID = lastID ;
	}
		
	@Override
	        protected void onPreExecute(){
			 dialog = uc.showDialog(context);
	        } 
	     
	        @Override
	        protected String doInBackground(String... params) {
		 String recent = uc.getNextClassifieds(gs.UUID, gs.DeviceType, gs.UserName, gs.Password, ID,IsCar,LID);		
		return recent;	
		}

	        @Override
	        protected void onPostExecute(String r){
	        	// Cleared first, so even an empty or unparsable reply allows another request at
	        	// the next idle stop on the last row.
	        	scrollState = true ; 
	        	uc.hideDialog(dialog);
	        	if(r.startsWith("{\"result\":{}}")){
	        		uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
				      
	        	}
	        	else {
	        		try {
						response = new JSONObject(r);
						
						// The next page arrives under getNextClassifieds, not Classifieds as the
						// first page does.
						JSONArray getNextClassifieds= response.getJSONObject("result").getJSONArray("getNextClassifieds");
						
						 
					    for( int i =0 ; i < getNextClassifieds.length();i++){
					    	ClassifiedsItem cat = new ClassifiedsItem() ;
					    	JSONObject temp = getNextClassifieds.getJSONObject(i);
							 cat.ClassifiedID = temp.getString("ClassifiedID");
							 cat.ImageID= temp.getString("ImageID");
							 cat.Description = temp.getString("Description");
							 cat.SmallImage = temp.getString("SmallImage");
							 cat.Views = temp.getString("Views");
							 cat.Model = temp.getString("Model");
							 Integer.parseInt(temp.getString("ClassifiedID"));
							 // Each item goes to both the master list and the shown list, and one
							 // placeholder goes to the adapter so its count stays equal to
							 // classifieditems.size(); ArrayAdapter.add notifies the list by
							 // default, so the new rows appear.
							 gs.classified.add(cat);
					    	classifieditems.add(cat);
							 cia.add("hello");
					    }
						
					} catch (JSONException e) {
						e.printStackTrace();
						
						uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);				
				      return ;
					}
					
	        	}
		}

	    }
	
	/**
	 * True only when an active network exists and reports both available and connected.
	 */
	public boolean checkInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// ARE WE CONNECTED TO THE NET
		if (conMgr.getActiveNetworkInfo() != null
		&& conMgr.getActiveNetworkInfo().isAvailable()
		&& conMgr.getActiveNetworkInfo().isConnected()) {
		return true;
		} else {
		return false;
		}
	}
	
	
	public void Back(View v) {
		
		// Does the same as the system back action.
		onBackPressed();
	}
	
	public void Home(View v) {
		// FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing MenuActivity in the task
		// instead of stacking a new copy.
		Intent intent = new Intent(this, MenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
 /**
  * Rebuilds the shown list on each text change: an empty query restores a copy of gs.classified,
  * otherwise it keeps items whose Description starts with the query, ignoring case. Example: "to"
  * keeps "Toyota Camry" but not "Auto parts". Both Language branches run the same test.
  */
 private TextWatcher textWatcher = new TextWatcher() {
	 
		 @Override
		 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		 }

		 @Override
		 public void onTextChanged(CharSequence s, int start, int before, int count) {

			String str = search.getText().toString();
		
		int i ;
		classifieditems.clear();

		Log.i("WORD", str);
		if(str.length() == 0){
			classifieditems= new ArrayList<ClassifiedsItem>(gs.classified);		
			}
		else{
			
			for( i =0 ; i< gs.classified.size();i++){
				if(Language.equals("en")){
		 		 if(gs.classified.get(i).Description.toLowerCase().startsWith(str.toLowerCase())){
					classifieditems.add(gs.classified.get(i));
				}
		 		}
				else {
					if(gs.classified.get(i).Description.toLowerCase().startsWith(str.toLowerCase())){
						classifieditems.add(gs.classified.get(i));
					}
				}
			}
		}
		Log.i("COUNT", String.valueOf(classifieditems.size()));
		// A fresh adapter with one placeholder per match replaces the old one, so later positions
		// and clicks refer to the filtered list.
		cia= new CategoriesItemAdapter(getApplicationContext(), R.layout.calssified_car_item);
		for( i= 0 ; i < classifieditems.size() ; i++){
			cia.add("");
		}	
		list.setAdapter(cia);
			
		 }

		 @Override
		 public void afterTextChanged(Editable arg0) {
		 }
	 };	
}
