/**
 * Server-side free messager, adding no members of its own.
 */
public interface IFreeMessagerServer extends IFreeMessager {
}
