/*
 * Declares a public class with no fields or methods.
 */
package com.pelbelor.qiaokao.aphone.practice.entity.query;

public class QueryBase {
}
