/*
 * Parses a KML file with ParseKML and turns each track returned for the given tag into one
 * PolylineOptions, adding the waypoints' points in order. The options are only built here and are
 * left for the caller to add to a map.
 */
package pro.valretor.valreTorPro.Helpers;

import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pro.valretor.valreTorPro.Roadbook.Waypoint;

public class KML
{
    public List<PolylineOptions> myTracks = new ArrayList<>();
    private File m_file = null;
    public  String mTAG = null;
    public  ParseKML parseKML = null;


    public KML(String filePath, String tag){
        mTAG = tag;
        parseKML = new ParseKML(filePath);

        List<List<Waypoint>> whatever = parseKML.getTracks(tag);
        for (List<Waypoint> wpt :whatever) {
            PolylineOptions option = new PolylineOptions();
            for (Waypoint singleWpt : wpt) {
                option.add(singleWpt.getPt());
            }
            myTracks.add(option);
        }
    }
}
