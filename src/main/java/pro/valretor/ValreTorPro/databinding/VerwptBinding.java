/*
 * Binds the verwpt layout, a ConstraintLayout root with twenty required child views: text fields,
 * images and nested layouts. The root itself is exposed a second time as verwpt. Both inflate
 * methods inflate the layout detached, add it to parent only on request, and pass it to bind. bind
 * checks the children one by one in a fixed nested order and has no optional lookups, so any
 * absent view stops the chain and raises NullPointerException with that view's resource name.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class VerwptBinding implements ViewBinding {
    /**
     * Root returned by getRoot; bind stores the same ConstraintLayout here and in verwpt.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * DistanciasWP is the first required lookup, so a tree missing it reports DistanciasWP even if
     * other views are missing too.
     */
    @NonNull
    public final ConstraintLayout DistanciasWP;

    @NonNull
    public final TextView LatWPT;

    @NonNull
    public final TextView LonWPT;

    @NonNull
    public final RelativeLayout circle;

    /**
     * imageDanger through imageViewWP are six ImageViews, each required by bind.
     */
    @NonNull
    public final ImageView imageDanger;

    @NonNull
    public final ImageView imageFlecha;

    @NonNull
    public final ImageView imageViewCheck;

    @NonNull
    public final ImageView imageViewNotes;

    @NonNull
    public final ImageView imageViewTulip;

    @NonNull
    public final ImageView imageViewWP;

    @NonNull
    public final TextView textCP;

    @NonNull
    public final TextView textView14;

    @NonNull
    public final TextView textViewDistanciaParcial;

    @NonNull
    public final TextView textViewNumberWPT;

    @NonNull
    public final TextView textViewNumeroCasilla;

    @NonNull
    public final TextView textViewPK;

    @NonNull
    public final TextView textViewPKreset;

    @NonNull
    public final TextView textViewRumboWPT;

    /**
     * verCoordenadas is the only LinearLayout, and its lookup is the last one before the root is
     * cast into verwpt.
     */
    @NonNull
    public final LinearLayout verCoordenadas;

    /**
     * verwpt is the root itself, not a child, so bind fills it by casting rootView; it is the same
     * object as rootView.
     */
    @NonNull
    public final ConstraintLayout verwpt;

    /**
     * wpt is a nested ConstraintLayout found by id, distinct from the root.
     */
    @NonNull
    public final ConstraintLayout wpt;

    /**
     * Only bind calls this. With many same-typed parameters, such as ten TextViews and six
     * ImageViews, the argument order must match the call in bind exactly, since a swap still
     * compiles and mislabels views.
     */
    private VerwptBinding(@NonNull ConstraintLayout rootView,
                          @NonNull ConstraintLayout DistanciasWP,
                          @NonNull TextView LatWPT,
                          @NonNull TextView LonWPT,
                          @NonNull RelativeLayout circle,
                          @NonNull ImageView imageDanger,
                          @NonNull ImageView imageFlecha,
                          @NonNull ImageView imageViewCheck,
                          @NonNull ImageView imageViewNotes,
                          @NonNull ImageView imageViewTulip,
                          @NonNull ImageView imageViewWP,
                          @NonNull TextView textCP,
                          @NonNull TextView textView14,
                          @NonNull TextView textViewDistanciaParcial,
                          @NonNull TextView textViewNumberWPT,
                          @NonNull TextView textViewNumeroCasilla,
                          @NonNull TextView textViewPK,
                          @NonNull TextView textViewPKreset,
                          @NonNull TextView textViewRumboWPT,
                          @NonNull LinearLayout verCoordenadas,
                          @NonNull ConstraintLayout verwpt,
                          @NonNull ConstraintLayout wpt) {
        // Stores each argument unchanged; rootView and verwpt receive the same object from bind.
        this.rootView = rootView;
        this.DistanciasWP = DistanciasWP;
        this.LatWPT = LatWPT;
        this.LonWPT = LonWPT;
        this.circle = circle;
        this.imageDanger = imageDanger;
        this.imageFlecha = imageFlecha;
        this.imageViewCheck = imageViewCheck;
        this.imageViewNotes = imageViewNotes;
        this.imageViewTulip = imageViewTulip;
        this.imageViewWP = imageViewWP;
        this.textCP = textCP;
        this.textView14 = textView14;
        this.textViewDistanciaParcial = textViewDistanciaParcial;
        this.textViewNumberWPT = textViewNumberWPT;
        this.textViewNumeroCasilla = textViewNumeroCasilla;
        this.textViewPK = textViewPK;
        this.textViewPKreset = textViewPKreset;
        this.textViewRumboWPT = textViewRumboWPT;
        this.verCoordenadas = verCoordenadas;
        this.verwpt = verwpt;
        this.wpt = wpt;
    }

    /**
     * Returns the ConstraintLayout root so callers need no cast from View.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so layout params from a parent are not applied to the root.
     */
    @NonNull
    public static VerwptBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VerwptBinding inflate(@NonNull LayoutInflater inflater,
                                        @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // attachToRoot is false, so the call returns the inflated root rather than parent; parent,
        // if present, only supplies layout params.
        View root = inflater.inflate(R.layout.verwpt, parent, false);
        // When attachToParent is true, parent must be non-null for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // The view is bound after being added, so it is already in parent if bind throws.
        return bind(root);
    }

    /**
     * Returns a binding only after all twenty lookups succeed; because of the nesting, each later
     * lookup runs only if every earlier one found its view.
     */
    @NonNull
    public static VerwptBinding bind(@NonNull View rootView) {
        // id tracks the current required lookup. For example, with DistanciasWP through
        // imageFlecha present but imageViewCheck absent, id equals R.id.imageViewCheck when
        // control reaches the throw.
        int id = R.id.DistanciasWP;
        // The found view is cast to the declared type at assignment, so a view with this id but a
        // different class fails with ClassCastException rather than yielding null.
        ConstraintLayout DistanciasWP = ViewBindings.findChildViewById(rootView, id);
        if (DistanciasWP != null) {
            id = R.id.LatWPT;
            TextView LatWPT = ViewBindings.findChildViewById(rootView, id);
            if (LatWPT != null) {
                id = R.id.LonWPT;
                TextView LonWPT = ViewBindings.findChildViewById(rootView, id);
                if (LonWPT != null) {
                    id = R.id.circle;
                    RelativeLayout circle = ViewBindings.findChildViewById(rootView, id);
                    if (circle != null) {
                        id = R.id.imageDanger;
                        ImageView imageDanger = ViewBindings.findChildViewById(rootView, id);
                        if (imageDanger != null) {
                            id = R.id.imageFlecha;
                            ImageView imageFlecha = ViewBindings.findChildViewById(rootView, id);
                            if (imageFlecha != null) {
                                id = R.id.imageViewCheck;
                                ImageView imageViewCheck = ViewBindings.findChildViewById(rootView, id);
                                if (imageViewCheck != null) {
                                    id = R.id.imageViewNotes;
                                    ImageView imageViewNotes = ViewBindings.findChildViewById(rootView, id);
                                    if (imageViewNotes != null) {
                                        id = R.id.imageViewTulip;
                                        ImageView imageViewTulip = ViewBindings.findChildViewById(rootView, id);
                                        if (imageViewTulip != null) {
                                            id = R.id.imageViewWP;
                                            ImageView imageViewWP = ViewBindings.findChildViewById(rootView, id);
                                            if (imageViewWP != null) {
                                                id = R.id.textCP;
                                                TextView textCP = ViewBindings.findChildViewById(rootView, id);
                                                if (textCP != null) {
                                                    id = R.id.textView14;
                                                    TextView textView14 = ViewBindings.findChildViewById(rootView, id);
                                                    if (textView14 != null) {
                                                        id = R.id.textViewDistanciaParcial;
                                                        TextView textViewDistanciaParcial = ViewBindings.findChildViewById(rootView, id);
                                                        if (textViewDistanciaParcial != null) {
                                                            id = R.id.textViewNumberWPT;
                                                            TextView textViewNumberWPT = ViewBindings.findChildViewById(rootView, id);
                                                            if (textViewNumberWPT != null) {
                                                                id = R.id.textViewNumeroCasilla;
                                                                TextView textViewNumeroCasilla = ViewBindings.findChildViewById(rootView, id);
                                                                if (textViewNumeroCasilla != null) {
                                                                    id = R.id.textViewPK;
                                                                    TextView textViewPK = ViewBindings.findChildViewById(rootView, id);
                                                                    if (textViewPK != null) {
                                                                        id = R.id.textViewPKreset;
                                                                        TextView textViewPKreset = ViewBindings.findChildViewById(rootView, id);
                                                                        if (textViewPKreset != null) {
                                                                            id = R.id.textViewRumboWPT;
                                                                            TextView textViewRumboWPT = ViewBindings.findChildViewById(rootView, id);
                                                                            if (textViewRumboWPT != null) {
                                                                                id = R.id.verCoordenadas;
                                                                                LinearLayout verCoordenadas = ViewBindings.findChildViewById(rootView, id);
                                                                                if (verCoordenadas != null) {
                                                                                    // verwpt comes from casting the root rather than
                                                                                    // from a lookup, and id is not changed here, so
                                                                                    // verwpt never appears in the error message.
                                                                                    ConstraintLayout verwpt = (ConstraintLayout) rootView;

                                                                                    // wpt is the last required lookup, checked after
                                                                                    // verwpt is assigned.
                                                                                    id = R.id.wpt;
                                                                                    ConstraintLayout wpt = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (wpt != null) {
                                                                                        // rootView is cast again for the root argument,
                                                                                        // giving the same object as verwpt.
                                                                                        return new VerwptBinding((ConstraintLayout) rootView, DistanciasWP, LatWPT, LonWPT, circle,
                                                                                                imageDanger, imageFlecha, imageViewCheck, imageViewNotes, imageViewTulip,
                                                                                                imageViewWP, textCP, textView14, textViewDistanciaParcial, textViewNumberWPT,
                                                                                                textViewNumeroCasilla, textViewPK, textViewPKreset, textViewRumboWPT,
                                                                                                verCoordenadas, verwpt, wpt);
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
            }
        }
        // Reached only when a required lookup returned null. id still holds that lookup's id,
        // which getResourceName turns into a full name such as package:id/textCP.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning means bind never returns a VerwptBinding with a null view
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
