/*
 * Builds and fills the row view for one roadbook waypoint, and can also draw such a row off-screen
 * into a Bitmap. createView inflates the layout and stores its child views in a ViewHolder kept as
 * the row's tag. bindView reads the waypoint at a position and sets sizes, texts, backgrounds and
 * visibility, using the previous and next waypoints to work out partial distances. Widths and text
 * sizes scale from two preference values read once in the constructor. Entries with pk == -99 are
 * blank padding rows.
 */
package pro.valretor.valreTorPro.ListViewRoadbook;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

import java.util.List;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilBitmap;
import pro.valretor.valreTorPro.Helpers.UtilDate;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

public class WPTView {

    private final Context c;
    private final List<Waypoint> wptList;
    int tulipWidth;
    int tulipDistHeight;

    public WPTView(Context context, List<Waypoint> objectsWPT) {
        this.c = context;
        this.wptList = objectsWPT;


        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Both values are stored in preferences as strings, so a non-numeric value throws
        // NumberFormatException here. The defaults are 440 for tulipWidth, which is assigned
        // directly to layout widths, and 56 dip for the distance text size.
        tulipWidth = Integer.valueOf(sharedPref.getString("TulipWidth", "440"));
        tulipDistHeight = Integer.valueOf(sharedPref.getString("TulipDistHeight", "56"));
    }

    @NonNull
    public View createView(ViewGroup parent) {

        // getBitmap passes a null parent here, so the row is inflated without a parent.
        View row = LayoutInflater.from(c).inflate(R.layout.verwpt, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.root = row.findViewById(R.id.wpt);
        holder.distancias = row.findViewById(R.id.DistanciasWP);
        holder.tulip = row.findViewById(R.id.imageViewTulip);
        holder.notes = row.findViewById(R.id.imageViewNotes);
        holder.imageDanger = row.findViewById(R.id.imageDanger);
        holder.check = row.findViewById(R.id.imageViewCheck);
        holder.imageFlecha = row.findViewById(R.id.imageFlecha);
        holder.imageViewWP = row.findViewById(R.id.imageViewWP);

        holder.pk = row.findViewById(R.id.textViewPK);
        holder.pk_reset = row.findViewById(R.id.textViewPKreset);
        holder.cap = row.findViewById(R.id.textViewRumboWPT);
        holder.numeroCasilla = row.findViewById(R.id.textViewNumeroCasilla);
        holder.distParcial = row.findViewById(R.id.textViewDistanciaParcial);
        holder.rl = row.findViewById(R.id.circle);
        holder.nWP = row.findViewById(R.id.textViewNumberWPT);
        holder.timeCleared = row.findViewById(R.id.textView14);
        holder.ncp = row.findViewById(R.id.textCP);

        holder.coor = row.findViewById(R.id.verCoordenadas);
        holder.lat = row.findViewById(R.id.LatWPT);
        holder.lon = row.findViewById(R.id.LonWPT);


        // store the holder with the view.
        row.setTag(holder);

        return row;
    }

    /**
     * Expects a row from createView, because the tag must be a ViewHolder. Each branch first sets
     * the visibility of the views it uses, so a recycled row starts from a known state before the
     * waypoint's data turns parts back on.
     */
    public View bindView(View row, int position) {
        ViewHolder holder = (ViewHolder) row.getTag();
        Waypoint w = wptList.get(position);

        // Blank padding row: hides or clears its parts so the row shows only borders.
        if (w.pk == -99) {
            holder.root.setBackgroundResource(R.drawable.border);
            holder.distancias.setBackgroundResource(R.drawable.border);
            holder.tulip.setVisibility(View.INVISIBLE);
            holder.notes.setVisibility(View.GONE);
            holder.imageDanger.setVisibility(View.GONE);
            holder.check.setVisibility(View.GONE);
            holder.imageFlecha.setVisibility(View.INVISIBLE);
            holder.imageViewWP.setVisibility(View.GONE);
            holder.pk.setText("");
            holder.pk_reset.setVisibility(View.GONE);
            holder.cap.setVisibility(View.GONE);
            holder.numeroCasilla.setText("");
            holder.numeroCasilla.setVisibility(View.GONE);
            holder.distParcial.setText("");
            holder.distParcial.setVisibility(View.GONE);
            holder.rl.setVisibility(View.GONE);
            holder.nWP.setVisibility(View.GONE);
            holder.timeCleared.setVisibility(View.GONE);
            holder.coor.setVisibility(View.GONE);
        } else {
            // Starting state for a real waypoint; the checks below switch single views back on.
            holder.distParcial.setVisibility(View.VISIBLE);
            holder.tulip.setVisibility(View.GONE);
            holder.notes.setVisibility(View.GONE);
            holder.imageDanger.setVisibility(View.GONE);
            holder.check.setVisibility(View.GONE);
            holder.imageFlecha.setVisibility(View.INVISIBLE);

            holder.cap.setVisibility(View.GONE);
            holder.pk_reset.setVisibility(View.GONE);
            holder.imageViewWP.setVisibility(View.INVISIBLE);
            holder.coor.setVisibility(View.GONE);
            holder.timeCleared.setVisibility(View.INVISIBLE);
            holder.rl.setVisibility(View.INVISIBLE);
            holder.nWP.setVisibility(View.INVISIBLE);
            holder.ncp.setVisibility(View.GONE);

            // Roadbook Tulip
            holder.tulip.setBackgroundResource(R.drawable.border);
            holder.root.setBackgroundResource(R.drawable.border);
            if (w.zonaControlVelocidad)
                holder.root.setBackgroundResource(R.drawable.bordernaranja);
            if (w.danger == 3)
                holder.root.setBackgroundResource(R.drawable.borderojo);

            // Widths derive from tulipWidth: 90 % for the distance panel, 80 % for the pk text,
            // and full width for the tulip and notes. With 440 this gives 396 and 352.
            LayoutParams layoutParams = holder.distancias.getLayoutParams();
            layoutParams.width = (int) (tulipWidth * 0.9);
            holder.distancias.setBackgroundResource(R.drawable.border);

            layoutParams = holder.tulip.getLayoutParams();
            layoutParams.width = tulipWidth;
            if (w.tulip != null) {
                holder.tulip.setImageBitmap(w.tulip);
                holder.tulip.setVisibility(View.VISIBLE);
            }

            layoutParams = holder.pk.getLayoutParams();
            layoutParams.width = (int) (tulipWidth * 0.8);
            holder.pk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tulipDistHeight);

            // Any negative pk shows no distance.
            if (w.pk >= 0)
                holder.pk.setText(Util.doubleATexto(w.getDistancia(), 2));
            else
                holder.pk.setText("");

            if (w.isReset()) {
                // The reset label is 80 % of the distance text size, so 56 gives 44.8 dip.
                holder.pk_reset.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (tulipDistHeight * 0.8f));
                holder.pk_reset.setVisibility(View.VISIBLE);
            }

            if (w.danger == 2)
                holder.imageDanger.setVisibility(View.VISIBLE);

            layoutParams = holder.notes.getLayoutParams();
            layoutParams.width = tulipWidth;
            if (w.notes != null) {
                holder.notes.setImageBitmap(w.notes);
                holder.notes.setVisibility(View.VISIBLE);
            }
            // A heading of -99 means there is no heading to show.
            if (w.rumbo != (-99)) {
                holder.cap.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (tulipDistHeight * 0.5));
                holder.cap.setText(w.rumbo + "º");
                holder.cap.setVisibility(View.VISIBLE);
            }
            holder.numeroCasilla.setVisibility(View.VISIBLE);
            holder.numeroCasilla.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (tulipDistHeight * 0.5));
            // The box number is the 1-based list position.
            holder.numeroCasilla.setText(String.valueOf(position + 1));

            if (w.cleared == 1)
                holder.check.setVisibility(View.VISIBLE);

            holder.distParcial.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (tulipDistHeight * 0.5));

            // The partial distance is measured from the previous waypoint, or is the full distance
            // when the previous waypoint reset the counter. For example, a previous distance of
            // 12.40 and a current one of 12.65 give 0.25, which is under 0.3, so the panels turn
            // green and the arrow shows. The first row always shows 0.
            double dPrevio = 0;
            if (position > 0) {
                dPrevio = wptList.get(position - 1).isReset() ? w.getDistancia() : w.getDistancia() - wptList.get(position - 1).getDistancia();
                if (dPrevio < 0.3) {
                    holder.distancias.setBackgroundColor(0xff8ffe89);
                    holder.distParcial.setBackgroundResource(R.drawable.borderfondoverde);
                    holder.imageFlecha.setVisibility(View.VISIBLE);
                } else {
                    holder.distParcial.setBackgroundResource(R.drawable.border);
                    holder.imageFlecha.setVisibility(View.GONE);
                }
            }
            holder.distParcial.setText(Util.doubleATexto(dPrevio, 2));

            // Skipped for the last two entries. Otherwise the result replaces the arrow choice
            // made above: the arrow shows when the next waypoint is ahead by less than 0.3 and
            // this waypoint does not reset the counter.
            if (position < wptList.size() - 2) {
                double dNext = wptList.get(position + 1).getDistancia() - w.getDistancia();
                if (dNext > 0 && dNext < 0.3 && !w.isReset()) {
                    holder.imageFlecha.setVisibility(View.VISIBLE);
                } else
                    holder.imageFlecha.setVisibility(View.GONE);
            }

            //validation point circle
            if (w.nWPN > 0) {
                holder.rl.setVisibility(View.VISIBLE);
                if (w.validationPoint != null) {
                    holder.rl.setBackgroundResource(R.drawable.circuloverde);
                    holder.timeCleared.setBackgroundResource(R.drawable.borderfondoverde);
                    // A deadline exists only when hora >= 0. It is turned into decimal hours the
                    // same way as dameTime3, so 10:30 becomes 10.5, and a validation time later
                    // than that turns the circle and the time label red. dameTime3 reads the time
                    // in the device zone, while the label uses dameTime2 in UTC.
                    if (w.hora >= 0) {
                        double hora = w.hora + (w.minuto / 60.0);
                        if (UtilDate.dameTime3(w.validationPoint) > hora) {
                            holder.rl.setBackgroundResource(R.drawable.circulorojo);
                            holder.timeCleared.setBackgroundResource(R.drawable.borderojo);
                        }
                    }
                    holder.timeCleared.setVisibility(View.VISIBLE);
                    holder.timeCleared.setText(UtilDate.dameTime2(w.validationPoint));

                } else {
                    holder.rl.setBackgroundResource(R.drawable.circulo);
                }
                holder.nWP.setVisibility(View.VISIBLE);
                holder.nWP.setText(String.valueOf(w.nWPN));
            }

            // The type icon and colours apply only to numbered waypoints that have a type; an
            // unlisted type keeps the default backgrounds set earlier.
            if (!w.tipo.isEmpty() && w.nWPN > 0) {
                Bitmap b = UtilBitmap.getBitmapWP(w.tipo);
                if (b != null) {
                    holder.imageViewWP.setImageBitmap(b);
                    holder.imageViewWP.setVisibility(View.VISIBLE);
                }

                switch (w.tipo) {
                    case "wpn":
                        holder.distancias.setBackgroundResource(R.drawable.borderfondorosa);
                        holder.distParcial.setBackgroundResource(R.drawable.borderfondorosa);
                        break;
                    case "wps":
                        holder.distancias.setBackgroundResource(R.drawable.borderfondosalmon);
                        holder.distParcial.setBackgroundResource(R.drawable.borderfondosalmon);
                        break;
                    case "wpm":
                    case "wpv":
                        holder.distancias.setBackgroundResource(R.drawable.borderfondoazul);
                        holder.distParcial.setBackgroundResource(R.drawable.borderfondoazul);
                        break;
                    case "wpc":
                        holder.distancias.setBackgroundResource(R.drawable.borderfondoamarillo);
                        holder.distParcial.setBackgroundResource(R.drawable.borderfondoamarillo);
                        break;
                    case "checkpoint":
                        holder.ncp.setVisibility(View.VISIBLE);
                        // An nCP of 0 or less shows plain "CP".
                        holder.ncp.setText(w.nCP > 0 ? "CP" + w.nCP : "CP");
                        holder.tulip.setBackgroundResource(R.drawable.bordermalva);
                        break;
                }
            }

            if (w.showCoordinates) {
                holder.coor.setVisibility(View.VISIBLE);
                holder.lat.setText(Util.doubleATexto(w.getPt().latitude, 5));
                holder.lon.setText(Util.doubleATexto(w.getPt().longitude, 5));
            }
        }
        return row;
    }

    /**
     * Draws a row off-screen: inflates it without a parent, binds it, and measures it with
     * UNSPECIFIED so it takes its natural size. It then lays out the row and draws it into an
     * ARGB_8888 bitmap of that size. A row that measures 0 in either direction makes createBitmap
     * throw.
     */
    public Bitmap getBitmap(int position) {
        View row = createView(null);
        row = bindView(row, position);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        row.measure(widthSpec, widthSpec);

        Bitmap bitmap = Bitmap.createBitmap(
                row.getMeasuredWidth(),
                row.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(bitmap);

        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        row.draw(canvas);

        return bitmap;
    }


    /**
     * Holds the child views of one row so that bindView can reach them without calling
     * findViewById each time.
     */
    static class ViewHolder {
        ImageView tulip;
        ImageView notes;
        ImageView imageDanger;
        ImageView check;
        TextView cap;
        TextView pk_reset;
        TextView pk;
        TextView numeroCasilla;
        RelativeLayout rl;
        TextView nWP;
        TextView timeCleared;
        TextView distParcial;
        TextView ncp;
        ConstraintLayout root;
        ConstraintLayout distancias;
        LinearLayout coor;
        TextView lat;
        TextView lon;
        ImageView imageFlecha;
        ImageView imageViewWP;
    }

}
