package com.dalvolor.community.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;

/**
 * Picks where something happens (PublishBaseActivity, ChatRoomActivity). The place's name is typed
 * in; its coordinates are the ones passed in, or else the device's last known location (a plain
 * stand-in for the map service's place search). Extras in and out: "lat", "lng" (double) and
 * "address"; OK answers RESULT_OK with them, an empty address meaning no place.
 */
public class ChooseLocationActivity extends DoDoBaseActivity {

    private EditText mEtAddress;
    private double mLat;
    private double mLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            mLat = data.getDouble("lat");
            mLng = data.getDouble("lng");
            String address = data.getString("address");
            if (address != null) {
                mEtAddress.setText(address);
                mEtAddress.setSelection(address.length());
            }
        }
        if (mLat == 0 && mLng == 0) {
            Location here = lastKnownLocation();
            if (here != null) {
                mLat = here.getLatitude();
                mLng = here.getLongitude();
            }
        }
        ((TextView) findViewById(R.id.tv_coordinates)).setText(getString(R.string.location_coordinates, mLat, mLng));

        HeaderLayout header = (HeaderLayout) findViewById(R.id.headerLayout);
        header.showTitle(R.string.title_choose_location);
        header.showLeftButton(R.string.back, null);
        header.showBackButton();
        header.showRightButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("lat", mLat);
                result.putExtra("lng", mLng);
                result.putExtra("address", mEtAddress.getText().toString().trim());
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    /** The newest last known location of the enabled providers, or null (none, or not permitted). */
    private Location lastKnownLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
