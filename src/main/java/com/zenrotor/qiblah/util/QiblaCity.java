/*
 * Holds one city's name, coordinates, qibla degree and deviation, and moves them between three
 * forms. The first constructor looks the city up through SehirManager and computes the degree with
 * QiblaDirectionCalculator. SetasDefault writes the fields to SharedPreferences as rounded
 * strings, and the SharedPreferences constructor reads them back. CreateBundle packs the unrounded
 * values into a Bundle under the same Finals keys.
 */
package com.zenrotor.qiblah.util;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;

import com.zenrotor.qiblah.logic.QiblaDirectionCalculator;
import com.zenrotor.qiblah.logic.SehirManager;

public class QiblaCity {
    public Location getLocation() {
        // Builds a fresh Location from lat and log on every call and replaces the stored field, so
        // a value given to setLocation is overwritten here.
        location = new Location(cityName);
        location.setLatitude(lat);
        location.setLongitude(log);
        return location;

    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLog() {
        return log;
    }

    public void setLog(double log) {
        this.log = log;
    }

    public double getDegree() {
        return degree;
    }

    public void setDegree(double degree) {
        this.degree = degree;
    }

    public int getDeviation() {
        return deviation;
    }

    public void setDeviation(int deviation) {
        this.deviation = deviation;
    }

    String cityName;
    double lat, log, degree;
    Location location;
    int deviation;

    public QiblaCity(String pcityname, SehirManager mng, int dev) {
        cityName = pcityname;
        // If getLocationfromSehir returns null, the next line throws a NullPointerException.
        final Location loc = mng.getLocationfromSehir(pcityname);
        lat = loc.getLatitude();
        log = loc.getLongitude();
        deviation = dev;
        // The degree is computed only here, from the looked-up coordinates; later calls to setLat,
        // setLog or setDeviation do not recompute it.
        degree = QiblaDirectionCalculator.getQiblaDirectionFromNorth(lat, log, dev);
    }

    public void SetasDefault(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Finals.BUND_CITY, cityName);
        editor.putInt(Finals.BUND_DEVIATION, deviation);
        // Values are stored as strings rounded to two decimals, so a lat of 41.0082 is saved as
        // "41.01". A city restored from these preferences carries the rounded values, while
        // CreateBundle passes the full ones.
        editor.putString(Finals.BUND_LAT, "" + Utils.Double_Precision_2(lat));
        editor.putString(Finals.BUND_LONG, "" + Utils.Double_Precision_2(log));
        editor.putString(Finals.BUND_DEGREE, "" + Utils.Double_Precision_2(degree));
        editor.commit();
    }

    public QiblaCity(SharedPreferences prefs) {
        // With nothing saved, the defaults give an empty name, coordinates and degree of 0.0, and
        // a deviation of 0.
        cityName = prefs.getString(Finals.BUND_CITY, "");
        lat = Double.valueOf(prefs.getString(Finals.BUND_LAT, "0.00"));
        log = Double.valueOf(prefs.getString(Finals.BUND_LONG, "0.00"));
        degree = Double.valueOf(prefs.getString(Finals.BUND_DEGREE, "0.00"));
        deviation = prefs.getInt(Finals.BUND_DEVIATION, 0);
    }

    public Bundle CreateBundle() {
        Bundle res = new Bundle();
        res.putDouble(Finals.BUND_LAT, lat);
        res.putDouble(Finals.BUND_LONG, log);
        res.putDouble(Finals.BUND_DEGREE, degree);
        res.putInt(Finals.BUND_DEVIATION, deviation);
        res.putString(Finals.BUND_CITY, cityName);
        return res;
    }
}
