/*
 * Shows one store's detail screen: it loads the store record from the server, puts the store and
 * the stored current position on an AMap view, and lets the user refresh the position and submit
 * it as a correction for that store. onCreate starts a GPSUtils instance, then initdate wires the
 * listeners and calls UStoresDetails. That response fills the text views, builds the map once, and
 * copies the stored gps_* and patch_* values into the fields that Confirmthatthecalibration later
 * posts. The refresh listener and onActivityResult overwrite the same patch_* fields and the jwd
 * text, so whichever runs last decides what is submitted. A successful submit posts a
 * MapCheckEvent on EventBus and closes the screen.
 */
package com.example.xylogistics.ywy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.MapCheckEvent;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistiics.GPS.GPSUtils;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the interfaces implemented, the shown code registers only the info-window adapter (in
 * addMarkersToMap) and passes itself as the navigation callback (in getInfoWindow); the location
 * and navigation callbacks have empty bodies.
 */
public class StoresDetailsActivity extends BaseActivity implements LocationSource,
        AMapLocationListener, View.OnClickListener, AMap.InfoWindowAdapter,
        INaviInfoCallback {

	/**
	 * Only onCreate and onDestroy are forwarded to this MapView here; getMap is called only after
	 * onCreate has received the saved state.
	 */
	private MapView mapView;
	View infoWindow = null;
	/**
	 * Stays null until the first successful details response; the null check there makes map setup
	 * and marker creation happen once.
	 */
	private AMap aMap;
	private Marker marker;
	private MarkerOptions markerOption;
	/**
	 * Both come from Intent extras in onCreate. gpsState must be non-null, because initdate and
	 * addMarkersToMap call equals on it directly.
	 */
	private String shopId, gpsState;
	private LatLng latlng;
	/**
	 * jwd holds the "longitude,latitude" text, and that text is exactly the coordinate string sent
	 * on submit.
	 */
	private TextView tv_title, xjry, xjjs, xjsh, qrxz, hqsj, jwd, hqwz;
	private LinearLayout img_back, ll_update_address, ll_bottom_sure, location;
	private ScrollView scrollView;
	/** 数据接口 */
	private Get2Api server;
	
	/**
	 * Started in onCreate, replaced on each refresh, and stopped and nulled once its values have
	 * been read; onDestroy stops it only if it is still non-null.
	 */
	private GPSUtils gpsUtils;
	private TextView tv_path;
	/**
	 * Becomes true only when the refresh button is tapped; submitting is refused until then, even
	 * if jwd was already filled by the initial load.
	 */
	private boolean isGPS = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.activity_storesdetails);
		setStatusBarColor(this,getResources().getColor(R.color.bg_driver_title_bg));
		// getExtras() must be non-null, so the screen has to be launched with at least these
		// extras.
		shopId = getIntent().getExtras().getString("shopId");
		gpsState = getIntent().getExtras().getString("gpsState");
		mapView = (MapView) findViewById(R.id.map);
		// The map view needs the saved state before getMap is used in the details callback.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		gpsUtils = new GPSUtils(this);
		gpsUtils.start();
		initui();
		initdate();
	}

	public void initui() {
		tv_title = findViewById(R.id.tv_title);
		img_back = findViewById(R.id.img_back);
		xjry = findViewById(R.id.xjry);
		xjjs = findViewById(R.id.xjjs);
		xjsh = findViewById(R.id.xjsh);
		qrxz = findViewById(R.id.qrxz);
		hqsj = findViewById(R.id.hqsj);
		jwd = findViewById(R.id.jwd);
		hqwz = findViewById(R.id.hqwz);
		ll_update_address = findViewById(R.id.ll_update_address);
		ll_bottom_sure = findViewById(R.id.ll_bottom_sure);
		location = findViewById(R.id.location);
		tv_path = findViewById(R.id.tv_path);
		scrollView = findViewById(R.id.scrollView);
	}

	public void initdate() {
		tv_title.setText("门店详情");
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_update_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set as soon as the tap happens, before any new position is read, so submit
				// becomes allowed even if the later read finds nothing.
				isGPS = true;
				showToast("正在刷新位置信息");
				// Disabled until the timer callback re-enables it, so repeated taps cannot start
				// overlapping GPSUtils instances and timers.
				ll_update_address.setClickable(false);
				// Stops the previous instance, for example the one from onCreate if the details
				// request has not returned yet.
				if (gpsUtils != null) {
					gpsUtils.stop();
				}
				gpsUtils = new GPSUtils(StoresDetailsActivity.this);
				gpsUtils.start();
				// Kept in a field so onDestroy can cancel a refresh that is still pending.
				timer = new Timer();
				// After 800 ms the task runs on the Timer's own thread, so every view update is
				// posted through runOnUiThread.
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								hqsj.setText(SpUtils.getString(getApplication(), "gps_time", null));
								// Double.parseDouble normalises the stored strings before joining
								// them, so "113.250" and "23.10" become "113.25,23.1".
								if (!TextUtils.isEmpty(SpUtils.getString(getApplication(), "gps_longitude", null))) {
									jwd.setText(Double.parseDouble(
											SpUtils.getString(getApplication(), "gps_longitude", null))
											+ "," + Double.parseDouble(SpUtils.getString(getApplication(), "gps_latitude",
													null)));
								}
								hqwz.setText(SpUtils.getString(getApplication(), "gps_addrstr", null));
								patch_state = SpUtils.getString(getApplication(), "patch_state", "");
								patch_city = SpUtils.getString(getApplication(), "patch_city", "");
								patch_town = SpUtils.getString(getApplication(), "patch_town", "");
								// The street is always emptied here; only onActivityResult
								// supplies a street value.
								patch_street = "";
								patch_address =SpUtils.getString(getApplication(), "gps_addrstr", "");
								// Nulling after stop makes onDestroy skip this instance.
								gpsUtils.stop();
								gpsUtils = null;
								ll_update_address.setClickable(true);
 							}
						});
						// The Timer is one-shot; cancelling it from inside its own task ends the
						// timer thread once the UI work has been posted.
						timer.cancel();
					}
				}, 800);
			}
		});

		// Both branches set the same visibility; values other than "1" to "4" leave the layout's
		// visibility unchanged.
		if (gpsState.equals("1") || gpsState.equals("2") || gpsState.equals("4")) {
			qrxz.setVisibility(View.VISIBLE);
			location.setVisibility(View.VISIBLE);
		} else if (gpsState.equals("3")) {
			qrxz.setVisibility(View.VISIBLE);
			location.setVisibility(View.VISIBLE);
		}
		qrxz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Confirmthatthecalibration();
			}
		});
		UStoresDetails();
	}

	/**
	 * Submits the position shown in jwd together with the patch_* fields as a correction for
	 * shopId; the two guards run in order and each returns with a toast.
	 */
	public void Confirmthatthecalibration() {
		if (!isGPS) {
			// 请获取门店位置
			Toast.makeText(getApplication(), "请获取门店位置!", Toast.LENGTH_SHORT).show();
			return;
		}
		// jwd is empty when no stored longitude existed at load time and no refresh or address
		// result filled it.
		if (TextUtils.isEmpty(jwd.getText().toString())) {
			// 无法未获取到经纬度，请直接拨打仓库电话
			Toast.makeText(getApplication(), "无法未获取到经纬度，请直接拨打仓库电话！", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoadingDialog("正在加载....");
		/** 数据接口 */
		server = BaseApplication.gatService();
		// The coordinate is sent as the single "longitude,latitude" string shown on screen, not as
		// separate numbers.
		Map<String, String> map = server.put_shop_correct(shopId,jwd.getText().toString(),patch_state,patch_city,patch_town,patch_street,patch_address);
		VolleyRequest.requestPost(getApplication(), ConstantsUrl.PUT_SHOP_CORRECT, "put_shop_correct", map , new VolleyInterface(getApplication(),VolleyInterface.mListener, VolleyInterface.mErrorListener) {

					@Override
					public void onSuccess(String response) {
						if (response != null) {
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(response);
								// Only code "0" counts as success; the MapCheckEvent is posted
								// before finish so subscribers receive it while this screen
								// closes.
								if (jsonObject.getString("code").equals("0")) {
									MapCheckEvent event = new MapCheckEvent(0, "校验成功");
									EventBus.getDefault().post(event);
									showToast("校验成功");
									finish();
								} else{
									// For any other code the server's error text is shown in a
									// dialog and the screen stays open.
									String errorCode = jsonObject.getString("error").toString();
									showDialog(errorCode, true);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						dismissLoadingDialog();
					}

					@Override
					public void onError(VolleyError volleyError) {
						dismissLoadingDialog();
						Toast.makeText(
								getApplicationContext(),
								VolleyErrorHelper.getMessage(volleyError,
										mContext), Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Null until the first refresh tap; onDestroy checks for that.
	 */
	private Timer timer;
	/**
	 * Loads the store record for the stored partnerId and shopId, fills the text views, builds the
	 * map on the first success, and then shows the stored position values.
	 */
	public void UStoresDetails() {
		showLoadingDialog("正在加载....");
		/** 数据接口 */
		server = BaseApplication.gatService();
		// The partnerId read from SpUtils defaults to null if it was never stored.
		Map<String, String> map = server.get_shop_correct_info(SpUtils.getString(getApplication(), "partnerId", null),shopId);
		VolleyRequest
				.requestPost(
						getApplication(),
						ConstantsUrl.GET_SHOP_CORRECT_INFO_V2,
						"get_shop_correct_info", map,
						new VolleyInterface(getApplication(),
								VolleyInterface.mListener,
								VolleyInterface.mErrorListener) {

							@Override
							public void onSuccess(String response) {
								if (response != null) {
									JSONObject jsonObject = null;
									try {
										jsonObject = new JSONObject(response);
										if (jsonObject.getString("code").equals(
												"0")) {
											JSONObject result = jsonObject.getJSONObject("result");
											try {
												// A field holding the string "false" is shown as
												// empty text rather than the word itself.
												if (result.getString("createDate").equals("false")) {
													xjsh.setText("");
												} else{
													xjsh.setText(result.getString("createDate"));
												}
												if (result.getString("createName").equals("false")) {
													xjry.setText("");
												} else{
													xjry.setText(result.getString("createName"));
												}
												if (result.getString("createCategory").equals("false")) {
													xjjs.setText("");
												} else{
													xjjs.setText(result.getString("createCategory"));
												}
												// deliveryInfo is optional; a missing key is treated
												// the same as "false".
												if(result.has("deliveryInfo")){
													if (result.getString("deliveryInfo").equals("false")) {
														tv_path.setText("");
													} else{
														tv_path.setText(result.getString("deliveryInfo").toString());
													}
												}else{
													tv_path.setText("");
												}
 											} catch (Exception e) {
												e.printStackTrace();
											}

											// shopLat and shopLng are read with getDouble, so if
											// either is missing the outer catch skips the marker
											// setup and the position read as well.
											if (aMap == null) {
												aMap = mapView.getMap();
												double latitude = result.getDouble("shopLat");
												double longitude = result.getDouble("shopLng");
												addMarkersToMap(result.getString("shopName"),result.getString("shopAddress"),latitude, longitude);
												// While a finger is down on the map, the ScrollView
												// is told not to intercept, so a drag pans the map
												// instead of scrolling the page; ACTION_UP hands
												// control back.
												aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {

													@Override
													public void onTouch(MotionEvent motionEvent) {
														if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
															scrollView.requestDisallowInterceptTouchEvent(false);
														} else {
															scrollView.requestDisallowInterceptTouchEvent(true);
														}
													}
												});
											}
											// Same stored-position read as the refresh listener,
											// so the screen first shows whatever values were last
											// stored.
											hqsj.setText(SpUtils.getString(getApplication(), "gps_time", null));
											if (!TextUtils.isEmpty(SpUtils.getString(getApplication(), "gps_longitude", null))) {
												jwd.setText(Double.parseDouble(SpUtils.getString(getApplication(), "gps_longitude", null))+ "," + Double.parseDouble(SpUtils.getString(getApplication(), "gps_latitude", null)));
											}
											hqwz.setText(SpUtils.getString(getApplication(), "gps_addrstr", null));
											patch_state = SpUtils.getString(getApplication(), "patch_state", "");
											patch_city = SpUtils.getString(getApplication(), "patch_city", "");
											patch_town = SpUtils.getString(getApplication(), "patch_town", "");
											patch_street = "";
                                            patch_address =SpUtils.getString(getApplication(), "gps_addrstr", "");
											// This stops the instance started in onCreate once its
											// values have been read.
											gpsUtils.stop();
											gpsUtils = null;
										} else{
											String errorCode = jsonObject.getString("error").toString();
											showDialog(errorCode, true);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								dismissLoadingDialog();
							}

							@Override
							public void onError(VolleyError volleyError) {
								dismissLoadingDialog();
								Toast.makeText(
										getApplicationContext(),
										VolleyErrorHelper.getMessage(volleyError,
												mContext), Toast.LENGTH_SHORT).show();
							}
						});
	}
	
	/**
	 * 销毁当前activity的时候,清除资源
	 */
	protected void onDestroy() {
		// Stops a still-running GPSUtils and cancels a pending refresh timer before the map view
		// is destroyed.
		super.onDestroy();
		if(gpsUtils != null){
			gpsUtils.stop();
		}
		if(timer != null){
			timer.cancel();
		}
		mapView.onDestroy();
	}

	/**
	 * The address parts sent with a correction; they are filled by the details load, the refresh,
	 * or an address result.
	 */
	private String patch_state = "", patch_city = "", patch_town = "", patch_street = "", patch_address = "";

	/**
	 * Used as both the request code and the expected result code.
	 */
	private static final int REQUEST_SELECT_ADDRESS_CODE = 0x05;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent protocol) {
		// Both codes must equal 5; any other result is passed straight to super.
		if (requestCode == REQUEST_SELECT_ADDRESS_CODE  && resultCode == REQUEST_SELECT_ADDRESS_CODE ) {
			// A missing coordinate becomes 0, so jwd can show "0.0,0.0".
			double latitude = protocol.getDoubleExtra("latitude", 0);
			double longitude = protocol.getDoubleExtra("longitude", 0);
			
			patch_state = protocol.getStringExtra("patch_state");
			patch_city = protocol.getStringExtra("patch_city");
			patch_town = protocol.getStringExtra("patch_town");
			patch_street = protocol.getStringExtra("patch_street");
			patch_address = protocol.getStringExtra("patch_address");
			String	time = protocol.getStringExtra("time");
			hqsj.setText(time);
			// Longitude first, matching the order used in the other jwd updates and in the
			// submitted string.
			jwd.setText(longitude+","+latitude);
			
			// hqsj and jwd are already updated when this returns; only the address text is left
			// unchanged.
			if (patch_state == null) {
				Toast.makeText(getApplication(), "手机GPS无法获取经纬度~!", Toast.LENGTH_LONG).show();
				return;
			}
			String cityString = "";
			// Each part is appended only if its text does not contain "null", so the parts "A",
			// "null", "B" give "AB".
			if (!patch_state.toString().contains("null")) {
				cityString= cityString + patch_state;
			}
			
			if (!patch_city.toString().contains("null")) {
				cityString= cityString + patch_city;
			}
			
			if (!patch_town.toString().contains("null")) {
				cityString= cityString + patch_town;
			}
			
			if (!patch_street.toString().contains("null")) {
				cityString= cityString + patch_street;
			}
			
			
			if (!patch_address.toString().contains("null")) {
				cityString= cityString + patch_address;
			}
			
			if(cityString.toString().contains("null")){
				cityString= cityString + "无法获取GPS";
			}
			hqwz.setText(cityString);
		}
		super.onActivityResult(requestCode, resultCode, protocol);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 在地图上添加marker
	 */

	private void addMarkersToMap(String shopName,String shopAddress,double latitude,double longitude) {
		// The camera targets the store at zoom 12, tilt 30 and bearing 0 before any marker is
		// added.
		latlng = new LatLng(latitude, longitude);
		changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 12, 30, 0)));
        // Only these states get a store marker; with any other state only the current-position
        // marker can appear.
        if (gpsState.equals("1") || gpsState.equals("2") || gpsState.equals("4")) {
			markerOption = new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_store_nav_remark))
					.anchor(0.5f, 0.5f)
					.position(latlng)
					.title(shopName)
					.snippet(shopAddress)
					.draggable(true);
			marker=aMap.addMarker(markerOption);
		} else if (gpsState.equals("3")) {
			markerOption = new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_store_nav_remark))
					.anchor(0.5f, 0.5f)
					.position(latlng)
					.title(shopName)
					.snippet(shopAddress)
					.draggable(true);
			marker=aMap.addMarker(markerOption);
		}
		String latitude_now = SpUtils.getString(getApplication(), "gps_latitude", "");
		String longitude_now = SpUtils.getString(getApplication(), "gps_longitude", "");
		// Needs both stored coordinates. latlng and marker then refer to the current position
		// rather than the store.
		if (!TextUtils.isEmpty(latitude_now)&&!TextUtils.isEmpty(longitude_now)) {
			double latitude_gps = Double.parseDouble(latitude_now);
			double longitude_gps = Double.parseDouble(longitude_now);
			latlng = new LatLng(latitude_gps, longitude_gps);
			markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_marker))
					.anchor(0.5f, 0.5f).position(latlng).title("当前位置")
					.snippet(SpUtils.getString(getApplication(), "gps_addrstr", null))
					.draggable(true);
			marker=aMap.addMarker(markerOption);
		}
		// Every marker's bubble comes from getInfoWindow, which is built here.
		aMap.setInfoWindowAdapter(this);
	}

	private void changeCamera(CameraUpdate update) {
		// moveCamera jumps without animation.
		aMap.moveCamera(update);
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
		
	}

	@Override
	public void onArriveDestination(boolean b) {
		
	}

	@Override
	public void onStartNavi(int i) {
		
	}

	@Override
	public void onCalculateRouteSuccess(int[] ints) {
		
	}

	@Override
	public void onCalculateRouteFailure(int i) {
		
	}

	@Override
	public void onStopSpeaking() {
		
	}

	@Override
	public void onReCalculateRoute(int i) {
		
	}

	@Override
	public void onExitPage(int i) {
		
	}

	@Override
	public void onStrategyChanged(int i) {
		
	}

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

	@Override
	public void onArrivedWayPoint(int i) {
		
	}

	@Override
	public void onMapTypeChanged(int i) {
		
	}

	@Override
	public void onNaviDirectionChanged(int i) {
		
	}

	@Override
	public void onDayAndNightModeChanged(int i) {
		
	}

	@Override
	public void onBroadcastModeChanged(int i) {
		
	}

	@Override
	public void onScaleAutoChanged(boolean b) {
		
	}

	@Override
	public void onGetNavigationText(String s) {
		
	}

	@Override
	public void onInitNaviFailure() {
		
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
	}

	@Override
	public void deactivate() {
	}

	public void onClick(View v) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(final Marker amarker) {
		// A new bubble view is inflated on every call, with no parent.
		View mView = LayoutInflater.from(this).inflate(R.layout.map_bubble_back, null);
		TextView tvName = (TextView) mView.findViewById(R.id.inforwindow_text);
		TextView tvAddress = (TextView) mView.findViewById(R.id.inforwindow_snippet);
		ImageView dhimg = (ImageView) mView.findViewById(R.id.dtdh);
		tvName.setText(amarker.getTitle());
		tvAddress.setText(amarker.getSnippet());
		dhimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The destination is the tapped marker's position, whether that marker is the
				// store or the current position.
				LatLng mLatlon = new LatLng(amarker
						.getPosition().latitude, amarker
						.getPosition().longitude);
				// No start point or waypoints are given; the end Poi is named by the marker's
				// snippet (its address) and has an empty id.
				AmapNaviParams mParams = new AmapNaviParams(null, null,
						new Poi(amarker.getSnippet(), mLatlon, ""),
						AmapNaviType.DRIVER);

				mParams.setUseInnerVoice(true);// true:使用导航的内置播报,false:不使用内置语音
				// This activity is passed as the navigation callback, but its callback methods do
				// nothing.
				AmapNaviPage.getInstance().showRouteActivity(
						getApplicationContext(), mParams,
						StoresDetailsActivity.this);
			}
		});

		return mView;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly and consumes the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
