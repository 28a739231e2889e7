/*
 * The guid is fixed at construction; account, name, hub, node key and health are filled afterwards
 * through setters and stay null until set. As a Registrator it also carries Server's address,
 * online flag and sid.
 */
package dssl.client.restful;

/**
 * A Trassir server of the cloud account.
 */
public class CloudTrassirModel extends Registrator {

    protected final String guid;
    protected String account;
    protected String name;
    protected String hub;
    protected String nodeKey;
    protected DeviceHealth health;

    public CloudTrassirModel(String guid) {
        this.guid = guid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHub(String hub) {
        this.hub = hub;
    }

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }

    public void setHealth(DeviceHealth health) {
        this.health = health;
    }
}
