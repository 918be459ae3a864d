/*
 * Runs the stub rally server as a child JVM over a temporary copy of stubs/server/data, so tests
 * can change server data without touching the source. start copies the tree, launches
 * RallyServer.java and reads the URL from its first output line. rider points the app's
 * preferences at that URL, file and read look into the copy, waitFor drains the main looper until
 * a condition holds, and close kills the process.
 */
package pro.valretor.valreTorPro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** The local rally server (stubs/server) on a free port, over a copy of its data. */
final class LocalServer implements AutoCloseable {
    /**
     * The child process, the base URL it announced, and the temporary data directory it serves.
     */
    final Process process;
    final String url;
    final Path data;

    private LocalServer(Process process, String url, Path data) {
        this.process = process;
        this.url = url;
        this.data = data;
    }

    static LocalServer start() throws Exception {
        Path src = Path.of("stubs/server/data");
        Path data = Files.createTempDirectory("rally");
        try (Stream<Path> all = Files.walk(src)) {
            // Files.walk lists a directory before its contents, so each folder is created before
            // files are copied into it.
            for (Path p : (Iterable<Path>) all::iterator) {
                Path to = data.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The java launcher runs the server's source file directly, given 0 and the data copy as
        // arguments.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/RallyServer.java",
                "0", data.toString()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
        // Blocks until the server prints; null means it exited without output.
        String line = out.readLine();
        if (line == null || !line.startsWith("rally server on")) throw new IllegalStateException("server: " + line);
        // "rally server on <url>" splits into four words, and the URL is the one at index 3.
        return new LocalServer(p, line.split(" ")[3], data);
    }

    /** Points the app's main-server setting here, and registers the rider as registration would. */
    LocalServer rider(Context c, int userId, int dorsal, int categoria, int nivel) {
        // The main and alternative servers both point here, and every value is stored as a string.
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString("Servidor", url).putString("AltServer", url)
                .putString("UserID", "" + userId).putString("DORSAL", "" + dorsal).putString("RALLY", "1")
                .putString("CATEGORIA", "" + categoria).putString("NIVEL", "" + nivel)
                .putString("NOMBRERALLY", "Rally de Prueba").putString("NOMBREBBDD", "rallyprueba").commit();
        return this;
    }

    File file(String rel) {
        return data.resolve(rel).toFile();
    }

    /** What the server holds in one of its data files now. */
    String read(String rel) {
        try {
            return Files.readString(data.resolve(rel));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks after each drain, so a condition already true returns at once; 1000 rounds of 20
        // ms bound the wait at about 20 s.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Override
    public void close() {
        // Kills the child JVM; the temporary data copy is left on disk.
        process.destroy();
    }
}
