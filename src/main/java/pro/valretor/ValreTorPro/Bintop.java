package pro.valretor.valreTorPro;

import pro.valretor.valreTorPro.GEO.Point2D;

public class Bintop {
    // Return values of semrec_seg (horizontal ray to the right of Pntn):
    // -1: the point lies on the segment
    //  0: no crossing
    //  1: crossing inside the segment
    //  2: crossing at the first endpoint (Pnt1)
    //  3: crossing at the second endpoint (Pnt2)


    int semrec_seg(Point2D Pnt1, Point2D Pnt2, Point2D Pntn) {

        double intx;

        if (Pnt2.Y == Pnt1.Y) {
            return 0;  // Horizontal line: Will not hit
        }
        // is it possible? (including y1, including y2)
        if (Pnt1.Y < Pnt2.Y) {
            if ((Pntn.Y < Pnt1.Y) || (Pntn.Y > Pnt2.Y)) {
                return 0;
            }
        } else {
            if ((Pntn.Y < Pnt2.Y) || (Pntn.Y > Pnt1.Y)) {
                return 0;
            }
        }

        // Linear interpolation of x at Pntn.Y; the divisor is not zero because horizontal segments
        // have already returned.
        intx = Pnt1.X + (Pnt2.X - Pnt1.X) / (Pnt2.Y - Pnt1.Y) * (Pntn.Y - Pnt1.Y);

        if (intx < Pntn.X) return 0;
        if (intx == Pntn.X) return -1;

        // check for endpoints of the test
        if (Pntn.Y == Pnt1.Y) return 2;
        if (Pntn.Y == Pnt2.Y) return 3;

        return 1;
    }

    /**
     * Returns 1 inside, 0 outside, 2 on an edge. The ring must be closed (last point equals the
     * first), since only consecutive pairs are tested.
     */
    public int punto_en_parcela(Point2D[] parcela, Point2D pnt) {

        var inside = 0;
        var res = 0;
        for (var i = 0; i < parcela.length -1 ; i++) {
            res = semrec_seg(parcela[i], parcela[i+1], pnt);
            if (res == -1) return 2; // on edge
            if (res == 1 || res == 3) {
                inside++;  // crossing
            } else {
                if (res == 2) {
                    // The vertex was already counted by the previous segment;
                    // count it again only on tangency (both neighbours on the same side).
                    // Move back skipping previous points at the same height.
                    var j = (i == 0) ? parcela.length - 2 : i - 1;
                    var y0 = parcela[j].Y;
                    // Loops forever if every vertex lies at pnt.Y.
                    while (y0 == pnt.Y) {
                        j = (j == 0) ? parcela.length - 2 : j - 1;
                        y0 = parcela[j].Y;
                    }
                    boolean between = (y0 < parcela[i+1].Y)
                            ? (pnt.Y > y0 && pnt.Y < parcela[i+1].Y)
                            : (pnt.Y > parcela[i+1].Y && pnt.Y < y0);
                    if (!between) {
                        inside++;
                    }
                }
            }
        } // for

        // An odd number of crossings means the point is inside.
        if ((inside % 2) == 1) return 1; else return 0;
    }


}
