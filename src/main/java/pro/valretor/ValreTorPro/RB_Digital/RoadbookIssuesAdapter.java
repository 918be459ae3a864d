/*
 * Shows each checked waypoint as a list row with its stored PK, name and grade, the check message
 * on a background chosen by grade, and the track distance with its rounded error. Each row's go
 * button hands its waypoint to the supplied listener.
 */
package pro.valretor.valreTorPro.RB_Digital;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.Util;

public class RoadbookIssuesAdapter extends RecyclerView.Adapter<RoadbookIssuesAdapter.Holder> {

    private final List<RoadbookIssue> issues;
    private final OnWaypointGoListener listener;

    public RoadbookIssuesAdapter(List<RoadbookIssue> issues,
                                 OnWaypointGoListener listener) {
        this.issues = issues;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_roadbook_issue, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder h, int pos) {
        RoadbookIssue i = issues.get(pos);
        h.itemView.setPadding(24, 16, 24, 16);
        String dActual = Util.doubleATexto((double) i.wp.getDistancia(), 2);
        String estado = (i.wp.name != null) ? i.wp.name : "";
        String status = (i.level != null) ? i.level.toString() : "UNKNOWN";

        // Track distance is stored in metres and shown in kilometres, and any negative value shows
        // as --. Example: 1650 becomes 1.65.
        String dTrack = (i.trackDistanceMeters >= 0) ?
                Util.doubleATexto(i.trackDistanceMeters * 0.001, 2)
                : "--";
        h.t1.setText(
                "PK " + dActual + " [" + estado + "]  | " + status
        );

        h.t2.setBackgroundColor(getColor(i));
        h.t2.setText(i.message);

        // Reset on every bind because holders are recycled and may still carry the red or green of
        // a previous row.
        h.t3.setTextColor(Color.BLACK);

        if (i.trackDistanceMeters >= 0 && i.wp != null) {

            double dTrackPk = i.trackDistanceMeters;
            double pkDb = i.wp.pk;

            // The error shown is pk minus track distance, rounded to the nearest 10 m. Example: pk
            // 1600 and track 1650 give errorDist 50; Math.round(-5.0) is -5, so -50 m is shown.
            // Beyond ±100 m the text turns red.
            double errorDist = dTrackPk - pkDb;
            double errorRedondeado =
                    Math.round(-errorDist / 10.0) * 10.0;

            h.t3.setText(
                    "TR " + dTrack + " km | err: " +
                            Util.doubleATexto(errorRedondeado, 0) + " m"
            );

            // Colores por gravedad
            if (Math.abs(errorRedondeado) > 100) {
                h.t3.setTextColor(Color.RED);
            } else {
                h.t3.setTextColor(0xFF388E3C); // verde
            }
        }

        // pequeño aire lateral
        h.t3.setPadding(8, 2, 8, 2);

        // Re-assigned on each bind so that a recycled button always targets this row's waypoint.
        h.bGoto.setOnClickListener(v -> {
            if (listener != null && i.wp != null) {
                listener.onGo(i.wp);
            }
        });
    }

    @Override
    public int getItemCount() {
        return issues.size();
    }

    /**
     * EXACT_MATCH and AUTO_FIXABLE get fixed colours. MANUAL_REVIEW and any other grade are banded
     * by errorMeters, so a review issue with no track reference, whose error stays 0, lands in the
     * lowest band. A null level uses the same colour as the 5–10 m band.
     */
    private int getColor(RoadbookIssue i) {

        if (i.level == null) return 0xFFFFCDD2;

        switch (i.level) {

            case EXACT_MATCH:
                return 0xFF2E7D32; // verde

            case AUTO_FIXABLE:
                return 0xFFC8E6C9; // verde claro

            case MANUAL_REVIEW:
            default:
                if (i.errorMeters < 5) {
                    return 0xFFFFF9C4; // muy leve (<5m)
                } else if (i.errorMeters < 10) {
                    return 0xFFFFCDD2; // moderado (5–10m)
                } else {
                    return 0xFFFF0000; // error grande
                }
        }
    }


    /**
     * Looks up the row's views once so that binding does not repeat findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Button bGoto;
        TextView t1, t2, t3;

        public Holder(View v) {
            super(v);
            bGoto = v.findViewById(R.id.bGoto);
            t1 = v.findViewById(R.id.t1);
            t2 = v.findViewById(R.id.t2);
            t3 = v.findViewById(R.id.t3);
        }
    }
}
