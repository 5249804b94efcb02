/*
 * An Android screen that loads a category tree from a server and lets the user pick a category, a
 * subcategory, a car subcategory and a model year from a side drawer list, then starts
 * SearchClassifiedsActivity with the chosen IDs. onCreate calls initiate, which starts
 * GetSearchTask only when a connection exists; onPostExecute checks the reply and calls setData,
 * which fills gs.search and attaches OptionButton to the four buttons. OptionButton loads the
 * drawer list through ServicesAdapterCombo and stores the tapped button in bt. A row click uses
 * bt's id to decide which selection index to update, and Search turns those indices into intent
 * extras.
 */
package com.jalrilia.dealer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrilia.entities.CarSubCategoriesItem;
import com.jalrilia.entities.SearchItem;
import com.jalrilia.entities.SubCategories;
import com.jalrilia.utility.GlobalState;
import com.jalrilia.utility.UtilityClass;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.navdrawer.SimpleSideDrawer;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity {
	UtilityClass uc;
	JSONObject response;
	GlobalState gs;
	SimpleSideDrawer slide_me;
	Context context;
	/**
	 * The option button whose drawer is open; a row click reads its id to decide which index to
	 * set and writes the chosen text onto it.
	 */
	Button bt;

	/**
	 * -1 means nothing chosen. Each index is a position in the list shown in the drawer:
	 * selectedIndex into gs.search, subSelectedIndex into that category's subcat, carSelectedIndex
	 * into its carSubCat, and modelSelectedIndex into carArray.
	 */
	int selectedIndex = -1;
	int subSelectedIndex = -1;
	int carSelectedIndex = -1;
	int modelSelectedIndex = -1;
	/**
	 * "1" when the chosen category's isCar equals "True", otherwise "0"; Search sends it as the
	 * IsCar extra and uses it to decide whether a car subcategory is required.
	 */
	String isCar = "0";
	/**
	 * Year labels built by the model button; Search reads the chosen year back from here by
	 * modelSelectedIndex.
	 */
	String [] carArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_screen);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
		uc = new UtilityClass();
		gs = GlobalState.GetGlobalState();

		context = this;
		// Expects a "Title" string extra from the launching intent.
		String Title = getIntent().getExtras().getString("Title");

		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(Title);
		// Starts from an empty list on each creation so setData appends to a fresh tree, and the
		// stored indices always refer to this list.
		gs.search = new ArrayList<SearchItem>();
		slide_me = new SimpleSideDrawer(this);
		// Arabic puts the drawer on the left, any other language on the right; every toggle below
		// repeats this same check so it opens and closes the same side.
		if(gs.language.equals("Arabic"))
			slide_me.setLeftBehindContentView(R.layout.left_menu);
		else
			slide_me.setRightBehindContentView(R.layout.left_menu);
		initiate();
	}
	public void initiate()
	{

		// With no connection only the error is shown; since listeners are attached in setData, the
		// option buttons stay inert.
		if (!checkInternetConnection()) {
			uc.ShowErrorDialog(getResources().getString(R.string.pleaseCheckYourInternetConnection), context);
		}
		else
		{
			GetSearchTask task = new GetSearchTask();
			task.execute();
		}
	}
	private class GetSearchTask extends AsyncTask<String,Void,String>
	{
		Dialog dialog = null;
		@Override
		protected void onPreExecute() {
			//show loading dialog
			dialog = uc.showDialog(context);
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread; the returned string goes to onPostExecute unchanged.
			String recent = uc.getPostAdInfo(gs.UUID,gs.DeviceType,gs.UserName,gs.Password);
			return recent;
		}

		@Override
		protected void onPostExecute(String result) {
			// A reply whose result object is empty counts as a failure, and parsing is skipped.
			if(result.startsWith("{\"result\":{}}"))
			{

				uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
				uc.hideDialog(dialog);
				return;
			}
			uc.hideDialog(dialog);
			try
			{
				// Parsing and the PostAdInfo lookup happen here first, so a malformed reply ends
				// with an error dialog before setData touches gs.search.
				response = new JSONObject(result);
				// validates that the expected array is present before parsing
				response.getJSONObject("result").getJSONArray("PostAdInfo");
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
				return;
			}
			setData();
		}
	}
	/**
	 * Turns each PostAdInfo entry into a SearchItem with its SubCategories. For a subcategory
	 * whose isCar is "True", it also builds the CarSubCategories list. A category with no isCar
	 * key gets "", which the category click treats as not a car category.
	 */
	public void setData()
	{
		try
		{
			JSONObject result = response.getJSONObject("result");
			JSONArray Items = result.getJSONArray("PostAdInfo");
			for(int i = 0;i < Items.length();i++)
			{
				SearchItem cat = new SearchItem();
				JSONObject temp = Items.getJSONObject(i);
				cat.CategoryID = temp.getString("CategoryID");
				cat.CategoryName = temp.getString("CategoryName");
				cat.ACategoryName = temp.getString("ACategoryName");
				cat.CategoryImage = temp.getString("CategoryImage");
				try
				{
					cat.isCar = temp.getString("isCar");
				}catch(Exception e)
				{
					cat.isCar = "";
				}
				JSONArray subCats = temp.getJSONArray("SubCategories");
				Log.i("Items", String.valueOf(subCats.length()));
				for(int j = 0;j < subCats.length();j++)
				{

					JSONObject tmp = subCats.getJSONObject(j);
					SubCategories s = new SubCategories();
					s.SubCategoryID = tmp.getString("SubCategoryID");
					s.SubCategoryName = tmp.getString("SubCategoryName");
					s.ASubCategoryName = tmp.getString("ASubCategoryName");
					s.SubCategoryImage = tmp.getString("SubCategoryImage");
					// A missing isCar or CarSubCategories key here sets s.isCar to "", but the
					// subcategory is still added; car items parsed before the failure stay in
					// carSubCat.
					try
					{
						s.isCar = tmp.getString("isCar");
						if(s.isCar.equals("True"))
						{
							JSONArray cs = tmp.getJSONArray("CarSubCategories");
							for(int k = 0;k < cs.length();k++)
							{
								JSONObject csc = cs.getJSONObject(k);
								CarSubCategoriesItem c = new CarSubCategoriesItem();
								c.ID = csc.getString("CarSubCategoryID");
								c.Name = csc.getString("CarSubCategoryName");
								c.AName = csc.getString("ACarSubCategoryName");
								c.SmallImage = csc.getString("CarSubCategoryImage");
								s.carSubCat.add(c);
							}
						}
					}catch(Exception e)
					{
						s.isCar = "";
					}
					cat.subcat.add(s);
				}
				gs.search.add(cat);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured), context);
			return;
		}
		// OptionButton is attached only here, after the tree is fully parsed, so every index it
		// produces points into a complete gs.search.
		Button category = (Button) findViewById(R.id.category);
		category.setOnClickListener(new OptionButton());
		Button subCategory = (Button) findViewById(R.id.subCategory);
		subCategory.setOnClickListener(new OptionButton());
		Button carCategory = (Button) findViewById(R.id.carCategory);
		carCategory.setOnClickListener(new OptionButton());
		Button model = (Button) findViewById(R.id.model);
		model.setOnClickListener(new OptionButton());
	}
	/**
	 * Fills the one shared drawer list according to the tapped button's id, sets the header and
	 * opens the drawer. The subcategory list needs a chosen category, and the car list needs a
	 * chosen subcategory; otherwise a toast asks for the earlier step.
	 */
	public class OptionButton implements View.OnClickListener
	{
		String [] array;

		@Override
		public void onClick(View v) {
			TextView tv1 = (TextView) findViewById(R.id.header);
			ListView list = (ListView) findViewById(R.id.menuleft);
			switch(v.getId())
			{
			case R.id.category://load Categories
				bt = (Button) v;
				array = new String[gs.search.size()];

				for(int i = 0;i < gs.search.size();i++)
				{
					if(gs.language.equals("Arabic"))
						array[i] = gs.search.get(i).ACategoryName;
					else
						array[i] = gs.search.get(i).CategoryName;

				}
				ServicesAdapterCombo ad = new ServicesAdapterCombo(getApplicationContext(), R.layout.menuitem,array);
				list.setAdapter(ad);
				tv1.setText(getResources().getString(R.string.selectCategory));
				if(gs.language.equals("Arabic"))
					slide_me.toggleLeftDrawer();
				else
					slide_me.toggleRightDrawer();
				break;
			case R.id.subCategory:// load Sub Categories
				if(selectedIndex != -1)
				{
					bt = (Button) v;
					array = new String[gs.search.get(selectedIndex).subcat.size()];
					for(int i = 0;i < gs.search.get(selectedIndex).subcat.size();i++)
					{
						if(gs.language.equals("Arabic"))
							array[i] = gs.search.get(selectedIndex).subcat.get(i).ASubCategoryName;
						else
							array[i] = gs.search.get(selectedIndex).subcat.get(i).SubCategoryName;
					}
					ServicesAdapterCombo ad1 = new ServicesAdapterCombo(getApplicationContext(), R.layout.menuitem,array);
					list.setAdapter(ad1);
					tv1.setText(getResources().getString(R.string.selectSubCategory));
					if(gs.language.equals("Arabic"))
						slide_me.toggleLeftDrawer();
					else
						slide_me.toggleRightDrawer();
				}
				else
				{
					Toast toast = Toast.makeText(context, getResources().getString(R.string.selectCategoryFirst), 2000);
					toast.show();
				}
				break;
			case R.id.carCategory:// load car categories
				if(subSelectedIndex != -1)
				{
					bt = (Button) v;
					// selectedIndex is valid whenever subSelectedIndex is set, because a new
					// category pick resets subSelectedIndex to -1.
					array = new String[gs.search.get(selectedIndex).subcat.get(subSelectedIndex).carSubCat.size()];
					for(int i = 0;i < gs.search.get(selectedIndex).subcat.get(subSelectedIndex).carSubCat.size();i++)
					{
						if(gs.language.equals("Arabic"))
							array[i] = gs.search.get(selectedIndex).subcat.get(subSelectedIndex).carSubCat.get(i).AName;
						else
							array[i] = gs.search.get(selectedIndex).subcat.get(subSelectedIndex).carSubCat.get(i).Name;
					}
					ServicesAdapterCombo ad3 = new ServicesAdapterCombo(getApplicationContext(), R.layout.menuitem,array);
					list.setAdapter(ad3);
					tv1.setText(getResources().getString(R.string.selectCarCategories));
					if(gs.language.equals("Arabic"))
						slide_me.toggleLeftDrawer();
					else
						slide_me.toggleRightDrawer();
				}else
				{
					Toast toast = Toast.makeText(context, getResources().getString(R.string.selectSubCategoryFirst), 2000);
					toast.show();
				}
				break;
			case R.id.model:
				bt = (Button) v;
				// The list runs from 1990 through the current year inclusive, so count is
				// currentYear - 1990 + 1 and position p holds the year 1990 + p. For example,
				// position 5 is "1995", which Search later reads as carArray[5].
				Calendar rightNow = Calendar.getInstance();
				int currentYear = rightNow.get(Calendar.YEAR);
				int count=0;
				int startYear = 1990,index=0;
				for(int i = startYear;i <= currentYear;i++)
				{
					count++;
				}
				carArray = new String[count];
				for(int i = startYear;i <= currentYear;i++)
				{

					carArray[index] = ""+i;
					index++;
				}
				ServicesAdapterCombo ad4 = new ServicesAdapterCombo(getApplicationContext(), R.layout.menuitem,carArray);
				list.setAdapter(ad4);
				tv1.setText(getResources().getString(R.string.selectModel));
				if(gs.language.equals("Arabic"))
					slide_me.toggleLeftDrawer();
				else
					slide_me.toggleRightDrawer();
				break;
			}
		}
	}
	/**
	 * Every call inflates a fresh row, ignoring convertView, and gives the row its list position
	 * as its view id. The click handler then reads the chosen index back with v.getId().
	 */
	public class ServicesAdapterCombo extends ArrayAdapter<String>
	{
		String[] labels = null;
		public ServicesAdapterCombo(Context context,int textViewResourceID, String[] l)
		{
			super(context,textViewResourceID,l);
			labels = l;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row = getLayoutInflater().inflate(R.layout.menuitem, parent,false);
			row.setId(position);
			row.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{

					// The row text becomes the label of the button that opened the drawer, and
					// that button's id picks which case below records the position.
					bt.setText(((TextView)v.findViewById(R.id.item)).getText());
					Button carCategory = (Button) findViewById(R.id.carCategory);
					Button model = (Button) findViewById(R.id.model);
					switch(bt.getId())
					{
					case R.id.model:
						modelSelectedIndex = v.getId();
						break;
					// A new category clears the subcategory, car and model choices and their
					// labels. Its isCar value decides whether the car and model buttons are shown
					// and what the isCar flag becomes.
					case R.id.category:
						selectedIndex = v.getId();
						Button subCategory = (Button) findViewById(R.id.subCategory);
						subCategory.setText(getResources().getString(R.string.selectSubCategory));
						carCategory.setText(getResources().getString(R.string.selectCarCategories));
						model.setText(getResources().getString(R.string.selectModel));
						subSelectedIndex = -1;
						carSelectedIndex = -1;
						modelSelectedIndex = -1;
						if(gs.search.get(selectedIndex).isCar.equals("True"))
						{
							carCategory.setVisibility(View.VISIBLE);
							model.setVisibility(View.VISIBLE);
							isCar = "1";
						}
						else
						{
							carCategory.setVisibility(View.GONE);
							model.setVisibility(View.GONE);
							isCar = "0";
						}
						break;
					// A new subcategory clears the car and model choices beneath it; button
					// visibility is left as the category set it.
					case R.id.subCategory:
						subSelectedIndex = v.getId();
						carCategory.setText(getResources().getString(R.string.selectCarCategories));
						model.setText(getResources().getString(R.string.selectModel));
						carSelectedIndex = -1;
						modelSelectedIndex = -1;
						break;
					case R.id.carCategory:
						carSelectedIndex = v.getId();
						break;
					}
					if(gs.language.equals("Arabic"))
						slide_me.toggleLeftDrawer();
					else
						slide_me.toggleRightDrawer();
				}
			});
			TextView label  = (TextView) row.findViewById(R.id.item);
			label.setText(labels[position]);

			return row;
		}
	}
	/**
	 * Clears all four indices and button labels and shows the car and model buttons again; isCar
	 * keeps its last value until the next category pick.
	 */
	public void Reset(View v)
	{
		selectedIndex = -1;
		subSelectedIndex = -1;
		carSelectedIndex = -1;
		modelSelectedIndex = -1;
		Button category = (Button) findViewById(R.id.category);
		category.setText(getResources().getString(R.string.categories));
		Button subCategory = (Button) findViewById(R.id.subCategory);
		subCategory.setText(getResources().getString(R.string.selectSubCategory));
		Button carCategory = (Button) findViewById(R.id.carCategory);
		carCategory.setText(getResources().getString(R.string.selectCarCategories));
		Button model = (Button) findViewById(R.id.model);
		model.setText(getResources().getString(R.string.selectModel));
		carCategory.setVisibility(View.VISIBLE);
		model.setVisibility(View.VISIBLE);
	}
	public void Back(View v)
	{
		onBackPressed();
	}
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MenuActivity in the task
	 * instead of stacking a new copy on top of this screen.
	 */
	public void Home(View v)
	{
		Intent intent = new Intent(this, MenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	/**
	 * Returns true only when an active network exists and reports both available and connected.
	 */
	public boolean checkInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// ARE WE CONNECTED TO THE NET
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Requires a category and a subcategory, and for car categories a car subcategory too. The
	 * model year stays optional and is sent as "" when unchosen. Non-car searches send "" for both
	 * carCatID and model, so the receiver always gets every extra.
	 */
	public void Search(View v)
	{
		if(selectedIndex == -1 || subSelectedIndex == -1 )
		{
			uc.ShowErrorDialog(getResources().getString(R.string.pleaseSelectProperOptions), context);
		}
		else
		{
			if(carSelectedIndex == -1 && isCar.equals("1"))
			{
				uc.ShowErrorDialog(getResources().getString(R.string.pleaseSelectProperOptions), context);
			}
			else
			{				
				Intent mIntent = new Intent(context, SearchClassifiedsActivity.class);
				mIntent.putExtra("catID", gs.search.get(selectedIndex).CategoryID);
				mIntent.putExtra("subCatID", gs.search.get(selectedIndex).subcat.get(subSelectedIndex).SubCategoryID);
				mIntent.putExtra("Title", getResources().getString(R.string.search));
				mIntent.putExtra("IsCar",isCar);
				if(isCar.equals("1"))
				{
					// carSelectedIndex is not -1 here, because the check above rejects car
					// searches without it.
					mIntent.putExtra("carCatID", gs.search.get(selectedIndex).subcat.get(subSelectedIndex).carSubCat.get(carSelectedIndex).ID);
					if(modelSelectedIndex != -1)
						mIntent.putExtra("model",carArray[modelSelectedIndex]);
					else
						mIntent.putExtra("model", "");
				}
				else
				{					
					mIntent.putExtra("carCatID", "");
					mIntent.putExtra("model", "");
				}
				startActivity(mIntent);
			}
		}
	}
}
