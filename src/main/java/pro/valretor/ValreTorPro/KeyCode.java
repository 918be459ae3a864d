/*
 * Mutable holder pairing a command string with an integer key code.
 */
package pro.valretor.valreTorPro;

public class KeyCode {
    public String orden;
    public int keycode;

    public KeyCode(String orden, int keycode) {
        this.orden = orden;
        this.keycode = keycode;
    }
}
