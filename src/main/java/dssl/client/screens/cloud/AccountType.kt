/*
 * Kind of account picked on the first registration page and carried in the user data.
 */
package dssl.client.screens.cloud

enum class AccountType {
    Individual,
    LegalEntity,
}
