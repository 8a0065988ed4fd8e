package com.zendador.cloud.platform.strategy.core.modules.components.collector.data;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;

import java.io.File;

/** Collects data of type T into files: a new file starts a new record, each recording call appends to it. */
public interface IDataFileCollector<T> {

    IFileWriter getFileWriter();

    File createNewFile();

    void recording(T data);
}
