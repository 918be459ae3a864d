/*
 * Supplies a list of roadbook waypoints to a list view, handing row creation and binding to
 * WPTView, which shares the same list. The constructor appends two blank placeholder waypoints to
 * the caller's own list, so that list grows by two each time an adapter is built on it.
 */
package pro.valretor.valreTorPro.ListViewRoadbook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import java.util.List;

import pro.valretor.valreTorPro.Helpers.UtilBitmap;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

public class RoadbookArrayAdapter extends ArrayAdapter<Waypoint> {


    private final List<Waypoint> wptList;
    private final WPTView wptView;

    public RoadbookArrayAdapter(Context context, int resource, List<Waypoint> objectsWPT) {
        super(context, resource, objectsWPT);
        this.wptList = objectsWPT;

        // Two blank trailing entries at the end of the list
        Waypoint w = new Waypoint();
        w.tulip = UtilBitmap.setImageNewTulip(false, false, false, null);
        w.pk = -99;
        this.wptList.add(w);
        this.wptList.add(w);

        this.wptView = new WPTView(context, wptList);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated only when no recycled row is passed in. bindView sets visibility
        // and content again on every call.
        if (convertView == null)
            convertView = wptView.createView(parent);
        return wptView.bindView(convertView, position);
    }
}
