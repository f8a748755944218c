/*
 * A Room in-memory database checks the advert DAO's queries: inserted adverts keyed by page and
 * user, the oldest unused one returned first, marking used, and the last used lookup. Each test
 * instance builds its own database, and close releases it after the test.
 */
package com.pelbelor.qiaokao.aphone.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import com.pelbelor.qiaokao.aphone.common.entity.AdvertEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The advert cache adverts rest on (job 60): a page shows the user's oldest advert not shown yet;
 * once shown it is marked used and the next one comes; other users' and pages' adverts stay apart.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertDaoTest {

    /**
     * allowMainThreadQueries lets the DAO calls run directly on the test thread; the database is
     * new for each test instance.
     */
    private final AdvertDatabase db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(),
            AdvertDatabase.class).allowMainThreadQueries().build();
    private final AdvertDao dao = db.advertDao();

    @After
    public void close() {
        db.close();
    }

    private static AdvertEntity advert(String url, int pageId, long uid) {
        AdvertEntity advert = new AdvertEntity();
        advert.url = url;
        advert.pageId = pageId;
        advert.uid = uid;
        return advert;
    }

    @Test
    public void aPageShowsTheUsersAdvertsOldestFirstAndEachOnce() {
        // Two adverts for page 1 and user 7, one for page 1 and user 8, and one for page 2 and
        // user 7. The returned ids follow the argument order.
        long[] ids = dao.insert(advert("a.jpg", 1, 7), advert("b.mp4", 1, 7), advert("c.jpg", 1, 8), advert("d.jpg", 2, 7));

        AdvertEntity first = dao.findFirstUnused(1, 7);
        assertEquals("a.jpg", first.url);
        assertEquals(ids[0], first.id);

        dao.markUsed(first.id);
        assertEquals("b.mp4", dao.findFirstUnused(1, 7).url);
        // After a.jpg is marked, it is the last used advert for page 1 and user 7.
        assertEquals("a.jpg", dao.findLastUsed(1, 7).url);

        dao.markUsed(dao.findFirstUnused(1, 7).id);
        // Both of user 7's page-1 adverts are used, so nothing unused is left there, while the
        // other user's and other page's adverts are untouched.
        assertNull(dao.findFirstUnused(1, 7));
        assertEquals("c.jpg", dao.findFirstUnused(1, 8).url);
        assertEquals("d.jpg", dao.findFirstUnused(2, 7).url);
    }
}
