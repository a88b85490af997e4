/**
 * An object that can ride in a vehicle (NewAI), e.g. as its driver.
 */
public interface IVehiclePassenger {
}
