/**
 * Adds nothing to LookAtTargetObject; it is a separately named subtype.
 */
class LookAtObject extends LookAtTargetObject
{

}
