/**
 * Lets an implementer change the health of the object it belongs to (ParamHealth).
 */
public interface ipar_Health
{
	/**
	 * ActionTest sets 30 through ParamHealth and reads it back as fHealth.
	 */
	public void ChangeHealth(float fHealth);
}
