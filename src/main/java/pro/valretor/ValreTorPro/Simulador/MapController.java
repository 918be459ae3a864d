/*
 * Keeps a single flat, center-anchored marker on a Google Map; the constructor creates it at 0,0,
 * then each update moves, rotates and re-icons it.
 */
package pro.valretor.valreTorPro.Simulador;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import pro.valretor.ValreTorPro.R;

public class MapController{

    private GoogleMap map;
    private Marker marker;

    public MapController(GoogleMap map, Context context) {
        this.map = map;


        LatLng inicial = new LatLng(0,0);
        // flat(true) measures rotation from map north rather than the screen, and the 0.5 anchor
        // spins the icon about its center.
        marker = map.addMarker(new MarkerOptions()
                .position(inicial)
                .anchor(0.5f, 0.5f)
                .flat(true)
        );


    }

    public void update(LatLng position, float bearing, boolean siCoche) {
        marker.setPosition(position);
        marker.setRotation(bearing);
        // The icon is rebuilt from resources on every update.
        if (siCoche){
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.coche1));
        }else {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_tb));
        }
    }

}
