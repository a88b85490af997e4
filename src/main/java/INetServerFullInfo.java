/**
 * Full server info that packs into and unpacks from a free message on a host object.
 */
public interface INetServerFullInfo {
    void PackFreeMsg(GameObject cHostGO) ;
    void UnPackFreeMsg(GameObject cHostGO) ;
}
