/*
 * Gives typed access to the root of the main layout and to its named child views, so callers use
 * fields instead of repeated lookups. Callers start from one of the inflate methods or from bind.
 * inflate builds the tree from R.layout.main and hands its root to bind. bind finds each child,
 * checks that the required ones exist and passes them all to the private constructor. Eighteen
 * child views are required and make binding fail when absent. Five are nullable and stay null when
 * missing, and every field is final, so an instance is filled once and never changes.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.valmera.alertlt.R;

/**
 * Instances come only from bind, since the constructor is private, and getRoot satisfies the
 * ViewBinding contract.
 */
public final class MainBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class, so a layout with any other
   * root type makes bind throw ClassCastException.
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
   * bind looks this up without checking it, so it is null whenever the tree has no view with this
   * id, and callers must test it before use.
   */
  @Nullable
  public final LinearLayout PanelPDF;

  /**
   * Typed as plain View, so callers get only View methods here and must cast for anything more
   * specific.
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
   * Same rule as PanelPDF: it may be null, and the three table fields are looked up independently,
   * so any mix of them can be present.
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

  /**
   * May be null, unlike verRoadbook below, whose absence makes bind throw.
   */
  @Nullable
  public final RelativeLayout verMapa;

  @NonNull
  public final RelativeLayout verRoadbook;

  /**
   * Stores each argument unchanged with no checks of its own; the checks happen in bind.
   */
  private MainBinding(@NonNull LinearLayout rootView, @NonNull TextView DistT1,
      @NonNull TextView Heading, @NonNull TextView Info, @NonNull TextView Mas,
      @NonNull ImageButton Menu3, @Nullable LinearLayout PanelPDF, @NonNull View Paneles,
      @NonNull TextView Speed, @NonNull ImageView Speedover, @NonNull TextView UTC,
      @NonNull ImageButton auto, @NonNull TableLayout circleFlecha,
      @NonNull ImageView imageViewCompass, @NonNull ImageView imageViewVMAX,
      @NonNull ListView listViewRoadbook, @Nullable TableLayout tableLayout,
      @Nullable TableLayout tableLayout2, @Nullable TableLayout tableLayout3,
      @NonNull TextView textAzWPT, @NonNull TextView textInfoWPT, @NonNull TextView textView6,
      @Nullable RelativeLayout verMapa, @NonNull RelativeLayout verRoadbook) {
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

  /**
   * Inflates with no parent, so the root gets no parent layout params and is attached nowhere; the
   * caller must place getRoot() itself.
   */
  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it, while false stops the
    // inflater from attaching, which the next step does instead.
    View root = inflater.inflate(R.layout.main, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout holding the ids below; the required ones are checked in the
   * order written, and the first one missing is reported in a NullPointerException.
   */
  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Holds the id of the first required view that cannot be found.
    int id;
    // Control leaves the block normally only through the return at its end; any break skips that
    // return and lands on the error path with id still set to the view that failed.
    missingId: {
      // id is assigned before each required lookup so that a break reports exactly that view; for
      // example, if DistT1 and Heading are found but Info is not, id equals R.id.Info.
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

      // Optional lookup: id is not updated and there is no break, so a missing PanelPDF leaves the
      // field null and binding carries on.
      LinearLayout PanelPDF = ViewBindings.findChildViewById(rootView, R.id.PanelPDF);

      id = R.id.Paneles;
      View Paneles = ViewBindings.findChildViewById(rootView, id);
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
      TableLayout circleFlecha = ViewBindings.findChildViewById(rootView, id);
      if (circleFlecha == null) {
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

      // The three tables are optional like PanelPDF and stay null when absent.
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

      RelativeLayout verMapa = ViewBindings.findChildViewById(rootView, R.id.verMapa);

      id = R.id.verRoadbook;
      RelativeLayout verRoadbook = ViewBindings.findChildViewById(rootView, id);
      if (verRoadbook == null) {
        break missingId;
      }

      // Reached only when all eighteen required views were found; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new MainBinding((LinearLayout) rootView, DistT1, Heading, Info, Mas, Menu3, PanelPDF,
          Paneles, Speed, Speedover, UTC, auto, circleFlecha, imageViewCompass, imageViewVMAX,
          listViewRoadbook, tableLayout, tableLayout2, tableLayout3, textAzWPT, textInfoWPT,
          textView6, verMapa, verRoadbook);
    }
    // Turns the numeric id into its package:type/entry resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
