/**
 * Horse creature control that adds no members; HorseController checks a being for it.
 */
public interface IControlledHorse extends IControlledCreature {

}
