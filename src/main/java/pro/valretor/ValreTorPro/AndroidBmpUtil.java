/*
 * Declares only a private constant of 4 and has no methods.
 */
package pro.valretor.valreTorPro;

public class AndroidBmpUtil {

    private static final int BMP_WIDTH_OF_TIMES = 4;

}
