package dssl.client.services;

/**
 * Discovery of cameras in the local network. Discovery is the device's job: this one finds none.
 */
public class DiscoveryCameras {
}
