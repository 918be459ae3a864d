package pro.valretor.valreTorPro;

import android.os.storage.StorageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

import java.io.File;
import java.util.UUID;

/** The host's part of a device's storage: the app's files live on the default volume. */
@Implements(StorageManager.class)
public class HostStorage extends ShadowStorageManager {
    @Implementation
    protected UUID getUuidForPath(File path) {
        return StorageManager.UUID_DEFAULT;
    }

    @Implementation
    protected long getAllocatableBytes(UUID uuid) {
        return new File(System.getProperty("java.io.tmpdir")).getUsableSpace();
    }
}
