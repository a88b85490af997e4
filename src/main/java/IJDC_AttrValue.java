/**
 * An attribute value that describes itself for GameObject.JDC_GetFieldValue.
 */
public interface IJDC_AttrValue
{
	/**
	 * The text that JDC_GetFieldValue shows for this attribute.
	 */
	String JDC_GetValue();
}
