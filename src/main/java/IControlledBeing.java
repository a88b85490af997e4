/**
 * Marker interface with no members, extended by the creature control interfaces.
 */
public interface IControlledBeing {
}
