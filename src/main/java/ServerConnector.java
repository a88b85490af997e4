/**
 * Network connector whose client removal is delegated to ServerJoiner.
 */
public class ServerConnector extends NetConnector {

    public void DelClient(){
        ServerJoiner.DeleteClient();
    }
}
