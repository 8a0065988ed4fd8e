package com.cysavan.publiclib.utils.permissions

/** Thrown by requestPermissionsForResult when a permission is denied. */
class InlineRequestPermissionException : Exception("permission denied")
