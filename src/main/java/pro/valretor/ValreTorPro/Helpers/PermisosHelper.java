/*
 * Wraps the AndroidX multiple-permission request for account and location access and reports the
 * outcome through a Callback. The constructor registers the launcher. checkAndRequestPermissions
 * then either answers at once, synchronously, when nothing is missing, or launches the system
 * prompt, whose result reaches the callback later.
 */
package pro.valretor.valreTorPro.Helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PermisosHelper {

    public interface Callback {
        void onPermissionsGranted();
        void onPermissionsDenied(boolean isFinal);
    }

    private final Activity activity;
    private final ActivityResultLauncher<String[]> permissionLauncher;
    private final Callback callback;

    public PermisosHelper(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;

        // The activity must be a ComponentActivity or this cast throws, and AndroidX requires
        // registration before the activity is started, so construct the helper early, e.g. in
        // onCreate.
        this.permissionLauncher = ((ComponentActivity) activity).registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                permissions -> {
                    boolean allGranted = true;
                    boolean hasFinalDenial = false;

                    for (Map.Entry<String, Boolean> entry : permissions.entrySet()) {
                        if (!entry.getValue()) {
                            allGranted = false;
                            // For a denied permission, a false rationale flag usually means the
                            // user chose not to be asked again, so the denial is reported as
                            // final; one such permission is enough.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, entry.getKey())) {
                                hasFinalDenial = true;
                            }
                        }
                    }

                    if (allGranted) {
                        callback.onPermissionsGranted();
                    } else {
                        callback.onPermissionsDenied(hasFinalDenial);
                    }
                });
    }

    public void checkAndRequestPermissions() {
        List<String> permissionsToRequest = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.GET_ACCOUNTS);
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Coarse location is requested together with fine only when fine is missing; coarse is
            // never checked on its own.
            permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissionsToRequest.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (permissionsToRequest.isEmpty()) {
            callback.onPermissionsGranted();
        } else {
            permissionLauncher.launch(permissionsToRequest.toArray(new String[0]));
        }
    }
}
