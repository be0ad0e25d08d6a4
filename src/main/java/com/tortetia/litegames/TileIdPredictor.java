/*
 * Predicts the level-15 tiles likely to be entered next when moving from a tile toward a target.
 * predictTileIds decodes the tile to a point and takes the initial bearing toward the target. It
 * picks the three bearings bounding that quadrant, steps 500 metres along each with predictLatLng,
 * and encodes each landing point back to a tile id.
 */
package com.tortetia.litegames;

import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.tan;

public class TileIdPredictor {

    /**
     * Stores the tile and target as given; both are read only when predictTileIds runs.
     */
    public TileIdPredictor(Long tileId, LatLng target){
        this.tileId = tileId;
        this.target = target;
    }

    private LatLng target;
    private Long tileId;

    public Long[] predictTileIds(){
        LatLng source = TileIdDecoder.decode(this.tileId);
        LatLng target = this.target;
        // Initial great-circle bearing from source to target in degrees clockwise from north;
        // atan2 gives -180 to 180, and adding 360 before the modulo maps it into 0 up to 360, e.g.
        // -30 becomes 330.
        double azimuth = (Math.toDegrees(Math.atan2(sin(Math.toRadians(target.lng - source.lng)) * cos(Math.toRadians(target.lat)),
                cos(Math.toRadians(source.lat)) * sin(Math.toRadians(target.lat)) - sin(Math.toRadians(source.lat)) * cos(Math.toRadians(target.lat)) * cos(Math.toRadians(target.lng - source.lng))))
                + 360) % 360;

        double[] azimuths;
        if (azimuth < 0 || azimuth > 360) {
            LocationLogger.logWarning("TileIdPrediction", "illegal degree, return null");
            azimuths = new double[]{};
        } else if (0 <= azimuth && azimuth < 90) {
            azimuths = new double[]{0, 45, 90};
        } else if (90 <= azimuth && azimuth < 180) {
            azimuths = new double[]{90,135,180};
        }else if (180 <= azimuth && azimuth < 270) {
            azimuths = new double[]{180,225,270};
        }else{
            azimuths = new double[]{270,315,360};
        }
        LatLng[] predictedPoints = new LatLng[azimuths.length];
        for(int i = 0; i < azimuths.length; i++){
            // Every step starts at the source point, not at the target.
            predictedPoints[i] = predictLatLng(source, 500, azimuths[i]);
        }
        int tileIdLevel = 15;
        Long[] targetTileIds = new Long[azimuths.length];
        for(int i = 0; i < targetTileIds.length; i++){
            LatLng point = predictedPoints[i];
            // The encoder takes longitude first; ids are not deduplicated, so two points in one
            // tile give a repeated id.
            targetTileIds[i] = TileIdEncoder.encode(point.lng, point.lat, tileIdLevel);
        }
        return targetTileIds;
    }

    /**
     * Point reached from source after the given distance in meters along the given bearing
     * (Vincenty's direct formula on the ellipsoid).
     */
    public LatLng predictLatLng(LatLng source, double distance, double degree) {
        // WGS-84 semi-major axis and semi-minor axis in metres, followed by the flattening.
        final double a = 6378137;
        final double b = 6356752.3142;
        final double f = 0.003352810664;
        double radian = Math.toRadians(degree);
        double sinAlpha1 = sin(radian);
        double cosAlpha1 = cos(radian);
        // Reduced latitude U1 of the source; cosU1 and sinU1 are derived from tanU1 without
        // another trig call.
        final double tanU1 = (1-f) * tan(Math.toRadians(source.lat));
        double cosU1 = 1 / sqrt((1 + tanU1*tanU1)), sinU1 = tanU1*cosU1;
        final double sigma1 = atan2(tanU1, cosAlpha1);
        final double sinAlpha = cosU1 * sinAlpha1;
        final double cosSqAlpha = 1 - sinAlpha*sinAlpha;
        final double uSq = cosSqAlpha * (a*a - b*b) / (b*b);
        final double A = 1 + uSq/16384*(4096+uSq*(-768+uSq*(320-175*uSq)));
        final double B = uSq/1024 * (256+uSq*(-128+uSq*(74-47*uSq)));
        double sigma = distance / (b*A), sigmaP = 2*Math.PI;
        double cos2SigmaM = .0, sinSigma = .0, cosSigma = .0;
        // Refines the angular distance sigma until a step changes it by at most 1e-12 radians;
        // sigmaP starts at 2 pi so the loop runs at least once.
        while(Math.abs(sigma-sigmaP) > 1e-12) {
            cos2SigmaM = cos(2*sigma1 + sigma);
            sinSigma = sin(sigma);
            cosSigma = cos(sigma);
            final double dSigma = B*sinSigma*(cos2SigmaM+B/4*(cosSigma*(-1+2*cos2SigmaM*cos2SigmaM)-
                    B/6*cos2SigmaM*(-3+4*sinSigma*sinSigma)*(-3+4*cos2SigmaM*cos2SigmaM)));
            sigmaP = sigma;
            sigma = distance / (b*A) + dSigma;
        }
        final double tmp = sinU1*sinSigma - cosU1*cosSigma*cosAlpha1;
        final double lat2 = atan2(sinU1*cosSigma + cosU1*sinSigma*cosAlpha1, (1-f)*
                sqrt(sinAlpha*sinAlpha + tmp*tmp));
        final double lambda = atan2(sinSigma*sinAlpha1, cosU1*cosSigma - sinU1*sinSigma*cosAlpha1);
        final double C = f/16*cosSqAlpha*(4+f*(4-3*cosSqAlpha));
        final double L = lambda - (1-C) * f * sinAlpha *
                (sigma + C*sinSigma*(cos2SigmaM+C*cosSigma*(-1+2*cos2SigmaM*cos2SigmaM)));
        // Longitude is not wrapped, so a result past 180 stays above 180.
        final double lon2 = source.lng + Math.toDegrees(L);
        final double lat2degree = Math.toDegrees(lat2);
        // LatLng takes latitude first here.
        return new LatLng(lat2degree, lon2);
    }
}
