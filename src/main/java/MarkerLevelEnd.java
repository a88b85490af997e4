/**
 * Marker subclass that adds nothing and behaves exactly as Marker.
 */
class MarkerLevelEnd extends Marker
{
}
