/*
 * Declares an empty generic class parameterized by a service API type.
 */
package dssl.client.auth

class AuthorizedApi<ServiceApi>
