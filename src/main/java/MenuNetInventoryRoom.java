/**
 * Inventory room.
 */
public class MenuNetInventoryRoom
{
}
