/*
 * A form nested in a form collection, exposing its parent and required names.
 */
package pro.valretor.valreTorPro.SQLiteStudio.Form;

public interface InnerFormInterface extends FormInterface
{
	public String[] requires();

	public FormCollectionInterface getParent();
}
