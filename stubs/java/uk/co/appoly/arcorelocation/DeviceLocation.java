// Stand-in for the AR location library's DeviceLocation: the best fix the GPS and network providers give.
package uk.co.appoly.arcorelocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class DeviceLocation implements LocationListener {
    private static final long TWO_MINUTES = 2 * 60 * 1000;
    private final LocationManager locationManager;
    private volatile Location currentBestLocation;

    DeviceLocation(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getCurrentBestLocation() {
        return currentBestLocation;
    }

    @SuppressLint("MissingPermission")
    void resume() {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) continue;
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) onLocationChanged(last);
            locationManager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
        }
    }

    void pause() {
        locationManager.removeUpdates(this);
    }

    /** Keeps a fix that is much newer, or not older and not less accurate, than the one held. */
    @Override
    public void onLocationChanged(Location location) {
        Location best = currentBestLocation;
        if (best == null) {
            currentBestLocation = location;
            return;
        }
        long age = location.getTime() - best.getTime();
        boolean moreAccurate = location.getAccuracy() <= best.getAccuracy();
        if (age > TWO_MINUTES || (age >= 0 && moreAccurate)) currentBestLocation = location;
    }
}
