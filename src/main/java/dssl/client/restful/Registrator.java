package dssl.client.restful;

/**
 * A recording device (NVR, camera); the setup screens show one as a server's details.
 */
public class Registrator extends Server {
}
