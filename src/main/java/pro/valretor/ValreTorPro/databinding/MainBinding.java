/*
 * Wraps the inflated main layout and exposes its views as final fields, so callers reach each view
 * without repeated lookups. Both inflate methods end in bind, and bind can also be called on an
 * existing view tree. bind resolves the required views in a fixed order and throws
 * NullPointerException naming the first one it cannot find. Five views may be absent, and their
 * fields are then null. Once built, the object holds only references and does no further lookups.
 */
package pro.valretor.ValreTorPro.databinding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

/**
 * ViewBinding for the {@code R.layout.main} layout.
 */
public final class MainBinding implements ViewBinding {

    /**
     * Root of the bound tree, returned by getRoot; bind sets it to the same object as rootLayout.
     */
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
    /**
     * Nullable because bind looks it up without requiring it, so code using it must check for null
     * when the bound tree lacks this view.
     */
    @Nullable
    public final LinearLayout PanelPDF;
    /**
     * Typed as plain View, so callers must cast it to use anything beyond the View API.
     */
    @NonNull
    public final View Paneles;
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
    public final ImageView imageViewCompass;
    @NonNull
    public final ImageView imageViewVMAX;
    @NonNull
    public final ListView listViewRoadbook;
    /**
     * Same instance as rootView, because bind casts the root into both fields.
     */
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Optional like tableLayout2, tableLayout3 and verMapa; null when the bound tree has no view
     * with this id.
     */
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
    @Nullable
    public final RelativeLayout verMapa;
    @NonNull
    public final RelativeLayout verRoadbook;

    /**
     * Only bind calls this, and it stores each argument unchanged. The argument order must match
     * the call in bind, because many parameters share a type and a swap would still compile.
     */
    private MainBinding(@NonNull LinearLayout rootView,
                        @NonNull TextView DistT1,
                        @NonNull TextView Heading,
                        @NonNull TextView Info,
                        @NonNull TextView Mas,
                        @NonNull ImageButton Menu3,
                        @Nullable LinearLayout PanelPDF,
                        @NonNull View Paneles,
                        @NonNull TextView Speed,
                        @NonNull ImageView Speedover,
                        @NonNull TextView UTC,
                        @NonNull ImageButton auto,
                        @NonNull TableLayout circleFlecha,
                        @NonNull ImageView imageViewCompass,
                        @NonNull ImageView imageViewVMAX,
                        @NonNull ListView listViewRoadbook,
                        @NonNull LinearLayout rootLayout,
                        @Nullable TableLayout tableLayout,
                        @Nullable TableLayout tableLayout2,
                        @Nullable TableLayout tableLayout3,
                        @NonNull TextView textAzWPT,
                        @NonNull TextView textInfoWPT,
                        @NonNull TextView textView6,
                        @Nullable RelativeLayout verMapa,
                        @NonNull RelativeLayout verRoadbook) {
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
        this.imageViewCompass = imageViewCompass;
        this.imageViewVMAX = imageViewVMAX;
        this.listViewRoadbook = listViewRoadbook;
        this.rootLayout = rootLayout;
        this.tableLayout = tableLayout;
        this.tableLayout2 = tableLayout2;
        this.tableLayout3 = tableLayout3;
        this.textAzWPT = textAzWPT;
        this.textInfoWPT = textInfoWPT;
        this.textView6 = textView6;
        this.verMapa = verMapa;
        this.verRoadbook = verRoadbook;
    }

    /**
     * Returns the LinearLayout root, narrowing the ViewBinding return type so callers need no
     * cast.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attachment, so the root gets no layout params
     * from a parent until it is added somewhere.
     */
    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates R.layout.main, optionally adds it to parent, then binds it; any missing required
     * view surfaces as the NullPointerException from bind.
     */
    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater,
                                      @Nullable ViewGroup parent,
                                      boolean attachToParent) {
        // attachToRoot is false here, so parent, when given, only supplies layout params.
        // Attaching is done separately below, which keeps the returned root the inflated view
        // itself rather than the parent.
        View root = inflater.inflate(R.layout.main, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any addView, so if bind throws, the view is already attached to
        // parent.
        return bind(root);
    }

    /**
     * Walks the required views in a fixed order, each lookup nested inside the previous success,
     * and returns a binding only when every required view is found. The local id is updated only
     * for required lookups, so when the chain breaks it names the view that was missing; for
     * example, if Info is absent, id is R.id.Info when control falls through to the throw.
     */
    @NonNull
    public static MainBinding bind(@NonNull View rootView) {
        // PanelPDF, tableLayout, tableLayout2, tableLayout3 and verMapa are optional;
        // every other view is required.
        int id = R.id.DistT1;
        // findChildViewById searches below rootView; a null result here skips every later lookup
        // and falls through to the throw.
        TextView DistT1 = ViewBindings.findChildViewById(rootView, id);
        if (DistT1 != null) {
            id = R.id.Heading;
            TextView Heading = ViewBindings.findChildViewById(rootView, id);
            if (Heading != null) {
                id = R.id.Info;
                TextView Info = ViewBindings.findChildViewById(rootView, id);
                if (Info != null) {
                    id = R.id.Mas;
                    TextView Mas = ViewBindings.findChildViewById(rootView, id);
                    if (Mas != null) {
                        id = R.id.Menu3;
                        ImageButton Menu3 = ViewBindings.findChildViewById(rootView, id);
                        if (Menu3 != null) {
                            // This optional lookup passes its id directly instead of through id,
                            // so its absence neither stops the chain nor changes the id reported
                            // in the error.
                            LinearLayout PanelPDF = ViewBindings.findChildViewById(rootView, R.id.PanelPDF);
                            id = R.id.Paneles;
                            View Paneles = ViewBindings.findChildViewById(rootView, id);
                            if (Paneles != null) {
                                id = R.id.Speed;
                                TextView Speed = ViewBindings.findChildViewById(rootView, id);
                                if (Speed != null) {
                                    id = R.id.Speedover;
                                    ImageView Speedover = ViewBindings.findChildViewById(rootView, id);
                                    if (Speedover != null) {
                                        id = R.id.UTC;
                                        TextView UTC = ViewBindings.findChildViewById(rootView, id);
                                        if (UTC != null) {
                                            id = R.id.auto;
                                            ImageButton auto = ViewBindings.findChildViewById(rootView, id);
                                            if (auto != null) {
                                                id = R.id.circleFlecha;
                                                TableLayout circleFlecha = ViewBindings.findChildViewById(rootView, id);
                                                if (circleFlecha != null) {
                                                    id = R.id.imageViewCompass;
                                                    ImageView imageViewCompass = ViewBindings.findChildViewById(rootView, id);
                                                    if (imageViewCompass != null) {
                                                        id = R.id.imageViewVMAX;
                                                        ImageView imageViewVMAX = ViewBindings.findChildViewById(rootView, id);
                                                        if (imageViewVMAX != null) {
                                                            id = R.id.listViewRoadbook;
                                                            ListView listViewRoadbook = ViewBindings.findChildViewById(rootView, id);
                                                            if (listViewRoadbook != null) {
                                                                // The root view is itself rootLayout, so it is taken
                                                                // by cast rather than looked up among children; a
                                                                // root that is not a LinearLayout throws
                                                                // ClassCastException here.
                                                                LinearLayout rootLayout = (LinearLayout) rootView;
                                                                // These three table lookups are optional, and each
                                                                // may yield null without affecting the chain.
                                                                TableLayout tableLayout = ViewBindings.findChildViewById(rootView, R.id.tableLayout);
                                                                TableLayout tableLayout2 = ViewBindings.findChildViewById(rootView, R.id.tableLayout2);
                                                                TableLayout tableLayout3 = ViewBindings.findChildViewById(rootView, R.id.tableLayout3);
                                                                id = R.id.textAzWPT;
                                                                TextView textAzWPT = ViewBindings.findChildViewById(rootView, id);
                                                                if (textAzWPT != null) {
                                                                    id = R.id.textInfoWPT;
                                                                    TextView textInfoWPT = ViewBindings.findChildViewById(rootView, id);
                                                                    if (textInfoWPT != null) {
                                                                        id = R.id.textView6;
                                                                        TextView textView6 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (textView6 != null) {
                                                                            // Optional like PanelPDF; a null verMapa is stored
                                                                            // as is.
                                                                            RelativeLayout verMapa = ViewBindings.findChildViewById(rootView, R.id.verMapa);
                                                                            id = R.id.verRoadbook;
                                                                            RelativeLayout verRoadbook = ViewBindings.findChildViewById(rootView, id);
                                                                            if (verRoadbook != null) {
                                                                                // rootLayout is passed twice, once as the root and
                                                                                // once for the rootLayout field, so both fields
                                                                                // refer to the same view.
                                                                                return new MainBinding(rootLayout, DistT1, Heading, Info, Mas, Menu3, PanelPDF,
                                                                                        Paneles, Speed, Speedover, UTC, auto, circleFlecha, imageViewCompass,
                                                                                        imageViewVMAX, listViewRoadbook, rootLayout,
                                                                                        tableLayout, tableLayout2, tableLayout3,
                                                                                        textAzWPT, textInfoWPT, textView6,
                                                                                        verMapa, verRoadbook);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required lookup returned null. getResourceName turns that integer id
        // into its full resource name, such as package:id/Info, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers of bind and inflate never receive a
        // binding that lacks a required view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
