/*
 * Holds one compile-time boolean client setting, set to false.
 */
package pro.valretor.valreTorPro;

public class _ConfigCliente {
        public static final boolean bChatarras = false;

}
