/**
 * Empty subclass that adds no behaviour to HUDComponent.
 */
public class HUDNet extends HUDComponent {
}
