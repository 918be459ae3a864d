/*
 * Holds typed references to the views of the activity_paint layout, so callers can use them
 * without their own id lookups. A caller gets an instance from inflate, which builds the layout
 * and passes it to bind, or calls bind directly on a root that is already built. bind fetches
 * every required child by id, stops at the first one not found and throws a NullPointerException
 * that names it. Only when all are present does it call the private constructor. The resulting
 * object never changes: each view field is final and non-null, and getRoot returns the
 * LinearLayout the lookups started from.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.RB_Digital.DrawingView;

/**
 * Each bind call makes a new instance, so binding the same root twice yields two holders that
 * point at the same views.
 */
public final class ActivityPaintBinding implements ViewBinding {
  /**
   * The view bind started from; getRoot returns it, and rootLayoutPaint refers to this same
   * object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Taken from id LinearTEXTO, whose mixed case carries straight into the field name.
   */
  @NonNull
  public final LinearLayout LinearTEXTO;

  /**
   * From id ancho_btn; each underscored id appears here in camel case, so ancho_btn becomes
   * anchoBtn and size_decreaseV becomes sizeDecreaseV.
   */
  @NonNull
  public final ImageButton anchoBtn;

  /**
   * Declared as Button, not ImageButton like most fields here, so the layout must supply a Button
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button btnDone;

  @NonNull
  public final ImageButton circuloBtn;

  @NonNull
  public final ImageButton colorBtn;

  @NonNull
  public final ImageButton colorFondoTexto;

  @NonNull
  public final ImageButton drawBtn;

  /**
   * Custom DrawingView from the RB_Digital package; bind casts the view found under id drawing to
   * this type, so a different class in the layout fails with ClassCastException at bind time.
   */
  @NonNull
  public final DrawingView drawing;

  @NonNull
  public final LinearLayout entityEditPanel;

  @NonNull
  public final ImageButton eraseBtn;

  @NonNull
  public final ImageButton finPisteBtn;

  @NonNull
  public final ImageButton finRoadBtn;

  @NonNull
  public final ImageButton fueraFinPisteBtn;

  @NonNull
  public final ImageButton fueraIniPisteBtn;

  @NonNull
  public final ImageButton fueraPisteBtn;

  /**
   * Bound as EditText from id hiddenEditText; like every other child, it must exist or bind
   * throws.
   */
  @NonNull
  public final EditText hiddenEditText;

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
   * Typed as TableLayout, the only table among these fields, so callers get TableLayout methods on
   * it without a cast.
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

  /**
   * Not a separate child: bind fills it by casting the root itself, so it is the same object as
   * rootView and as the value getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayoutPaint;

  @NonNull
  public final ImageButton rotateDecrease;

  @NonNull
  public final ImageButton rotateIncrease;

  @NonNull
  public final TextView rotationInDegree;

  @NonNull
  public final ImageButton saveBtn;

  /**
   * A TextView field from id scaleX; it is unrelated to View.getScaleX, which every view, this one
   * included, still has.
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
  public final ImageButton textBtn;

  @NonNull
  public final ImageButton trazosBtn;

  @NonNull
  public final ImageButton undoBtn;

  private ActivityPaintBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout LinearTEXTO,
      @NonNull ImageButton anchoBtn, @NonNull Button btnDone, @NonNull ImageButton circuloBtn,
      @NonNull ImageButton colorBtn, @NonNull ImageButton colorFondoTexto,
      @NonNull ImageButton drawBtn, @NonNull DrawingView drawing,
      @NonNull LinearLayout entityEditPanel, @NonNull ImageButton eraseBtn,
      @NonNull ImageButton finPisteBtn, @NonNull ImageButton finRoadBtn,
      @NonNull ImageButton fueraFinPisteBtn, @NonNull ImageButton fueraIniPisteBtn,
      @NonNull ImageButton fueraPisteBtn, @NonNull EditText hiddenEditText,
      @NonNull ImageButton imageButtonReset, @NonNull ImageButton iniPisteBtn,
      @NonNull ImageButton iniRoadBtn, @NonNull ImageButton lineaBtn,
      @NonNull ImageButton markerBtn, @NonNull ImageButton newBtn, @NonNull TableLayout panelDerecho,
      @NonNull ImageButton pisteBtn, @NonNull ImageButton rectBtn, @NonNull ImageButton redoBtn,
      @NonNull ImageButton roadBtn, @NonNull LinearLayout rootLayoutPaint,
      @NonNull ImageButton rotateDecrease, @NonNull ImageButton rotateIncrease,
      @NonNull TextView rotationInDegree, @NonNull ImageButton saveBtn, @NonNull TextView scaleX,
      @NonNull TextView scaleY, @NonNull ImageButton sizeDecrease,
      @NonNull ImageButton sizeDecreaseV, @NonNull ImageButton sizeIncrease,
      @NonNull ImageButton sizeIncreaseV, @NonNull ImageButton snapBtn,
      @NonNull ImageButton stikerBtn, @NonNull ImageButton stikerpreview,
      @NonNull ImageButton textBtn, @NonNull ImageButton trazosBtn, @NonNull ImageButton undoBtn) {
    // Assignments follow parameter order. Most parameters are ImageButtons, so a swapped argument
    // still compiles; when adding a view, keep the parameter list, these assignments and the call
    // in bind in the same order.
    this.rootView = rootView;
    this.LinearTEXTO = LinearTEXTO;
    this.anchoBtn = anchoBtn;
    this.btnDone = btnDone;
    this.circuloBtn = circuloBtn;
    this.colorBtn = colorBtn;
    this.colorFondoTexto = colorFondoTexto;
    this.drawBtn = drawBtn;
    this.drawing = drawing;
    this.entityEditPanel = entityEditPanel;
    this.eraseBtn = eraseBtn;
    this.finPisteBtn = finPisteBtn;
    this.finRoadBtn = finRoadBtn;
    this.fueraFinPisteBtn = fueraFinPisteBtn;
    this.fueraIniPisteBtn = fueraIniPisteBtn;
    this.fueraPisteBtn = fueraPisteBtn;
    this.hiddenEditText = hiddenEditText;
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
    this.rootLayoutPaint = rootLayoutPaint;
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
    this.textBtn = textBtn;
    this.trazosBtn = trazosBtn;
    this.undoBtn = undoBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root passed to bind, a LinearLayout, whether it came from inflate or from the
    // caller.
    return rootView;
  }

  @NonNull
  public static ActivityPaintBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attach; the layout root then gets no layout
    // params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater does not attach. A given parent only supplies layout
    // params, and attaching happens below, so bind receives the layout root itself.
    View root = inflater.inflate(R.layout.activity_paint, parent, false);
    // When attachToParent is true, the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree already built whose root is a LinearLayout holding every required id;
   * it returns a new holder or throws.
   */
  @NonNull
  public static ActivityPaintBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    // Labelled block: each break skips the constructor call and lands on the throw after the
    // block, with id still holding the id just tried.
    missingId: {
      // id is set before every lookup, not after, so the throw below reports the view that was
      // missing rather than the last one found.
      id = R.id.LinearTEXTO;
      // findChildViewById searches the views under rootView and returns null when none has the id;
      // the result is cast to the declared type on assignment.
      LinearLayout LinearTEXTO = ViewBindings.findChildViewById(rootView, id);
      if (LinearTEXTO == null) {
        break missingId;
      }

      id = R.id.ancho_btn;
      ImageButton anchoBtn = ViewBindings.findChildViewById(rootView, id);
      if (anchoBtn == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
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

      id = R.id.color_fondo_texto;
      ImageButton colorFondoTexto = ViewBindings.findChildViewById(rootView, id);
      if (colorFondoTexto == null) {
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

      id = R.id.hiddenEditText;
      EditText hiddenEditText = ViewBindings.findChildViewById(rootView, id);
      if (hiddenEditText == null) {
        break missingId;
      }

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

      // No lookup and no id update here; a root that is not a LinearLayout fails with
      // ClassCastException, not with the missing-view exception.
      LinearLayout rootLayoutPaint = (LinearLayout) rootView;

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

      id = R.id.stikerpreview;
      ImageButton stikerpreview = ViewBindings.findChildViewById(rootView, id);
      if (stikerpreview == null) {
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

      id = R.id.undo_btn;
      ImageButton undoBtn = ViewBindings.findChildViewById(rootView, id);
      if (undoBtn == null) {
        break missingId;
      }

      // Reached only if no break happened, so every argument is non-null; the root is cast again
      // to match the constructor's LinearLayout parameter.
      return new ActivityPaintBinding((LinearLayout) rootView, LinearTEXTO, anchoBtn, btnDone,
          circuloBtn, colorBtn, colorFondoTexto, drawBtn, drawing, entityEditPanel, eraseBtn,
          finPisteBtn, finRoadBtn, fueraFinPisteBtn, fueraIniPisteBtn, fueraPisteBtn, hiddenEditText,
          imageButtonReset, iniPisteBtn, iniRoadBtn, lineaBtn, markerBtn, newBtn, panelDerecho,
          pisteBtn, rectBtn, redoBtn, roadBtn, rootLayoutPaint, rotateDecrease, rotateIncrease,
          rotationInDegree, saveBtn, scaleX, scaleY, sizeDecrease, sizeDecreaseV, sizeIncrease,
          sizeIncreaseV, snapBtn, stikerBtn, stikerpreview, textBtn, trazosBtn, undoBtn);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:type/entry
    // name, so a missing undo_btn is reported with a name ending in id/undo_btn.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
