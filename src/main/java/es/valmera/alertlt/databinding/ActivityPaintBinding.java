/*
 * Binds the views of the activity_paint layout to typed public fields so callers reach them
 * without repeated id lookups. Both inflate methods build the view tree from that layout and pass
 * its root to bind. Bind finds every child view by id in a fixed order and hands them all to the
 * private constructor. If any lookup returns null, bind stops at that first id and throws a
 * NullPointerException naming it, so an instance only exists with every field set. The root itself
 * must be a LinearLayout.
 */
package es.valmera.alertlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.valmera.alertlt.R;

import pro.valretor.valreTorPro.RB_Digital.DrawingView;

/**
 * Implements ViewBinding so generic code can get the root through getRoot; the constructor is
 * private, so bind is the only way an instance is made.
 */
public final class ActivityPaintBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; typed LinearLayout because bind casts the root to
   * that class before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field below, final and never null once constructed, because bind reaches the
   * constructor only after each lookup has returned a view.
   */
  @NonNull
  public final ImageButton anchoBtn;

  @NonNull
  public final ImageButton circuloBtn;

  @NonNull
  public final ImageButton colorBtn;

  @NonNull
  public final ImageButton drawBtn;

  /**
   * Typed as the project's DrawingView class, so the view declared with id drawing must be that
   * class or a subclass of it.
   */
  @NonNull
  public final DrawingView drawing;

  /**
   * A LinearLayout found by id under the root, distinct from rootView even though both share the
   * same class.
   */
  @NonNull
  public final LinearLayout entityEditPanel;

  @NonNull
  public final ImageButton eraseBtn;

  @NonNull
  public final ImageButton fillBtn;

  @NonNull
  public final ImageButton finPisteBtn;

  @NonNull
  public final ImageButton finRoadBtn;

  @NonNull
  public final ImageButton flechaBtn;

  @NonNull
  public final ImageButton fueraFinPisteBtn;

  @NonNull
  public final ImageButton fueraIniPisteBtn;

  @NonNull
  public final ImageButton fueraPisteBtn;

  @NonNull
  public final ImageButton imageButtonReset;

  @NonNull
  public final ImageButton iniPisteBtn;

  @NonNull
  public final ImageButton iniRoadBtn;

  @NonNull
  public final ImageButton lineaBtn;

  @NonNull
  public final ImageButton markerBtn;

  @NonNull
  public final ImageButton newBtn;

  /**
   * The view under panelDerecho must be a TableLayout or a subclass of it for the lookup
   * assignment in bind to succeed.
   */
  @NonNull
  public final TableLayout panelDerecho;

  @NonNull
  public final ImageButton pisteBtn;

  @NonNull
  public final ImageButton rectBtn;

  @NonNull
  public final ImageButton redoBtn;

  @NonNull
  public final ImageButton roadBtn;

  @NonNull
  public final ImageButton rotateDecrease;

  @NonNull
  public final ImageButton rotateIncrease;

  /**
   * A TextView bound alongside the buttons; bind only fetches it and sets no text, so its content
   * is left to the caller.
   */
  @NonNull
  public final TextView rotationInDegree;

  @NonNull
  public final ImageButton saveBtn;

  /**
   * A field of the binding, reached as binding.scaleX; it is a separate TextView and not the View
   * scale property, despite sharing that property's name.
   */
  @NonNull
  public final TextView scaleX;

  @NonNull
  public final TextView scaleY;

  @NonNull
  public final ImageButton sizeDecrease;

  @NonNull
  public final ImageButton sizeDecreaseV;

  @NonNull
  public final ImageButton sizeIncrease;

  @NonNull
  public final ImageButton sizeIncreaseV;

  @NonNull
  public final ImageButton snapBtn;

  @NonNull
  public final ImageButton stikerBtn;

  @NonNull
  public final ImageButton stikerpreview;

  @NonNull
  public final ImageButton tapaBtn;

  @NonNull
  public final ImageButton textBtn;

  @NonNull
  public final ImageButton trazosBtn;

  @NonNull
  public final ImageButton undoBtn;

  /**
   * Private, so only bind calls it, and only after every argument has been checked for null. Its
   * parameter order must match the call at the end of bind exactly: many parameters share the
   * ImageButton type, so a swap would still compile but wire the wrong view into a field.
   */
  private ActivityPaintBinding(@NonNull LinearLayout rootView, @NonNull ImageButton anchoBtn,
      @NonNull ImageButton circuloBtn, @NonNull ImageButton colorBtn, @NonNull ImageButton drawBtn,
      @NonNull DrawingView drawing, @NonNull LinearLayout entityEditPanel,
      @NonNull ImageButton eraseBtn, @NonNull ImageButton fillBtn, @NonNull ImageButton finPisteBtn,
      @NonNull ImageButton finRoadBtn, @NonNull ImageButton flechaBtn,
      @NonNull ImageButton fueraFinPisteBtn, @NonNull ImageButton fueraIniPisteBtn,
      @NonNull ImageButton fueraPisteBtn, @NonNull ImageButton imageButtonReset,
      @NonNull ImageButton iniPisteBtn, @NonNull ImageButton iniRoadBtn,
      @NonNull ImageButton lineaBtn, @NonNull ImageButton markerBtn, @NonNull ImageButton newBtn,
      @NonNull TableLayout panelDerecho, @NonNull ImageButton pisteBtn,
      @NonNull ImageButton rectBtn, @NonNull ImageButton redoBtn, @NonNull ImageButton roadBtn,
      @NonNull ImageButton rotateDecrease, @NonNull ImageButton rotateIncrease,
      @NonNull TextView rotationInDegree, @NonNull ImageButton saveBtn, @NonNull TextView scaleX,
      @NonNull TextView scaleY, @NonNull ImageButton sizeDecrease,
      @NonNull ImageButton sizeDecreaseV, @NonNull ImageButton sizeIncrease,
      @NonNull ImageButton sizeIncreaseV, @NonNull ImageButton snapBtn,
      @NonNull ImageButton stikerBtn, @NonNull ImageButton stikerpreview,
      @NonNull ImageButton tapaBtn, @NonNull ImageButton textBtn, @NonNull ImageButton trazosBtn,
      @NonNull ImageButton undoBtn) {
    // Plain assignments with no checks of their own; the non-null promise rests entirely on bind.
    this.rootView = rootView;
    this.anchoBtn = anchoBtn;
    this.circuloBtn = circuloBtn;
    this.colorBtn = colorBtn;
    this.drawBtn = drawBtn;
    this.drawing = drawing;
    this.entityEditPanel = entityEditPanel;
    this.eraseBtn = eraseBtn;
    this.fillBtn = fillBtn;
    this.finPisteBtn = finPisteBtn;
    this.finRoadBtn = finRoadBtn;
    this.flechaBtn = flechaBtn;
    this.fueraFinPisteBtn = fueraFinPisteBtn;
    this.fueraIniPisteBtn = fueraIniPisteBtn;
    this.fueraPisteBtn = fueraPisteBtn;
    this.imageButtonReset = imageButtonReset;
    this.iniPisteBtn = iniPisteBtn;
    this.iniRoadBtn = iniRoadBtn;
    this.lineaBtn = lineaBtn;
    this.markerBtn = markerBtn;
    this.newBtn = newBtn;
    this.panelDerecho = panelDerecho;
    this.pisteBtn = pisteBtn;
    this.rectBtn = rectBtn;
    this.redoBtn = redoBtn;
    this.roadBtn = roadBtn;
    this.rotateDecrease = rotateDecrease;
    this.rotateIncrease = rotateIncrease;
    this.rotationInDegree = rotationInDegree;
    this.saveBtn = saveBtn;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    this.sizeDecrease = sizeDecrease;
    this.sizeDecreaseV = sizeDecreaseV;
    this.sizeIncrease = sizeIncrease;
    this.sizeIncreaseV = sizeIncreaseV;
    this.snapBtn = snapBtn;
    this.stikerBtn = stikerBtn;
    this.stikerpreview = stikerpreview;
    this.tapaBtn = tapaBtn;
    this.textBtn = textBtn;
    this.trazosBtn = trazosBtn;
    this.undoBtn = undoBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the very root passed to bind, typed as LinearLayout through the covariant return.
    return rootView;
  }

  @NonNull
  public static ActivityPaintBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container and must be added to a window or view by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attaching is always false here, so the inflater can still build
    // layout params for the root from that parent while returning the inflated root itself rather
    // than the parent. Attaching is then done by hand, and attachToParent true needs a non-null
    // parent since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_paint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts an already inflated root; each id is searched under rootView, and a view of the wrong
   * class under an id fails with ClassCastException at its assignment instead of the missing-view
   * message.
   */
  @NonNull
  public static ActivityPaintBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if every lookup up to fill_btn succeeds and fin_piste_btn is absent, id still
    // holds R.id.fin_piste_btn when the break runs. The message then names fin_piste_btn even if
    // later ids such as undo_btn are missing too.
    missingId: {
      // Writing id before each lookup is what makes the report exact; a lookup without its own
      // assignment would report the previous view instead.
      id = R.id.ancho_btn;
      ImageButton anchoBtn = ViewBindings.findChildViewById(rootView, id);
      if (anchoBtn == null) {
        break missingId;
      }

      id = R.id.circulo_btn;
      ImageButton circuloBtn = ViewBindings.findChildViewById(rootView, id);
      if (circuloBtn == null) {
        break missingId;
      }

      id = R.id.color_btn;
      ImageButton colorBtn = ViewBindings.findChildViewById(rootView, id);
      if (colorBtn == null) {
        break missingId;
      }

      id = R.id.draw_btn;
      ImageButton drawBtn = ViewBindings.findChildViewById(rootView, id);
      if (drawBtn == null) {
        break missingId;
      }

      id = R.id.drawing;
      DrawingView drawing = ViewBindings.findChildViewById(rootView, id);
      if (drawing == null) {
        break missingId;
      }

      // Container views are as mandatory as buttons; a missing panel aborts the whole bind just
      // the same.
      id = R.id.entity_edit_panel;
      LinearLayout entityEditPanel = ViewBindings.findChildViewById(rootView, id);
      if (entityEditPanel == null) {
        break missingId;
      }

      id = R.id.erase_btn;
      ImageButton eraseBtn = ViewBindings.findChildViewById(rootView, id);
      if (eraseBtn == null) {
        break missingId;
      }

      id = R.id.fill_btn;
      ImageButton fillBtn = ViewBindings.findChildViewById(rootView, id);
      if (fillBtn == null) {
        break missingId;
      }

      id = R.id.fin_piste_btn;
      ImageButton finPisteBtn = ViewBindings.findChildViewById(rootView, id);
      if (finPisteBtn == null) {
        break missingId;
      }

      id = R.id.fin_road_btn;
      ImageButton finRoadBtn = ViewBindings.findChildViewById(rootView, id);
      if (finRoadBtn == null) {
        break missingId;
      }

      id = R.id.flecha_btn;
      ImageButton flechaBtn = ViewBindings.findChildViewById(rootView, id);
      if (flechaBtn == null) {
        break missingId;
      }

      id = R.id.fuera_fin_piste_btn;
      ImageButton fueraFinPisteBtn = ViewBindings.findChildViewById(rootView, id);
      if (fueraFinPisteBtn == null) {
        break missingId;
      }

      id = R.id.fuera_ini_piste_btn;
      ImageButton fueraIniPisteBtn = ViewBindings.findChildViewById(rootView, id);
      if (fueraIniPisteBtn == null) {
        break missingId;
      }

      id = R.id.fuera_piste_btn;
      ImageButton fueraPisteBtn = ViewBindings.findChildViewById(rootView, id);
      if (fueraPisteBtn == null) {
        break missingId;
      }

      // The R constant is used exactly as spelled, so the layout must declare the id
      // imageButtonReset with that same casing.
      id = R.id.imageButtonReset;
      ImageButton imageButtonReset = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonReset == null) {
        break missingId;
      }

      id = R.id.ini_piste_btn;
      ImageButton iniPisteBtn = ViewBindings.findChildViewById(rootView, id);
      if (iniPisteBtn == null) {
        break missingId;
      }

      id = R.id.ini_road_btn;
      ImageButton iniRoadBtn = ViewBindings.findChildViewById(rootView, id);
      if (iniRoadBtn == null) {
        break missingId;
      }

      id = R.id.linea_btn;
      ImageButton lineaBtn = ViewBindings.findChildViewById(rootView, id);
      if (lineaBtn == null) {
        break missingId;
      }

      id = R.id.marker_btn;
      ImageButton markerBtn = ViewBindings.findChildViewById(rootView, id);
      if (markerBtn == null) {
        break missingId;
      }

      id = R.id.new_btn;
      ImageButton newBtn = ViewBindings.findChildViewById(rootView, id);
      if (newBtn == null) {
        break missingId;
      }

      id = R.id.panelDerecho;
      TableLayout panelDerecho = ViewBindings.findChildViewById(rootView, id);
      if (panelDerecho == null) {
        break missingId;
      }

      id = R.id.piste_btn;
      ImageButton pisteBtn = ViewBindings.findChildViewById(rootView, id);
      if (pisteBtn == null) {
        break missingId;
      }

      id = R.id.rect_btn;
      ImageButton rectBtn = ViewBindings.findChildViewById(rootView, id);
      if (rectBtn == null) {
        break missingId;
      }

      id = R.id.redo_btn;
      ImageButton redoBtn = ViewBindings.findChildViewById(rootView, id);
      if (redoBtn == null) {
        break missingId;
      }

      id = R.id.road_btn;
      ImageButton roadBtn = ViewBindings.findChildViewById(rootView, id);
      if (roadBtn == null) {
        break missingId;
      }

      id = R.id.rotate_decrease;
      ImageButton rotateDecrease = ViewBindings.findChildViewById(rootView, id);
      if (rotateDecrease == null) {
        break missingId;
      }

      id = R.id.rotate_increase;
      ImageButton rotateIncrease = ViewBindings.findChildViewById(rootView, id);
      if (rotateIncrease == null) {
        break missingId;
      }

      // TextView lookups accept any TextView subclass under the id, since the assignment only
      // narrows to TextView; the same holds for the ImageButton lookups.
      id = R.id.rotationInDegree;
      TextView rotationInDegree = ViewBindings.findChildViewById(rootView, id);
      if (rotationInDegree == null) {
        break missingId;
      }

      id = R.id.save_btn;
      ImageButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.scaleX;
      TextView scaleX = ViewBindings.findChildViewById(rootView, id);
      if (scaleX == null) {
        break missingId;
      }

      id = R.id.scaleY;
      TextView scaleY = ViewBindings.findChildViewById(rootView, id);
      if (scaleY == null) {
        break missingId;
      }

      id = R.id.size_decrease;
      ImageButton sizeDecrease = ViewBindings.findChildViewById(rootView, id);
      if (sizeDecrease == null) {
        break missingId;
      }

      // size_decreaseV is an id of its own, checked separately from size_decrease; the layout must
      // provide both.
      id = R.id.size_decreaseV;
      ImageButton sizeDecreaseV = ViewBindings.findChildViewById(rootView, id);
      if (sizeDecreaseV == null) {
        break missingId;
      }

      id = R.id.size_increase;
      ImageButton sizeIncrease = ViewBindings.findChildViewById(rootView, id);
      if (sizeIncrease == null) {
        break missingId;
      }

      id = R.id.size_increaseV;
      ImageButton sizeIncreaseV = ViewBindings.findChildViewById(rootView, id);
      if (sizeIncreaseV == null) {
        break missingId;
      }

      id = R.id.snap_btn;
      ImageButton snapBtn = ViewBindings.findChildViewById(rootView, id);
      if (snapBtn == null) {
        break missingId;
      }

      id = R.id.stiker_btn;
      ImageButton stikerBtn = ViewBindings.findChildViewById(rootView, id);
      if (stikerBtn == null) {
        break missingId;
      }

      // stikerpreview is looked up as an ImageButton like the action buttons, so the layout must
      // declare it as one.
      id = R.id.stikerpreview;
      ImageButton stikerpreview = ViewBindings.findChildViewById(rootView, id);
      if (stikerpreview == null) {
        break missingId;
      }

      id = R.id.tapa_btn;
      ImageButton tapaBtn = ViewBindings.findChildViewById(rootView, id);
      if (tapaBtn == null) {
        break missingId;
      }

      id = R.id.text_btn;
      ImageButton textBtn = ViewBindings.findChildViewById(rootView, id);
      if (textBtn == null) {
        break missingId;
      }

      id = R.id.trazos_btn;
      ImageButton trazosBtn = ViewBindings.findChildViewById(rootView, id);
      if (trazosBtn == null) {
        break missingId;
      }

      // Last lookup; only when it succeeds too does control fall through to the constructor call.
      id = R.id.undo_btn;
      ImageButton undoBtn = ViewBindings.findChildViewById(rootView, id);
      if (undoBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of any other class throws
      // ClassCastException even after every child was found; arguments follow the constructor's
      // parameter order.
      return new ActivityPaintBinding((LinearLayout) rootView, anchoBtn, circuloBtn, colorBtn,
          drawBtn, drawing, entityEditPanel, eraseBtn, fillBtn, finPisteBtn, finRoadBtn, flechaBtn,
          fueraFinPisteBtn, fueraIniPisteBtn, fueraPisteBtn, imageButtonReset, iniPisteBtn,
          iniRoadBtn, lineaBtn, markerBtn, newBtn, panelDerecho, pisteBtn, rectBtn, redoBtn,
          roadBtn, rotateDecrease, rotateIncrease, rotationInDegree, saveBtn, scaleX, scaleY,
          sizeDecrease, sizeDecreaseV, sizeIncrease, sizeIncreaseV, snapBtn, stikerBtn, stikerpreview,
          tapaBtn, textBtn, trazosBtn, undoBtn);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, ending for instance in id/undo_btn, and throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a missing view always ends in this exception instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
