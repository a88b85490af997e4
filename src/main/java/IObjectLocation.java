/**
 * Implemented by objects that can report a location and a colour, typically for display on a
 * compass.
 */
public interface IObjectLocation {

	/**
	 * Should object be visible on compass
	 * 
	 * @return true if it should.
	 */
	public boolean ShouldBeVisibleOnCompass();

	/**
	 * @return location color
	 */
	public EnumLocationColor GetLocationColor();

	/**
	 * @return object name
	 */
	public String GetObjectName();

	/**
	 * Set object location.
	 */
	public void SetObjectLocation(ObjectLocation pLocation);

	/**
	 * @return object location
	 */
	public ObjectLocation GetObjectLocation();
}
