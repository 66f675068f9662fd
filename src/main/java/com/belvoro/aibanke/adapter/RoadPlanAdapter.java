/*
 * Lists the alternatives of one route-planning result as plain text rows, one per route.
 * setPlanObject stores whichever walking, driving or transit result arrived. Each typed getter
 * returns routes only when the stored object is of its type, and getRoutes picks whichever of them
 * is non-null, so one list serves all three modes. Rows are bare TextViews built in code, with no
 * layout inflated.
 */
package com.belvoro.aibanke.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.RoutePlanningObject;
import com.tencent.lbssearch.object.result.TransitResultObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;

import java.util.List;
import java.util.Locale;

/**
 * @Title：AiBanKe
 * @Decription:店铺导航页面路线规划结果的adapter
 */

public class RoadPlanAdapter extends BaseAdapter {
    /**
     * Holds the last walking, driving or transit plan. Only the route list of that plan's type is
     * non-null; each row shows one route's distance and duration.
     */
    private Context context;
    private RoutePlanningObject planObject;

    public RoadPlanAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the result; rows change after notifyDataSetChanged, and a plan of another type
     * replaces the old one entirely.
     */
    public void setPlanObject(RoutePlanningObject planObject) {
        this.planObject = planObject;
    }

    public List<WalkingResultObject.Route> getWalkRoutes() {
        // instanceof is false for null, so before any plan is set all three getters return null.
        return planObject instanceof WalkingResultObject ? ((WalkingResultObject) planObject).routes : null;
    }

    public List<DrivingResultObject.Route> getDriveRoutes() {
        return planObject instanceof DrivingResultObject ? ((DrivingResultObject) planObject).routes : null;
    }

    public List<TransitResultObject.Route> getTransitRoutes() {
        return planObject instanceof TransitResultObject ? ((TransitResultObject) planObject).routes : null;
    }

    /**
     * At most one getter matches the stored object, so the first non-null list is that plan's
     * routes; with no plan set the result is null.
     */
    private List<? extends RoutePlanningObject.Route> getRoutes() {
        List<? extends RoutePlanningObject.Route> routes = getWalkRoutes();
        if (routes == null) {
            routes = getDriveRoutes();
        }
        if (routes == null) {
            routes = getTransitRoutes();
        }
        return routes;
    }

    @Override
    public int getCount() {
        // No plan gives zero rows; getRoutes runs twice here but returns the same list both times.
        return getRoutes() != null ? getRoutes().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRoutes().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is always a TextView, as this adapter never creates any other kind of
        // row.
        TextView routeView = convertView != null ? (TextView) convertView : new TextView(context);
        // Padding is in pixels, not dp.
        routeView.setPadding(30, 24, 30, 24);
        routeView.setTextColor(Color.parseColor("#424242"));
        // Route is the common base type, so distance and duration are read the same way for all
        // three modes; e.g. distance 1500 becomes 1.5 and duration 12.4 rounds to 12.
        RoutePlanningObject.Route route = getRoutes().get(position);
        // Distance in kilometres with one decimal, duration in whole minutes, e.g. "1.2公里 15分钟".
        routeView.setText(String.format(Locale.CHINA, "%.1f公里 %d分钟", route.distance / 1000, Math.round(route.duration)));
        return routeView;
    }
}
