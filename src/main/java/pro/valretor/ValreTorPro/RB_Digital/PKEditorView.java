/*
 * Edits one Waypoint in place through an inflated form. setWaypoint fills the fields while
 * loadingPK is raised, then each field watcher parses its text back into the waypoint and reports
 * the change through notifyPKChanged. The fuel and danger buttons change flags and paint a
 * matching icon onto the waypoint's tulip bitmap. The type chooser dialog sets tipo and default
 * Open/Clear values. getWaypoint re-reads every field before returning, so callers get values that
 * match the visible text.
 */
package pro.valretor.valreTorPro.RB_Digital;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilBitmap;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

public class PKEditorView extends LinearLayout {
    private Waypoint miWaypoint;

    private EditText Latitud, Longitud, Rumbo, Open, Clear, Hora, Minuto;
    private ImageView wptBtn;
    private SwitchCompat switchVerCoordenadas;
    private ImageButton fuelImg, danger0, danger1, danger2, danger3;
    private final Context context;

    /**
     * Raised while fields are filled from code, so the listener sees one change at the end instead
     * of one per field; the watchers still run and write into the waypoint meanwhile.
     */
    private boolean loadingPK = false;

    public interface OnPKChangeListener {
        void onPKChanged(Waypoint wpt);
    }

    // Helper para evitar implementar TextWatcher completo en cada campo
    private abstract class SimpleTextWatcher implements TextWatcher {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
    }

    private OnPKChangeListener listener;

    /**
     * Takes an AttributeSet, so the view can be declared in a layout; all wiring happens in init.
     */
    public PKEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.framework_pk_editor, this, true);

        // Decoded once here and reused by both tulip redraw methods; these are assigned before any
        // click listener can run.
        fuelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fuel);
        danger0Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.danger0);
        danger1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.danger1);
        danger2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.danger2);
        danger3Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.danger3);

        Latitud = findViewById(R.id.editLatitud);
        Longitud = findViewById(R.id.editLongitud);
        Rumbo = findViewById(R.id.editRumbo);

        Open = findViewById(R.id.editOpen);
        Clear = findViewById(R.id.editClear);
        Hora = findViewById(R.id.editHora);
        Minuto = findViewById(R.id.editMinuto);

        switchVerCoordenadas = findViewById(R.id.switchVerCoordenadas);
        // setWaypoint calls setChecked under loadingPK, which lands here and rewrites the same
        // value without notifying.
        switchVerCoordenadas.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (miWaypoint == null) return;
            miWaypoint.showCoordinates = isChecked;
            notifyPKChanged();
        });

        fuelImg = findViewById(R.id.fuelImg);
        fuelImg.setOnClickListener(fuelClick);

        wptBtn = findViewById(R.id.wptBtn);
        wptBtn.setOnClickListener(v -> abrirWPTChooser());

        // Latitud
        Latitud.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (miWaypoint == null) return;
                try {
                    // Latitude is stored as Y and longitude as X. Empty or unparsable text leaves
                    // the stored coordinate unchanged, whereas updatePKFromUI writes -99 for empty
                    // text.
                    if (!s.toString().isEmpty()) {
                        double lat = Double.parseDouble(s.toString());
                        miWaypoint.setY(Util.double2int(lat));
                    }
                } catch (Exception ignore) {}
                // Notifies even when parsing failed, so the listener may receive an unchanged
                // waypoint.
                notifyPKChanged();
            }
        });

        // Longitud
        Longitud.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (miWaypoint == null) return;
                try {
                    if (!s.toString().isEmpty()) {
                        double lon = Double.parseDouble(s.toString());
                        miWaypoint.setX(Util.double2int(lon));
                    }
                } catch (Exception ignore) {}
                notifyPKChanged();
            }
        });

        // Rumbo
        Rumbo.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (miWaypoint == null) return;
                try {
                    // -99 marks "no heading", the same sentinel setWaypoint checks before showing
                    // the value.
                    if (!s.toString().isEmpty()) miWaypoint.rumbo = Integer.parseInt(s.toString());
                    else miWaypoint.rumbo = -99;
                } catch (Exception ignore) {}
                notifyPKChanged();
            }
        });

        // Open
        Open.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (miWaypoint == null) return;
                // Integer.parseInt throws on empty text, so clearing the field keeps the previous
                // open value here; updatePKFromUI turns empty into 0 instead.
                try { miWaypoint.open = Integer.parseInt(s.toString()); } catch (Exception ignore) {}
                notifyPKChanged();
            }
        });

        // Clear
        Clear.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (miWaypoint == null) return;
                try { miWaypoint.clear = Integer.parseInt(s.toString()); } catch (Exception ignore) {}
                notifyPKChanged();
            }
        });

        // Hora
        Hora.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (miWaypoint == null) return;
                // The same rule applies to hora and minuto: empty text leaves the stored number
                // unchanged until updatePKFromUI maps an empty hour to -1.
                try { miWaypoint.hora = Integer.parseInt(s.toString()); } catch (Exception ignore) {}
                notifyPKChanged();
            }
        });

        // Minuto
        Minuto.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (miWaypoint == null) return;
                try { miWaypoint.minuto = Integer.parseInt(s.toString()); } catch (Exception ignore) {}
                notifyPKChanged();
            }
        });

        danger0 = findViewById(R.id.danger0);
        danger1 = findViewById(R.id.danger1);
        danger2 = findViewById(R.id.danger2);
        danger3 = findViewById(R.id.danger3);

        // All four buttons share one listener, which tells them apart by view id.
        danger0.setOnClickListener(dangerClick);
        danger1.setOnClickListener(dangerClick);
        danger2.setOnClickListener(dangerClick);
        danger3.setOnClickListener(dangerClick);
    }

    private Bitmap fuelBitmap, danger0Bitmap, danger1Bitmap, danger2Bitmap, danger3Bitmap;

    /**
     * Toggles fuel, shows the state as full or 0.3 alpha, then repaints the tulip corner icon
     * before notifying.
     */
    private final View.OnClickListener fuelClick = v -> {
        if (miWaypoint == null) return;

        if (miWaypoint.fuel) {
            miWaypoint.fuel = false;
            fuelImg.setAlpha(0.3f);
        } else {
            miWaypoint.fuel = true;
            fuelImg.setAlpha(1.0f);
        }
        redrawTulipFuel();
        notifyPKChanged();
    };

    private final View.OnClickListener dangerClick = v -> {
        // Any id other than danger1–danger3 falls through to level 0, which is the danger0 button.
        int danger = 0;
        if (v.getId() == R.id.danger1) danger = 1;
        if (v.getId() == R.id.danger2) danger = 2;
        if (v.getId() == R.id.danger3) danger = 3;

        // A waypoint must already be set, since miWaypoint is dereferenced without a check.
        miWaypoint.danger = danger;
        updateDangerSelection(danger);
        redrawTulipDanger();
        notifyPKChanged();
    };

    /**
     * Dims all four buttons, then lights the one for the level; a level outside 0–3 leaves all of
     * them dimmed.
     */
    private void updateDangerSelection(int danger) {
        danger0.setAlpha(0.3f);
        danger1.setAlpha(0.3f);
        danger2.setAlpha(0.3f);
        danger3.setAlpha(0.3f);
        switch (danger) {
            case 0: danger0.setAlpha(1.0f); break;
            case 1: danger1.setAlpha(1.0f); break;
            case 2: danger2.setAlpha(1.0f); break;
            case 3: danger3.setAlpha(1.0f); break;
        }
    }

    /**
     * Opens a dialog listing waypoint types; picking one updates the button image, tipo and the
     * visible fields, then closes the dialog.
     */
    private void abrirWPTChooser() {
        Dialog d = new Dialog(getContext());
        d.setContentView(R.layout.dialog_wpt_chooser);

        RecyclerView grid = d.findViewById(R.id.gridWPT);

        // The index the adapter passes back selects from this array; the final empty string means
        // no type and hides the Open/Clear/Hora/Minuto fields.
        String[] tipos = new String[]{
                "dss", "ass", "checkpoint", "wpc", "wpe",
                "wpm", "wps", "wpv", "fz", "dz",
                "wpn", "wpp", "ft", ""
        };

        // Four columns, so the fourteen entries fill three full rows and a fourth row of two.
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        grid.setAdapter(new WPTAdapter(context, tipos, index -> {

            String tipoElegido = tipos[index];
            Bitmap bmp = UtilBitmap.getBitmapWP(tipoElegido);

            // If no bitmap exists for the type, the button keeps its old image and tag, but tipo
            // below still changes.
            if (bmp != null) {
                wptBtn.setImageBitmap(bmp);
                wptBtn.setTag(tipoElegido);
            }

            if (miWaypoint != null) miWaypoint.tipo = tipoElegido;

            if (tipoElegido.isEmpty()) {
                Open.setVisibility(GONE);
                Clear.setVisibility(GONE);
                Hora.setVisibility(GONE);
                Minuto.setVisibility(GONE);
            } else {
                Open.setVisibility(VISIBLE);
                Clear.setVisibility(VISIBLE);
                Hora.setVisibility(VISIBLE);
                Minuto.setVisibility(VISIBLE);
                // Under loadingPK the watchers still copy the defaults into the waypoint, e.g.
                // open becomes 800 (or -99 for wpc) and clear 50; only the single notification
                // after the branch reaches the listener.
                loadingPK = true;
                if (tipoElegido.equals("wpc")) {
                    Open.setText("-99");
                } else {
                    Open.setText("800");
                }
                Clear.setText("50");
                Hora.setText("");
                Minuto.setText("");
                loadingPK = false;
            }

            notifyPKChanged();
            d.dismiss();
        }));

        d.show();
    }

    /**
     * Passing null hides the whole editor and leaves miWaypoint null, which makes every watcher
     * and notify a no-op.
     */
    public void setWaypoint(Waypoint p) {
        // Must be assigned before the fields are filled, because setTipo and the watchers read
        // miWaypoint.
        this.miWaypoint = p;
        LinearLayout layout = findViewById(R.id.framework_pk_editor);
        if (p == null) {
            layout.setVisibility(GONE);
            return;
        }
        layout.setVisibility(VISIBLE);
        loadingPK = true;
        // X equal to -99 means no coordinates, so both fields are cleared rather than showing a
        // converted sentinel.
        if (p.getX() != -99) {
            Latitud.setText(Util.doubleATexto(Util.int2double(p.getY()), 6));
            Longitud.setText(Util.doubleATexto(Util.int2double(p.getX()), 6));
        } else {
            Latitud.setText("");
            Longitud.setText("");
        }
        switchVerCoordenadas.setChecked(p.showCoordinates);
        if (!p.fuel) fuelImg.setAlpha(0.3f);
        else fuelImg.setAlpha(1.0f);
        if (p.rumbo != -99) {
            Rumbo.setText(String.valueOf(p.rumbo));
        } else {
            Rumbo.setText("");
        }
        setTipo(p);
        updateDangerSelection(p.danger);
        loadingPK = false;
        // Runs after loadingPK is lowered, so exactly one notification reports the newly loaded
        // waypoint.
        notifyPKChanged();
    }

    /**
     * Copies the coordinates and shows them via division by 1,000,000, e.g. Y 41500000 becomes
     * 41.5; the setText calls then fire the watchers, which notify the listener because loadingPK
     * is false.
     */
    public void updateGPS(Waypoint wpt) {
        miWaypoint.setY(wpt.getY());
        miWaypoint.setX(wpt.getX());
        Latitud.setText(Util.doubleATexto((double) wpt.getY() / 1000000, 5));
        Longitud.setText(Util.doubleATexto((double) wpt.getX() / 1000000, 5));
    }

    /**
     * Requires a set waypoint; the setText call re-enters the Rumbo watcher, which reparses the
     * same value and notifies.
     */
    public void setCAP(int cap) {
        miWaypoint.rumbo = cap;
        Rumbo.setText(String.valueOf(miWaypoint.rumbo));
    }

    private void setTipo(Waypoint p) {
        // An empty type clears and hides the four fields and shows the compass image; those
        // setText("") calls leave the stored numbers unchanged because the watchers cannot parse
        // empty text.
        if("".equals(p.tipo)){
            Open.setText("");
            Clear.setText("");
            Hora.setText("");
            Minuto.setText("");

            Open.setVisibility(GONE);
            Clear.setVisibility(GONE);
            Hora.setVisibility(GONE);
            Minuto.setVisibility(GONE);

            wptBtn.setImageBitmap(UtilBitmap.compass);
            wptBtn.setTag(p.tipo);
            return;
        }

        Open.setText(String.valueOf(miWaypoint.open));
        Clear.setText(String.valueOf(miWaypoint.clear));

        Open.setVisibility(VISIBLE);
        Clear.setVisibility(VISIBLE);

        // A negative hora means no time, so both time fields stay empty instead of showing -1 and
        // 0.
        if (miWaypoint.hora >= 0) {
            Hora.setText(String.valueOf(miWaypoint.hora));
            Minuto.setText(String.valueOf(miWaypoint.minuto));
        } else {
            Hora.setText("");
            Minuto.setText("");
        }

        Hora.setVisibility(VISIBLE);
        Minuto.setVisibility(VISIBLE);

        Bitmap bmp = UtilBitmap.getBitmapWP(p.tipo);

        if (bmp != null) {
            wptBtn.setImageBitmap(bmp);
            wptBtn.setTag(p.tipo);
        }
    }

    /**
     * Re-syncs every field into the waypoint before returning it, which covers text whose watcher
     * skipped it; returns null when no waypoint is set.
     */
    public Waypoint getWaypoint() {
        updatePKFromUI();
        return miWaypoint;
    }

    private void updatePKFromUI() {
        if (miWaypoint == null) return;
        try {
            String lat = Latitud.getText().toString().trim();
            if (!lat.isEmpty()) {
                double d = Double.parseDouble(lat);
                // The value is scaled and truncated toward zero, e.g. "41.5" becomes 41500000 and
                // "-3.7" becomes -3700000.
                miWaypoint.setY((int)(d * 1_000_000));
            } else {miWaypoint.setY(-99);}
        } catch (Exception ignore) {}
        try {
            String lon = Longitud.getText().toString().trim();
            if (!lon.isEmpty()) {
                double d = Double.parseDouble(lon);
                miWaypoint.setX((int)(d * 1_000_000));
            } else {miWaypoint.setX(-99);}
        } catch (Exception ignore) {}
        miWaypoint.showCoordinates = switchVerCoordenadas.isChecked();
        try {
            if (!Rumbo.getText().toString().isEmpty()) {
                miWaypoint.rumbo = Integer.parseInt(Rumbo.getText().toString());
            } else {miWaypoint.rumbo = -99;}
        } catch (Exception ignore) {}
        try {
            String openString = Open.getText().toString().trim();
            // Empty text becomes 0 here; non-numeric text throws and leaves the old value.
            miWaypoint.open = openString.isEmpty() ? 0 : Integer.parseInt(openString);
        } catch (Exception ignore) {}
        try {
            String clearString = Clear.getText().toString().trim();
            miWaypoint.clear = clearString.isEmpty() ? 0 : Integer.parseInt(clearString);
        } catch (Exception ignore) {}
        try {
            String horaString = Hora.getText().toString().trim();
            String minutoString = Minuto.getText().toString().trim();
            // Hora decides whether a time exists: empty hour stores -1 and minute 0, while an hour
            // with empty minute stores minute 0, e.g. "9" and "" give 9:00.
            if (!horaString.isEmpty()) {
                miWaypoint.hora = Integer.parseInt(horaString);
                miWaypoint.minuto = minutoString.isEmpty() ? 0 : Integer.parseInt(minutoString);
            } else {
                miWaypoint.hora = -1;
                miWaypoint.minuto = 0;
            }
        } catch (Exception ignore) {}
    }

    public void setOnPKChangeListener(OnPKChangeListener listener) {
        this.listener = listener;
    }

    private void notifyPKChanged() {
        // Suppressed during loading, without a listener, or without a waypoint.
        if (!loadingPK && listener != null && miWaypoint != null) {
            listener.onPKChanged(miWaypoint);
        }
    }

    private void redrawTulipFuel() {
        if (miWaypoint == null || loadingPK) return;
        Bitmap base = miWaypoint.tulip;
        if (base == null) return;
        // Works on a mutable ARGB_8888 copy and stores it back as tulip, so each redraw paints
        // over the previous copy in the same square.
        Bitmap mutable = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutable);

        int width = base.getWidth();
        int height = base.getHeight();

        // The fuel icon when fuel is on; otherwise danger0Bitmap covers the same corner.
        Bitmap icon = miWaypoint.fuel ? fuelBitmap : danger0Bitmap;

        // Bottom-right square one fifth of the width, inset 4 px; for a 200×150 tulip the icon
        // size is 40 and the rect is (156,106)-(196,146).
        int iconSize = width / 5;
        int margin = 4;
        Rect fuelRect = new Rect(
                width - iconSize - margin,
                height - iconSize - margin,
                width - margin,
                height - margin
        );
        canvas.drawBitmap(icon, null, fuelRect, null);
        miWaypoint.tulip = mutable;
    }

    private void redrawTulipDanger() {
        if (miWaypoint == null || loadingPK) return;
        Bitmap base = miWaypoint.tulip;
        if (base == null) return;
        Bitmap mutable = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutable);

        int width  = base.getWidth();
        int height = base.getHeight();

        int margin   = 4;
        int iconSize = width / 5;

        // Bottom-left box 40 wide but 44 tall for a 200×150 tulip: (4,102)-(44,146), because the
        // top subtracts two margins.
        Rect dstLeft = new Rect(
                margin,
                height - iconSize - 2*margin,
                iconSize + margin,
                height - margin
        );

        // danger0 is painted first as a base, then the selected level is drawn over it; a level
        // outside 0–3 leaves only danger0.
        canvas.drawBitmap(danger0Bitmap, null, dstLeft, null);

        switch (miWaypoint.danger){
            case 0:
                canvas.drawBitmap(danger0Bitmap, null, dstLeft, null);
                break;
            case 1:
                canvas.drawBitmap(danger1Bitmap, null, dstLeft, null);
                break;
            case 2:
                canvas.drawBitmap(danger2Bitmap, null, dstLeft, null);
                break;
            case 3:
                canvas.drawBitmap(danger3Bitmap, null, dstLeft, null);
                break;
        }
        miWaypoint.tulip = mutable;
    }
}
