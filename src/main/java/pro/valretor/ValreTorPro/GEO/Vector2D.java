/*
 * Two-point vector for track segments. The differences and length are computed once in the
 * constructor, so later changes to Origin or Destination do not update them. It gives the dot
 * product and cosine with another vector, the foot of the perpendicular from a point to the line
 * through its points, and those points' bounding box.
 */
package pro.valretor.valreTorPro.GEO;

public class Vector2D {

    public Point2D Origin;
    public Point2D Destination;
    public double incX;
    public double incY;
    public double mod;

    public Vector2D(Point2D origin,Point2D destination){
        this.Origin=origin;
        this.Destination=destination;
        incX=Destination.X-Origin.X;
        incY=Destination.Y-Origin.Y;
        mod=Math.sqrt(incX*incX+incY*incY);
    }

    public double ProductoEscalar(Vector2D vector){
        return incX*vector.incX+incY*vector.incY;
    }

    public double CosenoAlfa(Vector2D vector){
        return this.ProductoEscalar(vector)/(this.mod*vector.mod);
    }

    public Point2D Perpendicular(Point2D punto) {

        Point2D Proyeccion = new Point2D();

        // Checked first because the slope formulas below would divide by zero on a vertical or
        // horizontal line.
        if (Precision.IsEqual(this.Origin.X, this.Destination.X)) {
            // Recta Vertical
            Proyeccion.X = this.Origin.X;
            Proyeccion.Y = punto.Y;
            return Proyeccion;
        }
        if (Precision.IsEqual(this.Origin.Y, this.Destination.Y)) {
            // Recta Horizontal
            Proyeccion.X = punto.X;
            Proyeccion.Y = this.Origin.Y;
            return Proyeccion;
        }

        double pendienteRecta; //Pendiente de la recta
        double pendientePerpend; //Pendiente de la recta perpendicular
        double centroCorte; //Origen de la recta perpendicular

        // Solves m(x - Origin.X) + Origin.Y = M2(x - punto.X) + punto.Y with M2 = -1/m; for Origin
        // (0,0), Destination (2,2) and punto (0,2), m = 1, M2 = -1, x = 2/2 = 1 and y = 1.
        pendienteRecta = (this.Destination.Y - this.Origin.Y) / (this.Destination.X - this.Origin.X); //Y=mX+b ...m
        pendientePerpend = 1.0f / (-pendienteRecta); //Y=M2.X+B ...M2

        centroCorte = (-this.Origin.Y + punto.Y + this.Origin.X * pendienteRecta - punto.X * pendientePerpend);
        centroCorte = centroCorte / (pendienteRecta - pendientePerpend); //segun esquema resolución
        Proyeccion.X = centroCorte;
        Proyeccion.Y = (Proyeccion.X - this.Origin.X) * (this.Destination.Y - this.Origin.Y) / (this.Destination.X - this.Origin.X) + this.Origin.Y;
        return Proyeccion;

    }

    public Window2D Window2D(){
        Window2D window2D = new Window2D(this.Origin);
        window2D.Union(this.Destination);
        return window2D;
    }
}
