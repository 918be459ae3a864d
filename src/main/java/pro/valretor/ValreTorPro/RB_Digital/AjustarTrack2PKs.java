/*
 * Declares a class with a RoadbookRB field, built from an Android Context and a table name.
 */
package pro.valretor.valreTorPro.RB_Digital;

import android.content.Context;

import pro.valretor.valreTorPro.Roadbook.RoadbookRB;

public class AjustarTrack2PKs {
    private RoadbookRB rb;
    public AjustarTrack2PKs(Context context,String tabla){
    }
}
