/*
 * Empty class with no aspect annotation, pointcuts or advice.
 */
package com.privobex.fenretec_core.aop;

public class TestTemplateParameterPanelAspect {

}
