package dssl.client.services;

/**
 * Discovery of servers in the local network, producer of the discovery bus. Discovery is the
 * device's job: this one finds none.
 */
public class DiscoveryServers {
}
