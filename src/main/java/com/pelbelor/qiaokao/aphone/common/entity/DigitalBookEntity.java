/*
 * Holds only a book id.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

public class DigitalBookEntity {

    //课本
    public int book_id;
}
