package com.zendador.cloud.platform.strategy.core.kit.tools.compress;

import java.io.IOException;

/** Unpacks an archive (the protocol database's zip) into a folder; written from its caller. */
public final class CompressWrapper {

    private CompressWrapper() {
    }

    public static void extract(String archivePath, String targetPath) throws IOException {
        ZipUtils.unzipFile(archivePath, targetPath);
    }
}
