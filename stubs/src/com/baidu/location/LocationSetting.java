/*
 * Part of the Baidu SDK stand-ins (no such class in the SDK): the device location this build
 * reports in place of a positioning engine, from the Java system properties app.location.lat,
 * app.location.lng (degrees), app.location.city and app.location.addr. LocationClient reports it,
 * and the map search stand-ins take it as the one place they know.
 */
package com.baidu.location;

public final class LocationSetting {

    private LocationSetting() {
    }

    /** The set location (type TypeNetWorkLocation), or null when lat/lng are unset or not numbers. */
    public static BDLocation read() {
        try {
            String lat = System.getProperty("app.location.lat");
            String lng = System.getProperty("app.location.lng");
            if (lat == null || lng == null) return null;
            BDLocation location = new BDLocation();
            location.setLatitude(Double.parseDouble(lat.trim()));
            location.setLongitude(Double.parseDouble(lng.trim()));
            location.setCity(System.getProperty("app.location.city"));
            location.setAddrStr(System.getProperty("app.location.addr"));
            location.setLocType(BDLocation.TypeNetWorkLocation);
            return location;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
