package com.fenretec.tshop;

/**
 * This class does nothing, but forces the data binding compiler (triggered by the
 * databinding annotation processor) to run.
 */
public class DataBindingTriggerClass {
  /* intentionally empty */
}
