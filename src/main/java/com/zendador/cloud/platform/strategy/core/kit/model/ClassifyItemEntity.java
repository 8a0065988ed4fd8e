package com.zendador.cloud.platform.strategy.core.kit.model;

import java.util.ArrayList;
import java.util.List;

/** A named group of items (a classification and what falls in it). */
public class ClassifyItemEntity<T> {

    private String classifyName;
    private List<T> classifyItems = new ArrayList<>();

    public String getClassifyName() { return classifyName; }

    public void setClassifyName(String classifyName) { this.classifyName = classifyName; }

    public List<T> getClassifyItems() { return classifyItems; }

    public void setClassifyItems(List<T> classifyItems) { this.classifyItems = classifyItems; }
}
