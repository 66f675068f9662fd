/*
 * Shows a route from the user's position to a shop on a Tencent map, with walking, driving and
 * transit plans to switch between. initView reads the coordinates from intent extras, registers
 * for location updates and centers the map on the user; once the map has loaded, it requests a
 * walking plan. Each search result arrives in directionResponseListener, which feeds
 * RoadPlanAdapter and slides the plan list in. Tapping a plan slides the list out, clears the old
 * polylines and markers, and draws the chosen route. PopInfoWindow builds bubbles for registered
 * markers, and onLocationChanged keeps a me marker and an accuracy circle current.
 */
package com.belvoro.aibanke.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.adapter.RoadPlanAdapter;
import com.belvoro.aibanke.base.AiBanKeApplication;
import com.belvoro.aibanke.util.VibrateUtil;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.param.TransitParam;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.lbssearch.object.result.RoutePlanningObject;
import com.tencent.lbssearch.object.result.TransitResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.Polyline;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.CameraUpdate;
import com.tencent.tencentmap.mapsdk.map.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 显示店铺的位置, 并提供导航
 */

public class NavigationShopActivity extends MapActivity implements TencentLocationListener {
	/**
	 * These view fields are filled by the generated ViewBinder in onCreate and are null again
	 * after onDestroy unbinds them.
	 */
	@Bind(R.id.navigation_mapview)
	protected MapView mapView;
	@Bind(R.id.navigation_iv_walk)
	protected ImageView ivWalkBtn;
	@Bind(R.id.navigation_iv_drive)
	protected ImageView ivDriveBtn;
	@Bind(R.id.navigation_iv_transit)
	protected ImageView ivTransitBtn;
	@Bind(R.id.navigation_lv_plans)
	protected ListView lvPlans;
	@Bind(R.id.view_title_iv_back)
	protected ImageView ivGoBack;
	@Bind(R.id.view_title_tv_title)
	protected TextView tvTitle;
	@Bind(R.id.navigation_iv_real_time_traffic)
	protected ImageView ivTraffic;
	
	/**
	 * The manager and request come from the application object; onResume and onPause register and
	 * remove this listener on them.
	 */
	private TencentLocationManager locationManager;
	private TencentLocationRequest request;
	private TencentMap tencentMap;
	/**
	 * Latest successful fix; it stays null until onLocationChanged receives error 0, and the
	 * locate button checks for that.
	 */
	private LatLng latLng;
	/**
	 * myLocation and accuracy are created on the first fix and only moved afterwards, so at most
	 * one me marker and one circle exist.
	 */
	private Marker myLocation;
	private Circle accuracy;
	/**
	 * Overlays for the selected plan; the items are removed from the map and both lists are
	 * emptied before another plan is drawn.
	 */
	private List<Polyline> polylineList = new ArrayList<>();
	private List<Marker> markersList = new ArrayList<>();
	private PopInfoWindow popInfoWindow;
	/**
	 * Endpoints for every search: index 0 is the user and index 1 is the shop. It stays null when
	 * the activity has no intent.
	 */
	private Location[] locations;
	private RoadPlanAdapter roadPlanAdapter;
	/**
	 * A missing double extra falls back to the 0 passed to getDoubleExtra.
	 */
	private double shopLatitude = 0, shopLongitude = 0;
	private String shopLocation = "";
	private double userLatitude = 0, userLongitude = 0;
	private String userLocation = "";
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation_shop);
		// Binding must come after setContentView, because the views live in that layout, and
		// before initView, which uses them.
		ButterKnife.bind(this);
		initView();
	}
	
	private void initView() {
		ivGoBack.setVisibility(View.VISIBLE);
		tvTitle.setText(getString(R.string.shop_navigation));
		// The list starts out visible, so showPlans skips its slide-in animation for the first
		// result.
		lvPlans.setVisibility(View.VISIBLE);
		
		if (getIntent() != null) {
			shopLatitude = getIntent().getDoubleExtra("shopLatitude", 0);
			shopLongitude = getIntent().getDoubleExtra("shopLongitude", 0);
			shopLocation = getIntent().getStringExtra("shopLocation");
			userLatitude = getIntent().getDoubleExtra("userLatitude", 0);
			userLongitude = getIntent().getDoubleExtra("userLongitude", 0);
			userLocation = getIntent().getStringExtra("userLocation");
			
			// The coordinates are narrowed to float for the search Location type; a longitude such
			// as 121.473701 then keeps about seven significant digits, within roughly 0.00001
			// degrees.
			Location start = new Location((float) userLatitude, (float) userLongitude);
			Location destination = new Location((float) shopLatitude, (float) shopLongitude);
			locations = new Location[]{start, destination};
		}
		
		//获取定位服务
		locationManager = ((AiBanKeApplication) getApplicationContext()).getLocationManager();
		request = ((AiBanKeApplication) getApplicationContext()).getLocationRequest();
		//注册位置监听
		locationManager.requestLocationUpdates(request, this);
		
		// The camera starts on the intent's user coordinates at zoom 16, before any live fix
		// arrives.
		tencentMap = mapView.getMap();
		CameraUpdate cameraSigma =
			        CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(userLatitude, userLongitude),
		                16f));
		tencentMap.moveCamera(cameraSigma);
		//移动logo到合适位置
		mapView.getUiSettings().setLogoPosition(4);
		
		//使用自定义信息窗口样式
		popInfoWindow = new PopInfoWindow();
		// Only markers registered with popInfoWindow get a bubble built by it.
		tencentMap.setInfoWindowAdapter(popInfoWindow);
		
		roadPlanAdapter = new RoadPlanAdapter(this);
		lvPlans.setAdapter(roadPlanAdapter);
		lvPlans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list starts sliding out first, and the map work below runs while it
				// animates.
				vanishPlans();
				
				// 清除所有附加元素
				for (Polyline item : polylineList) {
					item.remove();
				}
				polylineList.clear();
				for (Marker item : markersList) {
					item.remove();
				}
				markersList.clear();
				// Registrations are dropped along with the markers. The me marker is then
				// registered again; it survives the clear because it was never put in markersList.
				popInfoWindow.removeAll();
				if (myLocation != null) {
					popInfoWindow.addMarker(myLocation, 0);
				}
				
				// Each route list the adapter returns as non-null is drawn, using the tapped
				// position as the index into it.
				if (roadPlanAdapter.getWalkRoutes() != null) {
					drawSolidLine(roadPlanAdapter.getWalkRoutes().get(position).polyline);
				}
				if (roadPlanAdapter.getDriveRoutes() != null) {
					drawSolidLine(roadPlanAdapter.getDriveRoutes().get(position).polyline);
				}
				if (roadPlanAdapter.getTransitRoutes() != null) {
					// Transit plans are drawn one segment at a time: walking parts as dotted
					// lines, ride parts as solid lines with boarding and alighting markers.
					List<TransitResultObject.Segment> segments = roadPlanAdapter.getTransitRoutes()
						.get(position).steps;
					for (int i = 0; i < segments.size(); i++) {
						if (segments.get(i) instanceof TransitResultObject.Walking) {
							drawDotLine(((TransitResultObject.Walking) segments.get(i)).polyline);
						}
						if (segments.get(i) instanceof TransitResultObject.Transit) {
							String bus = "";
							// This local list shadows the locations field. It holds the path of
							// the first listed line, and its first and last points place the two
							// markers.
							List<Location> locations = ((TransitResultObject.Transit) segments.get(i)).lines
								.get(0).polyline;
							
							//获取可乘坐的交通工具车次
							for (int j = 0; j < ((TransitResultObject.Transit) segments.get(i)).lines.size(); j++) {
								if (j != ((TransitResultObject.Transit) segments.get(i)).lines.size() - 1) {
									bus += ((TransitResultObject.Transit) segments.get(i)).lines.get(j).title + "路、";
								} else {
									bus += ((TransitResultObject.Transit) segments.get(i)).lines.get(j).title + "路";
								}
							}
							
							//标记上车位置
							Marker startMarker = tencentMap.addMarker(new MarkerOptions()
								.position(new LatLng(locations.get(0).lat, locations.get(0).lng))
								.snippet(bus)
								.title(((TransitResultObject.Transit) segments.get(i)).lines
									.get(0).geton.title + "上车")
								.anchor(0.5f, 0.5f)
								.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_bus)));
							//标记换乘或下车位置
							Marker endMarker = tencentMap.addMarker(new MarkerOptions()
								.position(new LatLng(locations.get(locations.size() - 1).lat,
									locations.get(locations.size() - 1).lng))
								.snippet(bus)
								.title(((TransitResultObject.Transit) segments.get(i)).lines
									.get(0).getoff.title + "下车")
								.anchor(0.5f, 0.5f)
								.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_bus)));
							
							// Stored so the next selection removes them, and registered so a tap
							// shows the stop name along with the line list.
							markersList.add(startMarker);
							markersList.add(endMarker);
							popInfoWindow.addMarker(startMarker, 0);
							popInfoWindow.addMarker(endMarker, 0);
							drawSolidLine(locations);
						}
					}
				}
				
				//添加起终点标记
				setMarker();
			}
		});
		
		// The first walking search starts only after the map has loaded, and the walk icon is
		// highlighted to match.
		tencentMap.setOnMapLoadedListener(new TencentMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				//地图加载完成后启动
				resetLogoPic(0);
				getWalkPlan();
			}
		});
	}
	
	/**
	 * Slides the list up from the map's bottom edge over 200 ms, and only when it is not already
	 * visible; a list that is already shown simply displays the new adapter data.
	 */
	protected void showPlans() {
		if (lvPlans.getVisibility() != View.VISIBLE) {
			TranslateAnimation ta = new TranslateAnimation(0, 0, mapView.getBottom(), 0);
			ta.setDuration(200);
			ta.setFillAfter(true);
			//减速
			ta.setInterpolator(this, android.R.anim.decelerate_interpolator);
			
			lvPlans.startAnimation(ta);
			lvPlans.setVisibility(View.VISIBLE);
		}
	}
	
	@OnClick({R.id.navigation_iv_walk, R.id.navigation_iv_drive, R.id.navigation_iv_transit, R.id.navigation_iv_location,
		R.id.navigation_tv_enlarge, R.id.navigation_tv_narrow, R.id.view_title_iv_back,
		R.id.navigation_ll_real_time_traffic})
	public void onClick(View view) {
		if (view.getId() == R.id.view_title_iv_back) {
			finish();
		} else if (view.getId() == R.id.navigation_tv_enlarge) {
			tencentMap.zoomIn();
			VibrateUtil.vSimple(this);
		} else if (view.getId() == R.id.navigation_tv_narrow) {
			tencentMap.zoomOut();
			VibrateUtil.vSimple(this);
		} else if (view.getId() == R.id.navigation_ll_real_time_traffic) {
			VibrateUtil.vSimple(this);
			// The icon follows the toggled state, so it shows as selected exactly when traffic is
			// on.
			if (tencentMap.isTrafficEnabled()) {
				ivTraffic.setImageResource(R.mipmap.trafficconditions);
				tencentMap.setTrafficEnabled(false);
			} else {
				ivTraffic.setImageResource(R.mipmap.trafficconditions_selected);
				tencentMap.setTrafficEnabled(true);
			}
		}
		
		// 判断输入是否合法
		if (locations != null) {
			if (locations[0] == null) {
				showMessage("起点坐标不合规则");
				return;
			}
			if (locations[1] == null) {
				showMessage("终点坐标不合规则");
				return;
			}
		}
		
		switch (view.getId()) {
			case R.id.navigation_iv_transit:
				resetLogoPic(2);
				getTransitPlan();
				break;
			case R.id.navigation_iv_drive:
				resetLogoPic(1);
				getDrivePlan();
				break;
			case R.id.navigation_iv_walk:
				resetLogoPic(0);
				getWalkPlan();
				break;
			case R.id.navigation_iv_location:
				// Needs both a map and a fix; after animating to the fix, it registers for updates
				// again.
				if (tencentMap != null && latLng != null) {
					VibrateUtil.vSimple(this);
					tencentMap.animateTo(latLng);
					locationManager.requestLocationUpdates(request, this);
				} else if (latLng == null) {
					showMessage("未获取到用户的位置~");
				} else if (tencentMap == null) {
						showMessage("地图未加载完毕~");
				}
				break;
		}
	}
	
	/**
	 * Greys all three mode icons and then turns the chosen one green: 0 is walk, 1 is drive, 2 is
	 * transit. Any other value leaves all three grey.
	 */
	public void resetLogoPic(int whichPlan) {
		ivWalkBtn.setImageResource(R.mipmap.route_walk_gray);
		ivDriveBtn.setImageResource(R.mipmap.route_car_gray);
		ivTransitBtn.setImageResource(R.mipmap.route_bus_gray);
		switch (whichPlan) {
			case 0:
				ivWalkBtn.setImageResource(R.mipmap.route_walk_green);
				break;
			case 1:
				ivDriveBtn.setImageResource(R.mipmap.route_car_green);
				break;
			case 2:
				ivTransitBtn.setImageResource(R.mipmap.route_bus_green);
				break;
		}
	}
	
	/**
	 * Each search uses a new TencentSearch and the shared directionResponseListener, so results
	 * from every mode arrive through the same callback.
	 */
	protected void getWalkPlan() {
		TencentSearch tencentSearch = new TencentSearch(this);
		WalkingParam walkingParam = new WalkingParam();
		walkingParam.from(locations[0]);
		walkingParam.to(locations[1]);
		tencentSearch.getDirection(walkingParam, directionResponseListener);
	}
	
	protected void getDrivePlan() {
		TencentSearch tencentSearch = new TencentSearch(this);
		DrivingParam drivingParam = new DrivingParam();
		drivingParam.from(locations[0]);
		drivingParam.to(locations[1]);
		//距离最短
		drivingParam.policy(RoutePlanningParam.DrivingPolicy.LEAST_DISTANCE);
		tencentSearch.getDirection(drivingParam, directionResponseListener);
	}
	
	protected void getTransitPlan() {
		TencentSearch tencentSearch = new TencentSearch(this);
		TransitParam transitParam = new TransitParam();
		transitParam.from(locations[0]);
		transitParam.to(locations[1]);
		// 交通方式为时间优先
		transitParam.policy(RoutePlanningParam.TransitPolicy.LEAST_TIME);
		tencentSearch.getDirection(transitParam, directionResponseListener);
	}
	
	/**
	 * 设置起终点marker
	 */
	protected void setMarker() {
		//标记起点
		Marker startMarker = tencentMap.addMarker(new MarkerOptions()
			.position(new LatLng(locations[0].lat, locations[0].lng))
			.snippet(userLocation)
			.anchor(0.5f, 0.5f)
			.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_starting)));
		//标记终点
		Marker endMarker = tencentMap.addMarker(new MarkerOptions()
			.position(new LatLng(locations[1].lat, locations[1].lng))
			.snippet(shopLocation)
			.anchor(0.5f, 0.5f)
			.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_end)));
		
		// The start and end markers are stored and registered like the transit markers, so the
		// next selection removes them. Their bubbles show only a snippet, the address strings from
		// the intent.
		markersList.add(startMarker);
		markersList.add(endMarker);
		popInfoWindow.addMarker(startMarker, 0);
		popInfoWindow.addMarker(endMarker, 0);
	}
	
	/**
	 * 画路线(实线）
	 */
	protected void drawSolidLine(List<Location> locations) {
		//绿色线路
		polylineList.add(tencentMap.addPolyline(new PolylineOptions()
			.addAll(getLatLngs(locations))
			.color(0xff0fd025)
			.width(5)
			.edgeColor(0xff058912)
			.edgeWidth(2)));
		
	}
	
	/**
	 * 画路线(虚线)
	 */
	protected void drawDotLine(List<Location> locations) {
		// Every polyline goes into polylineList so it can be removed when another plan is chosen;
		// the dotted style is used for walking segments.
		polylineList.add(tencentMap.addPolyline(new PolylineOptions()
			.addAll(getLatLngs(locations))
			.color(0xffc9cbcb)
			.width(5)
			.setDottedLine(true)
			.edgeColor(0xffb5bec3)
			.edgeWidth(2)));
	}
	
	/**
	 * 将线路点集合转换成经纬度集合
	 * @param locations 线路点集合
	 * @return 经纬度集合
	 */
	protected List<LatLng> getLatLngs(List<Location> locations) {
		// Copies each route point into a map LatLng, keeping the order; an empty list gives an
		// empty result.
		List<LatLng> latLngs = new ArrayList<LatLng>();
		for (Location location : locations) {
			latLngs.add(new LatLng(location.lat, location.lng));
		}
		return latLngs;
	}
	
	/**
	 * Per-marker registry that decides which markers get a custom bubble, and caches each bubble
	 * view after it is first built.
	 */
	class PopInfoWindow implements TencentMap.InfoWindowAdapter {
		
		/**
		 * Keyed by Marker; adding the same marker again replaces its wrapper and drops any cached
		 * view.
		 */
		private HashMap<Marker, InfoWindowWrapper> map = new HashMap<>();
		
		public PopInfoWindow() {
		}
		
		public void addMarker(Marker marker, int type) {
			InfoWindowWrapper wrapper = new InfoWindowWrapper();
			wrapper.type = type;
			map.put(marker, wrapper);
		}
		
		public void removeMarker(Marker marker) {
			map.remove(marker);
		}
		
		public void removeAll() {
			map.clear();
		}
		
		@Override
		public View getInfoWindow(Marker marker) {
			View view = null;
			InfoWindowWrapper wrapper = map.get(marker);
			// Markers that are not registered, and types other than 0, get null from this adapter.
			if (wrapper != null && wrapper.type == 0) {
				// The view is built once per registration from the marker's title and snippet at
				// that moment; later changes to them do not show while the wrapper is kept.
				if (wrapper.infoWindow == null) {
					//创建viewholder
					wrapper.holder = new WindowViewHolder();
					
					//自定义气泡的背景
					if (TextUtils.isEmpty(marker.getTitle()) && TextUtils.isEmpty(marker.getSnippet())) {
						((WindowViewHolder) wrapper.holder).layout.setBackgroundColor(Color.parseColor("#00000000"));
					} else {
						((WindowViewHolder) wrapper.holder).layout
							.setBackgroundDrawable(getResources().getDrawable(R.drawable.bulletbox));
					}
					
					//标题文字是否展示以及显示所要填充的文字内容
					if (TextUtils.isEmpty(marker.getTitle())) {
						((WindowViewHolder) wrapper.holder).title.setVisibility(View.GONE);
					} else {
						((WindowViewHolder) wrapper.holder).title.setText(marker.getTitle());
					}
					
					//描述文字是否展示以及显示所要填充的文字内容
					if (TextUtils.isEmpty(marker.getSnippet())) {
						((WindowViewHolder) wrapper.holder).snippet.setVisibility(View.GONE);
					} else {
						((WindowViewHolder) wrapper.holder).snippet.setText(marker.getSnippet());
					}
					wrapper.infoWindow = ((WindowViewHolder) wrapper.holder).layout;
				}
				view = wrapper.infoWindow;
			}
			return view;
		}
		
		/**
		 * Nothing is released here; the cached views stay in their wrappers until removeAll runs
		 * or the marker is registered again.
		 */
		@Override
		public void onInfoWindowDettached(Marker marker, View view) {
		
		}
		
		/**
		 * Builds the bubble in code: a vertical, centered layout holding a title and a snippet,
		 * each capped at 300 pixels wide.
		 */
		class WindowViewHolder {
			LinearLayout layout;
			TextView title;
			TextView snippet;
			
			public WindowViewHolder() {
				layout = new LinearLayout(NavigationShopActivity.this);
				
				//将宽高设定为wrap_content，并设置气泡底部距离marker的偏移
				LinearLayout.LayoutParams layoutParams =
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 0, 10);
				layout.setLayoutParams(layoutParams);
				
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setGravity(Gravity.CENTER);
				layout.setPadding(12, 12, 12, 12);
				
				//设置标题的样式
				title = new TextView(NavigationShopActivity.this);
				title.setTextColor(Color.parseColor("#424242"));
				title.setTextSize(14);
				title.setGravity(Gravity.CENTER);
				title.setLayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				title.setMaxWidth(300);
				layout.addView(title);
				
				//设置描述文字
				snippet = new TextView(NavigationShopActivity.this);
				snippet.setTextColor(Color.parseColor("#999999"));
				snippet.setTextSize(12);
				snippet.setMaxWidth(300);
				snippet.setLayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				layout.addView(snippet);
				
			}
		}
		
		/**
		 * Per-marker state: type chooses the rendering, infoWindow caches the built view, and
		 * holder keeps its WindowViewHolder.
		 */
		class InfoWindowWrapper {
			View infoContent;
			View infoWindow;
			Object holder;
			int type;
		}
	}
	
	/**
	 * 隐藏路线规划结果
	 */
	protected void vanishPlans() {
		// Slides the list down by the map's bottom coordinate over 200 ms and hides it only when
		// the animation ends. clearAnimation then drops the held end offset, so the next showPlans
		// starts clean.
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, mapView.getBottom());
		ta.setDuration(200);
		ta.setFillAfter(true);
		//减速
		ta.setInterpolator(this, android.R.anim.decelerate_interpolator);
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				lvPlans.setVisibility(View.GONE);
				lvPlans.clearAnimation();
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			
			}
		});
		lvPlans.startAnimation(ta);
	}
	
	/**
	 * 此处为实时返回的位置结果，通过判断error判断定位是否正常，如返回0则表示定位成功。
	 * @param location 定位结果
	 * @param error 错误码
	 * @param reason 错误描述
	 */
	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) {
		// Error 0 means success; any other value only logs the reason and leaves the marker and
		// the circle as they were.
		if (error == 0) {
			latLng = new LatLng(location.getLatitude(), location.getLongitude());
			//首次定位时添加marker和精度圆
			if (myLocation == null) {
				myLocation = tencentMap.addMarker(new MarkerOptions()
					.position(latLng)
					.snippet(location.getAddress())
					.icon(BitmapDescriptorFactory.fromResource(R.mipmap.homepage_icon_me))
					.anchor(0.5f, 0.5f)
				);
				// Registered so a tap shows the address bubble; the plan item click registers it
				// again after clearing.
				popInfoWindow.addMarker(myLocation, 0);
			}
			if (accuracy == null) {
				accuracy = tencentMap.addCircle(
					new CircleOptions().center(latLng)
						.radius(location.getAccuracy())
						.fillColor(0x444287ff)
						.strokeColor(0xff4287ff)
						.strokeWidth(2));
			}
			//更新marker的层级、位置和方向
			myLocation.set2Top();
			// Every fix moves the existing marker and turns it by the bearing reported with the
			// fix.
			myLocation.setPosition(latLng);
			myLocation.setRotation(location.getBearing());
			//更新精度圆
			accuracy.setCenter(latLng);
			// The circle radius follows the reported accuracy directly; for example, an accuracy
			// of 30 gives a radius of 30.
			accuracy.setRadius(location.getAccuracy());
		} else {
			Log.e("location", "location failed:" + reason);
		}
	}
	
	@Override
	public void onStatusUpdate(String s, int status, String description) {
		// Turns status codes 0 to 5 into readable text for the log only; any other code logs an
		// empty description.
		String des = "";
		switch (status) {
			case 0:
				des = "模块关闭";
				break;
			case 1:
				des = "模块开启";
				break;
			case 2:
				des = "权限被禁止";
				break;
			case 3:
				des = "GPS可用，代表GPS开关打开，且搜星定位成功";
				break;
			case 4:
				des = "GPS不可用，可能 gps 权限被禁止或无法成功搜星";
				break;
			case 5:
				des = "位置信息开关关闭，在android M系统中，此时禁止进行wifi扫描";
				break;
		}
		Log.e("location", "location status:" + s + ", " + description + " " + des);
	}
	
	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onPause() {
		// Removing updates while paused pairs with onResume, which registers again.
		super.onPause();
		//删除定位监听器
		locationManager.removeUpdates(this);
	}
	
	@Override
	public void onResume() {
		// onResume also runs right after onCreate, so registration happens here as well as in
		// initView.
		super.onResume();
		//注册定位监听器
		locationManager.requestLocationUpdates(request, this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After unbinding, the bound views are null, which is why the search callback checks
		// isDestroyed before touching the list.
		ButterKnife.unbind(this);
		//删除定位监听器
		locationManager.removeUpdates(this);
	}
	
	//路线规划结果回调
	HttpResponseListener directionResponseListener = new HttpResponseListener() {
		
		@Override
		public void onSuccess(int code, BaseObject baseObject) {
			
			// A null result, or one that comes after the page was left (its views unbound), returns
			// without updating the list or showing it.
			if (baseObject == null || isDestroyed()) {
				return;
			}
			
			// The whole result goes to the adapter, whose walk, drive and transit route getters
			// the plan item click reads later.
			RoutePlanningObject obj = (RoutePlanningObject) baseObject;
			roadPlanAdapter.setPlanObject(obj);
			roadPlanAdapter.notifyDataSetChanged();
			showPlans();
		}
		
		@Override
		public void onFailure(int code, String msg, Throwable e) {
			// Only a toast is shown; the current plans and overlays stay as they were.
			showMessage(msg);
		}
	};
}
