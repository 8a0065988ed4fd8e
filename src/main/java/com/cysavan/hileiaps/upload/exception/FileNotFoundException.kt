/*
 * Signals that the file chosen for upload could not be found.
 */
package com.cysavan.hileiaps.upload.exception

class FileNotFoundException : Exception("Upload File can not found") {
}
