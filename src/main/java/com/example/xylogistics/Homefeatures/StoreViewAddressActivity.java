/*
 * Shows a shop's position on an AMap map and lets the user open driving navigation to a marker.
 * onCreate reads the shop's name, address and coordinate string from the intent extras, then
 * initDate fetches the map once and calls addMarkersToMap. That method centres the camera on the
 * shop, adds its marker, and adds a second marker when a position is stored under gps_latitude and
 * gps_longitude in SpUtils. The activity is its own info window adapter, and each window's button
 * opens the AMap route page with this activity as the navigation callback. The MapView lifecycle
 * methods are called from the matching activity ones.
 */
package com.example.xylogistics.Homefeatures;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.util.SpUtils;

public class StoreViewAddressActivity extends BaseActivity implements
		LocationSource, AMapLocationListener, View.OnClickListener,
		AMap.InfoWindowAdapter, INaviInfoCallback {
	private MapView mapView;
	private LinearLayout img_back;
	private TextView tv_title;
	private AMap aMap;
	private Marker marker;
	private MarkerOptions markerOption;
	private LatLng latlng;
	/**
	 * gpsState holds the shop's coordinates and is parsed in initDate; shopName and shopAddress
	 * become the shop marker's title and snippet.
	 */
	private String 	gpsState,shopName,shopAddress;
	private ImageView dw;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.activity_storeviewaddress);
		Bundle extras = getIntent().getExtras();
		gpsState = extras.getString("gpsState1");
		shopName = extras.getString("shopName");
		shopAddress = extras.getString("shopAddress");
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate before initDate calls getMap on it.
		mapView.onCreate(savedInstanceState);
		// initUI has to run first, because initDate sets listeners and text on the views that
		// initUI looks up.
		initUI();
		initDate();

	}

	public void initUI() {
		img_back = (LinearLayout) findViewById(R.id.img_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		dw = (ImageView) findViewById(R.id.dw);
	}
	public void initDate() {
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("查看地址");
		// aMap is null only on the first pass, so the markers are added once.
		if (aMap == null) {
			aMap = mapView.getMap();
			// gpsState 格式为 "经度,纬度"
			String[] split = gpsState.split(",");
			// Index 1 is used as latitude and index 0 as longitude, so "116.40,39.90" puts the
			// marker at latitude 39.90, longitude 116.40.
			addMarkersToMap(shopName,shopAddress,Double.parseDouble(split[1]),Double.parseDouble(split[0])); 
		}
		dw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdatePerspective();
			}
		});
	}
	
	public void UpdatePerspective() {
    	String MyGpsLatitude = SpUtils.getString(getApplication(), "gps_latitude", null);
    	String MyGpsLongitude = SpUtils.getString(getApplication(), "gps_longitude", null);
    	// Without a stored position the camera stays where it is.
    	// Zoom 8 shows a wider area than the zoom 12 used for the shop.
    	if (MyGpsLatitude == null || MyGpsLongitude == null) {
    		return;
    	}
    	latlng=new LatLng(Double.parseDouble(MyGpsLatitude),Double.parseDouble(MyGpsLongitude));
    	// CameraPosition takes target, zoom, tilt and bearing, so this view is tilted 30 degrees
    	// with bearing 0.
    	changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng,8,30,0)));
    }
	
	/** 添加店铺位置和当前位置两个标记 */
	private void addMarkersToMap(String marker1,String marker1address,double MarkerLatitude,double MarkerLongitude) {
		// The camera jumps to the shop before either marker is added.
		latlng = new LatLng(MarkerLatitude,MarkerLongitude);
		changeCamera(
				CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng,
						12, 30, 0)));
		// Anchor (0.5, 0.5) centres the icon on the point rather than putting its bottom edge
		// there.
		markerOption = new MarkerOptions()
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.icon_map_marker))
				.anchor(0.5f, 0.5f).position(latlng).title(marker1).snippet(marker1address)
				.draggable(true);
		marker = aMap.addMarker(markerOption);
		
		// When a position is stored, latlng and marker are overwritten here, so afterwards they
		// hold the current position and its marker, not the shop's.
		String MyGpsLatitude = SpUtils.getString(getApplication(), "gps_latitude", null);
    	String MyGpsLongitude = SpUtils.getString(getApplication(), "gps_longitude", null);
    	if (MyGpsLatitude != null && MyGpsLongitude != null) {
    	latlng=new LatLng(Double.parseDouble(MyGpsLatitude),Double.parseDouble(MyGpsLongitude));
    	markerOption = new MarkerOptions()
		.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_map_marker))
		.anchor(0.5f, 0.5f).position(latlng).title("当前位置").snippet(SpUtils.getString(getApplication(), "gps_addrstr", null))
		.draggable(true);
		marker = aMap.addMarker(markerOption);
    	}
	// The adapter is set after the markers exist; their windows are built on demand by
	// getInfoWindow.
	aMap.setInfoWindowAdapter(this);
	}
	
	/**
	 * The location source and listener methods do nothing; positions come only from the values
	 * stored in SpUtils.
	 */
	@Override
	public void onLocationChanged(AMapLocation arg0) {

	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {

	}

	@Override
	public void deactivate() {

	}

	/**
	 * Each activity lifecycle call is passed to the MapView so the map starts, pauses, saves state
	 * and ends with the screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * moveCamera changes the view at once, with no animation.
	 */
	private void changeCamera(CameraUpdate update) {
		aMap.moveCamera(update);
	}

	/**
	 * This listener is empty; the back button, the dw image and the window button each use their
	 * own anonymous listener.
	 */
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public View getInfoContents(Marker marker) {
		// getInfoWindow always returns a view, so this contents callback returns null.
		return null;
	}
	@Override
	public View getInfoWindow(final Marker marker) {
		// A new view is inflated each time a marker's window is shown, so its text and button
		// belong to that marker.
		View view = LayoutInflater.from(this).inflate(R.layout.map_bubble_back, null);
		TextView snippet = (TextView) view.findViewById(R.id.inforwindow_text);
		TextView inforwindow_snippet = (TextView) view.findViewById(R.id.inforwindow_snippet);
		ImageView dtdh = (ImageView) view.findViewById(R.id.dtdh);
		snippet.setText(marker.getTitle());
		inforwindow_snippet.setText(marker.getSnippet());
		dtdh.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// The position is read when the button is tapped, so a marker that has been
	        	// dragged sends its new position.
	        	LatLng latLng = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
	        	// The destination Poi is named by the marker's snippet, which is the address text,
	        	// and has an empty id.
	        	Poi poi = new Poi(marker.getSnippet(),latLng, "");
	        	// Only the end point is given; DRIVER selects driving, and setUseInnerVoice turns
	        	// on the built-in voice.
	        	AmapNaviParams params = new AmapNaviParams(null,null, poi, AmapNaviType.DRIVER);
	        	params.setUseInnerVoice(true);
	        	// This activity is passed as the INaviInfoCallback, so the empty methods below
	        	// receive the navigation events.
	        	AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(),params, StoreViewAddressActivity.this);
	        }
	    });
		return view;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity; returning true stops the event from reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果按下的是回退键
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * None of the navigation callbacks react, so route results, failures and arrival leave this
	 * screen unchanged.
	 */
	@Override
	public void onArriveDestination(boolean arg0) {
	
	}
	@Override
	public void onArrivedWayPoint(int arg0) {
	
	}

	@Override
	public void onBroadcastModeChanged(int arg0) {
	
	}
	@Override
	public void onCalculateRouteFailure(int arg0) {
	
	}

	@Override
	public void onCalculateRouteSuccess(int[] arg0) {
	
	}

	@Override
	public void onDayAndNightModeChanged(int arg0) {
	
	}

	@Override
	public void onExitPage(int arg0) {
	
	}

	@Override
	public void onGetNavigationText(String arg0) {
	
	}

	@Override
	public void onInitNaviFailure() {
	
	}

	@Override
	public void onLocationChange(AMapNaviLocation arg0) {
	
	}

	@Override
	public void onMapTypeChanged(int arg0) {
	
	}

	@Override
	public void onNaviDirectionChanged(int arg0) {
	
	}

	@Override
	public void onReCalculateRoute(int arg0) {
	
	}

	@Override
	public void onScaleAutoChanged(boolean arg0) {
	
	}

	@Override
	public void onStartNavi(int arg0) {
	
	}

	@Override
	public void onStopSpeaking() {
	
	}

	@Override
	public void onStrategyChanged(int arg0) {
	
	}
	/**
	 * These three methods return null, so the navigation page gets no custom views from this
	 * activity.
	 */
	@Override
	public View getCustomNaviView() {
		return null;
	}
	@Override
	public View getCustomNaviBottomView() {
		return null;
	}
	@Override
	public View getCustomMiddleView() {
		return null;
	}

}
