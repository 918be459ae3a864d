/*
 * Manages the app's folders under the external files directory and works out which server files
 * still need downloading into the Tracks folder. The creaDirectorios overloads create one to three
 * nested levels and return the deepest folder, or show a toast and return null if anything throws;
 * the other path helpers build on them. DescargarFicherosList parses a server listing, matches its
 * entries against local Tracks files by name, then filters them by date and size, and returns
 * display strings for the files still needed. cacheCopy and fileSize are standalone helpers for
 * copying a file and showing a size in MB.
 */
package pro.valretor.valreTorPro.Helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@SuppressLint("DefaultLocale")
public class UtilFiles {

    public static String getStickersDbPath(Context context) {
        // Appends the file name to the folder's string form; if creaDirectorios returned null, the
        // path starts with "null".
        return creaDirectorios(context) + "/Stikers.db";
    }

    /**
     * The result of mkdir is ignored, so a folder that already exists is returned as well.
     */
    public static File creaDirectorios(Context c) {
        File direct;
        try {
            File pathfichero = c.getExternalFilesDir(null);
            direct = new File(pathfichero.getAbsolutePath());
            direct.mkdir();
        } catch (Exception e) {
            Toast.makeText(c, "Error al crear el fichero", Toast.LENGTH_LONG).show();
            return null;
        }
        return direct;
    }

    public static File creaDirectorios(Context c, String subcarpeta) {
        File direct;
        try {
            File pathfichero = c.getExternalFilesDir(null);
            direct = new File(pathfichero.getAbsolutePath() + "/" + subcarpeta);
            if (!direct.exists()) direct.mkdir();
        } catch (Exception e) {
            Toast.makeText(c, "Error al crear el fichero", Toast.LENGTH_LONG).show();
            return null;
        }
        return direct;
    }

    /**
     * Each level is created in turn because mkdir makes only one level at a time. If a parent
     * cannot be created, the child mkdir fails without notice and the path is still returned.
     */
    public static File creaDirectorios(Context c, String subcarpeta1, String subcarpeta2) {
        File direct;
        try {
            File pathfichero = c.getExternalFilesDir(null);
            direct = new File(pathfichero.getAbsolutePath() + "/" + subcarpeta1);
            direct.mkdir();
            direct = new File(direct.getAbsolutePath() + "/" + subcarpeta2);
            direct.mkdir();
        } catch (Exception e) {
            Toast.makeText(c, "Error al crear el fichero", Toast.LENGTH_LONG).show();
            return null;
        }
        return direct;
    }

    public static File creaDirectorios(Context c, String subcarpeta1, String subcarpeta2, String subcarpeta3) {
        File direct;
        try {
            File pathfichero = c.getExternalFilesDir(null);
            direct = new File(pathfichero.getAbsolutePath() + "/" + subcarpeta1);
            direct.mkdir();
            direct = new File(direct.getAbsolutePath() + "/" + subcarpeta2);
            direct.mkdir();
            direct = new File(direct.getAbsolutePath() + "/" + subcarpeta3);
            direct.mkdir();
        } catch (Exception e) {
            Toast.makeText(c, "Error al crear el fichero", Toast.LENGTH_LONG).show();
            return null;
        }
        return direct;
    }

    public static String dameNombreTrack(Context c) {
        // Names one track file per local day and user, in the form yyyyMMdd_<user id>.gps, so
        // every session on the same day shares one file name.
        return creaDirectorios(c, "Tracks") + File.separator + UtilDate.dameFecha() + "_" + Util.getUserID(c) + ".gps";
    }

    /**
     * Ficheros is a ';'-separated list of path:size:date entries, where date is a yyyyMMddHHmmss
     * number in UTC. An entry with fewer than three fields, or a size or date that is not numeric,
     * throws. An empty or blank input returns an empty list; otherwise the result holds a "path :
     * N MB" string for each server entry that is not already held locally.
     */
    public static List<String> DescargarFicherosList(String Ficheros, Context c) {
        List<String> fic2Download = new ArrayList<>();
        Ficheros = Ficheros.trim();
        if (!Ficheros.isEmpty()) {
            String[] file = Ficheros.split(";");
            List<Fichero> ficherosServer = new ArrayList<>();
            int indep1;
            for (String s : file) {
                indep1 = 0;
                String[] details = s.split(":");
                Fichero fichero = new Fichero();
                fichero.Path = details[indep1].trim();
                File f = new File(fichero.Path);
                fichero.Name = f.getName();
                // Size and date are later compared as plain numbers, so the server date must use
                // the same yyyyMMddHHmmss digit layout as the local dates.
                fichero.size = Long.parseLong(details[1].trim());
                fichero.fecha = Long.parseLong(details[2].trim());
                ficherosServer.add(fichero);
            }

            List<Fichero> ficherosAndroid = new ArrayList<>();
            // Local modification times are turned into the same yyyyMMddHHmmss number in UTC, so
            // comparing two longs orders them by time.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formateador = new SimpleDateFormat("yyyyMMddHHmmss");
            formateador.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Downloads and dameNombreTrack both use "Tracks".
            File dir = UtilFiles.creaDirectorios(c, "Tracks");
            for (File f : dir.listFiles()) {
                if (f.isFile()) {
                    Fichero fichero = new Fichero();
                    fichero.Path = f.getPath();
                    fichero.Name = f.getName();
                    fichero.size = f.length();
                    fichero.fecha = Long.parseLong(formateador.format(new Date(f.lastModified())));
                    ficherosAndroid.add(fichero);
                }
            }

            // Skip server files whose local copy is at least as new and as large
            for (indep1 = 0; indep1 < ficherosServer.size(); indep1++) {
                Fichero fichero = ficherosServer.get(indep1);
                for (Fichero f : ficherosAndroid) {
                    if (fichero.Name.equals(f.Name)) {
                        if (f.fecha >= fichero.fecha && f.size >= fichero.size) {
                            ficherosServer.remove(indep1);
                            indep1--;
                        }
                        break;
                    }
                }
            }

            for (Fichero f : ficherosServer) {
                fic2Download.add(f.toString());
            }

        }
        return fic2Download;
    }

    /**
     * Copies the whole source into destination through FileChannel.transferTo, overwriting
     * destination. Both channels are closed in the finally block.
     */
    public static void cacheCopy(File source, File destination) throws IOException {
        FileChannel in = new FileInputStream(source).getChannel();
        FileChannel out = new FileOutputStream(destination).getChannel();
        try {
            in.transferTo(0, in.size(), out);
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Converts bytes to megabytes with 1024-based units, so 1572864 bytes becomes 1.5, which is
     * passed to Util.doubleATexto with 2 decimals.
     */
    public static String fileSize(long v) {
        Double d = v / 1024.0 / 1024.0;
        return String.format("%1$sMB", Util.doubleATexto(d, 2));
    }

    /**
     * One file entry, either from the server or from the device. Name holds the last path segment
     * and is the key matched between the two lists; fecha holds the yyyyMMddHHmmss number.
     */
    public static class Fichero {
        String Path;
        long size;
        long fecha;
        String Name;

        @NonNull
        @Override
        public String toString() {
            return String.format("%1$s : %2$s", Path, UtilFiles.fileSize(size));
        }
    }
}
