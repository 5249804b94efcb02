/*
 * Lets a user compose a classified ad: it loads a category tree from a web service, lets the user
 * pick category, sub-category and, for car categories, a car sub-category and model year from a
 * side-drawer list, attaches up to five photos, and posts everything. GetSearchTask fetches the
 * tree into response, and setData parses it into gs.search and only then wires the option buttons.
 * OptionButton fills the drawer list for the tapped button, and ServicesAdapterCombo rows write
 * the picked position back into the shared index fields. Submit validates those indices and the
 * description, then SubmitAdsTask sends the selections and the photos, encoded as Base64 JPEG
 * strings, in the background.
 */
package com.jalrilia.dealer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostAdsActivity extends Activity {
	/**
	 * The five photo slots; tapping a slot opens the source chooser, and the picked image is shown
	 * back in the same view.
	 */
	ImageView i1, i2, i3, i4, i5;
	String userID;
	/**
	 * photo is scratch space for the latest decoded image; photo1 to photo5 hold each slot's
	 * scaled bitmap, and a slot still null is sent as an empty string on submit.
	 */
	Bitmap photo, photo1 = null, photo2 = null, photo3 = null, photo4 = null,
			photo5 = null;
	EditText desc;
	UtilityClass uc;
	Context context;
	GlobalState gs;
	/**
	 * Holds the last parsed server reply; GetSearchTask stores it and setData reads it, so setData
	 * must run only after that assignment. SubmitAdsTask later overwrites it with the post reply.
	 */
	JSONObject response;
	/**
	 * Model-year labels built when the model list opens; SubmitAdsTask reads the chosen year from
	 * it by modelSelectedIndex.
	 */
	String[] carArray;
	SimpleSideDrawer slide_me;
	/**
	 * Remembers which option button opened the drawer list, so the row click handler knows which
	 * selection it is filling.
	 */
	Button bt;
	/**
	 * Positions in gs.search, in the chosen category's subcat list, in the sub-category's
	 * carSubCat list and in carArray; -1 means nothing chosen. Choosing a level resets every level
	 * below it to -1.
	 */
	int selectedIndex = -1, subSelectedIndex = -1, carSelectedIndex = -1,
			modelSelectedIndex = -1;
	/**
	 * "1" when the chosen category is flagged "True", otherwise "0"; it decides whether car
	 * category and model are required, and it is sent to the server as is.
	 */
	String isCar = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.postads_screen);
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
		context = this;
		String Title = getIntent().getExtras().getString("Title");
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(Title);
		uc = new UtilityClass();
		gs = GlobalState.GetGlobalState();
		// The list is replaced before fetching, so setData appends only the categories of this
		// fetch.
		gs.search = new ArrayList<SearchItem>();

		slide_me = new SimpleSideDrawer(this);
		// The option list drawer sits on the left for Arabic and on the right otherwise; every
		// toggle call in this class follows the same rule.
		if (gs.language.equals("Arabic"))
			slide_me.setLeftBehindContentView(R.layout.left_menu);
		else
			slide_me.setRightBehindContentView(R.layout.left_menu);

		// Photo slots get listeners at once, while the option buttons get theirs only in setData,
		// after the category data has loaded.
		setImages();
		initiate();
	}

	void setImages() {

		i1 = (ImageView) findViewById(R.id.Image1);
		i1.setOnClickListener(new CameraCapture());

		i2 = (ImageView) findViewById(R.id.Image2);
		i2.setOnClickListener(new CameraCapture());

		i3 = (ImageView) findViewById(R.id.Image3);
		i3.setOnClickListener(new CameraCapture());

		i4 = (ImageView) findViewById(R.id.Image4);
		i4.setOnClickListener(new CameraCapture());

		i5 = (ImageView) findViewById(R.id.Image5);
		i5.setOnClickListener(new CameraCapture());
	}

	public void initiate() {
		// With no connection only the error is shown and setData never runs, so the option buttons
		// stay without listeners.
		if (!checkInternetConnection())
			uc.ShowErrorDialog(
					getResources().getString(
							R.string.pleaseCheckYourInternetConnection),
					context);
		else {
			GetSearchTask task = new GetSearchTask();
			task.execute();
		}
	}

	/**
	 * Builds a SearchItem tree in gs.search from the PostAdInfo array: each category holds its
	 * sub-categories, and each sub-category whose isCar is "True" holds its car sub-categories. If
	 * the outer parse fails, an error is shown and the method returns before wiring the buttons,
	 * while categories added before the failure stay in gs.search.
	 */
	public void setData() {
		JSONObject result;
		try {
			result = response.getJSONObject("result");

			JSONArray Items = result.getJSONArray("PostAdInfo");
			for (int i = 0; i < Items.length(); i++) {
				SearchItem cat = new SearchItem();
				JSONObject temp = Items.getJSONObject(i);
				cat.CategoryID = temp.getString("CategoryID");
				cat.CategoryName = temp.getString("CategoryName");
				cat.ACategoryName = temp.getString("ACategoryName");
				cat.CategoryImage = temp.getString("CategoryImage");
				// The category's isCar key is optional; a missing key becomes "", which later
				// counts as a non-car category because only "True" is tested.
				try {
					cat.isCar = temp.getString("isCar");
				} catch (Exception e) {
					cat.isCar = "";
				}
				JSONArray subCats = temp.getJSONArray("SubCategories");
				Log.i("Items", String.valueOf(subCats.length()));
				for (int j = 0; j < subCats.length(); j++) {
					JSONObject tmp = subCats.getJSONObject(j);
					SubCategories s = new SubCategories();
					s.SubCategoryID = tmp.getString("SubCategoryID");
					s.SubCategoryName = tmp.getString("SubCategoryName");
					s.ASubCategoryName = tmp.getString("ASubCategoryName");
					s.SubCategoryImage = tmp.getString("SubCategoryImage");
					// A missing isCar or a bad car sub-category entry sets s.isCar to "" but the
					// sub-category is still added, together with any car sub-categories parsed
					// before the failure.
					try {
						s.isCar = tmp.getString("isCar");
						if (s.isCar.equals("True")) {
							JSONArray cs = tmp
									.getJSONArray("CarSubCategories");
							for (int k = 0; k < cs.length(); k++) {
								JSONObject csc = cs.getJSONObject(k);
								CarSubCategoriesItem c = new CarSubCategoriesItem();
								c.ID = csc.getString("CarSubCategoryID");
								c.Name = csc.getString("CarSubCategoryName");
								c.AName = csc.getString("ACarSubCategoryName");
								c.SmallImage = csc
										.getString("CarSubCategoryImage");
								s.carSubCat.add(c);
							}
						}
					} catch (Exception e) {
						s.isCar = "";
					}
					cat.subcat.add(s);
				}
				gs.search.add(cat);
			}

		} catch (Exception e) {
			e.printStackTrace();
			uc.ShowErrorDialog(
					getResources().getString(R.string.someProblemOccured),
					context);
			return;
		}

		Button category = (Button) findViewById(R.id.category);
		category.setOnClickListener(new OptionButton());

		Button subCategory = (Button) findViewById(R.id.subCategory);
		subCategory.setOnClickListener(new OptionButton());

		Button carCategory = (Button) findViewById(R.id.carCategory);
		carCategory.setOnClickListener(new OptionButton());
		
		Button model = (Button) findViewById(R.id.model);
		model.setOnClickListener(new OptionButton());
	}

	// Capture Image Listener Click
	public class CameraCapture implements View.OnClickListener {

		/**
		 * Each image view opens a Camera/Gallery chooser; choice 0 starts the capture intent and
		 * any other choice the gallery pick. The request code tells onActivityResult which slot to
		 * fill: the camera uses the slot number 1 to 5, and the gallery uses the slot number plus
		 * 5, so the gallery for Image3 uses 8.
		 */
		public void onClick(View arg) {

			// Start Camera Intent
			final Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			final Intent i = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			final String[] colours = { "Camera", "Galary" };
			switch (arg.getId()) {
			case R.id.Image1:
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Select Colours");
				builder.setSingleChoiceItems(colours, -1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Log.i("POSITION", String.valueOf(which));
								// The chooser is closed first, so it is no longer showing when the
								// launched activity returns.
								dialog.cancel();
								if (which == 0)
									startActivityForResult(intent, 1);
								else
									startActivityForResult(i, 6);
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
				break;
			case R.id.Image2:
				AlertDialog.Builder build = new AlertDialog.Builder(context);
				build.setTitle("Select Colours");
				build.setSingleChoiceItems(colours, -1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Log.i("POSITION", String.valueOf(which));
								dialog.cancel();
								if (which == 0)
									startActivityForResult(intent, 2);
								else
									startActivityForResult(i, 7);
							}
						});
				AlertDialog d = build.create();
				d.show();

				break;
			case R.id.Image3:
				AlertDialog.Builder c = new AlertDialog.Builder(context);
				c.setTitle("Select Colours");
				c.setSingleChoiceItems(colours, -1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Log.i("POSITION", String.valueOf(which));
								dialog.cancel();
								if (which == 0)
									startActivityForResult(intent, 3);
								else
									startActivityForResult(i, 8);
							}
						});
				AlertDialog di = c.create();
				di.show();
				break;
			case R.id.Image4:
				AlertDialog.Builder b = new AlertDialog.Builder(context);
				b.setTitle("Select Colours");
				b.setSingleChoiceItems(colours, -1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Log.i("POSITION", String.valueOf(which));
								dialog.cancel();
								if (which == 0)
									startActivityForResult(intent, 4);
								else
									startActivityForResult(i, 9);
							}
						});
				AlertDialog dl = b.create();
				dl.show();
				break;
			case R.id.Image5:
				AlertDialog.Builder buil = new AlertDialog.Builder(context);
				buil.setTitle("Select Colours");
				buil.setSingleChoiceItems(colours, -1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Log.i("POSITION", String.valueOf(which));
								dialog.cancel();
								if (which == 0)
									startActivityForResult(intent, 5);
								else
									startActivityForResult(i, 10);
							}
						});
				AlertDialog d1 = buil.create();
				d1.show();
				break;
			}
		}
	}

	// When an image is taken with the camera or picked from the gallery
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick skips the switch and leaves the slot unchanged.
		if (resultCode == RESULT_OK) {
			Log.i("ResultCode", String.valueOf(resultCode));
			Uri selectedImage;
			switch (requestCode) {
			case 1:
				// A capture intent without an output URI returns a small bitmap in the "data"
				// extra; it is stretched to 300 by 300 without filtering, ignoring the aspect
				// ratio.
				photo = (Bitmap) data.getExtras().get("data");
				photo = Bitmap.createScaledBitmap(photo, 300, 300, false);
				photo1 = photo;
				i1.setImageBitmap(photo);
				break;
			case 2:
				photo = (Bitmap) data.getExtras().get("data");
				photo = Bitmap.createScaledBitmap(photo, 300, 300, false);
				photo2 = photo;
				i2.setImageBitmap(photo);
				break;
			case 3:
				photo = (Bitmap) data.getExtras().get("data");
				photo = Bitmap.createScaledBitmap(photo, 300, 300, false);
				photo3 = photo;
				i3.setImageBitmap(photo);
				break;
			case 4:
				photo = (Bitmap) data.getExtras().get("data");
				photo = Bitmap.createScaledBitmap(photo, 300, 300, false);
				photo4 = photo;
				i4.setImageBitmap(photo);
				break;
			case 5:
				photo = (Bitmap) data.getExtras().get("data");
				photo = Bitmap.createScaledBitmap(photo, 300, 300, false);
				photo5 = photo;
				i5.setImageBitmap(photo);
				break;
			case 6:
				// The gallery returns a content URI; the full image is decoded through the content
				// resolver and then scaled like the camera images. If decoding fails, the error is
				// only logged and the slot keeps its earlier photo.
				selectedImage = data.getData();
				try {
					photo = MediaStore.Images.Media.getBitmap(
							getContentResolver(), selectedImage);
					photo = Bitmap.createScaledBitmap(photo, 300, 300, false);
					photo1 = photo;
					i1.setImageBitmap(photo1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 7:
				selectedImage = data.getData();
				try {
					photo = MediaStore.Images.Media.getBitmap(
							getContentResolver(), selectedImage);
					photo = Bitmap.createScaledBitmap(photo, 300, 300, false);
					photo2 = photo;
					i2.setImageBitmap(photo2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 8:
				selectedImage = data.getData();
				try {
					photo = MediaStore.Images.Media.getBitmap(
							getContentResolver(), selectedImage);
					photo = Bitmap.createScaledBitmap(photo, 300, 300, false);
					photo3 = photo;
					i3.setImageBitmap(photo3);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 9:
				selectedImage = data.getData();
				try {
					photo = MediaStore.Images.Media.getBitmap(
							getContentResolver(), selectedImage);
					photo = Bitmap.createScaledBitmap(photo, 300, 300, false);
					photo4 = photo;
					i4.setImageBitmap(photo4);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 10:
				selectedImage = data.getData();
				try {
					photo = MediaStore.Images.Media.getBitmap(
							getContentResolver(), selectedImage);
					photo = Bitmap.createScaledBitmap(photo, 300, 300, false);
					photo5 = photo;
					i5.setImageBitmap(photo5);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

		}
	}

	/**
	 * Checks in order: category and sub-category are chosen; car category and model are chosen
	 * when isCar is "1"; the description is not empty; a user ID is stored. The desc and userID
	 * fields set here are read later by SubmitAdsTask in the background, so the task must be
	 * started from here.
	 */
	public void Submit(View v) {
		if (selectedIndex != -1 && subSelectedIndex != -1) {
			if ((carSelectedIndex != -1 && modelSelectedIndex != -1)
					|| !isCar.equals("1")) {
				desc = (EditText) findViewById(R.id.description);
				if (desc.getText().toString().length() == 0)
					uc.ShowErrorDialog(
							getResources().getString(
									R.string.pleaseEnterProperDescription),
							context);
				else {
					// "False" is the default when no UserID is saved; in that case the user is
					// sent to registration, no ad is posted, and submit must be tapped again
					// afterwards.
					userID = PreferenceManager.getDefaultSharedPreferences(
							getApplicationContext()).getString("UserID",
							"False");
					if (userID.equals("False")) {
						Intent mIntent = new Intent(context,
								RegisterActivity.class);
						startActivity(mIntent);
					} else {
						SubmitAdsTask s = new SubmitAdsTask();
						s.execute();
					}
				}
			} else {
				uc.ShowErrorDialog(
						getResources().getString(
								R.string.pleaseSelectProperOptions), context);
			}
		} else {
			uc.ShowErrorDialog(
					getResources().getString(R.string.pleaseSelectProperOptions),
					context);
		}
	}

	/**
	 * Posts the ad in the background and interprets the reply; a progress dialog is shown before
	 * the request and hidden when the reply arrives.
	 */
	private class SubmitAdsTask extends AsyncTask<String, Void, String> {
		Dialog dialog = null;

		@Override
		protected void onPreExecute() {
			dialog = uc.showDialog(context);
		}

		@Override
		protected String doInBackground(String... params) {
			String carCatID = "";
			String model = "";
			String p1 = "", p2 = "", p3 = "", p4 = "", p5 = "";
			String p6 = "", p7 = "", p8 = "", p9 = "";
			String p10 = "";
			// Car fields are filled only for car categories, otherwise they are sent empty; the
			// indices used here were checked in Submit.
			if (isCar.equals("1")) {
				carCatID = gs.search.get(selectedIndex).subcat
						.get(subSelectedIndex).carSubCat.get(carSelectedIndex).ID;
				model = carArray[modelSelectedIndex];
			}
			// Each present photo is compressed to JPEG at quality 100 and Base64 encoded; the
			// DEFAULT flag wraps the output with line breaks, which are removed so each image is
			// sent as a single-line string.
			if (photo1 != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				photo1.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] b = baos.toByteArray();
				p1 = Base64.encodeToString(b, Base64.DEFAULT).replace("\n", "");
			}
			if (photo2 != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				photo2.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] b = baos.toByteArray();
				p2 = Base64.encodeToString(b, Base64.DEFAULT).replace("\n", "");
			}
			if (photo3 != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				photo3.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] b = baos.toByteArray();
				p3 = Base64.encodeToString(b, Base64.DEFAULT).replace("\n", "");
			}
			if (photo4 != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				photo4.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] b = baos.toByteArray();
				p4 = Base64.encodeToString(b, Base64.DEFAULT);
				p4 = p4.replace("\n", "");

			}
			if (photo5 != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				photo5.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] b = baos.toByteArray();
				p5 = Base64.encodeToString(b, Base64.DEFAULT);
				p5 = p5.replace("\n", "");
			}
			String recent = uc.postAdWithModel(gs.UUID, gs.DeviceType,
					gs.UserName, gs.Password, userID,
					gs.search.get(selectedIndex).CategoryID,
					gs.search.get(selectedIndex).subcat.get(subSelectedIndex).SubCategoryID,
					carCatID, isCar, model, desc.getText().toString(), p1, p2,
					p3, p4, p5, p6, p7, p8, p9, p10);
			return recent;

		}

		@Override
		protected void onPostExecute(String r) {
			uc.hideDialog(dialog);
			// A reply that starts with exactly {"result":{}} is treated as a failure without being
			// parsed.
			if (r.startsWith("{\"result\":{}}")) {
				uc.ShowErrorDialog(
						getResources().getString(R.string.someProblemOccured),
						context);
			} else {
				try {
					JSONObject temp;
					response = new JSONObject(r);
					temp = response.getJSONObject("result");
					JSONArray arr = temp.getJSONArray("PostAd");
					// Only the first PostAd entry is read, and its Status must equal "SUCCESS"
					// exactly.
					temp = arr.getJSONObject(0);
					String Status = temp.getString("Status");
					if (Status.equals("SUCCESS")) {
						// Success uses this class's ShowErrorDialog, whose OK button closes the
						// screen; the failure paths use the utility's dialog instead.
						ShowErrorDialog(
								getResources().getString(
										R.string.adSubmittedSuccessfully),
								context);
					} else {
						uc.ShowErrorDialog(
								getResources().getString(
										R.string.someProblemOccured), context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					uc.ShowErrorDialog(
							getResources().getString(
									R.string.someProblemOccured), context);
				}

			}
		}
	}

	/**
	 * Shows a non-cancelable alert whose only button finishes the activity and then dismisses the
	 * dialog. In this file it is called only for the success message.
	 */
	public void ShowErrorDialog(String message, Context context) {
		AlertDialog ad = new AlertDialog.Builder(context).create();
		ad.setCancelable(false); // This blocks the 'BACK' button
		ad.setMessage(message);
		ad.setButton(context.getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						dialog.dismiss();
					}
				});
		ad.show();
	}

	/**
	 * Clears all four selections, restores the placeholder labels, and shows the car category and
	 * model buttons again, whatever the last category was.
	 */
	public void Reset(View v) {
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

	/**
	 * Fetches the category data in the background, then on the UI thread checks that the reply
	 * contains result.PostAdInfo before calling setData.
	 */
	private class GetSearchTask extends AsyncTask<String, Void, String> {
		Dialog dialog = null;

		@Override
		protected void onPreExecute() {
			dialog = uc.showDialog(context);
		}

		@Override
		protected String doInBackground(String... params) {
			String recent = uc.getPostAdInfo(gs.UUID, gs.DeviceType,
					gs.UserName, gs.Password);
			return recent;

		}

		@Override
		protected void onPostExecute(String r) {
			// On the empty-result path the error is shown before the progress dialog is hidden; on
			// the other path the progress dialog is hidden first.
			if (r.startsWith("{\"result\":{}}")) {
				uc.ShowErrorDialog(
						getResources().getString(R.string.someProblemOccured),
						context);
				uc.hideDialog(dialog);
			} else {
				uc.hideDialog(dialog);
				try {
					response = new JSONObject(r);
					// This lookup only checks the structure; a missing key throws, and the return
					// below skips setData, so the option buttons stay without listeners.
					response.getJSONObject("result").getJSONArray("PostAdInfo");

				} catch (JSONException e) {
					e.printStackTrace();
					uc.ShowErrorDialog(
							getResources().getString(
									R.string.someProblemOccured), context);
					return;
				}
				setData();
			}
		}
	}

	/**
	 * Returns true only when an active network exists, is available and is connected; the null
	 * test comes first so the later calls are never made on a missing network.
	 */
	public boolean checkInternetConnection() {
		// get Connectivity Manager object to check connection
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected();

	}

	/**
	 * Shows the labels in the drawer list and handles row taps itself, through a listener on each
	 * row.
	 */
	public class ServicesAdapterCombo extends ArrayAdapter<String> {
		String[] labels = null;

		public ServicesAdapterCombo(Context context, int textViewResourceId,
				String[] l) {
			super(context, textViewResourceId, l);
			labels = l;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View row = getLayoutInflater().inflate(R.layout.menuitem, parent,
					false);
			// The row id is set to its position, so the click handler reads the chosen index from
			// v.getId().
			row.setId(position);
			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tapped label is copied onto the button that opened the list, and bt's id
					// then decides which selection is updated.
					bt.setText(((TextView) v.findViewById(R.id.item))
							.getText());
					Button carCategory = (Button) findViewById(R.id.carCategory);
					Button model = (Button) findViewById(R.id.model);
					switch (bt.getId()) {
					// Picking a category resets sub-category, car category and model to -1 and
					// their placeholder labels, then shows or hides the car fields by the
					// category's flag; a category parsed with isCar "True" sets isCar to "1".
					case R.id.category:
						selectedIndex = v.getId();
						Button subCategory = (Button) findViewById(R.id.subCategory);
						subCategory.setText(getResources().getString(R.string.selectSubCategory));
						carCategory.setText(getResources().getString(R.string.selectCarCategories));
						model.setText(getResources().getString(R.string.selectModel));
						subSelectedIndex = -1;
						carSelectedIndex = -1;
						modelSelectedIndex = -1;
						if (gs.search.get(position).isCar.equals("True")){
							carCategory.setVisibility(View.VISIBLE);
							model.setVisibility(View.VISIBLE);
							isCar = "1";
						}
						else{
							carCategory.setVisibility(View.GONE);
							model.setVisibility(View.GONE);
							isCar = "0";
						}
						break;
					// A new sub-category invalidates the car category and model chosen under the
					// previous one.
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
					case R.id.model:
						modelSelectedIndex = v.getId();
						break;
					}
					// Closes the drawer on the same side it was opened from.
					if (gs.language.equals("Arabic"))
						slide_me.toggleLeftDrawer();
					else
						slide_me.toggleRightDrawer();
				}

			});
			TextView label = (TextView) row.findViewById(R.id.item);
			label.setText(labels[position]);
			return row;
		}
	}

	/**
	 * Opens the drawer list for the tapped option button, filled with the localized labels of the
	 * level below the current selections. Sub-category needs a chosen category and car category
	 * needs a chosen sub-category; the model list needs neither.
	 */
	public class OptionButton implements View.OnClickListener {
		String[] array;

		public void onClick(View v) {
			TextView tv1 = (TextView) findViewById(R.id.header);
			ListView list = (ListView) findViewById(R.id.menuleft);
			switch (v.getId()) {
			case R.id.category:
				// bt is set only when a list actually opens, so a refused open leaves the previous
				// target in place.
				bt = (Button) v;
				array = new String[gs.search.size()];
				for (int i = 0; i < gs.search.size(); i++) {
					if (gs.language.equals("Arabic"))
						array[i] = gs.search.get(i).ACategoryName;
					else
						array[i] = gs.search.get(i).CategoryName;
				}
				list.setAdapter(new ServicesAdapterCombo(getApplicationContext(), R.layout.menuitem, array));
				tv1.setText(getResources().getString(R.string.selectCategory));

				if (gs.language.equals("Arabic"))
					slide_me.toggleLeftDrawer();
				else
					slide_me.toggleRightDrawer();
				break;
			case R.id.subCategory:
				if (selectedIndex != -1) {
					bt = (Button) v;
					array = new String[gs.search.get(selectedIndex).subcat.size()];
					for (int i = 0; i < gs.search.get(selectedIndex).subcat.size(); i++) {
						if (gs.language.equals("Arabic"))
							array[i] = gs.search.get(selectedIndex).subcat
									.get(i).ASubCategoryName;
						else
							array[i] = gs.search.get(selectedIndex).subcat
									.get(i).SubCategoryName;

					}
					list.setAdapter(new ServicesAdapterCombo(
							getApplicationContext(), R.layout.menuitem, array));
					tv1.setText(getResources().getString(R.string.selectSubCategory));
					if (gs.language.equals("Arabic"))
						slide_me.toggleLeftDrawer();
					else
						slide_me.toggleRightDrawer();
				} else
					Toast.makeText(context, getResources().getString(R.string.selectCategoryFirst), 2000)
							.show();
				break;
			case R.id.carCategory:
				// selectedIndex is used without its own check, because subSelectedIndex is set
				// only after a category has been chosen, and choosing a new category resets it to
				// -1.
				if (subSelectedIndex != -1) {
					bt = (Button) v;
					array = new String[gs.search.get(selectedIndex).subcat
							.get(subSelectedIndex).carSubCat.size()];
					for (int i = 0; i < gs.search.get(selectedIndex).subcat
							.get(subSelectedIndex).carSubCat.size(); i++) {
						if (gs.language.equals("Arabic"))
							array[i] = gs.search.get(selectedIndex).subcat
									.get(subSelectedIndex).carSubCat
									.get(i).AName;
						else
							array[i] = gs.search.get(selectedIndex).subcat
									.get(subSelectedIndex).carSubCat
									.get(i).Name;

					}
					list.setAdapter(new ServicesAdapterCombo(
							getApplicationContext(), R.layout.menuitem, array));
					tv1.setText(getResources().getString(R.string.selectCarCategories));
					if (gs.language.equals("Arabic"))
						slide_me.toggleLeftDrawer();
					else
						slide_me.toggleRightDrawer();
				} else
					Toast.makeText(context, getResources().getString(R.string.selectSubCategoryFirst), 2000)
							.show();
				break;
				case R.id.model:
					bt = (Button) v;
					// The first loop counts the years from 1990 to the current year inclusive, so
					// cnt equals curYear minus 1989; the second fills carArray in ascending order,
					// so modelSelectedIndex 0 means "1990".
					int cnt = 0;
					int curYear = Calendar.getInstance().get(Calendar.YEAR);
					for(int i=1990;i<=curYear;i++){
						cnt++;
					}
					carArray = new String[cnt];
					for(int i=1990,j=0;i<=curYear;i++,j++){
						carArray[j] = String.valueOf(i);
					}
					list.setAdapter(new ServicesAdapterCombo(
							getApplicationContext(), R.layout.menuitem, carArray));
					tv1.setText(getResources().getString(R.string.selectModel));
					if (gs.language.equals("Arabic"))
						slide_me.toggleLeftDrawer();
					else
						slide_me.toggleRightDrawer();
					break;
			}
		}
	}

	/**
	 * Lets a back button in the layout behave like the system back key.
	 */
	public void Back(View v) {
		onBackPressed();
	}

	public void Home(View v) {
		Intent intent = new Intent(this, MenuActivity.class);
		// If a MenuActivity is already in the task, the activities above it, including this one,
		// are closed and that instance is brought forward instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
