package com.zendador.cloud.platform.strategy.core.modules.picker.model.file;

/** One entry of the picker's home page: a label and the folder it opens. */
public class HomePageItemEntity {

    private final String name;
    private final String path;

    public HomePageItemEntity(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {return name;}

    public String getPath() {return path;}
}
