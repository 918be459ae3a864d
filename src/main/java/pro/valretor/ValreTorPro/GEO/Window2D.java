/*
 * Axis-aligned rectangle with inclusive bounds, grown by Union and tested by Contains; Vector2D
 * builds one around a segment's two points.
 */
package pro.valretor.valreTorPro.GEO;

public class Window2D {

    public double Xmin;
    public double Ymin;
    public double Xmax;
    public double Ymax;

    public Window2D(Point2D point2D){
        this.Xmin=point2D.X;
        this.Ymin=point2D.Y;
        this.Xmax=point2D.X;
        this.Ymax=point2D.Y;
    }

    public Window2D(double xmin,double ymin,double xmax,double ymax){
        this.Xmin=xmin;
        this.Ymin=ymin;
        this.Xmax=xmax;
        this.Ymax=ymax;
    }

    /**
     * Only xini and yini are compared with the minima, and only xfin and yfin with the maxima, so
     * the first pair must be the lower corner.
     */
    public void Union(double xini,double yini,double xfin,double yfin){
        this.Xmin=Math.min(this.Xmin,xini);
        this.Xmax=Math.max(this.Xmax,xfin);
        this.Ymin=Math.min(this.Ymin,yini);
        this.Ymax=Math.max(this.Ymax,yfin);
    }

    public void Union(Point2D point2D){
        this.Union(point2D.X,point2D.Y,point2D.X,point2D.Y);
    }

    /**
     * Takes Xmin, Xmax, Ymin, Ymax, an order unlike that of the four-value constructor.
     */
    public boolean Contains(double Xmin, double Xmax,double Ymin,double Ymax) {
        return Xmin >= this.Xmin && Xmax <= this.Xmax && Ymin >= this.Ymin && Ymax <= this.Ymax;
    }

    public boolean Contains(Point2D punto) {
        return punto.X >= this.Xmin && punto.X <= this.Xmax && punto.Y >= this.Ymin && punto.Y <= this.Ymax;
    }

}
