/*
 * Hosts the 3D viewer screen. It sizes a square SolarView area, a tool bar and a body-picker
 * gallery from the display size, then routes taps to the view. Gallery clicks update three shared
 * fields (name, link, texture) and push the texture to SolarView. Tool bar clicks then read those
 * fields or flip SolarView's public flags. Pause and resume are forwarded to SolarView so it
 * follows the activity lifecycle.
 */
package com.rallevio.solar3d;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevio.solar3d.view.SolarView;

import net.daum.mobilead.AdConfig;
import net.daum.mobilead.AdHttpListener;
import net.daum.mobilead.MobileAdView;

public class MainAct extends Activity implements AdHttpListener,View.OnClickListener {
	SolarView solarView;
	ProgressDialog dialog; 
	
	//tool bar
	TextView tvName;
	ImageView ivLight, ivCenterline, ivRotation, ivWiki;
	
	//main screen
	LinearLayout layoutAd,layoutTool;
	RelativeLayout layoutSolar;
	MobileAdView adView;
	Gallery gallery;
	
	/**
	 * These hold the selected body's name string, info link and texture. They start on the sun to
	 * match gallery position 0, and each gallery click replaces all three together.
	 */
	int nameId = R.string.sun;
	int urlId = R.string.sunUrl;
	int drawId = R.drawable.sun;
	
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        //Get display size
        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		int w = disp.getWidth();
		int h = disp.getHeight();	
		// Running total of the fixed-height sections above the gallery, so the gallery can take
		// whatever height is left.
		int height = 0;
		
        //layoutAd
		AdConfig.setClientId("YOUR_AD_CLIENT_ID");
		adView = (MobileAdView)findViewById(R.id.adview);
		adView.setAdListener(this);	    
		adView.setVisibility(View.VISIBLE);
		layoutAd = (LinearLayout)findViewById(R.id.layout_ad);
		height = height + layoutAd.getLayoutParams().height;	
				
		//layoutSolar
		layoutSolar = (RelativeLayout)findViewById(R.id.layoutSolar);
		// The solar area is made square because its height is the display width; a 480-wide
		// display gives a 480x480 area.
		layoutSolar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, w) );
		
		solarView = (SolarView) findViewById(R.id.solar_view);
		solarView.changeTexture(drawId);
		
		tvName = (TextView)findViewById(R.id.name);
		tvName.setText(R.string.sun);
		
		height = height + layoutSolar.getLayoutParams().height;	
		
		//layoutTool
		layoutTool = (LinearLayout)findViewById(R.id.layout_tool);
		// The tool bar height scales with width as w/5+10; at w=480 that is 106, which leaves room
		// for the icons sized below.
		layoutTool.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, w/5+10));
		height = height + layoutTool.getLayoutParams().height;	
	
		// w/5-15 keeps the four icons inside the bar; at w=480 each icon is 81x81.
		int iconSize = w/5-15;
		ivLight = (ImageView)findViewById(R.id.img_light);
		ivLight.setLayoutParams(
				new LinearLayout.LayoutParams(iconSize, iconSize));
		ivLight.setOnClickListener(this);
		
		ivCenterline = (ImageView)findViewById(R.id.img_centerline);
		ivCenterline.setLayoutParams(
				new LinearLayout.LayoutParams(iconSize, iconSize));
		ivCenterline.setOnClickListener(this);
		
		ivRotation = (ImageView)findViewById(R.id.img_rotation);
		ivRotation.setLayoutParams(
				new LinearLayout.LayoutParams(iconSize, iconSize));
		ivRotation.setOnClickListener(this);
		
		ivWiki = (ImageView)findViewById(R.id.img_wiki);
		ivWiki.setLayoutParams(
				new LinearLayout.LayoutParams(iconSize, iconSize));
		ivWiki.setOnClickListener(this);
		
		//layout gallery
		gallery = (Gallery)findViewById(R.id.gallery);
		// The gallery gets the remaining height: display height minus the ad, solar and tool bar
		// heights summed above. This relies on those heights having been set before this line.
		gallery.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h-height) );	
		
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setSelection(0);
		gallery.setOnItemClickListener(
		new AdapterView.OnItemClickListener(){
			// pos follows the adapter's imageIds order, so cases 0 to 10 must stay aligned with
			// that array. Any other position returns without changing state.
			public void onItemClick(AdapterView parent, View v, int pos, long id) {
				switch(pos) {
				//Sun
				case 0:
					nameId = R.string.sun;
					urlId = R.string.sunUrl;
					drawId = R.drawable.sun;
					// Choosing the sun forces lighting off. Choosing any other body keeps the
					// current lighting flag.
					solarView.isLighting = false;
					break;
				//Mercury
				case 1:
					nameId = R.string.mercury;
					urlId = R.string.mercuryUrl;
					drawId = R.drawable.mercury;
					break;
				//Venus
				case 2:
					nameId = R.string.venus;
					urlId = R.string.venusUrl;
					drawId = R.drawable.venus;
					break;
				//Earth
				case 3:
					nameId = R.string.earth;
					urlId = R.string.earthUrl;
					drawId = R.drawable.earth;
					break;
				//Moon
				case 4:
					nameId = R.string.moon;
					urlId = R.string.moonUrl;
					drawId = R.drawable.moon;
					break;
				//Mars
				case 5:
					nameId = R.string.mars;
					urlId = R.string.marsUrl;
					drawId = R.drawable.mars;
					break;
				//Jupiter
				case 6:
					nameId = R.string.jupiter;
					urlId = R.string.jupiterUrl;
					drawId = R.drawable.jupiter;
					break;
				//Saturn
				case 7:
					nameId = R.string.saturn;
					urlId = R.string.saturnUrl;
					drawId = R.drawable.saturn;
					break;
				//Uranus
				case 8:
					nameId = R.string.uranus;
					urlId = R.string.uranusUrl;
					drawId = R.drawable.uranus;
					break;
				//Neptune
				case 9:
					nameId = R.string.neptune;
					urlId = R.string.neptuneUrl;
					drawId = R.drawable.neptune;
					break;
				//Pluto
				case 10:
					nameId = R.string.pluto;
					urlId = R.string.plutoUrl;
					drawId = R.drawable.pluto;
					break;
				default:
					return;
				}
				// The name and texture are updated only after a matched case has set the fields.
				tvName.setText(nameId);
				solarView.changeTexture(drawId);
			}
		});
    }
    
    protected void onPause()
	{
		super.onPause();
		// Forwarded so the view's pause and resume state follows the activity.
		solarView.onPause();
	}

	protected void onResume()
	{
		super.onResume();
		solarView.onResume();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		System.exit(0);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(ivLight)) {
			// Lighting can't be toggled while the sun is shown, so the sun stays unlit as set when
			// it was selected.
			if (nameId != R.string.sun) {
				solarView.isLighting = !solarView.isLighting;
			}
		} else if(v.equals(ivCenterline)) {			
			solarView.isShowCrossline = !solarView.isShowCrossline;
		} else if(v.equals(ivRotation)) {		
			solarView.isAniRotate = !solarView.isAniRotate;
		} else if(v.equals(ivWiki)) {			
			// Opens the link of the body last picked in the gallery, or the sun's link if nothing
			// has been picked yet.
			String strUrl = getResources().getString(urlId);
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
			startActivity(i);
		}
	}

	@Override
	public void didDownloadAd_AdListener() {
	}

	@Override
	public void failedDownloadAd_AdListener(int arg0, String arg1) {
	}
	
	/**
	 * Image Gallery
	 */
	public class ImageAdapter extends BaseAdapter { 
		private Context context;
		
	    /**
	     * Thumbnails in gallery order; each index must match the same case in the click handler.
	     */
	    private Integer[] imageIds = {
	            R.drawable.icon_sun,
	            R.drawable.icon_mercury,
	            R.drawable.icon_venus,
	            R.drawable.icon_earth,
	            R.drawable.icon_moon,
	            R.drawable.icon_mars,
	            R.drawable.icon_jupiter,
	            R.drawable.icon_saturn,
	            R.drawable.icon_uranus,
	            R.drawable.icon_neptune,
	            R.drawable.icon_pluto
	    };
	    
	    public ImageAdapter(Context c) { 
	        context = c; 
	    }
	    
	    public int getCount() {
	        return imageIds.length;
	    }
	    
	    public Object getItem(int position) {
	        // The item and its id are just the position, which the click handler uses directly.
	        return position; 
	    }
	    
	    public long getItemId(int position) {
	        return position; 
	    }
	    
	    public View getView(int position, View convertView, ViewGroup parent) { 
	        // A new ImageView is built on every call and convertView is ignored, so no views are
	        // reused.
	        ImageView iv = new ImageView(context); 
	        iv.setImageResource(imageIds[position]);
	        iv.setScaleType(ImageView.ScaleType.FIT_XY);
	        return iv;
	    }
	}
}
