package dssl.client.db.entity

/**
 * As a data class, equality compares guid, name and user together.
 */
data class CameraPlaceholderModel(var guid: String,
                                  var name: String,
                                  var user: String)
