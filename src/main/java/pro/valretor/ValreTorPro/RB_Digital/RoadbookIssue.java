/*
 * Plain serializable record of one waypoint's check result, filled in by the geometry engine and
 * shown in the issues list.
 */
package pro.valretor.valreTorPro.RB_Digital;

import java.io.Serializable;

import pro.valretor.valreTorPro.Roadbook.TrackPoint;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

public class RoadbookIssue implements Serializable {

    public Waypoint wp;
    public double errorMeters;
    public TrackPoint nearestTrackPoint;
    public int nearestIndex;
    public boolean fixable;
    public IssueLevel level;
    public String message;
    public double trackDistanceMeters = -99;
}
