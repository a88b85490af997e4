/**
 * Free-messager server role for authorization, adding no members of its own.
 */
public interface IAuthorizationManager extends IFreeMessagerServer {
}
