/*
 * Maps each source of a course action to a distinct numeric code from 1 to 8, held in bookId.
 */
package com.pelbelor.qiaokao.aphone.common.util.tracking;

public enum BookType {
    BOOK_BOOK_SHOP_OWN(1),   //学习页书城已购
    BOOK_BOOK_SHOP_ALL(2),   //学习页书城全部
    Book_SHAPRE(3),   //学习页课程分享
    BOOK_SCAN(4),   //添加课程扫一扫
    BOOK_MEMBER_PAGE(5),    //会员中心页购买课程
    BOOK_LEARN(6),    //学习页购买课程
    BOOK_THEOREM(7),   //秒解页购买课程
    BOOK_ADVERT(8);     //广告

    public int bookId;;


    BookType(int bookId) {
        this.bookId = bookId;
    }


}
