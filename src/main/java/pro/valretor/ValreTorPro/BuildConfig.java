package pro.valretor.ValreTorPro;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "pro.valretor.ValreTorPro";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "clienteValreTorPro";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "20260531";
}
