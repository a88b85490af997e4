/**
 * Adds no members, so it behaves exactly as the HUDComponent it extends.
 */
public class HUDGameLogs extends HUDComponent
{
}
