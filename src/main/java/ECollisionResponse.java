/**
 * Two codes choosing whether a collision is ignored or bounced.
 */
public class ECollisionResponse {
    static final int IGNORE = 0;
    static final int BOUNCE = 1;
}
