/*
 * Shows the current offers as a swipeable image pager. onCreate empties gs.offers and starts
 * GetOffersImageTask, which fetches offers with the credentials held in GlobalState. Its
 * onPostExecute stores the parsed reply in response and calls setData. setData appends one
 * OffersItem per getOffers entry to gs.offers and only then attaches ImagePagerAdapter. The
 * adapter reads gs.offers for both its page count and each page's image, so the list must be
 * filled before the adapter is set. Tapping a page opens a dialog with that offer's image, expiry,
 * view count and call, share and close buttons.
 */
package com.jalrilia.dealer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrilia.entities.OffersItem;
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

public class OffersActivity extends Activity {

	UtilityClass uc;
	GlobalState gs;
	Context context;
	JSONObject response;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.offers_screen);
        
        AdView adView = (AdView)this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest());
        
        uc=new UtilityClass();
		gs=GlobalState.GetGlobalState();
		context= this;
		// Starting from an empty list each time onCreate runs means setData's appends hold only
		// this fetch's offers.
		gs.offers=new ArrayList<OffersItem>();
		
		
											
							
							
		// The launching intent must carry extras with a Title; getExtras() returning null would
		// throw here.
		String Title=getIntent().getExtras().getString("Title");
		TextView tv=(TextView)findViewById(R.id.title);
		tv.setText(Title);
		
		GetOffersImageTask l=new GetOffersImageTask();
		l.execute();
           
        
        
	}
	
	/**
	 * If any entry lacks one of the seven keys, parsing stops, the error dialog appears and the
	 * pager is never attached. Entries added before the failing one stay in gs.offers.
	 */
	void setData() {
		
		
		try {
			JSONArray obj=response.getJSONObject("result").getJSONArray("getOffers");
			
			for(int i=0;i<obj.length();i++) {
				JSONObject temp=obj.getJSONObject(i);
				OffersItem o=new OffersItem();
				
				o.ID=temp.getString("ID");
				o.Image=temp.getString("Image");
				o.PDate=temp.getString("PDate");
				o.EDate=temp.getString("EDate");
				o.Views=temp.getString("Views");
				o.ContactNo=temp.getString("ContactNo");
				o.ContactMail=temp.getString("ContactMail");
				
				gs.offers.add(o);
				
			}
		}catch(Exception e) {
			e.printStackTrace();
			uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured),context);
			return;
		}
		
		// An empty getOffers array gives a pager with zero pages.
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        
		
	}
	
	public void Back(View v) {
    	
		onBackPressed();
	}
	
	/**
	 * With CLEAR_TOP, an existing MenuActivity in the back stack is brought forward and the
	 * activities above it, including this one, are finished.
	 */
	public void Home(View v) {
		Intent intent = new Intent(context, MenuActivity.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(intent);
		
		
	}
	
	private class GetOffersImageTask extends AsyncTask<String, Void, String> {
		Dialog dialog=null;
		
		
		
		@Override
		protected void onPreExecute() {
			dialog=uc.showDialog(context);
			
		}

		@Override
		protected String doInBackground(String... params) {
			String recent=uc.getOffers(gs.UUID, gs.DeviceType, gs.UserName, gs.Password);
			return recent;
			
		}
		@Override
		protected void onPostExecute(String r) {
			
			// The progress dialog is closed before the reply is checked.
			uc.hideDialog(dialog);
			
			// A reply beginning with {"result":{}} counts as failure.
			if(r.startsWith("{\"result\":{}}")) {
				uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured),context);
				uc.hideDialog(dialog);
			}else {
				try {
					response=new JSONObject(r);
					// Probe call whose result is discarded. It ensures result.getOffers exists
					// before setData runs.
					response.getJSONObject("result").getJSONArray("getOffers");
				}catch(JSONException e) {
					e.printStackTrace();
					uc.ShowErrorDialog(getResources().getString(R.string.someProblemOccured),context);
					return;
				}
				setData();
				
			}
			
		}
		
	}
	
	/**
	 * Each page is a fresh ImageView that is also the page key. For that reason isViewFromObject
	 * compares by identity and destroyItem removes the same object.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		
	 @Override
	 public boolean isViewFromObject(View view, Object object) {
	  return view == object;
	 }

	 @Override
	 public Object instantiateItem(ViewGroup container, final int position) {
	  
	  ImageView imageView = new ImageView(context);
	  // Padding in raw pixels, not density-independent units.
	  int padding = 8;
	  imageView.setPadding(padding, padding, padding, padding);
	  imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	  //load image here
	  DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
			ImageLoaderConfiguration config =new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build();
			ImageLoader.getInstance().init(config);
	  
	  // The position indexes gs.offers directly; getCount returns that list's size, so positions
	  // stay in range.
	  ImageLoader.getInstance().displayImage(gs.offers.get(position).Image, imageView);
	  ((ViewPager) container).addView(imageView, 0);
	  
	  // The view's id equals its page index.
	  imageView.setId(position);
	  imageView.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The offer is looked up when the page is tapped, using the position captured when the
			// page was created.
			final OffersItem o=gs.offers.get(position);
			final Dialog settingsDialog = new Dialog(context);
			
			
			
			settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View layout=inflater.inflate(R.layout.offer_activity_detail_screen, null);
			ImageView icon=(ImageView)layout.findViewById(R.id.image);
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
			ImageLoaderConfiguration config =new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build();
			ImageLoader.getInstance().init(config);
			
			ImageLoader.getInstance().displayImage(o.Image, icon);
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// For example, a 1080×1920 pixel screen gives dialog content 1030 wide and 1770 high.
			int width= metrics.widthPixels-50;
			int height=metrics.heightPixels-150;
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width,height);
			settingsDialog.setContentView(layout,lp);
			settingsDialog.show();
			
			// Labels are filled after show(); they belong to the already-inflated layout, so the
			// dialog displays the updated text.
			TextView exp=(TextView)layout.findViewById(R.id.expiry);
			exp.setText("Exp:"+o.EDate);
			
			TextView view=(TextView)layout.findViewById(R.id.views);
			view.setText("Views:"+o.Views);
			
			Button call=(Button)layout.findViewById(R.id.call);
			call.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Call();
				}
			
				public void Call() {
					// ACTION_CALL places the call directly rather than opening the dialer, and
					// Android requires the CALL_PHONE permission for it.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:"+o.ContactNo));
					startActivity(callIntent);
				}
			});
			
			Button share=(Button)layout.findViewById(R.id.share);
			share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Share();
				}
			
				public void Share() {
					// Shares fixed promotional text from resources, not details of this offer. A
					// chooser lets the user pick the receiving app.
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shareDesc));
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.downloadDealersApp));
		     		sharingIntent.setType("text/plain");
		     		startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.shareApplication)));
				}
			});
			
			Button close=(Button)layout.findViewById(R.id.close);
			close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only closes the dialog; the pager stays where it was.
					settingsDialog.cancel();
				}
			
				
			});
		}
	});
	  return imageView;
	 }

	 @Override
	 public void destroyItem(ViewGroup container, int position, Object object) {
	  ((ViewPager) container).removeView((ImageView) object);
	 }
	 
	 @Override
	 public int getCount() {
	  // Page count follows the shared list, so it is zero until setData appends entries.
	  return gs.offers.size();
	 }
	}
}
