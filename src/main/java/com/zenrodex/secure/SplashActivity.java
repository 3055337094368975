/*
 * Runs the launch screen: it records the device ANDROID_ID, starts NewReq, then posts a timestamp
 * to a server and acts on the JSON reply. If the reply's Update.status is true, a non-cancelable
 * update dialog opens. Otherwise a true top-level status stores the footer text, the ad unit ids
 * and the decrypted config links, then opens HomeActivity and finishes. A false or unparseable
 * reply, or no network, shows the retry button instead; each click on it calls splash() again and
 * so switches between the two server addresses.
 */
package com.zenrodex.secure;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.zenrodex.secure.Utils.EasyAES;
import com.zenrodex.secure.Utils.Utils;
import com.zenrodex.secure.asyncTask.NewReq;
import com.zenrodex.secure.asyncTask.Request;
import com.zenrodex.secure.interfaces.RequestListener;
import com.zenrodex.secure.ui.HomeActivity;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
	public static String FOOTER_ADS_TEXT="";
	public static String FOOTER_ADS_LINK="";
	public static String AN_ID="";
	AppCompatButton btn_retry;
	// alternates between the primary server and AngApplication.url2 on each attempt
	boolean checkU2 =false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window w = getWindow();
		w.setStatusBarColor(getResources().getColor(R.color.colorAccent));
		w.setNavigationBarColor(getResources().getColor(R.color.colorAccentDark));
		// Concatenating with "" turns a null ANDROID_ID into the text "null" rather than leaving
		// AN_ID null.
		AN_ID=""+Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

		setContentView(R.layout.activity_splash);
		btn_retry=findViewById(R.id.btn_retry);

		btn_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				splash();
			}
		});
		// Runs before the first splash() call, so it comes before every importConfig call the
		// reply handler makes.
		HomeActivity.DeleteConfig();
		new NewReq().execute();
		splash();
	}

	/**
	 * Writes the id into the metaData Bundle of the ApplicationInfo returned here. When the app
	 * declares no metadata, the bundle is null and nothing is stored. Errors are only logged.
	 */
	private void setAdsApplicationId(String appId) {
		try {
			ApplicationInfo ai = getApplicationInfo();
			Bundle bundle = ai.metaData;
			if (bundle != null) {
				bundle.putString("com.google.android.gms.ads.APPLICATION_ID", appId);
				ai.metaData = bundle;

			}
		} catch (Exception e) {
			Log.e("Exception", "" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Trace: the first call finds checkU2 false, flips it and uses Utils.server. A retry finds it
	 * true, clears it and uses url2 when that is longer than 10 characters, otherwise the primary
	 * server again.
	 */
	private void splash() {
		String api_url = Utils.server;

		if(checkU2){
			checkU2=false;
			if(AngApplication.url2.length()>10){
				api_url = AngApplication.url2;
			}

		}else{
			checkU2=true;
		}
		// Hidden while a request is pending so it cannot be tapped again; the failure branches
		// below show it again.
		btn_retry.setVisibility(View.GONE);
		JSONObject jsonObject = new JSONObject();
		try {
			// The request body carries only the current time in milliseconds since the epoch.
			jsonObject.put("date", Calendar.getInstance().getTime().getTime());
		}catch (Exception e){
			Log.e("Exception",""+e.getMessage());
		}
		// Without an active connected network no request is sent and the retry button comes back
		// at once.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			new Request(SplashActivity.this, new RequestListener() {
				@Override
				public void onEnd(String jsonResponse) {
					boolean status = false;
					String link = "";
					try {
						JSONObject jsonObject = new JSONObject(jsonResponse);
						// The Update object and its status are required: a reply lacking them
						// throws JSONException and lands in the retry branch below.
						JSONObject my_update = jsonObject.getJSONObject("Update");
						status = my_update.getBoolean("status");
						if (status) {
							showUpdate(my_update.getString("title"),my_update.getString("des"), my_update.getString("url"));
						} else {
							status = jsonObject.getBoolean("status");
							if (status) {
								// Footer text and link are optional, and failures reading them are
								// swallowed so they never block the rest of the reply.
								if(jsonObject.has("adsbottom")){
									try{
										FOOTER_ADS_TEXT=jsonObject.getString("adsbottom");
										if(jsonObject.has("adsbottom_link")){
											FOOTER_ADS_LINK=jsonObject.getString("adsbottom_link");
										}
									}catch (Exception e){

									}

								}
								JSONObject my_Admob = jsonObject.getJSONObject("Admob");
								boolean show_ads = my_Admob.getBoolean("show_ads");
								// When ads are off, the literal strings banner and interstitial
								// are stored in place of ad unit ids.
								if(show_ads){
									setAdsApplicationId(my_Admob.getString("admob_app_id"));
									Utils.setShared(SplashActivity.this,"banner",my_Admob.getString("admob_banner_ad_unit_id"));
									Utils.setShared(SplashActivity.this,"interstitial",my_Admob.getString("admob_interstitial_ad_unit_id"));
								}else{
									Utils.setShared(SplashActivity.this,"banner","banner");
									Utils.setShared(SplashActivity.this,"interstitial","interstitial");
								}
								JSONArray my_config = jsonObject.getJSONArray("config");
								// Each entry's link is decrypted with the key material from the
								// native library and passed to HomeActivity.importConfig. If
								// decryption fails, decryptString returns null and that null is
								// what gets imported.
								for (int i=0; i<my_config.length();i++){
									link = my_config.getJSONObject(i).getString("link");
									String decode_link  = EasyAES.decryptString(link);
									HomeActivity.importConfig(decode_link,"");
								}
								Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
								startActivity(intent);
								// finish() takes the splash screen off the back stack, so Back
								// from HomeActivity does not return here.
								finish();
							} else {
								btn_retry.setVisibility(View.VISIBLE);
							}
						}
					} catch (JSONException e) {
						Log.e("Exception", "" + e.getMessage());
						btn_retry.setVisibility(View.VISIBLE);
					}
				}
			}, jsonObject,api_url).execute();
		} else {
			btn_retry.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Both buttons finish this activity, so an update reply never leads on to HomeActivity. Now
	 * opens url in whatever app handles ACTION_VIEW; if none can, the error is logged, the dialog
	 * is already gone and the activity stays open.
	 */
	public void showUpdate(String title , String text ,  String url){

		final Dialog dialog = new Dialog(SplashActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_update);
		dialog.setCancelable(false);
		TextView titleView = dialog.findViewById(R.id.textView14);
		TextView textView = dialog.findViewById(R.id.textView16);
		TextView btnNow = dialog.findViewById(R.id.btn_now);
		TextView btnLater = dialog.findViewById(R.id.btn_later);
		titleView.setText(title);
		textView.setText(text);

		btnLater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
					finish();
				}catch (Exception e){
					Log.e("Exception",""+e.getMessage());
					e.printStackTrace();
				}
			}
		});

		btnNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					finish();
				}catch (Exception e){
					Log.e("Exception",""+e.getMessage());
				}
			}
		});

		dialog.setCancelable(false);
		final Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
		// The layout is set after show() so the full-width size applies to the window as show()
		// has set it up.
		if(window != null) {
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}
}
