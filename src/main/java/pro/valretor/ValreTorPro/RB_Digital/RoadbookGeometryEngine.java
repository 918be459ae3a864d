/*
 * Checks a roadbook's waypoints against its recorded track, grades each by its distance from the
 * track, and can write corrections back. The constructor indexes track points by their exact
 * integer coordinates and projects the track onto a plane centred on its first point. analyze
 * walks the waypoints in order, matching each one exactly or to its nearest projected point, and
 * adds an along-track distance measured from an anchor; the anchor fields are shared state that is
 * reset on each run. applyFix and applyTrackDistances consume the list analyze returns.
 */
package pro.valretor.valreTorPro.RB_Digital;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pro.valretor.valreTorPro.GEO.OblicuaStereografica;
import pro.valretor.valreTorPro.GEO.Point2D;
import pro.valretor.valreTorPro.Roadbook.RoadbookRB;
import pro.valretor.valreTorPro.Roadbook.TrackPoint;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

public class RoadbookGeometryEngine {

    /**
     * Maps packed coordinates to a track index; if coordinates repeat, the later put wins, so the
     * map keeps the last occurrence.
     */
    private Map<Long, Integer> trackIndexMap = new HashMap<>();


    private final RoadbookRB roadbook;
    private final List<Waypoint> waypointList;
    private final List<TrackPoint> track;
    private final OblicuaStereografica proj;
    /**
     * False when the waypoints or the track are missing or empty; proj and projectedTrack are then
     * left null.
     */
    private final boolean isValid;

    public RoadbookGeometryEngine(RoadbookRB rb) {
        this.roadbook = rb;
        this.waypointList = rb.dameWaypoints();
        this.track = rb.readTrackPoints();

        if (waypointList == null || waypointList.isEmpty() ||
                track == null || track.isEmpty()) {
            proj = null;
            isValid = false;
            return;
        }
        // Coordinates are integers in millionths of a degree, with y as latitude and x as
        // longitude.
        LatLng centro = new LatLng(
                track.get(0).y / 1e6,
                track.get(0).x / 1e6);

        for (int i = 0; i < track.size(); i++) {
            TrackPoint tp = track.get(i);
            // x goes in the high 32 bits and y in the low 32; masking y stops a negative value
            // from sign-extending over x. analyze builds its keys the same way.
            trackIndexMap.put(((long)tp.x << 32) | (tp.y & 0xffffffffL), i);
        }


        proj = new OblicuaStereografica(centro);
        projectedTrack = proj.TrackPoint2Proj(track);
        isValid = true;
    }

    public boolean isValid() {
        return isValid;
    }
    /**
     * Index-for-index planar copy of track, so indices found here are used directly on track.
     */
    private List<Point2D> projectedTrack;

    // ===============================
    // Estado interno de análisis
    // ===============================
    private int anchorIndex = -1;
    /**
     * The anchor is the first waypoint found within 5 m of the track; its pk is the base for
     * along-track distances, and -99 means it is not yet set.
     */
    private boolean anchorValid = false;
    private double anchorPk = -99;

    private boolean firstWaypointProcessed = false;

    public void reset() {
        anchorIndex = -1;
        anchorValid = false;
        anchorPk = -99;
        firstWaypointProcessed = false;
    }
    /**
     * Only the first qualifying call sets the anchor, and exactly 5.0 m still qualifies. Example:
     * if the first waypoint is 8 m off and the second is 3 m off, the second anchors with its own
     * pk.
     */
    private void trySetAnchor(int trackIndex, double errorMeters, Waypoint wp) {
        if (anchorValid) return;
        if (errorMeters > 5.0) return;
        if (trackIndex < 0) return;

        anchorIndex = trackIndex;
        anchorValid = true;
        anchorPk = wp.pk;
    }


    /**
     * Analiza los waypoints frente al track (solo lectura)
     */
    public List<RoadbookIssue> analyze() {

        reset();

        List<RoadbookIssue> issues = new ArrayList<>();

        if (track == null || track.isEmpty()) {
            return issues;
        }


        // Track index of the previous match; the nearest-point search starts here so that matches
        // only move forward along the track.
        int lastIndex = 0;

        for (Waypoint wp : waypointList) {

            long key = ((long) wp.getX() << 32) | (wp.getY() & 0xffffffffL);
            Integer startIndex = trackIndexMap.get(key);

            // If the first waypoint has no exact match, it is compared with the whole track rather
            // than just from lastIndex, and it anchors only if its nearest point is within 5 m.
            if (!firstWaypointProcessed) {
                firstWaypointProcessed = true;
                if (startIndex != null) {
                    trySetAnchor(startIndex, 0.0, wp);
                } else {
                    Point2D p = proj.Geo2Proj(wp.getPt());
                    int first = -1;
                    double minDistFirst = Double.MAX_VALUE;
                    for (int i = 0; i < projectedTrack.size(); i++) {
                        double dPk = p.Distancia(projectedTrack.get(i));
                        if (dPk < minDistFirst) {
                            minDistFirst = dPk;
                            first = i;
                        }
                    }
                    if (first != -1 && minDistFirst <= 5.0) {
                        trySetAnchor(first, minDistFirst, wp);
                    }

                }
            }


            RoadbookIssue issue = new RoadbookIssue();
            // Exact coordinate hits are EXACT_MATCH with zero error and are never fixable; the map
            // index ignores lastIndex and then becomes the new lastIndex.
            if (startIndex != null) {
                // PUNTO EXACTO COINCIDENTE — NO SE COMPRUEBA DISTANCIA
                TrackPoint exact = track.get(startIndex);
                issue.wp = wp;
                issue.nearestTrackPoint = exact;
                issue.nearestIndex = startIndex;
                issue.errorMeters = 0;
                issue.fixable = false; // ya está bien
                issue.level = IssueLevel.EXACT_MATCH;
                issue.message = "OK (exact match)";
                trySetAnchor(startIndex, 0.0, wp);
                if (anchorValid) {
                    // If this waypoint lies before the anchor on the track, distanceOnTrack
                    // returns -99 and the waypoint's distance is marked unknown (-99).
                    double distExact = distanceOnTrack(anchorIndex, startIndex);
                    issue.trackDistanceMeters = distExact < 0 ? -99 : anchorPk + distExact;
                } else {
                    issue.trackDistanceMeters = -99;
                }
                lastIndex = startIndex;

                issues.add(issue);
                continue;
            } else {
                Point2D p = proj.Geo2Proj(wp.getPt());
                int nearest = -1;
                double minDist = Double.MAX_VALUE;
                for (int i = lastIndex; i < projectedTrack.size(); i++) {
                    double d = p.Distancia(projectedTrack.get(i));
                    if (d < minDist) {
                        minDist = d;
                        nearest = i;
                    }
                }
                // This issue keeps wp and nearestTrackPoint null, so both apply methods skip it.
                if (nearest == -1) {
                    issue.level = IssueLevel.MANUAL_REVIEW;
                    issue.message = "ERROR (sin referencia de track)";
                    issue.fixable = false;
                    issues.add(issue);
                    continue;
                }
                TrackPoint snap = track.get(nearest);
                issue.wp = wp;
                issue.errorMeters = minDist;
                issue.nearestTrackPoint = snap;
                issue.nearestIndex = nearest;
                // Under 5 m is AUTO_FIXABLE and may set the anchor; 5 m or more needs
                // MANUAL_REVIEW but still records the nearest point and its distance.
                issue.fixable = minDist < 5.0;
                if (minDist < 5.0) {
                    issue.level = IssueLevel.AUTO_FIXABLE;
                    trySetAnchor(nearest, minDist, wp);
                    issue.message = "Desviación pequeña (" + String.format(Locale.US, "%.1f", minDist) + " m)";

                } else {
                    issue.level = IssueLevel.MANUAL_REVIEW;
                    issue.message = "ERROR (" + String.format(Locale.US, "%.1f", minDist) + " m)";
                }
                if (anchorValid) {
                    // Example: an anchor at index 3 with pk 1200 and 450 m of track from index 3
                    // to 7 gives 1650 for a waypoint matched at index 7.
                    double distOnTrack = distanceOnTrack(anchorIndex, issue.nearestIndex);
                    issue.trackDistanceMeters = anchorPk + distOnTrack;
                } else {
                    issue.trackDistanceMeters = -99;
                }
                if (nearest != -1) {
                    lastIndex = nearest;
                }
                issues.add(issue);

            }
        }

        return issues;
    }

    /**
     * Sums great-circle lengths between consecutive raw track points from startIdx to endIdx.
     * Returns -99 when there is no anchor, an index is negative or endIdx precedes startIdx, and 0
     * when the two are equal.
     */
    private double distanceOnTrack(int startIdx, int endIdx) {

        if (!anchorValid) {
            return -99;
        }

        if (startIdx < 0 || endIdx < 0 || endIdx < startIdx)
            return -99;

        double dist = 0.0;

        for (int i = startIdx; i < endIdx && i + 1 < projectedTrack.size(); i++) {
            TrackPoint p1 = track.get(i);
            TrackPoint p2 = track.get(i + 1);

            dist += haversineMeters(p1, p2);
        }

        return dist;
    }

    /**
     * Haversine distance on a sphere of mean Earth radius. Example: 1000 units of y at equal x is
     * 0.001 degree of latitude, about 111 m.
     */
    private double haversineMeters(TrackPoint a, TrackPoint b) {

        double R = 6371000.0; // metros

        double lat1 = a.y / 1e6;
        double lon1 = a.x / 1e6;
        double lat2 = b.y / 1e6;
        double lon2 = b.x / 1e6;

        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);

        double sinLat = Math.sin(dLat / 2);
        double sinLon = Math.sin(dLon / 2);

        double h = sinLat * sinLat +
                Math.cos(Math.toRadians(lat1)) *
                        Math.cos(Math.toRadians(lat2)) *
                        sinLon * sinLon;

        double c = 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));

        return R * c;
    }

    // ===============================
    // APLICAR REPARACIONES (controlado)
    // ===============================
    public void applyFix(List<RoadbookIssue> issues) {

        if (issues == null) return;

        // Only fixable issues, the under-5 m ones from analyze, are applied; each waypoint object
        // is overwritten in place with its snapped coordinates and written back with
        // insertWaypoint.
        for (RoadbookIssue issue : issues) {

            if (issue == null) continue;

            // ❌ No fixable
            if (!issue.fixable) continue;

            // ❌ Sin punto de track
            if (issue.nearestTrackPoint == null) continue;

            // ❌ Falta waypoint
            if (issue.wp == null) continue;

            Waypoint wp = issue.wp;
            TrackPoint snap = issue.nearestTrackPoint;

            // Actualizar coordenadas en memoria
            wp.setX(snap.x);
            wp.setY(snap.y);

            // Guardar el waypoint en el roadbook
            roadbook.insertWaypoint(wp);
        }
    }

    /**
     * Sends a known, non-negative track distance to updateDist when it differs from the waypoint's
     * pk by 10 m or more; the value is truncated to int, so 1234.9 becomes 1234.
     */
    public void applyTrackDistances(List<RoadbookIssue> issues) {

        if (issues == null) return;

        for (RoadbookIssue issue : issues) {

            if (issue == null) continue;
            if (issue.wp == null) continue;
            if (issue.trackDistanceMeters < 0) continue;

            // si la diferencia es insignificante, ignorar
            if (Math.abs(issue.trackDistanceMeters - issue.wp.pk) < 10) continue;

            // actualizar TR
            roadbook.updateDist(
                    1,
                    issue.wp.pk,
                    (int) issue.trackDistanceMeters,
                    false
            );
        }
    }


}
