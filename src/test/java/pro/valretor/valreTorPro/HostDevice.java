package pro.valretor.valreTorPro;

import android.content.Context;
import android.net.Uri;
import android.os.storage.StorageManager;

import androidx.core.content.FileProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;

/** The host's part of a device: storage volumes, sounds that play, documents a picker hands back. */
@Implements(StorageManager.class)
public class HostDevice extends ShadowStorageManager {
    /**
     * Every path belongs to the default volume.
     */
    @Implementation
    protected UUID getUuidForPath(File path) {
        return StorageManager.UUID_DEFAULT;
    }

    @Implementation
    protected long getAllocatableBytes(UUID uuid) {
        // Free space reported to the app is the host's real free space in the temp folder.
        return new File(System.getProperty("java.io.tmpdir")).getUsableSpace();
    }

    /** Every sound the app plays is a half-second clip. */
    static void sounds() {
        // A 500 ms duration lets playback run to completion and call its listeners.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** A content URI for the file, as a document picker returns (each test is a new device). */
    static Uri document(Context c, File f) throws Exception {
        // FileProvider keeps path settings per authority in a static cache. Clearing it makes each
        // test resolve paths against its own app folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The authority must match the provider declared in the manifest.
        return FileProvider.getUriForFile(c, "pro.valretor.ValreTorPro.provider", f);
    }
}
