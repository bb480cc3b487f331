package com.dalvolor.community.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;

/**
 * Where something happened (from a post, the feed or a chat's location message): the place's name
 * and its coordinates, in place of the map service's map. Extras "lat", "lng" (double) and
 * "address".
 */
public class LocationDetailActivity extends DoDoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_detail);
        HeaderLayout header = (HeaderLayout) findViewById(R.id.headerLayout);
        header.showTitle(R.string.title_location_detail);
        header.showLeftButton(R.string.back, null);
        header.showBackButton();
        Bundle data = getIntent().getExtras();
        double lat = data == null ? 0 : data.getDouble("lat");
        double lng = data == null ? 0 : data.getDouble("lng");
        String address = data == null ? null : data.getString("address");
        ((TextView) findViewById(R.id.tv_address)).setText(address);
        ((TextView) findViewById(R.id.tv_coordinates)).setText(getString(R.string.location_coordinates, lat, lng));
    }
}
