/**
 * Player-controlled human that adds no members beyond IControlledHuman.
 */
public interface IControlledPlayer extends IControlledHuman {

}
