package dssl.client.widgets

/**
 * The message bar a video view shows over its video.
 */
class CustomSnackbar
