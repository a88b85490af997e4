/**
 * A group of AIs (AIGroup), as an editor target.
 */
public interface IGroup {
}
