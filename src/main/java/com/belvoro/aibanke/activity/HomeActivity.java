/*
 * Shows a Tencent map of nearby shops, keeps a pin fixed at the map centre, and reloads shop
 * markers from the server for whatever point that pin marks. Location fixes come from the Tencent
 * location SDK into onLocationChanged, which stores the device position and address; the first fix
 * also centres the camera and makes the first shop request. Each finished camera move sends the
 * new centre to networkRequest, which replaces all markers. A marker tap reads shop data back out
 * of the marker's snippet. The stored login fields decide whether taps go to phone verification or
 * to the requested screen, and an EventBus flag refreshes them.
 */
package com.belvoro.aibanke.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvoro.aibanke.R;
import com.belvoro.aibanke.base.AiBanKeApplication;
import com.belvoro.aibanke.base.ScreenManager;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.bean.homeactivity.ShopPopBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.util.RMBUtil;
import com.belvoro.aibanke.widget.CircleImageView;
import com.belvoro.aibanke.widget.CustomDialog;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the map's location source, so the map calls activate and deactivate, and as the location
 * and camera listener whose callbacks drive all location and shop updates.
 */
public class HomeActivity extends BaseActivity implements LocationSource,
        TencentLocationListener, TencentMap.OnCameraChangeListener {

    /**
     * Pin image added over the map view; setCenter keeps its bottom edge on the map centre, so the
     * camera target is the point the pin marks.
     */
    private ImageView ivCenterCoordinate;

    @Bind(R.id.homeactivity_iv_message_red_dot)
    protected ImageView ivMessageRedDot;
    @Bind(R.id.homeactivity_tv_verify_cell_phone)
    protected TextView tvVerifyCellPhone;
    private TencentMap tencentMap;
    private UiSettings uiSettings;
    private UiSettings mapUiSettings;
    /**
     * Markers from the latest shop response, kept so the next response can remove them all before
     * adding its own.
     */
    private List<Marker> shopMarker = new ArrayList<>();
    /**
     * True until the first good location fix; that fix alone moves the camera to the user and
     * makes the first shop request.
     */
    private boolean currentLocationFlag = true;
    /**
     * Last device position from the location SDK, as opposed to the camera centre held in
     * userGetLatitude and userGetLongitude.
     */
    private double Latitude = 0.0;
    private double Longitude = 0.0;
    /**
     * Current camera centre, updated on every camera change; the shop list screen receives both
     * this and the device position.
     */
    private double userGetLatitude = 0.0;
    private double userGetLongitude = 0.0;
    /**
     * Province, city, district and street number joined with no separator by onLocationChanged;
     * empty until the first fix.
     */
    private String detailedAddress = "";
    private boolean isLogin = false;
    private String userId = "";
    private String tokenId = "";
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means no press yet.
     */
    private long exitTime = 0;
    private LoadingDialog loadingDialog;

    /**
     * 腾讯地图部分
     */
    private OnLocationChangedListener mChangedListener;
    private TencentLocationManager mLocationManager;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private String city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife binds the annotated views, and both must
        // happen before initView and setttingMap touch them.
        setBaseContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Registers for the Integer events handled in onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
        setttingMap();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // A user counts as logged in only if the stored flag is true and both userId and tokenId
        // are non-empty; each check below in this class repeats that test.
        loadingDialog = new LoadingDialog(this);
        isLogin = PublicStaticData.sharedPreferences.getBoolean("isLogin", false);
        userId = PublicStaticData.sharedPreferences.getString("userId", "");
        tokenId = PublicStaticData.sharedPreferences.getString("tokenId", "");

        getTitleTv().setText("附近充电宝");
        getPersonalCenterIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin || TextUtils.isEmpty(userId) || TextUtils.isEmpty(tokenId)) {
                    Intent intent = new Intent(HomeActivity.this, VerificationPhoneActivity.class);
                    intent.putExtra("whereFrom", "HomeActivity");
                    startActivity(intent);
                } else {
                    goToActivity(PersonalCenterActivity.class);
                }
            }
        });
        getRightSearchIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin || TextUtils.isEmpty(userId) || TextUtils.isEmpty(tokenId)) {
                    Intent intent = new Intent(HomeActivity.this, VerificationPhoneActivity.class);
                    intent.putExtra("whereFrom", "HomeActivity");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(HomeActivity.this, SearchShopActivity.class);
                    intent.putExtra("detailedAddress", detailedAddress);
                    intent.putExtra("city", city);
                    // Request code 11 pairs with result code 12 in onActivityResult, which moves
                    // the camera to the chosen shop.
                    startActivityForResult(intent, 11);
                }
            }
        });
        getRightShopIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs no login; passes the camera centre as the search point and the device
                // position and address separately.
                Intent intent = new Intent(HomeActivity.this, ShopListActivity.class);
                intent.putExtra("latitude", userGetLatitude);
                intent.putExtra("longitude", userGetLongitude);
                intent.putExtra("userLatitude", Latitude);
                intent.putExtra("userLongitude", Longitude);
                intent.putExtra("userLocation", detailedAddress);
                startActivity(intent);
            }
        });

        // Shows the phone-verification banner only while the user is not logged in.
        if ((!isLogin) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(tokenId)) {
            tvVerifyCellPhone.setVisibility(View.VISIBLE);
        } else {
            tvVerifyCellPhone.setVisibility(View.GONE);
        }

        // Runtime permissions exist from Android M on. Only coarse location is checked, and if it
        // is missing all three permissions are requested together with request code 0; older
        // versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] reqPermissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (checkSelfPermission(reqPermissions[0])
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(reqPermissions, 0);
            }
        }
    }

    private void setttingMap() {
        // Asks about GPS first; the dialog only opens when the GPS provider is off, and the map is
        // still set up either way.
        showLocationSetting();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.tencentmap_view);
        tencentMap = mapFragment.getMap();
        uiSettings = tencentMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setLogoSize(-3);
        uiSettings.showScaleView(false);
        uiSettings.setZoomGesturesEnabled(true); // set the map's gesture zoom
        locationManager = ((AiBanKeApplication)getApplicationContext()).getLocationManager();
        locationRequest = ((AiBanKeApplication)getApplicationContext()).getLocationRequest();
        // Setting this activity as location source makes the map call activate, which starts
        // location updates into onLocationChanged.
        tencentMap.setLocationSource(this);

        tencentMap.setOnCameraChangeListener(this);
        tencentMap.setMyLocationEnabled(true);
        MapView mapView = tencentMap.getMapView();
        // The pin must exist before setCenter measures it and before the camera listener set above
        // can call setCenter.
        createLocationView(mapView);     // 在地图上绘制当前位置精准坐标中心点
        setCenter(mapView);

        tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The snippet holds merchantId, shopName, address, returnNum and lendedNum, one a
                // line, as built in networkRequest: index 0 is the id, 1 the name and 2 the
                // address. It is split on lines, since a name or an address may hold a comma.
                String[] shopInfo = marker.getSnippet().split("\n");
                Integer.parseInt(shopInfo[4]);
                // Each tap builds a new dialog showing name and address; tapping its detail area
                // opens the shop screen with the shop id from the snippet and the device position,
                // then dismisses it.
                final CustomDialog shopDetailDialog = new CustomDialog(HomeActivity.this, R.layout.dialog_homeactivity_shop);
                TextView shopName = (TextView) shopDetailDialog.findViewById(R.id.homeactivity_tv_title);
                TextView shopAddress = (TextView) shopDetailDialog.findViewById(R.id.homeactivity_tv_content);
                shopName.setVisibility(View.VISIBLE);
                shopAddress.setVisibility(View.VISIBLE);
                shopName.setText(shopInfo[1]);
                shopAddress.setText(shopInfo[2]);
                shopDetailDialog.findViewById(R.id.homeactivity_ll_shopdetail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeActivity.this, ShopDetailActivity.class);
                        intent.putExtra("shopId",shopInfo[0]);
                        intent.putExtra("shopLocation",shopInfo[2]);
                        intent.putExtra("userLatitude",Latitude);
                        intent.putExtra("userLongitude",Longitude);
                        intent.putExtra("userLocation", detailedAddress);
                        startActivity(intent);
                        shopDetailDialog.dismiss();
                    }
                });
                shopDetailDialog.show();
                return false;
            }
        });
    }

    /**
     * Reads only whether the GPS provider is enabled. "Yes" opens the system location settings and
     * "No" just closes the dialog.
     */
    protected void showLocationSetting() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        if(!gps){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("GPS不可用,是否需要打开GPS精准定位?");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * 在地图上添加中心坐标图钉
     *
     * @param mapView MapView
     */
    protected void createLocationView(MapView mapView) {
        // Wrap-content size makes the view take the drawable's own size, which setCenter later
        // reads through measure.
        ivCenterCoordinate = new ImageView(HomeActivity.this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivCenterCoordinate.setLayoutParams(layoutParams);
        Drawable drawble = getResources().getDrawable(R.mipmap.homepage_icon_locationlocation); // 设置坐标中心图钉样式
        drawble.setBounds(0, 0, drawble.getMinimumWidth(), drawble.getMinimumHeight());
        ivCenterCoordinate.setImageDrawable(drawble);
        mapView.addView(ivCenterCoordinate);
    }

    /**
     * Places the pin so its horizontal centre and bottom edge sit on the map centre. For a
     * 1080×1920 map and a 60×80 pin, x = (1080 − 60) / 2 = 510 and y = 960 − 80 = 880, so the
     * pin's tip touches (540, 960). Integer division drops odd pixels.
     */
    protected void setCenter(MapView mapView) {

        int screenWidth = mapView.getMeasuredWidth();    // 获取地图的横向宽
        int screenHeight = mapView.getMeasuredHeight();  // 获取地图高度值

        // 获取当前地图中心点
        String ll = tencentMap.getCameraPosition().target.toString();
        Log.e("latlng", ll);

        // measure(0, 0) uses UNSPECIFIED specs, so the pin reports its natural drawable size even
        // if it has not been laid out yet.
        ivCenterCoordinate.measure(0, 0);
        int tvWidth = ivCenterCoordinate.getMeasuredWidth();       // 获取长度
        int tvHeight = ivCenterCoordinate.getMeasuredHeight();

        // setX and setY exist only from API 11; older versions place the pin with margins instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // 移动的
            ivCenterCoordinate.setX((screenWidth - tvWidth) / 2);
            ivCenterCoordinate.setY((screenHeight / 2) - tvHeight);
        } else {
            // 固定的 屏幕不适配
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (screenWidth - tvWidth) / 2;
            lp.topMargin = screenHeight / 2 - tvHeight;
            ivCenterCoordinate.setLayoutParams(lp);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Falls back to the device position if the search result lacks coordinates, then centres
        // at zoom 16 and reloads shops for that point.
        if(requestCode == 11 && resultCode == 12){
            double latitude =  data.getDoubleExtra("latitude",Latitude);
            double longitude = data.getDoubleExtra("longitude",Longitude);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition
                    (new LatLng(latitude,longitude), 16,0,0));
            tencentMap.moveCamera(cameraUpdate);
            networkRequest(longitude,latitude);
        }
        if(requestCode == 101 && resultCode == 102){
            // Chooses which single section of the reward dialog is shown; a missing extra defaults
            // to 2, the thanks text. Values other than 0 to 3 show the dialog with no section made
            // visible and no click handler.
            final int redPacketType = data.getIntExtra("redPacketType",2);
            final CustomDialog redPacket = new CustomDialog(HomeActivity.this, R.layout.dialog_redpacket);
            TextView tvCash = (TextView) redPacket.findViewById(R.id.redpacket_tv_money);
            TextView tvThanks = (TextView) redPacket.findViewById(R.id.redpacket_ll_thanks);
            CircleImageView ivPaoChe = (CircleImageView) redPacket.findViewById(R.id.redpacket_iv_paoche);
            TextView tvCoupon = (TextView) redPacket.findViewById(R.id.redpacket_tv_coupontitle);
            CircleImageView ivCoupon = (CircleImageView) redPacket.findViewById(R.id.redpacket_iv_coupon);
            LinearLayout llCashRedPacket = (LinearLayout) redPacket.findViewById(R.id.redpacket_ll_cash_red_envelope);
            LinearLayout llPaoChe = (LinearLayout) redPacket.findViewById(R.id.redpacket_ll_paoche);
            LinearLayout llCoupon = (LinearLayout) redPacket.findViewById(R.id.redpacket_ll_coupon);
            if(redPacketType == 0){
                // Amount defaults to 0 when absent and is formatted as currency by RMBUtil.
                double redPacketMoney = data.getDoubleExtra("redPacketMoney",0);
                tvCash.setText(RMBUtil.formatRMB(this,redPacketMoney));
                llCashRedPacket.setVisibility(View.VISIBLE);
                redPacket.findViewById(R.id.homeactivity_ll_shopdetail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redPacket.dismiss();
                    }
                });
            }else if(redPacketType == 1){
                String picRedPacket = data.getStringExtra("redPacketPic");
                Glide.with(this).load("https://files.example/sharepowerbank/upload/upload/" + picRedPacket).into(ivPaoChe);
                llPaoChe.setVisibility(View.VISIBLE);
                redPacket.findViewById(R.id.homeactivity_ll_shopdetail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redPacket.dismiss();
                    }
                });
            }else if(redPacketType == 2){
                tvThanks.setVisibility(View.VISIBLE);
                redPacket.findViewById(R.id.homeactivity_ll_shopdetail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redPacket.dismiss();
                    }
                });
            }else if(redPacketType == 3){
                // Only the coupon type makes the dialog's detail area open another screen, the
                // coupon details for the returned couponId; the other types just dismiss.
                tvCoupon.setText(data.getStringExtra("couponName"));
                Glide.with(this).load("https://files.example/sharepowerbank/upload/upload/" + data.getStringExtra("couponImg")).into(ivCoupon);
                llCoupon.setVisibility(View.VISIBLE);
                redPacket.findViewById(R.id.homeactivity_ll_shopdetail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeActivity.this,CouponDetailsActivity.class);
                        intent.putExtra("couponId",data.getStringExtra("couponId"));
                        startActivity(intent);
                        redPacket.dismiss();
                    }
                });
            }
            redPacket.show();
        }
        // Result 103 from scanning shows the shop dialog with only its "no power bank available"
        // text revealed.
        if(requestCode == 101 && resultCode == 103){
            final CustomDialog shopDetailDialog = new CustomDialog(HomeActivity.this,R.layout.dialog_homeactivity_shop);
            TextView isHaveAvailable = (TextView) shopDetailDialog.findViewById(R.id.homeactivity_tv_no_chongdianbao);
            isHaveAvailable.setText("无可借出充电宝");
            isHaveAvailable.setVisibility(View.VISIBLE);
            shopDetailDialog.show();
        }
    }

    /**
     * One handler for three bound views: the verification banner always opens verification, the
     * back-to-location button recentres, and scanning requires login.
     */
    @OnClick({R.id.homeactivity_iv_back_userlocation, R.id.homeactivity_ll_scan_erweima,R.id.homeactivity_tv_verify_cell_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.homeactivity_tv_verify_cell_phone:
                Intent intent = new Intent(HomeActivity.this, VerificationPhoneActivity.class);
                intent.putExtra("whereFrom", "HomeActivity");
                startActivity(intent);
                break;
            case R.id.homeactivity_iv_back_userlocation:
            /* 回到用户位置 */
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition
                        (new LatLng(Latitude, Longitude), 16, 0, 0));
                // Animates to the last stored fix at zoom 16 and restarts location updates so the
                // position refreshes after the move.
                tencentMap.animateCamera(cameraUpdate);
                locationManager.requestLocationUpdates(locationRequest, this);
                break;
            case R.id.homeactivity_ll_scan_erweima:
                if (!isLogin || TextUtils.isEmpty(userId) || TextUtils.isEmpty(tokenId)) {
                    Intent intent1 = new Intent(this, VerificationPhoneActivity.class);
                    intent1.putExtra("whereFrom", "HomeActivity");
                    startActivity(intent1);
                }else {
                    Intent intent2 = new Intent(this, ScanQRCodeActivity.class);
                    // Request code 101 pairs with results 102 and 103 in onActivityResult.
                    startActivityForResult(intent2, 101);
                }
                break;
        }
    }

    /**
     * 网络请求
     *
     * @param longitude 地图中心的经度
     * @param latitude  地图中心的纬度
     */
    private void networkRequest(double longitude, double latitude) {
        // Posts the point as decimal strings, for example 116.39 becomes "116.39". Results only
        // replace markers when the code is 0; a non-zero code and any exception while reading the
        // response both show the data-error message, and old markers are then left in place.
        OkHttpUtils
                .post()
                .url(HttpUrl.homeMap)
                .addParams("userLongitude", longitude + "")
                .addParams("userLatitude", latitude + "")
                .build()
                .execute(new GenericsCallback<NetBean.ShopPopListEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("NetException", e.toString());
                        showMessage(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(NetBean.ShopPopListEntity response, int id) {
                        try {
                            if (response.getCode() == 0) {
                                // Old markers are removed from the map before the list is cleared,
                                // so each response shows only its own shops.
                                for (Marker marker : shopMarker) {
                                    marker.remove();
                                }
                                shopMarker.clear();
                                List<ShopPopBean> list = response.getData().getMerchantList();
                                for (ShopPopBean item : list) {
                                    LatLng locationLatLng = new LatLng(item.getLatitude(), item.getLongitude());
                                    //创建图标
                                    Marker shopMK = tencentMap.addMarker (new MarkerOptions()
                                            .position(locationLatLng)
                                            .title(item.getShop_name()));
                                    shopMK.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.homepage_icon_chargingpile));
                                    shopMK.setInfoWindowEnable(false);
                                    // The snippet carries merchantId, name, address, returnNum and
                                    // lendedNum separated by line breaks; the marker tap handler
                                    // reads them back by index, so this order must match it. Info
                                    // windows are off, so the snippet only serves as data.
                                    shopMK.setSnippet(item.getMerchantId()+"\n"+item.getShop_name()+"\n"+item.getShop_address()+"\n"
                                            +item.getReturnNum()+"\n"+item.getLendedNum());
                                    Log.e("markerId",shopMK.getId());
                                    shopMarker.add(shopMK);
                                }
                            } else {
                                showMessage(getString(R.string.data_exception));
                            }
                        } catch (Exception e) {
                            showMessage(getString(R.string.data_exception));
                        }
                    }
                });
    }

    /**
     * 查询新消息
     */
    private void newMessage() {
        // Queries unread messages with the stored credentials, read fresh from preferences rather
        // than from the fields. A count above 0 shows the red dot, 0 or less hides it, and a
        // non-zero code leaves the dot as it was.
        OkHttpUtils
                .post()
                .url(HttpUrl.newMessage)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build()
                .execute(new GenericsCallback<NetBean.NewMessageEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("NetException", e.toString());
                        showMessage(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(NetBean.NewMessageEntity response, int id) {
                        try {
                            if (response != null) {
                                if (response.getCode() == 0) {
                                    if (response.getData().getMyMessage() > 0) {
                                        ivMessageRedDot.setVisibility(View.VISIBLE);
                                    } else {
                                        ivMessageRedDot.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                showMessage(getString(R.string.data_exception));
                            }
                        } catch (Exception e) {
                            showMessage(getString(R.string.data_exception));
                        }
                    }
                });
    }


    /**
     * 腾讯地图
     */
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Fixes are ignored when the SDK reports an error or when the map has no listener, that is
        // before activate or after deactivate.
        if (error == TencentLocation.ERROR_OK && mChangedListener != null) {
            Location lo = new Location(location.getProvider());
            lo.setLatitude(location.getLatitude());
            lo.setLongitude(location.getLongitude());
            lo.setAccuracy(location.getAccuracy());
            // City and address are stored for the search screen; the plain Location built above is
            // what moves the map's own location dot.
            detailedAddress = location.getProvince()+location.getCity()+location.getDistrict()+location.getStreetNo();
            city = location.getCity();
            Latitude = location.getLatitude();
            Longitude = location.getLongitude();
            mChangedListener.onLocationChanged(lo);
            // Only the first good fix centres the camera and loads shops; later fixes just update
            // the stored position and the dot.
            if (currentLocationFlag) {
                currentLocationFlag = false;
                networkRequest(Longitude,Latitude);
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition
                        (new LatLng(Latitude,Longitude), 16,0,0));
                tencentMap.moveCamera(cameraUpdate);
            }
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }
    

    /*
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener changedListener) {
        // The map passes its own listener here; keeping it lets onLocationChanged forward each fix
        // to the map's location layer.
        mChangedListener = changedListener;
        int err = locationManager.requestLocationUpdates(
                locationRequest, this);
        // Codes 1 to 3 put a description of the startup failure in the window title; 0 and any
        // other code change nothing.
        switch (err) {
            case 1:
                setTitle("设备缺少使用腾讯定位服务需要的基本条件");
                break;
            case 2:
                setTitle("manifest 中配置的 key 不正确");
                break;
            case 3:
                setTitle("自动加载libtencentloc.so失败");
                break;
            default:
                break;
        }
    }


    /*
     * 销毁定位
     */
    @Override
    public void deactivate() {
        // Stops updates and drops the manager, request and map listener, so later fixes are
        // ignored by the listener check in onLocationChanged.
        locationManager.removeUpdates(this);
        locationManager = null;
        locationRequest = null;
        mChangedListener = null;
    }

    /**
     * Updates stop while the screen is hidden and restart in onResume, which also refreshes the
     * unread-message dot on each return.
     */
    @Override
    public void onPause() {
        super.onPause();
        locationManager.removeUpdates(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        locationManager.requestLocationUpdates(locationRequest,this);
        newMessage();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (ivCenterCoordinate != null) {
            setCenter(tencentMap.getMapView());
        }
        userGetLatitude = cameraPosition.target.latitude;
        userGetLongitude = cameraPosition.target.longitude;
    }

    @Override
    public void onCameraChangeFinished(CameraPosition cameraPosition) {
        Log.e("FinalPosition", "Latitude:" + cameraPosition.target.latitude + "," +
                "Longitude:" + cameraPosition.target.longitude);
        userGetLatitude = cameraPosition.target.latitude;
        userGetLongitude = cameraPosition.target.longitude;
        networkRequest(cameraPosition.target.longitude,cameraPosition.target.latitude);
    }

    @Subscribe
    public void onEventMainThread(Integer flag) {
        if (flag == 1 || flag == 3) {
            isLogin = PublicStaticData.sharedPreferences.getBoolean("isLogin", false);
            userId = PublicStaticData.sharedPreferences.getString("userId", "");
            tokenId = PublicStaticData.sharedPreferences.getString("tokenId", "");
        }

        if((!isLogin) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(tokenId)){
            tvVerifyCellPhone.setVisibility(View.VISIBLE);
        }else{
            tvVerifyCellPhone.setVisibility(View.GONE);
        }

        if (flag == PublicStaticData.ACTIVITY_HOME) {
            // Not logged in: no dialog is shown.
            if (!isLogin || TextUtils.isEmpty(userId) || TextUtils.isEmpty(tokenId)) {
            } else {
                showBalanceDialog();
            }

        }
    }

    /**
     * Shows the shop dialog with only its recharge text revealed, filled from the stored
     * "noHaveBalance" message, empty if none is stored.
     */
    private void showBalanceDialog(){
        String content = PublicStaticData.sharedPreferences.getString("noHaveBalance", "");
        final CustomDialog shopDetailDialog = new CustomDialog(HomeActivity.this,R.layout.dialog_homeactivity_shop);
        TextView shopName = (TextView) shopDetailDialog.findViewById(R.id.homeactivity_tv_chongzhi);
        shopName.setVisibility(View.VISIBLE);
        shopName.setText(content);
        shopDetailDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDo = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                showMessage("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                ScreenManager.getInstance().finishAllActivityExceptOne();
            }
            isDo = true;
        }

        return isDo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
