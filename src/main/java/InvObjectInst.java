/**
 * Base of the inventory items that exist as objects of their own (weapons, ammo, books, drugs,
 * explosives, keys, time bombs, network items). Everything they share - owner inventory, slot,
 * type and index, icons, pick-up and physics - comes from InvObject.
 */
public abstract class InvObjectInst extends InvObject
{
}
