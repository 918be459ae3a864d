/*
 * Compares doubles with a tolerance, treating values closer than Epsilon as equal.
 */
package pro.valretor.valreTorPro.GEO;

public class Precision {

    /**
     * Public and mutable, so changing it alters every comparison in the class.
     */
    static public double Epsilon     = 0.01;

    public static boolean IsEqual(double a, double b)
    {

        return Math.abs(a - b) < Epsilon;
    }

    public static boolean IsDistinct(double a, double b)
    {

        // Strict like IsEqual, so a difference of exactly 0.01 is neither equal nor distinct.
        return Math.abs(a - b) > Epsilon;
    }

    public static boolean IsGreater(double a, double b)
    {
        // Within tolerance counts as not greater: IsGreater(1.005, 1.0) is false.
        if (IsEqual(a, b)) {
            return false;
        }
        return a > b;
    }

    public static boolean IsGreaterOrEqual(double a, double b)
    {
        if (IsEqual(a, b)) {
            return true;
        }
        return a > b;
    }

    public static boolean IsLowerOrEqual(double a, double b)
    {
        if (IsEqual(a, b)) {
            return true;
        }
        return a < b;
    }

    public static boolean IsLower(double a, double b)
    {
        if (IsEqual(a, b)) {
            return false;
        }
        return a < b;
    }

}
