/*
 * Small helpers shared by the screens: a titled alert builder, integer parsing that never throws,
 * the current year and month, a connected-network check, and the device's last known position as
 * latitude, longitude or an address line. The three position helpers each call last_location on
 * their own, so a latitude and a longitude read in two calls come from two separate lookups, and
 * each returns an empty string when no location is known.
 */
package com.example.masikprativedan;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Utility {

    /**
     * The builder is returned unshown, so callers add buttons if they need them and then call
     * show().
     */
    public static AlertDialog.Builder msgdlg(Context context, String title, String msg) {
        AlertDialog.Builder bldr = new AlertDialog.Builder(context);
        bldr.setTitle(title);
        bldr.setMessage(msg);
        return bldr;
    }

    /**
     * Any text that Integer.parseInt rejects, such as null, "", "12a" or a number past the int
     * range, gives 0.
     */
    public static int str_to_int(String str) {
        int n = 0;
        try {
            n = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return n;
    }

    public static int get_current_year() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    // 0 for January
    public static int get_current_month() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static boolean check_network_Available(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // the device's last known location, null when there is none or no permission for it
    static Location last_location(Context context) {
        // Only enabled providers are asked, in the order LocationManager lists them, and the first
        // non-null fix wins.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : lm.getProviders(true)) {
                Location loc = lm.getLastKnownLocation(provider);
                if (loc != null) return loc;
            }
        } catch (SecurityException e) {
        }
        return null;
    }

    public static String getLat(Context context) {
        Location loc = last_location(context);
        return loc == null ? "" : "" + loc.getLatitude();
    }

    public static String getLong(Context context) {
        Location loc = last_location(context);
        return loc == null ? "" : "" + loc.getLongitude();
    }

    // the address line of the place at the last known location
    public static String getCurrentLocation(Context context) {
        Location loc = last_location(context);
        if (loc == null || !Geocoder.isPresent()) return "";
        try {
            // At most one result is asked for, and only its first address line is used.
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null) return list.get(0).getAddressLine(0);
        } catch (Exception e) {
        }
        return "";
    }
}
