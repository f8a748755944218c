/*
 * Declares an empty class with no fields and no methods of its own.
 */
package com.pelbelor.qiaokao.aphone.learn.data;

public class Nothing {
}
