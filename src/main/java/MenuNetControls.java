/**
 * Empty class that declares no fields, constructors or methods.
 */
public class MenuNetControls {}
