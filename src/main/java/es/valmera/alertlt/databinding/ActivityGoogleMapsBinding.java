/*
 * Maps the activity_google_maps layout, rooted at a LinearLayout, to typed fields for twenty-four
 * child views. Twenty are required: TextViews, ImageButtons, ImageViews, TableLayouts, a ListView,
 * a ConstraintLayout and two RelativeLayouts. Four are nullable: PanelPDF and tableLayout,
 * tableLayout2 and tableLayout3. inflate creates the tree and forwards it to bind. bind checks the
 * required views in declaration order and throws a NullPointerException naming the first missing
 * one. For the four nullable views it stores whatever the lookup returns, including null. Callers
 * must null-check those four fields before each use.
 */
package es.valmera.alertlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.valmera.alertlt.R;

public final class ActivityGoogleMapsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView DistT1;

    @NonNull
    public final TextView Heading;

    @NonNull
    public final TextView Info;

    @NonNull
    public final TextView Mas;

    @NonNull
    public final ImageButton Menu3;

    @Nullable
    public final LinearLayout PanelPDF;

    @NonNull
    public final ConstraintLayout Paneles;

    @NonNull
    public final TextView Speed;

    @NonNull
    public final ImageView Speedover;

    @NonNull
    public final TextView UTC;

    @NonNull
    public final ImageButton auto;

    @NonNull
    public final TableLayout circleFlecha;

    @NonNull
    public final ImageButton floatingActionButton;

    @NonNull
    public final ImageView imageViewCompass;

    @NonNull
    public final ImageView imageViewVMAX;

    @NonNull
    public final ListView listViewRoadbook;

    @Nullable
    public final TableLayout tableLayout;

    @Nullable
    public final TableLayout tableLayout2;

    @Nullable
    public final TableLayout tableLayout3;

    @NonNull
    public final TextView textAzWPT;

    @NonNull
    public final TextView textInfoWPT;

    @NonNull
    public final TextView textView6;

    @NonNull
    public final RelativeLayout verMapa;

    @NonNull
    public final RelativeLayout verRoadbook;

    /**
     * Private constructor that takes the twenty-four looked-up views plus the root, in field
     * order; only bind calls it, after the twenty required views have been checked.
     */
    private ActivityGoogleMapsBinding(@NonNull LinearLayout rootView, @NonNull TextView DistT1,
            @NonNull TextView Heading, @NonNull TextView Info, @NonNull TextView Mas,
            @NonNull ImageButton Menu3, @Nullable LinearLayout PanelPDF,
            @NonNull ConstraintLayout Paneles, @NonNull TextView Speed, @NonNull ImageView Speedover,
            @NonNull TextView UTC, @NonNull ImageButton auto, @NonNull TableLayout circleFlecha,
            @NonNull ImageButton floatingActionButton, @NonNull ImageView imageViewCompass,
            @NonNull ImageView imageViewVMAX, @NonNull ListView listViewRoadbook,
            @Nullable TableLayout tableLayout, @Nullable TableLayout tableLayout2,
            @Nullable TableLayout tableLayout3, @NonNull TextView textAzWPT,
            @NonNull TextView textInfoWPT, @NonNull TextView textView6,
            @NonNull RelativeLayout verMapa, @NonNull RelativeLayout verRoadbook) {
        this.rootView = rootView;
        this.DistT1 = DistT1;
        this.Heading = Heading;
        this.Info = Info;
        this.Mas = Mas;
        this.Menu3 = Menu3;
        this.PanelPDF = PanelPDF;
        this.Paneles = Paneles;
        this.Speed = Speed;
        this.Speedover = Speedover;
        this.UTC = UTC;
        this.auto = auto;
        this.circleFlecha = circleFlecha;
        this.floatingActionButton = floatingActionButton;
        this.imageViewCompass = imageViewCompass;
        this.imageViewVMAX = imageViewVMAX;
        this.listViewRoadbook = listViewRoadbook;
        this.tableLayout = tableLayout;
        this.tableLayout2 = tableLayout2;
        this.tableLayout3 = tableLayout3;
        this.textAzWPT = textAzWPT;
        this.textInfoWPT = textInfoWPT;
        this.textView6 = textView6;
        this.verMapa = verMapa;
        this.verRoadbook = verRoadbook;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGoogleMapsBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate with no parent; the root has no parent layout params until the caller
        // attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGoogleMapsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the LinearLayout root expected by bind; if
        // attachToParent is true, parent must not be null because addView is called on it.
        View root = inflater.inflate(R.layout.activity_google_maps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGoogleMapsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // PanelPDF and the table layouts are optional and may be null.
        int id;
        // Every required lookup sets id before searching, so a break carries the ID of the view
        // that was not found; for example, with Speed and UTC both absent, the block leaves at
        // Speed and UTC is never searched.
        missingId: {
            id = R.id.DistT1;
            TextView DistT1 = ViewBindings.findChildViewById(rootView, id);
            if (DistT1 == null) {
                break missingId;
            }

            id = R.id.Heading;
            TextView Heading = ViewBindings.findChildViewById(rootView, id);
            if (Heading == null) {
                break missingId;
            }

            id = R.id.Info;
            TextView Info = ViewBindings.findChildViewById(rootView, id);
            if (Info == null) {
                break missingId;
            }

            id = R.id.Mas;
            TextView Mas = ViewBindings.findChildViewById(rootView, id);
            if (Mas == null) {
                break missingId;
            }

            id = R.id.Menu3;
            ImageButton Menu3 = ViewBindings.findChildViewById(rootView, id);
            if (Menu3 == null) {
                break missingId;
            }

            // Uses the ID constant directly and never writes id, because a null result here does
            // not break out; id still holds R.id.Menu3 and is overwritten by the next required
            // lookup before it can be reported.
            LinearLayout PanelPDF = ViewBindings.findChildViewById(rootView, R.id.PanelPDF);

            id = R.id.Paneles;
            ConstraintLayout Paneles = ViewBindings.findChildViewById(rootView, id);
            if (Paneles == null) {
                break missingId;
            }

            id = R.id.Speed;
            TextView Speed = ViewBindings.findChildViewById(rootView, id);
            if (Speed == null) {
                break missingId;
            }

            id = R.id.Speedover;
            ImageView Speedover = ViewBindings.findChildViewById(rootView, id);
            if (Speedover == null) {
                break missingId;
            }

            id = R.id.UTC;
            TextView UTC = ViewBindings.findChildViewById(rootView, id);
            if (UTC == null) {
                break missingId;
            }

            id = R.id.auto;
            ImageButton auto = ViewBindings.findChildViewById(rootView, id);
            if (auto == null) {
                break missingId;
            }

            id = R.id.circleFlecha;
            // Although declared as a TableLayout like the three nullable tables, circleFlecha is
            // required, and its absence ends binding.
            TableLayout circleFlecha = ViewBindings.findChildViewById(rootView, id);
            if (circleFlecha == null) {
                break missingId;
            }

            id = R.id.floatingActionButton;
            ImageButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
            if (floatingActionButton == null) {
                break missingId;
            }

            id = R.id.imageViewCompass;
            ImageView imageViewCompass = ViewBindings.findChildViewById(rootView, id);
            if (imageViewCompass == null) {
                break missingId;
            }

            id = R.id.imageViewVMAX;
            ImageView imageViewVMAX = ViewBindings.findChildViewById(rootView, id);
            if (imageViewVMAX == null) {
                break missingId;
            }

            id = R.id.listViewRoadbook;
            ListView listViewRoadbook = ViewBindings.findChildViewById(rootView, id);
            if (listViewRoadbook == null) {
                break missingId;
            }

            // The three table lookups leave id unchanged and accept null, so any of them missing
            // still lets binding go on to textAzWPT.
            TableLayout tableLayout = ViewBindings.findChildViewById(rootView, R.id.tableLayout);

            TableLayout tableLayout2 = ViewBindings.findChildViewById(rootView, R.id.tableLayout2);

            TableLayout tableLayout3 = ViewBindings.findChildViewById(rootView, R.id.tableLayout3);

            id = R.id.textAzWPT;
            TextView textAzWPT = ViewBindings.findChildViewById(rootView, id);
            if (textAzWPT == null) {
                break missingId;
            }

            id = R.id.textInfoWPT;
            TextView textInfoWPT = ViewBindings.findChildViewById(rootView, id);
            if (textInfoWPT == null) {
                break missingId;
            }

            id = R.id.textView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = R.id.verMapa;
            RelativeLayout verMapa = ViewBindings.findChildViewById(rootView, id);
            if (verMapa == null) {
                break missingId;
            }

            id = R.id.verRoadbook;
            RelativeLayout verRoadbook = ViewBindings.findChildViewById(rootView, id);
            if (verRoadbook == null) {
                break missingId;
            }

            // Reached only when all twenty required views were found; the nullable ones are passed
            // as they came back, and the cast needs the bound view to be a LinearLayout.
            return new ActivityGoogleMapsBinding((LinearLayout) rootView, DistT1, Heading, Info, Mas,
                    Menu3, PanelPDF, Paneles, Speed, Speedover, UTC, auto, circleFlecha,
                    floatingActionButton, imageViewCompass, imageViewVMAX, listViewRoadbook,
                    tableLayout, tableLayout2, tableLayout3, textAzWPT, textInfoWPT, textView6,
                    verMapa, verRoadbook);
        }
        // Because only required lookups assign id, the name reported here is always one of the
        // twenty required views, never PanelPDF or a table layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
