/*
 * Computes sunrise and sunset for one instant and position with a closed-form solar approximation,
 * storing both times and a day or night state in the fields. Each computeTimes call overwrites all
 * three fields, and a polar day or night is reported with both times set to -1.
 */
package app.util;

public class SunTimes {
    public static SunTimes instance;
    // 0 = day, 1 = night
    public int state;
    public long sunrise;
    public long sunset;

    public SunTimes() {}

    public SunTimes(long sunset, long sunrise, int state) {
        this.sunset = sunset;
        this.sunrise = sunrise;
        this.state = state;
    }

    // lat and lng are in degrees; times are epoch milliseconds.
    public void computeTimes(long time, double lat, double lng) {
        // Fractional days since the reference instant, where 8.64E07 is the number of milliseconds
        // in a day.
        float daysSince2000 = (time - 946728000000L) / 8.64E07F;
        float meanAnomaly = 0.01720197F * daysSince2000 + 6.24006F;
        double anomaly = meanAnomaly;
        double center1 = Math.sin(anomaly) * 0.03341960161924362 + anomaly;
        double center2 = Math.sin(2.0F * meanAnomaly) * 0.00034906598739326 + center1;
        double solarLng = Math.sin(meanAnomaly * 3.0F) * 5.236000106378924e-06 + center2 + 1.796593063 + 3.141592653589793;
        double lngOffset = -lng / 360.0;
        // Rounding picks the whole day nearest the given time, so the transit found belongs to
        // that day, shifted by longitude as a fraction of a day (lng / 360).
        double approxTransit = Math.round(daysSince2000 - 0.0009F - lngOffset) + 0.0009F + lngOffset;
        double transitCorrected = Math.sin(anomaly) * 0.0053 + approxTransit;
        double transit = Math.sin(2.0 * solarLng) * -0.0069 + transitCorrected;
        double sinSolarLng = Math.sin(solarLng);
        double declination = Math.asin(Math.sin(0.4092797040939331) * sinSolarLng);
        double latRad = 0.01745329238474369 * lat;
        double sinAltitude = Math.sin(-0.10471975803375244);
        double sinLat = Math.sin(latRad);
        double numerator = sinAltitude - Math.sin(declination) * sinLat;
        double cosLat = Math.cos(latRad);
        double cosHourAngle = numerator / (Math.cos(declination) * cosLat);

        // No hour angle exists here because the sun stays below the threshold all day, so it is
        // night with no rise or set.
        if (cosHourAngle >= 1.0) {
            state = 1;
            sunset = -1L;
            sunrise = -1L;
            return;
        }
        // In the opposite case the sun stays above the threshold, so it is day all day.
        if (cosHourAngle <= -1.0) {
            state = 0;
            sunset = -1L;
            sunrise = -1L;
            return;
        }
        // The hour angle as a fraction of a day: an acos of π/2 gives 0.25, which puts rise and
        // set six hours either side of transit.
        double hourAngle = (float) (Math.acos(cosHourAngle) / 6.283185307179586);
        sunset = Math.round((transit + hourAngle) * 8.64E07) + 946728000000L;
        sunrise = Math.round((transit - hourAngle) * 8.64E07) + 946728000000L;
        // It is day only when the time lies strictly between this cycle's rise and set.
        if (sunrise < time && sunset > time) {
            state = 0;
        } else {
            state = 1;
        }
    }
}
