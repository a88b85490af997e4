/**
 * Client-side free messager, adding no members of its own.
 */
public interface IFreeMessagerClient extends IFreeMessager {
}
