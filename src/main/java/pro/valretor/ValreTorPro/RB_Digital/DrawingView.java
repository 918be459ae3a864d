/*
 * Custom view for sketching over a 360×244 tulipa image scaled to the view width; touches become
 * pencil, marker, eraser, line, circle, rectangle or sticker strokes. Each finished stroke is
 * painted into the off-screen bitmap mBitmap through mCanvas, while onDraw shows that bitmap plus
 * a live preview built from ini, fin and mPath. A touch-down first snapshots the view into the
 * bitmaps undo list, and undo and redo swap snapshots between that list and undonebitmaps. Start
 * and end points can be pulled onto the centre or onto earlier end points, and setters change the
 * colour, width, tool, dashes, fill and arrow heads of later strokes.
 */
package pro.valretor.valreTorPro.RB_Digital;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.UtilBitmap;

public class DrawingView extends View {
    // Suavizado
    private static final float TOUCH_TOLERANCE = 20f;
    /**
     * Weight of each new touch in the running average: 0.25 moves the smoothed point a quarter of
     * the way toward the finger on each move event.
     */
    private static final float SMOOTHING = 0.25f;     // 0.0–1.0
    /**
     * Smoothed finger position, reset to the touch point on each touch-down for the freehand
     * tools.
     */
    private float smoothX, smoothY;

    /**
     * Ratio of the short side to the long side of a line below which verticalHorizontal makes it
     * exactly vertical or horizontal; 0.10 means less than about 5.7 degrees off the axis.
     */
    private static final float VERTICAL_HORIZONTAL_TOLERANCE = 0.10f;

    /**
     * Stroke width in pixels, first read from a dimension resource, then set by setBrushSize
     * scaled to the view width.
     */
    private float brushSize;
    private Path mPath;
    private Paint mPaint;
    private Canvas mCanvas;
    private Bitmap mBitmap;
    private Bitmap flechaBitmap;
    /**
     * Last point added to the freehand path; it becomes the control point of the next quadratic
     * segment and the end of the stroke on touch-up.
     */
    private float mX, mY;
    private Paint paintRelleno;
    /**
     * View width as last reported by onSizeChanged; the snapshot, background and blank page sizes
     * derive from it.
     */
    private int widht;
    /**
     * When false, centrar leaves points untouched.
     */
    private boolean bSnap = true;
    /**
     * When true, freehand and line strokes are drawn dashed, 50 px on and 20 px off.
     */
    private boolean bTrazos;

    private int paintColor = Color.BLACK;

    /**
     * Undo snapshots, oldest first; each touch-down and startNew() push one, capped at
     * MAX_DESHACER.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Redo snapshots pushed by undo; emptied whenever guardarDibujo takes a new snapshot and by
     * startNew(Bitmap).
     */
    private ArrayList<Bitmap> undonebitmaps = new ArrayList<>();
    // Pasos que se pueden deshacer; el más antiguo se descarta
    private static final int MAX_DESHACER = 10;

    private Paint canvasPaint;
    private boolean bFlecha = false;
    private boolean bPaintRelleno;
    /**
     * Set by setBitmap(bm, true) so the next onSizeChanged paints bm as the background once;
     * cleared after drawing.
     */
    private boolean bBm = false;
    /**
     * Background tulipa image, also the image stamped by the STIKER tool.
     */
    private Bitmap bm;

    // Transparencia
    // 0xA0FFFFFF fijo
    final int TRANPARENCIA = 0xA0FFFFFF;

    // Herramientas
    final int GOMA = 0;
    final int LAPIZ = 1;
    final int LINEA = 2;
    final int CIRCULO = 4;
    final int RECT = 5;
    final int STIKER = 7;
    final int MARKER = 12;

    // Herramienta seleccionado por defecto
    private int herramientaDibujo = LINEA;

    // Puntos de ajuste (snap)
    private List<PointF> Snaps = new ArrayList<>();
    /**
     * Snap centre at half the width and 60% of the height, set in onSizeChanged.
     */
    PointF centro = new PointF();
    /**
     * Half the side of the square snap zone around the centre and around each snap point;
     * onSizeChanged sets it to 5% of the width, e.g. 54 px on a 1080 px view.
     */
    private int tolCentro = 100;

    /**
     * View pixels per tulipa pixel (width / 360), e.g. 3 on a 1080 px view; setBrushSize
     * multiplies by it.
     */
    private float escalaTulipToPantalla = 1;

    private List<PointF> snaps = new ArrayList<>();
    /**
     * True from touch-down to touch-up; onDraw draws the preview only while it is set.
     */
    private boolean isDrawing = false;
    /**
     * Start point of the current stroke after snapping.
     */
    private PointF ini = new PointF();
    /**
     * End point: it follows the raw finger on each move and is snapped on touch-up. It is kept
     * after the stroke so the next line can join onto it.
     */
    private PointF fin = new PointF();

    /* ===================== Ajustes de pincel ===================== */
    private float getTouchTolerance() {
        // Minimum travel of the smoothed point before a new segment is added: 80% of the brush
        // width but never below 6 px, e.g. 8 px for a 10 px brush and 6 px for a 5 px brush.
        return Math.max(brushSize * 0.8f, 6f);
    }

    /**
     * Points of the current stroke, used for the Chaikin smoothing and for aiming the arrow head
     * on touch-up.
     */
    private ArrayList<PointF> pathPoints = new ArrayList<>();

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Necesario para un seguimiento fiable de los puntos
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setupDrawing();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height follows the width at roughly 244/360, the tulipa aspect ratio; the parent's
        // height spec is ignored.
        int widht = MeasureSpec.getSize(widthMeasureSpec);
        int h = (int) (widht * 0.67777777f);
        setMeasuredDimension(widht, h);
    }

    private void setupDrawing() {
        // Tamaño de brocha escalado (pixeles)
        brushSize = getResources().getDimension(R.dimen.small_brush);

        mPath = new Path();

        mPaint = new Paint();
        mPaint.setColor(paintColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(brushSize);
        mPaint.setStrokeJoin(Paint.Join.ROUND);

        // A white stroke at 30% of the brush width, drawn over the main stroke when fill is on, so
        // lines look outlined with a white core.
        paintRelleno = new Paint();
        paintRelleno.setColor(Color.WHITE);
        paintRelleno.setAntiAlias(true);
        paintRelleno.setStyle(Paint.Style.STROKE);
        paintRelleno.setStrokeWidth(brushSize*0.3F);

        // Dithers the bitmaps drawn to the screen and into mCanvas.
        canvasPaint = new Paint(Paint.DITHER_FLAG);
    }

    @Override
    protected void onSizeChanged(int widht, int h, int oldw, int oldh) {
        super.onSizeChanged(widht, h, oldw, oldh);

        // Imagenes tulipas 360x244p
        escalaTulipToPantalla = widht / (float)360;

        centro.x = widht * 0.5f;
        centro.y = h * 0.6f;

        this.widht = widht;

        tolCentro = (int)(widht * 0.05f);

        // The new bitmap below starts blank, so every size change drops the earlier drawing and
        // the snap points.
        Snaps.clear();
        mBitmap = Bitmap.createBitmap(widht, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);

        if (bBm) {
            // The background is scaled to the full width at the 244/360 aspect: a 1080 px view
            // gives 732 px of height.
            int nuevaAltura = (int) (this.widht * 244 / 360.0F);
            bm = Bitmap.createScaledBitmap(bm, this.widht, nuevaAltura, true);
            mCanvas.drawBitmap(bm, 0, 0, canvasPaint);
            // Cleared so the background is painted only once.
            bBm = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Primero el contenido consolidado
        canvas.drawBitmap(mBitmap, 0, 0, canvasPaint);

        // En modo de trazo vivo pintamos encima sin tocar mCanvas
        if (isDrawing) {
            switch (herramientaDibujo) {
                case GOMA:
                case LAPIZ:
                case MARKER: // trazo del marcador
                    if (bTrazos) {
                        mPaint.setStyle(Paint.Style.STROKE);
                        // 50 px dash, 20 px gap. The effect is removed right after because the
                        // same mPaint serves every other draw.
                        mPaint.setPathEffect(new DashPathEffect(new float[]{50, 20}, 0));
                        canvas.drawPath(mPath, mPaint);
                        mPaint.setPathEffect(null);
                    } else {
                        canvas.drawPath(mPath, mPaint);
                    }
                    break;

                case LINEA:
                    // Any path begun on touch-down is discarded; the line preview goes straight
                    // from ini to fin.
                    mPath.reset();
                    canvas.drawLine(ini.x, ini.y, fin.x, fin.y, mPaint);
                    break;
                case CIRCULO: {
                    float dx = ini.x - fin.x, dy = ini.y - fin.y;
                    // The radius is the distance from ini to the finger, e.g. ini (100,100) and
                    // fin (130,140) give 50.
                    float radius = (float) Math.sqrt(dx * dx + dy * dy);
                    canvas.drawCircle(ini.x, ini.y, radius, mPaint);
                    break;
                }
                case RECT: {
                    // Min and max order the corners, so dragging in any direction yields a valid
                    // rectangle.
                    float left = Math.min(ini.x, fin.x);
                    float right = Math.max(ini.x, fin.x);
                    float top = Math.min(ini.y, fin.y);
                    float bot = Math.max(ini.y, fin.y);
                    canvas.drawRect(left, top, right, bot, mPaint);
                    break;
                }
                case STIKER:
                    // The sticker preview is centred on the finger.
                    canvas.drawBitmap(bm, fin.x - bm.getWidth() / 2, fin.y - bm.getHeight() / 2, mPaint);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Snaps the point in place: to the centre if within tolCentro on both axes, else to the first
     * stored snap point nearby. Otherwise it aligns only x with the centre and stores a copy of
     * the point as a new snap target.
     */
    private void centrar(PointF ptoTemp) {
        if (!bSnap) return;
        // The comparisons are strict, so a point exactly tolCentro away on an axis does not snap.
        if (ptoTemp.x < centro.x + tolCentro && ptoTemp.x > centro.x - tolCentro && ptoTemp.y < centro.y + tolCentro && ptoTemp.y > centro.y - tolCentro) {
            ptoTemp.x = centro.x;
            ptoTemp.y = centro.y;
        } else {
            // The first match wins, so where zones overlap the oldest stored point is used.
            Iterator<PointF> iterator = Snaps.iterator();
            while (iterator.hasNext()) {
                PointF ptoColor = iterator.next();
                if (ptoTemp.x < ptoColor.x + tolCentro && ptoTemp.x > ptoColor.x - tolCentro && ptoTemp.y < ptoColor.y + tolCentro && ptoTemp.y > ptoColor.y - tolCentro) {
                    ptoTemp.x = ptoColor.x;
                    ptoTemp.y = ptoColor.y;
                    return;
                }
            }
            // Only x is aligned here, so points near the vertical through the centre land on that
            // vertical.
            if (ptoTemp.x < centro.x + tolCentro && ptoTemp.x > centro.x - tolCentro) {
                ptoTemp.x = centro.x;
            }
            // A copy is stored, so later writes to ini or fin do not move this snap point.
            Snaps.add(new PointF(ptoTemp.x, ptoTemp.y));
        }
    }

    /**
     * Pushes a snapshot of the view and drops the oldest when more than MAX_DESHACER are held.
     * Redo is cleared because the states it holds no longer follow from the current picture.
     */
    private void guardarDibujo() {
        bitmaps.add(saveCanvas());
        if (bitmaps.size() > MAX_DESHACER) bitmaps.remove(0);
        undonebitmaps.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The snapshot is taken before isDrawing is set, so its drawing pass has no
                // preview and shows only the state before this stroke.
                guardarDibujo();
                isDrawing = true;
                ini.x = touchX;
                ini.y = touchY;
                centrar(ini);
                // Cleared so each stroke holds only its own points.
                pathPoints.clear();

                switch (herramientaDibujo) {
                    case LINEA:
                        // ver si hay otra anterior
                        if (Math.abs(ini.x - fin.x) < 60 && Math.abs(ini.y - fin.y) < 60) {
                            // A start within 60 px of the last end point on both axes joins onto
                            // it, so consecutive lines connect; e.g. previous end (200,200) and
                            // touch (240,230) start at (200,200).
                            ini.x = fin.x;
                            ini.y = fin.y;
                        }
                    // LINEA deliberately falls through into these cases and into GOMA's setup:
                    // lines and freehand tools all record ini and start mPath, while GOMA only
                    // starts the path.
                    case LAPIZ:
                    case MARKER:
                        pathPoints.add(ini);
                    case GOMA:
                        // Inicio del suavizado en el punto tocado
                        smoothX = touchX;
                        smoothY = touchY;
                        // The path starts at the raw touch, not at the snapped ini.
                        mPath.moveTo(touchX, touchY);
                        mX = smoothX;
                        mY = smoothY;
                        break;
                    default:
                        break;
                }
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                // fin tracks the raw finger for every tool and is snapped only on touch-up.
                fin.x = touchX;
                fin.y = touchY;
                switch (herramientaDibujo) {
                    case GOMA:
                    case LAPIZ:
                    case MARKER: {
                        // Floating average
                        smoothX = smoothX + SMOOTHING * (touchX - smoothX);
                        smoothY = smoothY + SMOOTHING * (touchY - smoothY);

                        float dx = Math.abs(smoothX - mX);
                        float dy = Math.abs(smoothY - mY);
                        float tol = getTouchTolerance();
                        if (dx >= tol || dy >= tol) {
                            // Quadratic segment with the previous point as control and the
                            // midpoint as end, so consecutive segments join smoothly. The new mX,
                            // mY is recorded as a point.
                            mPath.quadTo(mX, mY, (smoothX + mX) / 2f, (smoothY + mY) / 2f);
                            mX = smoothX;
                            mY = smoothY;
                            pathPoints.add(new PointF(mX, mY));

                        }
                        break;
                    }
                    default:
                        break; // Las demás herramientas se pintan en onDraw()
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:

                // pinta en Canvas interno

                if (!isDrawing )break;

                // A touch-up with no touch-down in this view has already left through the
                // isDrawing check above.
                fin.x = touchX;
                fin.y = touchY;

                // Like ini on touch-down, fin may become a new snap target here.
                centrar(fin);

                switch (herramientaDibujo) {
                    case GOMA:
                    case LAPIZ:
                    case MARKER: {
                        // Path final con suavizado
                        mPath.lineTo(mX, mY);

                        Path pathToDraw;
                        // Chaikin smoothing is tried only with more than 2 recorded points. If
                        // either pass or the path builder yields nothing usable, the live mPath is
                        // drawn instead.
                        if (pathPoints != null && pathPoints.size() > 2) {
                            // Suavizado Chaikin (2 iteraciones)
                            List<PointF> s1 = UtilBitmap.suavizarChaikin(pathPoints);
                            List<PointF> s2 = UtilBitmap.suavizarChaikin(s1);
                            pathToDraw = (s2 == null || s2.size() <= 1) ? mPath : UtilBitmap.buildPath(s2);
                        } else {
                            pathToDraw = mPath;
                        }
                        if (pathToDraw == null) {
                            pathToDraw = mPath;
                        }

                        if (bTrazos) {
                            // mPaintTemp is the same object as mPaint, so the dash effect must be
                            // removed after drawing or every later stroke would be dashed.
                            Paint mPaintTemp = mPaint;
                            mPaintTemp.setStyle(Paint.Style.STROKE);
                            mPaintTemp.setPathEffect(new DashPathEffect(new float[]{50, 20}, 0));
                            mCanvas.drawPath(pathToDraw, mPaintTemp);
                            mPaintTemp.setPathEffect(null);
                        } else {
                            mCanvas.drawPath(pathToDraw, mPaint);
                        }
                        // relleno si se pide
                        if (bPaintRelleno) {
                            // Drawn after the main stroke so the thinner white line sits on top.
                            mCanvas.drawPath(pathToDraw, paintRelleno);
                        }
                        // reset base path
                        mPath.reset();

                        // Flecha opcional
                        if (bFlecha) {
                            PointF p0;
                            // The arrow points from the second-to-last recorded point toward the
                            // final smoothed point; with 2 or fewer points the stroke start ini is
                            // used instead.
                            if (pathPoints.size() > 2) {
                                p0 = pathPoints.get(pathPoints.size() - 2);
                            } else {
                                p0 = new PointF(ini.x, ini.y);
                            }
                            Bitmap b = flecha(p0.x, p0.y, mX, mY);
                            // The rotated arrow is centred on the end of the stroke.
                            mCanvas.drawBitmap(b, mX - b.getWidth() / 2, mY - b.getHeight() / 2, mPaint);
                        }
                        break;
                    }

                    case LINEA:
                        // Runs before the path is built, so a nearly straight line is drawn
                        // exactly vertical or horizontal.
                        verticalHorizontal();
                        // Stroke con el path para mantener el modo de línea discontinua
                        mPath.reset();
                        mPath.moveTo(ini.x, ini.y);
                        mPath.lineTo(fin.x, fin.y);
                        if (bTrazos) {
                            // Para trazo discontinuo
                            Paint mPaintTemp = mPaint;
                            mPaintTemp.setStyle(Paint.Style.STROKE);
                            mPaintTemp.setPathEffect(new DashPathEffect(new float[]{50, 20}, 0));
                            mCanvas.drawPath(mPath, mPaintTemp);
                            mPaintTemp.setPathEffect(null);
                        } else {
                            mCanvas.drawPath(mPath, mPaint);
                        }
                        mPath.reset();
                        if (bPaintRelleno) {
                            // The fill line uses the same ini and fin as the main stroke, after
                            // verticalHorizontal has adjusted fin.
                            mCanvas.drawLine(ini.x, ini.y, fin.x, fin.y, paintRelleno);
                        }
                        if (bFlecha) {
                            Bitmap b = flecha(ini.x, ini.y, fin.x, fin.y);
                            // The arrow is aimed along the line from ini to fin and centred on
                            // fin.
                            mCanvas.drawBitmap(b, fin.x - b.getWidth() / 2, fin.y - b.getHeight() / 2, mPaint);
                        }
                        break;

                    case CIRCULO: {
                        float dx = ini.x - fin.x, dy = ini.y - fin.y;
                        float cr = (float) Math.sqrt(dx * dx + dy * dy);
                        // The committed circle uses the snapped fin, so it can differ from the
                        // last preview.
                        mCanvas.drawCircle(ini.x, ini.y, cr, mPaint);
                        break;
                    }

                    case RECT: {
                        float l = Math.min(ini.x, fin.x);
                        float r = Math.max(ini.x, fin.x);
                        float t = Math.min(ini.y, fin.y);
                        float b = Math.max(ini.y, fin.y);
                        mCanvas.drawRect(l, t, r, b, mPaint);
                        break;
                    }

                    case STIKER:
                        // Pinta la tulipa al soltar
                        mCanvas.drawBitmap(bm, fin.x - bm.getWidth() / 2, fin.y - bm.getHeight() / 2, mPaint);
                        break;
                }
                // Cleared after drawing, so onDraw stops the preview once the stroke is in
                // mBitmap.
                isDrawing = false;
                invalidate();
                break;
        }
        // Returning true for every event, touch-down included, keeps this view receiving the rest
        // of the gesture.
        return true;
    }

    // Se utiliza para pintar las tulipas
    public void setBitmap(Bitmap bm, boolean bBm) {
        // The image is stored right away for the STIKER tool; with bBm true it is also flagged,
        // and the next onSizeChanged scales it and paints it as the background.
        this.bm = bm;
        if (!bBm) return;
        this.bBm = bBm;
        invalidate();
    }

    // toma el bitmap desde la cache de dibujo de la vista
    protected Bitmap saveCanvas() {
        // The snapshot is whatever the view draws, cropped to the full width and width*244/360
        // rows, e.g. 1080×732.
        this.setDrawingCacheEnabled(true);

        Bitmap b = this.getDrawingCache();

        b = Bitmap.createBitmap(b, 0, 0, widht, (int) (widht * 244 / 360.0F));
        this.setDrawingCacheEnabled(false);
        return b;
    }

    // Cuando el eje se acerca a la tolerancia los alinea en vertical u horizontal
    private void verticalHorizontal() {
        // Compares the ratios of the axis distances: ini (100,100) and fin (105,300) give 5/200 =
        // 0.025, so fin.x becomes 100 and the line is vertical. Float division by zero yields
        // Infinity or NaN instead of throwing, and for a zero-length line both tests fail, leaving
        // fin as it is.
        float dh = Math.abs(ini.x - fin.x);
        float dv = Math.abs(ini.y - fin.y);
        float h = dh / dv;
        float v = dv / dh;
        if (h < VERTICAL_HORIZONTAL_TOLERANCE) fin.x = ini.x;
        if (v < VERTICAL_HORIZONTAL_TOLERANCE) fin.y = ini.y;
    }

    public int getPaintColor() {
        return paintColor;
    }

    // ==================== API de brocha y color ====================
    public void setColor(String newColor) {
        // For the marker the alpha is masked by 0xA0 and RGB is kept, e.g. 0xFF112233 becomes
        // 0xA0112233. paintColor stays unmasked, so other tools get the full colour.
        invalidate();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, leaving
        // paintColor unchanged.
        paintColor = Color.parseColor(newColor);
        if (herramientaDibujo == MARKER) {
            mPaint.setColor(paintColor & TRANPARENCIA);
        } else {
            mPaint.setColor(paintColor);
        }
    }

    /**
     * Same as the String overload, for an already packed ARGB value.
     */
    public void setColor(int newColor) {
        invalidate();
        paintColor = newColor;
        if (herramientaDibujo == MARKER) {
            mPaint.setColor(paintColor & TRANPARENCIA);
        } else {
            mPaint.setColor(paintColor);
        }
    }

    public void setTipoFlecha(int tipo) {
        // Types 1 to 4 build arrow heads at scales 0.8 to 1.7, type 5 loads the tapa drawable, and
        // type 0 turns arrows off. Each choice replaces the previous arrow bitmap.
        switch (tipo) {
            case 0:
                bFlecha = false;
                break;
            case 1:
                flechaBitmap = UtilBitmap.flecha(0.8f);
                bFlecha = true;
                break;
            case 2:
                flechaBitmap = UtilBitmap.flecha(1.2f);
                bFlecha = true;
                break;
            case 3:
                flechaBitmap = UtilBitmap.flecha(1.4f);
                bFlecha = true;
                break;
            case 4:
                flechaBitmap = UtilBitmap.flecha(1.7f);
                bFlecha = true;
                break;
            case 5:
                flechaBitmap = BitmapFactory.decodeResource(this.getResources(), (R.drawable.tapa));
                bFlecha = true;
                break;
            default:
                bFlecha = true;
                break;
        }
    }

    public void setFill(boolean b) {

        bPaintRelleno = b;
    }

    public void setSanp(boolean b) {

        bSnap = b;
    }

    public void setbTrazos(boolean b) {

        bTrazos = b;
    }

    // Tamaño de la brocha (slider)
    public void setBrushSize(float newSize) {
        // The slider value is in tulipa pixels: 4 on a 1080 px view gives a 12 px stroke and a 3.6
        // px fill line. Only setHerramientaDibujo triples the marker width, so call it again after
        // this to keep that.
        brushSize = newSize * escalaTulipToPantalla;
        mPaint.setStrokeWidth(brushSize);
        paintRelleno.setStrokeWidth(brushSize*0.3f);
    }

    public void setErase(boolean goma) {
        if (goma) {
            // Erasing paints white instead of clearing pixels, so erased areas become opaque
            // white.
            mPaint.setColor(Color.WHITE);
        } else {
            mPaint.setColor(paintColor);
        }
    }

    // Herramienta
    public void setHerramientaDibujo(int herramienta) {
        herramientaDibujo = herramienta;

        // Actualiza el pincel según herramienta
        if (herramientaDibujo == MARKER) {
            int alphaColor = (paintColor & TRANPARENCIA);
            mPaint.setStrokeWidth(brushSize * 3f);
            mPaint.setColor(alphaColor);
        } else {
            mPaint.setStrokeWidth(brushSize);
            mPaint.setColor(paintColor);
        }
    }

    // Nuevo dibujo
    public void startNew() {
        // The snapshot is taken first, so clearing the page can be undone.
        guardarDibujo();
        bBm = false;
        Snaps.clear();
        // A 360×244 blank is scaled to the view width, filled white and painted over the drawing
        // area.
        Bitmap img = Bitmap.createBitmap(360, 244, Bitmap.Config.ARGB_8888);
        int nuevaAltura = (int) (this.widht * 244 / 360.0F);
        img = Bitmap.createScaledBitmap(img, this.widht, nuevaAltura, true);
        img.eraseColor(Color.WHITE);
        mCanvas.drawBitmap(img, 0, 0, null);
        invalidate();
    }

    public void startNew(Bitmap b) {

        // Unlike startNew(), no snapshot is taken; only redo is emptied, so undo returns to the
        // last recorded snapshot.
        undonebitmaps.clear();
        int nuevaAltura = (int) (this.widht * 244 / 360.0F);
        b = Bitmap.createScaledBitmap(b, this.widht, nuevaAltura, true);
        mCanvas.drawBitmap(b, 0, 0, canvasPaint);
        invalidate();
    }

    // Numero de operaciones
    public int bitmapsSize() {
        // Number of undoable steps, from 0 to MAX_DESHACER.
        return bitmaps.size();
    }

    // Undo
    public void undo() {
        if (bitmaps.size() > 0) {
            // The current picture is saved for redo before the popped snapshot is drawn over
            // mCanvas.
            Bitmap img = bitmaps.get(bitmaps.size() - 1);
            bitmaps.remove(bitmaps.size() - 1);
            undonebitmaps.add(saveCanvas());
            mCanvas.drawBitmap(img, 0, 0, null);
            invalidate();
        }
    }

    // Redo
    public void redo() {
        if (undonebitmaps.size() > 0) {
            // Mirrors undo: the current picture goes back onto the undo list before the redone
            // state is drawn.
            Bitmap img = undonebitmaps.get(undonebitmaps.size() - 1);
            undonebitmaps.remove(undonebitmaps.size() - 1);
            bitmaps.add(saveCanvas());
            mCanvas.drawBitmap(img, 0, 0, null);
            invalidate();
        }
    }

    private Bitmap flecha(float x1, float y1, float x2, float y2) {
        // The angle of the direction from (x1,y1) to (x2,y2) in degrees, plus 90. A stroke heading
        // right (0°) rotates the image by 90°, which turns a head that points up in flechaBitmap
        // toward the right.
        double rad = Math.atan2(y2 - y1, x2 - x1);
        double grados = (rad * 180) / Math.PI;
        grados += 90;
        Matrix matrix = new Matrix();
        matrix.postRotate((float) grados);

        return Bitmap.createBitmap(flechaBitmap, 0, 0, flechaBitmap.getWidth(), flechaBitmap.getHeight(), matrix, true);
    }
}
