package pro.valretor.valreTorPro.Helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.valretor.valreTorPro.GEO.Generalizar;
import pro.valretor.valreTorPro.GEO.Point2D;
import pro.valretor.valreTorPro.RB_Digital.StikersDB;

public class UtilBitmap {
    
    /**
     * These stay null until initWpnBitmap runs.
     */
    public static Bitmap dss, ass, checkpoint;
    public static Bitmap  wpc, wpe, wpm, wps, wpv;
    public static Bitmap  dz, wpn, wpp, ft, fz;
    public static Bitmap  compass;

    /**
     * Keys are short codes, and "" maps to the compass. Only initWpnBitmap fills this map.
     */
    public static Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    //Obtencion de la imagen del Wpn
    public static Bitmap getBitmapWP(String tWPN) {
        // Returns null for an unknown code or when called before initWpnBitmap.
        return bitmaps.get(tWPN);
    }

    public static void initWpnBitmap(Context context) {

        // Bitmaps are fetched by their display name and registered below under short codes.
        // Calling this again replaces every entry.
        StikersDB bd = new StikersDB(context, UtilFiles.getStickersDbPath(context), null, 1);
        dss = bd.getBitmap("Start Selective Section");
        ass = bd.getBitmap("Arrival Selective Section");
        checkpoint = bd.getBitmap("Check Point");

        wpc = bd.getBitmap("Control WP");
        wpe = bd.getBitmap("Eclipse WP");
        wpm = bd.getBitmap("Masked WP");
        wps = bd.getBitmap("Safety WP");
        wpv = bd.getBitmap("Visible WP");

        dz = bd.getBitmap("Start Speed Limit");
        wpn = bd.getBitmap("Navigation WP");
        wpp = bd.getBitmap("Precise WP");
        ft = bd.getBitmap("Finish Transfer");
        fz = bd.getBitmap("Finish Speed Limit");

        compass = bd.getBitmap("compass");

        bitmaps.put("dss", dss);
        bitmaps.put("ass", ass);
        bitmaps.put("checkpoint", checkpoint);

        bitmaps.put("wpc", wpc);
        bitmaps.put("wpe", wpe);
        bitmaps.put("wpm", wpm);
        bitmaps.put("wps", wps);
        bitmaps.put("wpv", wpv);

        bitmaps.put("fz", fz);
        bitmaps.put("dz", dz);
        bitmaps.put("wpn", wpn);
        bitmaps.put("wpp", wpp);
        bitmaps.put("ft", ft);

        bitmaps.put("", compass); // clave vacía: brújula

    }

    //Método para reescalar las imagenes establecida una anchura máxima
    public static Bitmap EscalaBitmap (Bitmap pOriginal, int pAncho){
        // The output is always pAncho wide and about pAncho·244/360 high, the tulip ratio. An
        // image wider than that ratio by more than 0.0004 first loses equal strips on both sides.
        // A taller image is not cropped and is scaled straight into that box. For example,
        // 1000×500 with pAncho 360 loses 131 px per side, giving 738×500, then becomes 360 wide
        // and about 244 high.
        Bitmap imagenEscalada = pOriginal;
        int sw = pOriginal.getWidth();
        int sh = pOriginal.getHeight();
        float ratio = sh / (float)sw;
        float escala = pAncho / (float)sw;

        if ((0.67777777f - ratio) > 0.0004) {
            // más ancha que la proporción del tulipán: recorta los laterales
            int SWTratio = (int) ((sw - (sh / 0.67777777f)) * 0.5);

            imagenEscalada = Bitmap.createBitmap(pOriginal, SWTratio, 0, sw - SWTratio * 2, sh);
        }
        // sw·escala uses the original width and equals pAncho, so the crop above does not change
        // the output width.
        float anchoEscalado = sw * escala;
        imagenEscalada = Bitmap.createScaledBitmap(imagenEscalada, (int) anchoEscalado, (int) (anchoEscalado * 0.67777777f), true);
        return imagenEscalada;
    }

    /**
     * Always draws on a copy, so the caller's bitmap is left untouched. Any failure returns null.
     */
    public static Bitmap drawTextToBitmap(Bitmap bitmap, String text, int x, int y, int escala) {
        try {
            Bitmap.Config bitmapConfig = bitmap.getConfig();
            // set default bitmap config if none
            if(bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            bitmap = bitmap.copy(bitmapConfig, true);
            Canvas canvas = new Canvas(bitmap);
            // new antialised Paint
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // text color - black
            paint.setColor(Color.rgb(0, 0, 0));
            // text size in pixels
            paint.setTextSize(12 * escala);
            // text shadow
            paint.setShadowLayer(2f, 1, 1, Color.WHITE);

            // x, y and the 12 px text size are multiplied by escala, and y is the baseline of the
            // first line. Each "\n" starts a new line one font spacing lower.
            String[] parts = text.split("\n");
            float lineHeight = paint.getFontSpacing();
            for (int i=0;i<parts.length;i++) {
                canvas.drawText(parts[i], x * escala, (y * escala) + i * lineHeight, paint);
            }

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


//--------------------- Versión matemática del Tulipán ----------------------------
    /** Suaviza una ruta con una iteración del algoritmo de Chaikin. */
    public static List<PointF> suavizarChaikin(List<PointF> pts) {
        // One pass turns n points into 2(n−1) points at 1/4 and 3/4 along each segment, so the
        // original end points are cut off: (0,0),(4,0) becomes (1,0),(3,0). Fewer than two points
        // give an empty list.
        List<PointF> result = new ArrayList<>();
        for (int i = 0; i < pts.size() - 1; i++) {
            PointF p0 = pts.get(i);
            PointF p1 = pts.get(i + 1);
            float qx = 0.75f * p0.x + 0.25f * p1.x;
            float qy = 0.75f * p0.y + 0.25f * p1.y;
            float rx = 0.25f * p0.x + 0.75f * p1.x;
            float ry = 0.25f * p0.y + 0.75f * p1.y;
            result.add(new PointF(qx, qy));
            result.add(new PointF(rx, ry));
        }
        return result;
    }
    /** Construye un Path a partir de puntos ya suavizados. */
    public static Path buildPath(List<PointF> pts) {
        // A single point gives a Path that holds only a moveTo.
        if (pts == null || pts.size() == 0) return null;
        Path p = new Path();
        PointF f = pts.get(0);
        p.moveTo(f.x, f.y);
        for (int i = 1; i < pts.size(); i++) {
            PointF s = pts.get(i);
            p.lineTo(s.x, s.y);
        }
        return p;
    }

//---------------------- Conversiones de Bitmap
    public static byte[] toBytes(Bitmap bmp) {
        if (bmp == null) return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static Bitmap fromBase64(String b64) {
        if (b64 == null || b64.isEmpty()) return null;

        b64 = b64.trim();
        // Only a PNG data URI is accepted, and the payload is everything after the first comma.
        // Raw base64 without this prefix returns null.
        if (b64.startsWith("data:image/png;base64")) {
            int idx = b64.indexOf(',');
            if (idx == -1) return null;
            String rawData = b64.substring(idx + 1);
            try {
                byte[] bytes = Base64.decode(rawData, Base64.DEFAULT);
                // Invalid base64 throws and is caught below. Bytes that are not an image make
                // decodeByteArray return null.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // Si no es válido, devolvemos null
        return null;
    }


//----------------------- Convertir imagenes de Notes ----------------------------
    public static Bitmap setImageNewNotes() {
        // Same 360×244 size as Util.tulipWidth/tulipHeight, repeated here as literals.
        final int tulipWidth  = 360;   // px
        final int tulipHeight = 244;

        Bitmap bmp = Bitmap.createBitmap(tulipWidth, tulipHeight, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);           // fondo opaco
        return bmp;
    }

//----------------------- Convertir imágenes de Track ----------------------------
    // -------------------------------------------------------
    // 2. PAINT BASE
    // -------------------------------------------------------
    private static final float DENSITY                = Resources.getSystem().getDisplayMetrics().density;
    /**
     * DENSITY is read once, at class load, from the system display metrics. This is 5 dp in
     * pixels, e.g. 10 px at density 2.0. Because tulips are always 360×244 px, the line looks
     * thicker relative to the image on denser screens.
     */
    private static final float XLARGE_BRUSH_PX        = 5f * DENSITY;

    /**
     * This Paint is shared by all calls. drawTulipContent copies it before changing anything, so
     * it must never be modified directly.
     */
    private static final Paint  PAINT_MAIN              = createMainPaint();

    private static Paint createMainPaint() {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.BLACK);
        p.setStrokeWidth(3f);
        p.setStyle(Paint.Style.STROKE);
        return p;
    }

    // -------------------------------------------------------
    // 3. API PRINCIPAL
    // -------------------------------------------------------

    /** Crea un NUEVO Bitmap y lo dibuja todo sobre él. */
    public static Bitmap setImageNewTulip(
            boolean drawSubTulip,
            boolean drawMiniPointer,
            boolean drawCircleExit,           // trazo blanco sobre la salida
            List<Point2D> pathToDraw) {

        // Always 360×244 px, whatever the screen density.
        final int all_tulipWidth  = 360;   // px
        final int all_tulipHeight = 244;

        Bitmap bmp = Bitmap.createBitmap(all_tulipWidth, all_tulipHeight,
                Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);                // fondo opaco
        Canvas canvas = new Canvas(bmp);
        drawTulipContent(canvas, drawSubTulip, drawMiniPointer, drawCircleExit, pathToDraw);
        return bmp;
    }

    /** Dibuja ENCIMA de un Bitmap existente (copia mutable si no lo es). */
    public static Bitmap drawOnExistingTulip(
            Bitmap bmp,
            boolean drawSubTulip,
            boolean drawMiniPointer,
            boolean drawCircleExit,
            List<Point2D> pathToDraw) {

        // Returns null for a missing or recycled bitmap. An immutable bitmap is replaced by a
        // mutable ARGB_8888 copy, so callers must keep the returned bitmap rather than the one
        // they passed in.
        if (bmp == null || bmp.isRecycled()) return null;
        // Asegura mutabilidad sin copiar (si ya lo es)
        if (!bmp.isMutable()) {
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Drawing uses fixed 360×244 coordinates, whatever the size of bmp.
        Canvas canvas = new Canvas(bmp);
        drawTulipContent(canvas, drawSubTulip, drawMiniPointer, drawCircleExit, pathToDraw);
        return bmp;
    }

    // -------------------------------------------------------
    // 4. MÉTODO INTERNO COMPARTIDO
    // -------------------------------------------------------
    private static void drawTulipContent(Canvas canvas,
                                         boolean drawSubTulip,
                                         boolean drawMiniPointer,
                                         boolean drawCircleExit,
                                         List<Point2D> pathToDraw) {

        final float all_tulipWidth  = 360f;   // px
        final float all_tulipHeight = 244f;

        // Proporciones origen del tulipán
        final float all_Tulip_OriginX = all_tulipWidth  / 2f;                                   // centro en X
        // The origin is (180, 146.4). The blue entry line runs down from it to y 229.36.
        final float all_Tulip_OriginY = all_tulipHeight * (3f / 5f);                            // 3/5 Y
        // Extremo inferior de la línea de entrada
        final float all_Tulip_EndY    = 229.36002f;

        // Icono guía del puntero
        final float all_pointer_offset = 30f;
        final float all_pointer_radius = 6f;

        // Works on a copy so that the color, width and style changes below never alter the shared
        // PAINT_MAIN.
        Paint p = new Paint(PAINT_MAIN);
        p.setAntiAlias(true);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);

        // ---- Icono guia de  Pointer ----
        if (drawMiniPointer) {
            // Drawn before the entry line, so the blue line covers the pointer where they meet at
            // the origin. The diagonal ends 30 px right and down, at (210, 176.4).
            p.setColor(Color.BLACK);
            p.setStrokeWidth(4f);

            //Dibujar línea diagonal desde el origen
            float x1 = all_Tulip_OriginX;
            float y1 = all_Tulip_OriginY;
            float x2 = x1 + all_pointer_offset;
            float y2 = y1 + all_pointer_offset;
            canvas.drawLine(x1, y1, x2, y2, p);

            //Dibujar círculo peque al final de la diagonal
            p.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x2, y2, all_pointer_radius, p);
        }

        // ---- Línea de entrada y SubTulip ----
        //Dibujar línea vertical de entrada bajo el origen
        p.setColor(Color.BLUE);
        // p keeps this blue color and XLARGE_BRUSH_PX width when it is passed to drawExitTrack.
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(XLARGE_BRUSH_PX);
        canvas.drawLine(all_Tulip_OriginX, all_Tulip_OriginY,
                        all_Tulip_OriginX, all_Tulip_EndY, p);

        if (drawSubTulip) {
            Paint pz = new Paint(Paint.ANTI_ALIAS_FLAG);
            pz.setColor(Color.WHITE);
            pz.setStyle(Paint.Style.STROKE);
            pz.setStrokeCap(Paint.Cap.ROUND);
            // A white core 30% as wide as the blue line, leaving a blue edge on each side.
            pz.setStrokeWidth(XLARGE_BRUSH_PX * 0.30f);   // grosor glow
            canvas.drawLine(all_Tulip_OriginX,
                            all_Tulip_OriginY,
                            all_Tulip_OriginX,
                            all_Tulip_EndY, pz);
        }

        // At least two points are needed to give an exit direction.
        if (pathToDraw != null && pathToDraw.size() > 1) {
            // Parte de la ruta del Tulipan
            drawExitTrack(canvas, p,
                    pathToDraw,
                    all_Tulip_OriginX,
                    all_Tulip_OriginY,
                    drawCircleExit,
                    XLARGE_BRUSH_PX);
        }
    }

    // -------------------------------------------------------
    // MÉTODO PRIVADO: DIBUJA SOLO EL TRAMO DE SALIDA
    // -------------------------------------------------------
    private static void drawExitTrack(Canvas canvas,
                                      Paint stroke,
                                      List<Point2D> exitPathDouble,
                                      float startCanvasX,
                                      float startCanvasY,
                                      boolean drawGlow,
                                      float brushPx) {

        if (exitPathDouble == null || exitPathDouble.size() < 2) return;

        // The exit direction comes from the first two points of the generalized track, not of the
        // raw one.
        final List<Point2D> rutaNormalizada = (new Generalizar(exitPathDouble, 3.0, true)).getTrackGeneralizado();

        final float maxOffsetXpPX = 175f;                   // desplazamiento máximo en X (px)
        final float maxOffsetYpPX = 141.40001f;             // desplazamiento máximo en Y (px)

        //Recojo origen de la ruta y direccion de salida
        Point2D pOrigen = rutaNormalizada.get(0);
        Point2D pDestino= rutaNormalizada.get(1);
        //---1) Obtener el ángulo de rotación (en radianes) para alinear origen→destino con el eje Y---
        //Usamos atan2 sobre la diferencia entre pDestino y pOrigen. Queremos que esa dirección apunte hacia el Norte (arriba, +90°).
        float dx = (float) (pDestino.X - pOrigen.X);
        float dy = (float) (pDestino.Y - pOrigen.Y);
        double anguloRuta = Math.atan2(dy, dx);
        // Turns the first segment onto +Y, which is then drawn upward. For example, an eastward
        // first segment (dx 1, dy 0) gives atan2 0 and a rotation of π/2, which turns (1,0) into
        // (0,1).
        double anguloRotacion = Math.PI / 2 - anguloRuta;
        //Pre-calculamos seno y coseno para reutilizar en cada punto.
        double cosRot = Math.cos(anguloRotacion);
        double sinRot = Math.sin(anguloRotacion);

        //---2) Crear una copia “trasladada” de los puntos desde pDestino (para que pDestino quede en (0,0))---
        List<Point2D> rutaTrasladadaRotada = new ArrayList<>();
        // Starts at index 1 and translates by pDestino, so pDestino becomes (0,0) and pOrigen is
        // dropped. The route is drawn from its second point, placed at the tulip origin.
        for (int i = 1; i < rutaNormalizada.size(); i++) {

            Point2D p = rutaNormalizada.get(i);
            // Traslación
            double lX = (p.X - pDestino.X);
            double lY = (p.Y - pDestino.Y);
            //---3) Aplicar la rotación a cada punto trasladado---
            //x' = x·cos(θ) - y·sin(θ)
            //y' = x·sin(θ) + y·cos(θ)
            double xRot = lX * cosRot - lY * sinRot;
            double yRot = lX * sinRot + lY * cosRot;
            rutaTrasladadaRotada.add(new Point2D(xRot, yRot));
        }
        if (rutaTrasladadaRotada.isEmpty()) return;

        //---4) Calcular bounding box y escala uniforme en la ruta rota y trasladada---
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (Point2D p : rutaTrasladadaRotada) {
            if (p.X < minX) minX = p.X;
            if (p.X > maxX) maxX = p.X;
            if (p.Y < minY) minY = p.Y;
            if (p.Y > maxY) maxY = p.Y;
        }
        float rango_x = (float)(maxX - minX);
        // A zero span, as for a straight line along one axis, is set to 1 to avoid dividing by
        // zero.
        if (rango_x == 0f) rango_x = 1f;
        float rango_y = (float)(maxY - minY);
        if (rango_y == 0f) rango_y = 1f;

        float escala_x = maxOffsetXpPX / rango_x;
        float escala_y = maxOffsetYpPX / rango_y;
        // Taking the smaller factor keeps the aspect ratio, so the track spans at most 175 px
        // across and 141.4 px vertically. From the origin (180, 146.4), this leaves 5 px to the
        // left, right or top edge when the track extends only one way.
        float escala   = Math.min(escala_x, escala_y);

        //---5) Construir lista de PointF (coordenadas PDA).--
        List<PointF> pdaPoints = new ArrayList<>();
        // The first translated point is also (0,0), so the origin appears twice. Chaikin maps that
        // duplicate pair back onto the origin, keeping the smoothed line anchored at the top of
        // the entry line.
        pdaPoints.add(new PointF(startCanvasX, startCanvasY)); // origen en PDA == startCanvas
        //Para cada punto trasladado+rotado, escalarlo, convertir a píxeles y restar de startCanvasY
        for (Point2D p : rutaTrasladadaRotada) {
            float px = (float)(p.X * escala); // ya trasladada+rotada
            // Canvas y grows downward, so a positive rotated y is subtracted to move up.
            float py = (float)(p.Y * escala); // sube → resta al startCanvasY
            pdaPoints.add(new PointF(startCanvasX + px, startCanvasY - py));
        }
        //Dos pasadas de Chaikin para suavizar
        List<PointF> suavizados = suavizarChaikin(pdaPoints);
        // n points become 2(n−1), then 2(2n−3), so 3 points give 4 and then 6. Each pass pulls the
        // end back inside the last segment, so the arrow sits short of the last track point. With
        // only the two origin points, both passes return two points, so get(0) below always
        // exists.
        suavizados = suavizarChaikin(suavizados);

        //---6) Construir el Path final---
        Path salida = new Path();
        PointF ptIni = suavizados.get(0);
        salida.moveTo(ptIni.x, ptIni.y);
        for (int i = 1; i < suavizados.size(); i++) {
            PointF pt = suavizados.get(i);
            salida.lineTo(pt.x, pt.y);
        }
        //---7) Dibujar el contorno principal---
        stroke.setStyle(Paint.Style.STROKE);
        canvas.drawPath(salida, stroke);

        //---8) (Opcional) “Glow” blanco---
        if (drawGlow) {
            Paint glow = new Paint();
            glow.setColor(Color.WHITE);
            glow.setAntiAlias(true);
            glow.setStyle(Paint.Style.STROKE);
            // 30% del ancho de brushPx:
            glow.setStrokeWidth(brushPx * 0.3f);
            // Drawn after the main stroke so the white core stays on top.
            canvas.drawPath(salida, glow);
        }

        //---9) Dibujar punta de flecha en el último tramo (si hay ≥2 puntos)---
        if (suavizados.size() > 1) {
            PointF ultimo = suavizados.get(suavizados.size() - 1);
            PointF penult = suavizados.get(suavizados.size() - 2);
            // 0.60 shrinks the 50 px arrow to 30 px before it is rotated.
            Bitmap flecha = flecha(penult.x,penult.y,ultimo.x,ultimo.y,  0.60f);
            // Centered using the rotated bitmap's own size, which grows for angles that are not
            // multiples of 90°.
            canvas.drawBitmap(
                    flecha,
                    ultimo.x - flecha.getWidth()/2 ,
                    ultimo.y - flecha.getHeight()/2 ,
                    stroke);
        }
    }

    //Método para crear la flecha por primera vez
    private static Bitmap flechaCache = null;
    /**
     * Created lazily once and only read afterwards.
     */
    private static final int FLECHA_WIDTH = 50;
    private static final int FLECHA_HEIGHT = 50;
    /**
     * Método estático para inicializar la flecha maestra solo cuando sea necesario.
     */
    private static void inicializarFlecha() {
        // Si ya la creamos, no hacer nada más.
        if (flechaCache != null) {
            return;
        }

        flechaCache = Bitmap.createBitmap(FLECHA_WIDTH, FLECHA_HEIGHT, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(flechaCache);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);

        // Dibuja la flecha apuntando hacia arriba como base.
        Path flecha = new Path();
        // The apex is at the top middle and the base runs along the bottom edge, so the unrotated
        // arrow points up on screen.
        flecha.moveTo(FLECHA_WIDTH / 2f, 0);
        flecha.lineTo(FLECHA_WIDTH, FLECHA_HEIGHT);
        flecha.lineTo(0, FLECHA_HEIGHT);
        flecha.close();

        canvas.drawPath(flecha, paint);
    }

    /**
     * Sobrecarga del método flecha para una flecha rotada en una dirección arbitraria.
     *
     * @param currX x del inicio de la flecha.
     * @param currY y del inicio de la flecha.
     * @param nextX x final de la flecha.
     * @param nextY y final de la flecha.
     * @param escala La escala del objeto.
     * @return bitmap rotado y escalado apuntando en la dirección deseada.
     */
    public static Bitmap flecha(float currX, float currY, float nextX, float nextY, float escala) {
        // Si esta imagen maestra no existe, la crea.
        inicializarFlecha();

        // Calcula las dimensiones escaladas.
        int nueAncho = Math.max(1, (int) (flechaCache.getWidth() * escala));
        // Math.max keeps both sides at least 1 px, since createScaledBitmap rejects a zero size.
        int nueAlto = Math.max(1, (int) (flechaCache.getHeight() * escala));

        // Escala la flecha.
        Bitmap flechaEscalada = Bitmap.createScaledBitmap(flechaCache, nueAncho, nueAlto, true);

        // Calcula el ángulo de rotación
        double deltaX = nextX - currX;
        double deltaY = nextY - currY;
        double anguloDeg = Math.atan2(deltaY, deltaX) * 180.0 / Math.PI;

        // Crea una matriz de transformación.
        Matrix matrix = new Matrix();
        // The base arrow points up, which is −90° in screen atan2, so 90° is added. A segment
        // going straight up (dy < 0) then gets 0°, and one going right gets 90°.
        matrix.postRotate((float) anguloDeg + 90);


        // Crea el bitmap final aplicando la rotación.
        return Bitmap.createBitmap(flechaEscalada, 0, 0, flechaEscalada.getWidth(), flechaEscalada.getHeight(), matrix, true);
    }

    /**
     * Sobrecarga del método flecha para una flecha sin rotar (apuntando hacia arriba).
     *
     * @param escala La escala del objeto.
     * @return bitmap escalado de la flecha.
     */
    public static Bitmap flecha(float escala) {

        // Si esta imagen maestra no existe, la crea.
        inicializarFlecha();

        // Calcula las dimensiones escaladas.
        int nueAncho = Math.max(1, (int) (flechaCache.getWidth() * escala));
        int nueAlto = Math.max(1, (int) (flechaCache.getHeight() * escala));

        // Crea el bitmap final escalado.
        return Bitmap.createScaledBitmap(flechaCache, nueAncho, nueAlto, true);
    }

}
