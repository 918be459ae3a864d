/*
 * Gives callers typed references to the views of the activity_google_maps layout, so they need no
 * repeated id lookups. Both inflate overloads create the view tree and pass it to bind. bind can
 * also be called directly on a tree that is already inflated, and it looks up each child by id and
 * hands the results to the private constructor. A required view that is absent stops binding with
 * a NullPointerException naming its resource. PanelPDF, constraintLayout2 and the three
 * tableLayout fields are looked up without a check and may be null. The root must be a
 * LinearLayout, and it is stored twice, as rootView and as rootLayout.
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
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

/**
 * Binding View_ para activity_google_maps.
 */
public final class ActivityGoogleMapsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same cast root that it also stores in rootLayout, so both
   * fields refer to one object.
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

  @NonNull
  public final ConstraintLayout PanelControlVelocidad;

  /**
   * Nullable because bind accepts a tree without this id, so callers must null-check it; the same
   * holds for constraintLayout2 and the three tableLayout fields.
   */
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
  public final ImageButton btnAlerta;

  @NonNull
  public final ImageButton btnAlertaCancelada;

  @NonNull
  public final TableLayout circleFlecha;

  @Nullable
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageButton floatingActionButton;

  @NonNull
  public final ImageView imageViewCompass;

  @NonNull
  public final ImageView imageViewVMAX;

  @NonNull
  public final ListView listViewRoadbook;

  /**
   * Not a child lookup: bind fills it with the root view itself, so it is the same object
   * getRoot() returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SeekBar speedSeekBar;

  @NonNull
  public final TextView speedkmh;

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

  private ActivityGoogleMapsBinding(@NonNull LinearLayout rootView, @NonNull TextView DistT1,
      @NonNull TextView Heading, @NonNull TextView Info, @NonNull TextView Mas,
      @NonNull ImageButton Menu3, @NonNull ConstraintLayout PanelControlVelocidad,
      @Nullable LinearLayout PanelPDF, @NonNull ConstraintLayout Paneles, @NonNull TextView Speed,
      @NonNull ImageView Speedover, @NonNull TextView UTC, @NonNull ImageButton auto,
      @NonNull ImageButton btnAlerta, @NonNull ImageButton btnAlertaCancelada,
      @NonNull TableLayout circleFlecha, @Nullable ConstraintLayout constraintLayout2,
      @NonNull ImageButton floatingActionButton, @NonNull ImageView imageViewCompass,
      @NonNull ImageView imageViewVMAX, @NonNull ListView listViewRoadbook,
      @NonNull LinearLayout rootLayout, @NonNull SeekBar speedSeekBar, @NonNull TextView speedkmh,
      @Nullable TableLayout tableLayout, @Nullable TableLayout tableLayout2,
      @Nullable TableLayout tableLayout3, @NonNull TextView textAzWPT, @NonNull TextView textInfoWPT,
      @NonNull TextView textView6, @NonNull RelativeLayout verMapa,
      @NonNull RelativeLayout verRoadbook) {
    this.rootView = rootView;
    this.DistT1 = DistT1;
    this.Heading = Heading;
    this.Info = Info;
    this.Mas = Mas;
    this.Menu3 = Menu3;
    this.PanelControlVelocidad = PanelControlVelocidad;
    this.PanelPDF = PanelPDF;
    this.Paneles = Paneles;
    this.Speed = Speed;
    this.Speedover = Speedover;
    this.UTC = UTC;
    this.auto = auto;
    this.btnAlerta = btnAlerta;
    this.btnAlertaCancelada = btnAlertaCancelada;
    this.circleFlecha = circleFlecha;
    this.constraintLayout2 = constraintLayout2;
    this.floatingActionButton = floatingActionButton;
    this.imageViewCompass = imageViewCompass;
    this.imageViewVMAX = imageViewVMAX;
    this.listViewRoadbook = listViewRoadbook;
    this.rootLayout = rootLayout;
    this.speedSeekBar = speedSeekBar;
    this.speedkmh = speedkmh;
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
   * Same as inflate(inflater, null, false): the returned root has no parent, and the caller must
   * place it on screen.
   */
  @NonNull
  public static ActivityGoogleMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoogleMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent still supplies layout
    // parameters for the root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_google_maps, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the newly inflated root, so a missing required view surfaces here as the
    // exception from bind.
    return bind(root);
  }

  /**
   * Searches the subtree of rootView for each id in a fixed order. The first required view that is
   * absent stops the search, so only that one is reported even if several are missing.
   */
  @NonNull
  public static ActivityGoogleMapsBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so the error below can name the missing one.
    int id;
    // Each break leaves this labeled block and falls through to the error lines after it. The
    // return inside the block is the only way out without throwing.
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

      id = R.id.PanelControlVelocidad;
      ConstraintLayout PanelControlVelocidad = ViewBindings.findChildViewById(rootView, id);
      if (PanelControlVelocidad == null) {
        break missingId;
      }

      // Looked up with the id inline and no check, so id keeps the previous required id
      // (PanelControlVelocidad) and a missing PanelPDF just leaves the field null.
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

      id = R.id.btnAlerta;
      ImageButton btnAlerta = ViewBindings.findChildViewById(rootView, id);
      if (btnAlerta == null) {
        break missingId;
      }

      id = R.id.btnAlertaCancelada;
      ImageButton btnAlertaCancelada = ViewBindings.findChildViewById(rootView, id);
      if (btnAlertaCancelada == null) {
        break missingId;
      }

      id = R.id.circleFlecha;
      TableLayout circleFlecha = ViewBindings.findChildViewById(rootView, id);
      if (circleFlecha == null) {
        break missingId;
      }

      // Optional like PanelPDF, so a null result is passed through to the constructor unchanged.
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, R.id.constraintLayout2);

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

      // The root is cast rather than searched for. A root of any other type throws
      // ClassCastException here, before the remaining views are checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.speedSeekBar;
      SeekBar speedSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (speedSeekBar == null) {
        break missingId;
      }

      id = R.id.speedkmh;
      TextView speedkmh = ViewBindings.findChildViewById(rootView, id);
      if (speedkmh == null) {
        break missingId;
      }

      // The three table layouts are optional, so a tree without any of them still binds.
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

      // Reached only after every required lookup succeeded; rootView is cast again for the private
      // root field.
      return new ActivityGoogleMapsBinding((LinearLayout) rootView, DistT1, Heading, Info, Mas,
          Menu3, PanelControlVelocidad, PanelPDF, Paneles, Speed, Speedover, UTC, auto, btnAlerta,
          btnAlertaCancelada, circleFlecha, constraintLayout2, floatingActionButton,
          imageViewCompass, imageViewVMAX, listViewRoadbook, rootLayout, speedSeekBar, speedkmh,
          tableLayout, tableLayout2, tableLayout3, textAzWPT, textInfoWPT, textView6, verMapa,
          verRoadbook);
    }
    // Converts the numeric id into its resource name in package:type/entry form. If Speed were the
    // missing view, the message would end in id/Speed.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
