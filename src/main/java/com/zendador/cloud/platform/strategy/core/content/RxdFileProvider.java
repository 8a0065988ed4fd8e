package com.zendador.cloud.platform.strategy.core.content;

import androidx.core.content.FileProvider;

/**
 * 文件共享提供者
 */
public class RxdFileProvider extends FileProvider {
}
