/*
 * Static helpers for packing coordinates and timestamps into ints, trimming file names and HTML,
 * persisting user and rally settings, hashing text to hex, reading the app version and formatting
 * numbers with a dot separator. Every setter goes through guardaConfiguracion, which stores text
 * in the default SharedPreferences. The typed getters read the same keys back, trim them, and
 * substitute a per-key default when the value is missing or blank. Getter and setter keys must
 * match exactly, because lookups are case-sensitive.
 */
package pro.valretor.valreTorPro.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {


    /**
     * double2int multiplies by this and rounds, and int2double divides, so 40.416775 becomes
     * 40416775 and back, keeping six decimals. Values must stay below 2147.483647 in magnitude to
     * fit an int.
     */
    private static final double COORD_SCALE = 1_000_000.0;
    /**
     * time2int drops the milliseconds by integer division and then subtracts this many seconds.
     * For example, epochMs 1_576_800_123_456 gives 1_576_800_123 - 1_576_800_000 = 123.
     */
    public static final int    A2020       = 1_576_800_000; // segundos
    public static final int    tulipHeight = 244;
    public static final int    tulipWidth  = 360;

    /** int = coordenada·1e6 */
    public static int double2int(double l) { return (int)Math.round(l * COORD_SCALE); }
    /** segundos desde A2020 */
    public static int time2int(long epochMs) { return (int)((epochMs / 1000) - A2020); }
    /** convierte de int a double */
    public static double int2double(int coord) { return coord / COORD_SCALE; };


    /**
     * Cuts only at the last dot, and only when that dot is neither the first nor the last
     * character. So "pista.gpx" gives "pista", while ".config", "a." and "sinpunto" come back
     * unchanged.
     */
    public static String quitaExtension (String S) {
        String resultado = S;
        int posicion = S.lastIndexOf(".");
        if ((posicion > 0) && (posicion < S.length() - 1)) {
            resultado = resultado.substring(0, posicion);
        }
        return resultado;
    }

    /**
     * Returns the text between the first "<body>" and the first "</body>", or "" when either is
     * missing or they are out of order. Matching is literal, so "<BODY>" or "<body class=x>" is
     * not found. The +6 skips the length of "<body>".
     */
    public static String HTMLBody (String S) {
        String resultado = "";
        int posicionInicio = S.indexOf("<body>");
        int posicionFinal = S.indexOf("</body>");
        if (posicionInicio != -1 && posicionFinal != -1 && posicionFinal > posicionInicio) {
            posicionInicio = posicionInicio + 6; // Mover la posición de inicio después de "<body>"
            resultado = S.substring(posicionInicio, posicionFinal);
        }
        return resultado;
    }


    /**
     * apply() commits to memory at once and writes to disk in the background. A getter called
     * right after a setter therefore already sees the new value.
     */
    private static void guardaConfiguracion(String pClave, String pTexto, Context context)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(pClave,pTexto);
        editor.apply();

    }

    /**
     * Integer values are stored as their decimal text, so a null argument throws
     * NullPointerException here. The matching getter parses the text back.
     */
    public static void setDORSAL(Context context, Integer lValor) {guardaConfiguracion("DORSAL",lValor.toString(),context);}
    public static void setGMT(Context context, Integer lValor) {guardaConfiguracion("GMT",lValor.toString(),context);}
    public static void setNivel(Context context, Integer lValor) {guardaConfiguracion("NIVEL",lValor.toString(),context);}
    public static int getNivel(Context context)
    { SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
      // A missing or blank value becomes 0. Stored text that is not an integer makes parseInt
      // throw NumberFormatException.
      String val = pref.getString("NIVEL", "").trim();
      if (val.equals("")) val = "0";
      return Integer.parseInt(val);}
    public static void setRoleOrg(Context context, Integer lValor) {guardaConfiguracion("ROLEORG",lValor.toString(),context);}
    public static int getRoleOrg(Context context)
    { SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String val = pref.getString("ROLEORG", "").trim();
        if (val.equals("")) val = "0";
        return Integer.parseInt(val);}
    public static void setRALLY(Context context, Integer lValor) {guardaConfiguracion("RALLY",lValor.toString(),context);}
    public static void setNOMBRERALLY(Context context, String lValor) {guardaConfiguracion("NOMBRERALLY",lValor,context);}
    public static void setNOMBREBBDD(Context context, String lValor) {guardaConfiguracion("NOMBREBBDD",lValor,context);}
    public static void setAltServer(Context context, String lValor) {guardaConfiguracion("AltServer",lValor,context);}

    public static void setCATEGORIA(Context context, Integer lValor) {guardaConfiguracion("CATEGORIA",lValor.toString(),context);}
    public static void setUserID(Context context, Integer lValor) {guardaConfiguracion("UserID",lValor.toString(),context);}
    public static void setNOMBRE(Context context, String lValor) {guardaConfiguracion("Nombre",lValor,context);}
    public static void setMAIL(Context context, String lValor) {guardaConfiguracion("eMail",lValor,context);}

    public static int getUserID(Context context)
    { SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String val = pref.getString("UserID", "").trim();
        // The missing value is -1 here, while DORSAL, RALLY and CATEGORIA use -99. Callers must
        // compare against the sentinel of the key they read.
        if (val.equals("")) val = "-1";
        return Integer.parseInt(val);}
    public static int getDORSAL(Context context)
    { SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String val = pref.getString("DORSAL", "").trim();
        if (val.equals("")) val = "-99";
        return Integer.parseInt(val);}
    public static int getGMT(Context context)
    { SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String val = pref.getString("GMT", "").trim();
        if (val.equals("")) val = "0";
        return Integer.parseInt(val);}
    public static int getRALLY(Context context)
    { SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String val = pref.getString("RALLY", "").trim();
        if (val.equals("")) val = "-99";
        return Integer.parseInt(val); }

    public static String getNOMBRERALLY(Context context)
    { SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // String getters return the trimmed value, or "" when the key was never written.
        String val = pref.getString("NOMBRERALLY", "").trim();
        return val;}


    public static String getNOMBREBBDD(Context context)
    { SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String val = pref.getString("NOMBREBBDD", "").trim();
        return val;}

    public static String getAltServer(Context context)
    { SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
      // The built-in base URL is used only when the key is absent. An explicitly stored empty
      // string comes back as "".
      String val = pref.getString("AltServer", "https://server.example/").trim();
      return val; }

    public static int getCATEGORIA(Context context)
    { SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String val = pref.getString("CATEGORIA", "").trim();
        if (val.equals("")) val = "-99";
        return Integer.parseInt(val); }

    public static String getNOMBRE(Context context)
    { SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // When unset, Nombre and eMail return fixed placeholder text rather than "", so emptiness
        // checks on them do not detect the unset case.
        String val = pref.getString("Nombre", "*******").trim();
        return val;
    }

    public static String getMAIL(Context context)
    { SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String val = pref.getString("eMail", "*******@*****.***").trim();
        return val;
    }



    public static String md5_hash(String pCadena) {
        String resultado = "";
        MessageDigest digest = null;
        // MD5 is a standard algorithm name, so the checked exception is wrapped as a
        // RuntimeException instead of being declared.
        try {digest = MessageDigest.getInstance("MD5"); } catch (NoSuchAlgorithmException e1) { throw new RuntimeException(e1);}
        // The input is encoded as UTF-8 before hashing, so the 16-byte digest becomes 32 lowercase
        // hex characters through bytesToHex.
        byte[] bytesResultado = digest.digest(pCadena.getBytes(StandardCharsets.UTF_8));
        resultado = bytesToHex(bytesResultado);

        return resultado;
    }

    private static String bytesToHex(byte[] hash) {

        StringBuilder hexString = new StringBuilder(hash.length * 2);
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xff stops sign extension, so byte -1 gives "ff" instead of "ffffffff".
            // Single-digit results such as "a" get the leading zero below, giving "0a".
            String hex = Integer.toHexString(0xff & hash[i]);
            if(hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }


    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        String versionName;
        try {
            versionName = packageManager.getPackageInfo(packageName, 0).versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the trace is printed and the caller receives the
            // literal "not available".
            e.printStackTrace();
        }
        return "not available";
    }

    // ---------------------------------
    // Dame Extension
    // ---------------------------------
    public static String dameExt(String nombrefich) {
        String extension = "";

        // Scans backwards to the last dot and lowercases what follows, so "Foto.JPG" gives "jpg".
        // No dot or a trailing dot gives "". Unlike quitaExtension, ".gpx" yields "gpx".
        int i = nombrefich.length()-1;
        while (i >= 0 && nombrefich.charAt(i) != '.')
            i--;

        if (i >= 0 && i < nombrefich.length()-1)
            extension = nombrefich.substring(i+1).toLowerCase();

        return extension;
    }

    public static String doubleATexto(double miValDouble, Integer Decimales) {
        // Builds a pattern such as "%1$.2f" using the default locale, so the decimal mark may be a
        // comma. The replace normalises it to a dot, so 3.14159 with 2 decimals gives "3.14".
        String valStr = String.format("%1$." + Decimales.toString() + "f", miValDouble);
        valStr = valStr.replace(',','.');
        return valStr;
    }
    public static String doubleATexto(double miValDouble, Integer enteros, Integer Decimales) {
        // The total width is enteros + Decimales + 1 for the dot, with zero padding. With 3 and 2
        // the pattern is "%1$06.2f", so 5.5 gives "005.50". A minus sign uses one of those places,
        // so -5.5 gives "-05.50".
        String valStr = String.format("%1$0" + ((Integer)(enteros + Decimales + 1)).toString() + "." + Decimales.toString() + "f", miValDouble);
        valStr = valStr.replace(',','.');
        return valStr;
    }


}
