package pro.valretor.valreTorPro.SQLiteStudio.Form;

// A single validation check with its error message.
public interface CheckInterface {
    void setError(String error) ;
    void clearError() ;
    String getErrorMsg();
    /**
     * Returns true when the check passes.
     */
    boolean run();

}
