/*
 * A mutable x/y pair with helpers for polar angle, azimuth, distance and dot product, used for
 * projected track coordinates.
 */
package pro.valretor.valreTorPro.GEO;

public class Point2D {
	public double X;
	public double Y;
	public Point2D() {
		X=0;
		Y=0;
	}
	public Point2D(double X1, double Y1) {
		X=X1;
		Y=Y1;
	}
	/**
	 * Angle of the vector from (0,0) in radians, shifted into the range 0 to 2π.
	 */
	public double Angle() {
		double angle = Math.atan2(this.Y, this.X);
		if (angle < 0)
			angle += 2*Math.PI;
		return angle;
	}
	public double Azimuth(Point2D other) {
		// Degrees clockwise from +Y towards +X: a point due −X gives −90, returned as 270.
		double angle = 180* Math.atan2(other.X-this.X,other.Y-this.Y)/Math.PI;
		if (angle < 0)
			angle += 360.;
		return angle;
	}
	public boolean equal(Point2D punto2D) {
		return (punto2D.X == this.X) && (punto2D.Y == this.Y);
	}
	/**
	 * Distancia euclídea entre dos puntos
	 * @param other     Punto cartesiano
	 * @return distancia
	 */
	public double Distancia(Point2D other) {
		return Math.sqrt( (other.X-this.X)*(other.X-this.X) + (other.Y-this.Y)*(other.Y-this.Y));
	}

	static public double DotProduct(Point2D pt1, Point2D pt2){

		return pt1.X * pt2.X + pt1.Y * pt2.Y;
	}
}
