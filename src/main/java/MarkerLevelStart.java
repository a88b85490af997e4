/**
 * Marker subclass that adds nothing and inherits all of its behaviour from Marker.
 */
class MarkerLevelStart extends Marker
{
}
