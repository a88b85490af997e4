/**
 * Empty weapon-effect base that adds nothing to WpnParam; the effect classes extend it.
 */
public class WpnFX extends WpnParam
{
}
