/*
 * Wraps a single string field that defaults to empty.
 */
package com.cysavan.hileiaps.manager.data

data class TestEntity(
    var test:String = ""
)
