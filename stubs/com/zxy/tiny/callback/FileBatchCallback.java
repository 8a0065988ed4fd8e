// Stand-in for the image compressor com.zxy.tiny (not served on Maven Central): the answer of a batch.
package com.zxy.tiny.callback;

public interface FileBatchCallback {
    /** outfile: the compressed files, in the order of the sources (null where one failed). */
    void callback(boolean isSuccess, String[] outfile, Throwable t);
}
