/*
 * Empty public class with no fields or methods.
 */
package com.pelbelor.qiaokao.aphone;

public class DataBinderMapperBase {
}
