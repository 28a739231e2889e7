package dssl.client.screens

/**
 * A page that gives the title shown in the app bar while it is current.
 */
interface IScreen {
    val screenTitle: String
}
