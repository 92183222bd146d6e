/*
 * Turns a location fix into the first geocoded address's admin area, locality and sub-locality and
 * hands them to the listener. getAddress first tries each enabled provider's cached fix, and only
 * when none has one does it ask for a fresh fix; that fix's callback feeds the same geocode step.
 * With no enabled provider, no address found or a geocoder I/O error, the listener is not called
 * at all.
 */
package com.example.cat_spirit.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/** The device's place as province, city and district, from its last or next location fix. */
public class LocationUtils {
    private final Context context;
    private final AddressListener listener;
    private final Geocoder geocoder;

    /**
     * Any of the three names may be null when the geocoder's address lacks that part.
     */
    public interface AddressListener {
        void onAddress(String adminArea, String locality, String subLocality);
    }

    public LocationUtils(Context context, AddressListener listener) {
        this.context = context;
        this.listener = listener;
        // Built once with the default locale, so the names come back in the device's language.
        this.geocoder = new Geocoder(context, Locale.getDefault());
    }

    /** Does nothing without the location permission or a provider. */
    public void getAddress() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            // getProviders(true) lists only enabled providers; the first one in list order with a
            // cached fix is geocoded and the method ends.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    geocode(location);
                    return;
                }
            }
            // Reached only when no provider had a cached fix. The return inside the loop means
            // just the first enabled provider is asked, and an empty list leaves the listener
            // uncalled.
            for (String provider : manager.getProviders(true)) {
                // The fix is delivered on the main looper, so geocode and the listener run on the
                // main thread.
                manager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        geocode(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                }, Looper.getMainLooper());
                return;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void geocode(Location location) {
        try {
            // Asks for at most one result; a null or empty list sends nothing to the listener.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                listener.onAddress(address.getAdminArea(), address.getLocality(), address.getSubLocality());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
